package com.brinorel.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import c.b.c.l;
import c.b.c.n;
import c.n.b.c0;
import c.n.b.k0;
import c.u.f_2;
import c.u.i_2;
import c.u.j_2;

import com.brinorel.R;
import com.brinorel.database.Database;

/**
 * Hosts the preference fragment and a dark-mode switch that restarts this screen whenever it is
 * toggled.
 */
public class Settings extends l {
    public static Switch darkModeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            c0 fragmentManager = p();
            k0 transaction = new c.n.b.a(fragmentManager);
            transaction.f(R.id.settings, new RootPreferencesFragment());
            transaction.d();
        }
        c.b.c.a supportActionBar = u();
        supportActionBar.q(true);
        supportActionBar.n(true);
      darkModeSwitch = findViewById(R.id.dark_mode);


        // 2 is the night mode
        int currentNightMode = n.d_4;
        setTheme(currentNightMode == 2 ? R.style.Theme_MaterialComponents_DayNight
                : R.style.Theme_MaterialComponents_DayNight_DarkActionBar);

        if (currentNightMode == 2) {
            darkModeSwitch.setChecked(true);
        }

        // The listener is attached after the initial setChecked, so syncing the switch to the
        // current mode does not trigger a restart loop.
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    n.z(2);
                    // restart the screen so the new mode is applied
                    Intent refresh = new Intent(Settings.this.getApplicationContext(),Settings.class);
                    Settings.this.startActivity(refresh);
                    // Calling finish after starting the new copy leaves only one Settings screen
                    // on the back stack.
                    Settings.this.finish();
                }
                else {
                    n.z(1);
                    // restart the screen so the new mode is applied
                    Intent refresh = new Intent(Settings.this.getApplicationContext(),Settings.class);
                    Settings.this.startActivity(refresh);
                    Settings.this.finish();
                }
            }


        });
    }

    public static class RootPreferencesFragment extends f_2 {

        @Override
        public void C0(Bundle savedInstanceState, String rootKey) {
            j_2 preferenceManager = Y;
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = m();
            // This flag stays on only while the XML is inflated and pending edits are applied. It
            // is cleared right after.
            preferenceManager.e = true;
            i_2 inflater = new i_2(context,
                    preferenceManager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
            Preference inflated;
            try {
                inflated = inflater.c(xml, null);
            } finally {
                // The parser is closed even if inflation throws.
                xml.close();
            }
            PreferenceScreen preferenceScreen = (PreferenceScreen) inflated;
            Preference root = preferenceScreen;
            root.u(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
            boolean changed = false;
            preferenceManager.e = false;
            if (rootKey != null) {
                root = preferenceScreen.O(rootKey);
                if (!(root instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen preferenceScreen2 = (PreferenceScreen) root;
            j_2 preferenceManager2 = Y;
            PreferenceGroup preferenceScreen3 = preferenceManager2.g;
            // The old screen is detached and replaced only when it differs from the new one. The
            // same screen causes no rebind.
            if (preferenceScreen2 != preferenceScreen3) {
                if (preferenceScreen3 != null) {
                    preferenceScreen3.z();
                }
                preferenceManager2.g = preferenceScreen2;
                changed = true;
            }
            if (changed && preferenceScreen2 != null) {
                a0 = true;
                // Message 1 is posted only if none is already pending, so repeated calls queue a
                // single rebind.
                if (b0 && !d0.hasMessages(1)) {
                    d0.obtainMessage(1).sendToTarget();
                }
            }

            Preference deleteAll = b(E(R.string.deleteAll));
            deleteAll.h = new Preference.d_2() {
                @Override
                public boolean a(Preference preference) {

                    new AlertDialog.Builder(m())
                            .setMessage("WARNING! All the data in your store will be deleted, you are advised to print data before taking this action")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                try {
                                        Database db = Database.getInstance(m());
                                        // Inventory and sales rows are deleted but the business
                                        // table is kept. An exception in either delete skips the
                                        // toast and shows nothing.
                                        db.getDao().deleteInventory();
                                        db.getDao().deleteSales();
                                        Toast.makeText(m(),"\uD83D\uDE23 All Data Deleted",Toast.LENGTH_LONG).show();

                                }catch (Exception e){}

                  }
                }).setNegativeButton("Cancel", null)
                        .create()
                        .show();

                    // Returning true marks the click as handled.
                    return true;
                }


            };

            b("tax_rate");
        }
      }

    }
