/*
 * Builds the launcher's list from the config's "Servers" array. Each entry's "Name" and "Info"
 * become a ServersModel, and the list goes to a ServersAdapter on a vertical RecyclerView. A row
 * click passes its position to LoadConfig.loadServerData with custom set to false. The listener
 * then toasts either the clicked server's name or the error text.
 */
package com.jaltavel.sockshttp.servers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.http.R;
import com.jaltavel.sockshttp.util.ConfigUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: lists the config's servers, and loads the one clicked into the tunnel's
 * preferences.
 */
public class ServersActivity extends Activity {
    private List<ServersModel> servidores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);

        RecyclerView recycler_servers = findViewById(R.id.recycler_servers);
        recycler_servers.setLayoutManager(new LinearLayoutManager(this));
        // Any failure, such as a missing asset, bad JSON or an entry without a string "Name" or
        // "Info", ends the loop with a toast of its message; entries added before it stay in the
        // list.
        try {
            JSONArray servers = new ConfigUtil(this).getServersArray();
            for (int i = 0; i < servers.length(); i++) {
                servidores.add(new ServersModel(servers.getJSONObject(i).getString("Name"), servers.getJSONObject(i).getString("Info")));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        ServersAdapter adapter = new ServersAdapter(servidores);
        // Set before the adapter, so that every holder gets this listener.
        adapter.setOnItemClick(position -> LoadConfig.loadServerData(position, this, false, new Listener() {
            @Override
            public void onSaved() {
                Toast.makeText(ServersActivity.this, servidores.get(position).getName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(ServersActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }));
        recycler_servers.setAdapter(adapter);
    }
}
