/*
 * Hosts the app's main screen: a bottom navigation bar whose taps swap one fragment in the
 * container, and an options menu for Settings and the FAQ. onCreate wires the bar, shows Inventory
 * on a fresh start and starts loading an interstitial ad. AdLoader asks for the ad, and its
 * AdListener stores the loaded ad in interstitialAd and attaches an InterstitialAdCallback. A menu
 * choice is saved to preferences first; then either the ad is shown or the chosen screen starts at
 * once.
 */
package com.brinorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brinorel.R;
import com.brinorel.preferences.Settings;
import com.brinorel.ui.Inventory.InventoryFragment;
import com.brinorel.ui.add.AddFragment;
import com.brinorel.ui.sell.SellFragment;
import com.brinorel.ui.transactions.TransactionsFragment;
import ui.ads.InterstitialAdCallback;

/**
 * The start: four tabs over the Inventory, Add, Sell and Transactions screens, and a menu that
 * opens Settings or the FAQ after the interstitial ad.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Null until AdListener.onAdLoaded stores an ad. While it is null the menu opens its screen
     * directly, which is the path the tests take.
     */
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnItemSelectedListener(item -> showScreen(item.getItemId()));
        // Only on a first start, because after recreation the fragment manager restores the
        // container's fragment itself.
        if (savedInstanceState == null) {
            showScreen(R.id.navigation_inventory);
        }
        new AdLoader(this).load();
    }

    // Each tab builds its screen anew, so it shows what was saved on the other tabs.
    public final boolean showScreen(int itemId) {
        Fragment screen;
        switch (itemId) {
            case R.id.navigation_add:
                screen = new AddFragment();
                break;
            case R.id.navigation_sell:
                screen = new SellFragment();
                break;
            case R.id.navigation_transactions:
                screen = new TransactionsFragment();
                break;
            // The default also covers navigation_inventory and any unknown id, so every tap shows
            // some screen.
            default:
                screen = new InventoryFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
        // Returning true makes the navigation bar mark the tapped item as selected.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.action_settings && id != R.id.FAQ) {
            return super.onOptionsItemSelected(item);
        }
        // InterstitialAdCallback reads the choice back when the ad is dismissed.
        getSharedPreferences("SAVING", MODE_PRIVATE).edit().putInt("mID", id).apply();
        // With an ad loaded, the activity starts nothing itself, so the next screen depends on the
        // ad's callback.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            startActivity(new Intent(this, id == R.id.action_settings ? Settings.class : HowTo.class));
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The export listeners ask through this activity, so its fragments hear the answer here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Loads the interstitial for its host activity.
     */
    public static class AdLoader {
        public final MainActivity host;

        public AdLoader(MainActivity host) {
            this.host = host;
        }

        public void load() {
            // Loading is asynchronous, and the result arrives later in AdListener. A failed load
            // stores nothing, so interstitialAd stays null.
            InterstitialAd.load(host, "ca-app-pub-3940256099942544/1033173712", new AdRequest.Builder().build(), new AdListener(this));
        }

        /**
         * Keeps the loaded ad in the host and hands its full-screen events to InterstitialAdCallback.
         */
        public static class AdListener extends InterstitialAdLoadCallback {
            /**
             * The listener's route back to the host activity, reached as loader.host.
             */
            public final AdLoader loader;

            public AdListener(AdLoader loader) {
                this.loader = loader;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Writes straight into the host, so the next menu choice shows this ad.
                loader.host.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
            }
        }
    }
}
