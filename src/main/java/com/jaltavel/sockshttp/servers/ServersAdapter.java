/*
 * Shows a list of ServersModel items in a RecyclerView, inflating servers_item for each row and
 * letting ServersViewHolder fill it in. The click listener set through setOnItemClick is handed to
 * each holder when that holder is created.
 */
package com.jaltavel.sockshttp.servers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.http.R;

import java.util.List;

public class ServersAdapter extends RecyclerView.Adapter<ServersViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list as it is
     * at that moment.
     */
    private List<ServersModel> servidores;
    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public ServersAdapter(List<ServersModel> servidores) {
        this.servidores = servidores;
    }

    @Override
    public int getItemCount() {
        return servidores.size();
    }

    @Override
    public void onBindViewHolder(ServersViewHolder holder, int position) {
        holder.bind(servidores.get(position));
    }

    @Override
    public ServersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.servers_item, parent, false);
        // The listener is passed at creation time, so holders created before setOnItemClick keep
        // the earlier listener, or null if none was set.
        return new ServersViewHolder(view, listener);
    }

    public void setOnItemClick(onItemClickListener listener) {
        this.listener = listener;
    }
}
