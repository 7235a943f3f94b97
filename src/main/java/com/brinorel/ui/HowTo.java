/*
 * Shows the onboarding slides as the FAQ screen: onCreate inflates its layout, then gives the
 * pager an OnboardingPagerAdapter built on this activity, which supplies every slide.
 */
package com.brinorel.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brinorel.R;
import ui.onboarding.OnboardingPagerAdapter;

/**
 * The FAQ: the onboarding slides, paged.
 */
public class HowTo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new OnboardingPagerAdapter(this));
    }
}
