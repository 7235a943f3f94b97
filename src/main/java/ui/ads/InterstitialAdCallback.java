/*
 * Reacts to a full-screen ad's lifecycle for the host reached through owner.loader.host. When the
 * ad shows, the callback drops the host's ad reference. When the ad is dismissed, it opens the
 * screen the user picked before the ad.
 */
package ui.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brinorel.R;
import com.brinorel.preferences.Settings;
import com.brinorel.ui.HowTo;
import com.brinorel.ui.MainActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdCallback extends FullScreenContentCallback {
    public final MainActivity.AdLoader.AdListener owner;

    public InterstitialAdCallback(MainActivity.AdLoader.AdListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        owner.loader.host.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        Log.d("TAG", "The ad was dismissed.");
        // The menu id saved under mID in the SAVING preferences picks the next screen. With no
        // saved value the id is 0, which matches no case.
        int menuId = owner.loader.host.getSharedPreferences("SAVING", Context.MODE_PRIVATE).getInt("mID", 0);
        Intent screenIntent;
        switch (menuId){
            case R.id.action_settings:
                screenIntent = new Intent(owner.loader.host, Settings.class);
                break;
            case R.id.FAQ:
                screenIntent = new Intent(owner.loader.host, HowTo.class);
                break;
            // Any other id leaves the user on the host screen.
            default:
                return;
        }
        owner.loader.host.startActivity(screenIntent);
    }
}
