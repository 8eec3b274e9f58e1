package com.jaltavel.sockshttp.servers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.http.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the app's start in its host here. It runs the launcher, ServersActivity, in
 * Robolectric on the shipped config and prints the rows that its list shows. Surefire runs it only
 * when it is named, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartServers {
    @Test
    public void start() {
        ServersActivity activity = Robolectric.buildActivity(ServersActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_servers);
        // The item count is every config entry; the child count is only the rows laid out on the
        // default screen, and can be smaller.
        System.out.println("ServersActivity: " + recycler.getAdapter().getItemCount() + " servers, "
                + recycler.getChildCount() + " on screen");
        // Prints only the rows laid out, not every entry.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View item = recycler.getChildAt(i);
            System.out.println(((TextView) item.findViewById(R.id.servers_name)).getText() + " | "
                    + ((TextView) item.findViewById(R.id.servers_info)).getText());
        }
    }
}
