/*
 * Robolectric tests of the screens outside the main tabs: the Settings dark-mode switch and its
 * delete-all dialog, the FAQ pager's six slides, the Receipt screen and FirebaseMessageReceiver's
 * notifications. Store contents are seeded through StoreDaoImpl and counted with one SQL query.
 * Notifications are read back from the shadow NotificationManager.
 */
package com.brinorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import com.brinorel.database.Database;
import com.brinorel.preferences.Settings;
import com.brinorel.ui.HowTo;
import com.brinorel.ui.MainActivity;
import com.brinorel.ui.transactions.Receipt;
import com.google.firebase.messaging.RemoteMessage;

import data.model.InventoryItem;
import data.model.SaleRecord;
import data.store.StoreDaoImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the FAQ slides, the receipt screen and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    @After
    public void followSystemNightMode() {
        // AppCompatDelegate's default night mode is static, so a test that switched it would
        // otherwise leave it set for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static Settings settings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void darkModeSwitchSetsNightModeAndRestartsSettings() {
        Settings activity = settings();
        Switch darkMode = activity.findViewById(R.id.dark_mode);
        assertTrue(!darkMode.isChecked());

        darkMode.setChecked(true);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Turning the switch on also restarts Settings: a new Settings activity starts and this
        // one finishes.
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        darkMode.setChecked(false);
        // Turning it off sets MODE_NIGHT_NO, not follow-system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    private static long rows(Context context) {
        // One query adds both tables' row counts, so one inventory row and one sale give 2.
        return Database.getInstance(context).getOpenHelper().getReadableDatabase()
                .compileStatement("select (select count(*) from inventory_table) + (select count(*) from sales_table)")
                .simpleQueryForLong();
    }

    private static void deleteAllAnswer(Settings activity, int button) {
        // The preference fragment sits in R.id.settings, and the delete-all preference is found by
        // the key in the deleteAll string resource.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        fragment.findPreference(activity.getString(R.string.deleteAll)).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idle so anything the button posted to the main thread runs before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAllEmptiesStoreOnOkOnly() {
        Settings activity = settings();
        StoreDaoImpl dao = (StoreDaoImpl) Database.getInstance(activity).getDao();
        InventoryItem item = new InventoryItem();
        item.code = "1";
        dao.inventoryInsertAdapter.insert(item);
        SaleRecord sale = new SaleRecord();
        sale.code = "2";
        dao.salesInsertAdapter.insert(sale);

        // Cancel leaves both rows; only OK deletes them and shows the toast.
        deleteAllAnswer(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(activity));
        deleteAllAnswer(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(activity));
        assertEquals("\uD83D\uDE23 All Data Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void howToShowsSixSlides() {
        HowTo activity = Robolectric.buildActivity(HowTo.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"Add, Sell Items using Barcode", "Save your data to a PDF", "Run multiple businesses",
                "Find robust statistical data", "Manage a remote business", "Backup your data to a cloud service"};
        assertEquals(6, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Jumps without scrolling. Idling then lets the pager build the page and its
            // neighbours as children.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            boolean shown = false;
            // ViewPager keeps nearby pages as children in no guaranteed order, so every child is
            // searched for the title.
            for (int child = 0; child < pager.getChildCount(); child++) {
                View slide = pager.getChildAt(child);
                shown |= titles[i].equals(((TextView) slide.findViewById(R.id.slide_title)).getText().toString());
            }
            assertTrue(titles[i], shown);
        }
    }

    @Test
    public void receiptOpens() {
        // Receipt starts with no extras and still shows its layout.
        assertNotNull(Robolectric.buildActivity(Receipt.class).setup().get().findViewById(R.id.postion));
    }

    private static Notification receive(Bundle message) {
        FirebaseMessageReceiver service = Robolectric.buildService(FirebaseMessageReceiver.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        // Reads the notification posted with id 0 and no tag; this is null when none was posted.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void notificationMessageIsPostedDataOnlyIsNot() {
        Bundle data = new Bundle();
        data.putString("order", "42");
        // A bundle of data alone gives no notification.
        assertNull(receive(data));

        Bundle message = new Bundle();
        // These gcm.n keys make RemoteMessage carry a notification with this title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Stock low");
        message.putString("gcm.n.body", "Milk is running out");
        Notification notification = receive(message);
        assertEquals("notification_channel", notification.getChannelId());
        // The notification clears itself when tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Its content is a custom RemoteViews layout. Applying it inflates real views, whose title
        // and message fields are then checked.
        View content = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Stock low", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Milk is running out", ((TextView) content.findViewById(R.id.message)).getText().toString());
        // Tapping it opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
