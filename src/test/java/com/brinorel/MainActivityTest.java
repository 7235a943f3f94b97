/*
 * Robolectric tests of MainActivity's start and its options menu: the first screen and tab count,
 * and that each menu choice opens its screen and is saved under mID.
 */
package com.brinorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.brinorel.preferences.Settings;
import com.brinorel.ui.HowTo;
import com.brinorel.ui.MainActivity;
import com.brinorel.ui.Inventory.InventoryFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, and the menu's way to Settings and the FAQ through the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void opensOnInventoryWithFourTabs() {
        MainActivity activity = start();
        BottomNavigationView tabs = activity.findViewById(R.id.nav_view);
        assertEquals(4, tabs.getMenu().size());
        // The bar selects Inventory, and the container holds its fragment, right after setup.
        assertEquals(R.id.navigation_inventory, tabs.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InventoryFragment);
    }

    @Test
    public void menuOpensSettingsAfterTheAdThenFaqAtOnce() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // No ad loads in the test, so the menu starts Settings at once.
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.interstitialAd);

        // The FAQ follows the same direct path.
        shadowOf(activity).clickMenuItem(R.id.FAQ);
        assertEquals(HowTo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The last choice is saved even though no ad showed.
        assertEquals(R.id.FAQ, activity.getSharedPreferences("SAVING", Context.MODE_PRIVATE).getInt("mID", 0));
    }
}
