/*
 * Shows a numbered list of service names in a RecyclerView: each row is inflated from the services
 * layout, and binding writes the one-based position and the name of the service at that position.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.android.abilectsp.Pojo.BeanServices;
import com.velvarix.android.abilectsp.R;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServiceHolder> {
    ArrayList<BeanServices> services;
    Context ctx;
    /**
     * The list is kept as passed and read directly by getItemCount and onBindViewHolder, so it
     * must not be null.
     */
    public ServicesAdapter(Context ctx,ArrayList<BeanServices> services) {
        this.ctx=ctx;
        this.services=services;
    }

    @NonNull
    @Override
    public ServicesAdapter.ServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while still
        // using the parent's layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.services,parent,false);
        return new ServicesAdapter.ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServicesAdapter.ServiceHolder holder, int position) {
        // Numbers are one-based, so position 0 shows "1.".
        holder.count.setText((position+1)+".");
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing.
        holder.service_name.setText(""+services.get(position).getService_name());
    }

    @Override
    public int getItemCount() {
        return services.size();
    }
    public class ServiceHolder extends RecyclerView.ViewHolder {
        TextView count,service_name;
        public ServiceHolder(View view) {
            super(view);
            // The row layout must contain service_num and service_name TextViews, or these fields
            // stay null and binding throws.
            count=(TextView)view.findViewById(R.id.service_num);
            service_name=(TextView)view.findViewById(R.id.service_name);
        }
    }
}
