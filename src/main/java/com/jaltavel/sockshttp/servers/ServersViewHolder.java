package com.jaltavel.sockshttp.servers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.http.R;

/**
 * One row of the server list. A click on it goes to the listener it was created with, by adapter
 * position.
 */
public class ServersViewHolder extends RecyclerView.ViewHolder {
    private TextView servers_name;
    private TextView servers_info;

    public ServersViewHolder(View itemView, final ServersAdapter.onItemClickListener listener) {
        super(itemView);
        servers_name = itemView.findViewById(R.id.servers_name);
        servers_info = itemView.findViewById(R.id.servers_info);
        itemView.setOnClickListener(v -> {
            // The adapter may hand over a null listener: see ServersAdapter.onCreateViewHolder.
            if (listener != null) {
                // The position can be NO_POSITION (-1) while the adapter's data is changing; it is
                // passed on as is.
                listener.onItemClick(getAdapterPosition());
            }
        });
    }

    /**
     * Both texts are overwritten, so a recycled row keeps nothing of its former server.
     */
    public void bind(ServersModel server) {
        servers_name.setText(server.getName());
        servers_info.setText(server.getInfo());
    }
}
