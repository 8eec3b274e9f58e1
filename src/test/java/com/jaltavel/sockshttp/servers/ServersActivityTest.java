/*
 * Each test gets a new ServersActivity from its field initializers, taken by setup() through
 * create, start and resume so the RecyclerView lays out its rows. The tests then check either the
 * rows shown or what a click on one loads.
 */
package com.jaltavel.sockshttp.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.http.R;
import com.jaltavel.ultrasshservice.config.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app's launcher on the shipped config, on a screen tall enough for all seven rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ServersActivityTest {
    private final ServersActivity activity = Robolectric.buildActivity(ServersActivity.class).setup().get();
    private final RecyclerView recycler = activity.findViewById(R.id.recycler_servers);

    @Test
    public void launchShowsOneItemPerConfigEntry() {
        // getChildCount counts laid-out row views, not adapter items, which is why the screen must
        // fit all seven.
        assertEquals(7, recycler.getChildCount());
        assertEquals("Direct", ((TextView) recycler.getChildAt(0).findViewById(R.id.servers_name)).getText().toString());
        assertEquals("V2ray server at v2ray.example.com (UDP too)",
                ((TextView) recycler.getChildAt(6).findViewById(R.id.servers_info)).getText().toString());
    }

    @Test
    public void clickOnItemLoadsThatEntryAndShowsItsName() {
        recycler.getChildAt(2).performClick();
        // Runs the work posted to the main looper, so the click's toast has been shown before the
        // checks.
        ShadowLooper.idleMainLooper();

        SharedPreferences sp = new Settings(activity).getPrefsPrivate();
        assertEquals("ssl.example.com", sp.getString("sshServer", null));
        assertEquals(2, sp.getInt("ServersPocision", -1));
        assertFalse(sp.getBoolean("isCustomServer", true));
        // The toast comes from onSaved and shows row 2's name.
        assertEquals("SSL", ShadowToast.getTextOfLatestToast());
    }
}
