/*
 * Shows the receipt layout as its own screen, with no logic beyond setting the content view.
 */
package com.brinorel.ui.transactions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorel.R;

public class Receipt extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.receipt);
    }
}
