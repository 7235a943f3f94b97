/*
 * Settings screen. It hosts a preference fragment loaded from root_preferences and a dark-mode
 * switch that changes the app-wide night mode. Toggling the switch stores the new default mode and
 * restarts the screen so the theme is applied. The fragment's delete-all preference asks for
 * confirmation, then clears inventory and sales through the shared Database instance.
 */
package com.brinorel.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.preference.Preference;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.brinorel.R;
import com.brinorel.database.Database;

public class Settings extends AppCompatActivity {
    /**
     * Static and reassigned in every onCreate, so it refers to the switch of the most recently
     * created Settings screen.
     */
    public static Switch darkModeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing fragment itself.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings, new RootPreferencesFragment());
            transaction.commit();
        }
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
      darkModeSwitch = findViewById(R.id.dark_mode);


        // Only MODE_NIGHT_YES checks the switch. Any other default, including following the
        // system, leaves it unchecked.
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        setTheme(currentNightMode == AppCompatDelegate.MODE_NIGHT_YES ? R.style.Theme_MaterialComponents_DayNight
                : R.style.Theme_MaterialComponents_DayNight_DarkActionBar);

        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            // The switch is set before the listener is attached, so restoring its state does not
            // trigger a restart.
            darkModeSwitch.setChecked(true);
        }

        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the chosen mode app-wide, then replace this screen with a
                // fresh instance so it is drawn in the new mode.
                if(isChecked){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    // restart the screen so the new mode is applied
                    Intent refresh = new Intent(Settings.this.getApplicationContext(),Settings.class);
                    Settings.this.startActivity(refresh);
                    // Finishing the old instance keeps it from staying in the back stack beneath
                    // the new one.
                    Settings.this.finish();
                }
                else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    // restart the screen so the new mode is applied
                    Intent refresh = new Intent(Settings.this.getApplicationContext(),Settings.class);
                    Settings.this.startActivity(refresh);
                    Settings.this.finish();
                }
            }


        });
    }

    public static class RootPreferencesFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // The preference is found by a key taken from the deleteAll string resource, so that
            // value must match the key in root_preferences.
            Preference deleteAll = findPreference(getString(R.string.deleteAll));
            deleteAll.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // Only the OK button deletes anything. Cancel has a null listener and simply
                    // dismisses the dialog.
                    new AlertDialog.Builder(getContext())
                            .setMessage("WARNING! All the data in your store will be deleted, you are advised to print data before taking this action")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                try {
                                        // This runs on the main thread, which works only because
                                        // the database allows main-thread queries.
                                        Database db = Database.getInstance(getContext());
                                        db.getDao().deleteInventory();
                                        db.getDao().deleteSales();
                                        Toast.makeText(getContext(),"\uD83D\uDE23 All Data Deleted",Toast.LENGTH_LONG).show();

                                }catch (Exception e){}

                  }
                }).setNegativeButton("Cancel", null)
                        .create()
                        .show();

                    // Returning true marks the click as handled.
                    return true;
                }


            });

            findPreference("tax_rate");
        }
      }

    }
