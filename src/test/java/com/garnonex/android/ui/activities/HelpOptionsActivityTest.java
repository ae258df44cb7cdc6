/*
 * Walks the help menu and the settings it leads to. Logged out, the menu has two items: one opens
 * a mail intent and one opens a web page. After login, a rebuilt menu has a third item that opens
 * Settings. The test ticks the list screen, unticks push notifications and saves; it then checks
 * the stored preferences, a fresh settings screen and a main screen that opens on the list.
 */
package com.garnonex.android.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.ui.fragments.ParkingsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpOptionsActivityTest {

    /** Help: suggestion mail and FAQ page; logged in, Settings too, whose saved first screen (list) the main screen opens with and whose unticked push box stays unticked. */
    @Test
    public void helpItemsAndSettingsChooseTheFirstScreen() {
        // Built with no user logged in.
        HelpOptionsActivity help = Robolectric.buildActivity(HelpOptionsActivity.class).setup().get();
        ListView items = (ListView) help.findViewById(R.id.listView);
        // Two items while logged out; Settings is not among them.
        assertEquals(2, items.getAdapter().getCount());

        assertEquals(help.getString(R.string.menu_sugenrecia), click(items, 0));
        // Each item click starts an activity that is read at once from the shadow.
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(help.getString(R.string.sugenrecia_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals(help.getString(R.string.menu_faq), click(items, 1));
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // Checks only that the FAQ item opens a web address.
        assertTrue(faq.getDataString().startsWith("http"));

        Host.backend().addUser("help@example.com", "secreto1");
        assertEquals(LoginResponseType.OK, Host.login("help@example.com", "secreto1"));
        // The menu is built when the screen is set up, so it is rebuilt after login to get the
        // third item.
        help = Robolectric.buildActivity(HelpOptionsActivity.class).setup().get();
        items = (ListView) help.findViewById(R.id.listView);
        // Settings sits at position 2, after the two items that are always there.
        assertEquals(help.getString(R.string.menu_configuracion), click(items, 2));

        SettingsActivity settings = Host.startNext(SettingsActivity.class);
        // Defaults before any change: push notifications ticked and the map chosen as first
        // screen.
        assertTrue(((CheckBox) settings.findViewById(R.id.cvPushNotification)).isChecked());
        assertTrue(((android.widget.RadioButton) settings.findViewById(R.id.radioMapa)).isChecked());
        settings.findViewById(R.id.radioLista).performClick();
        // Clicking the ticked push box unticks it.
        settings.findViewById(R.id.cvPushNotification).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        // After the save, the list choice is stored as first screen 1, and push notifications are
        // stored as off.
        assertEquals(1, new AppPreferences(settings).getFirstAppScreen());
        assertFalse(new AppPreferences(settings).getIsPushNotificationsEnabled());
        // A new settings screen reads the saved value back, so the box stays unticked.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.cvPushNotification)).isChecked());

        // With first screen 1 saved, the list frame is visible, the map frame is gone and the list
        // fragment fills the list frame.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_frame).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.map_frame).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.list_frame) instanceof ParkingsListFragment);
    }

    /** Taps the row; its label. */
    private static String click(ListView items, int position) {
        // Builds the row from the adapter with no view to reuse, so the label can be read even if
        // the list has not laid the row out.
        View row = items.getAdapter().getView(position, null, items);
        // The position is also passed as the item id.
        items.performItemClick(row, position, position);
        return ((TextView) row.findViewById(R.id.textView)).getText().toString();
    }
}
