/*
 * Lists individuals as RecyclerView rows with a name and a contact line, and each row's two
 * buttons open a screen for that individual, passing its id as the "supplier_id" extra. The submit
 * button starts EditSupplierInd and the docs button starts SupIndDocs. Rows are inflated here, and
 * their views are held by IndividualHolder.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.Activities.EditSupplierInd;
import com.velvarix.android.abilectsp.Activities.SupIndDocs;
import com.velvarix.android.abilectsp.Pojo.BeanIndividuals;
import com.velvarix.android.abilectsp.R;

import java.util.ArrayList;

public class IndividualAdapter extends RecyclerView.Adapter<IndividualHolder> {

    ArrayList<BeanIndividuals> individualsArrayList;
    Context ctx;
    private ProgressDialog loading ;
    String booking_uid;

    /**
     * This form also keeps booking_uid; the two-argument form below leaves that field null.
     */
    public IndividualAdapter(Context ctx, ArrayList<BeanIndividuals> individualsArrayList,String booking_uid) {
        this.ctx = ctx;
        this.individualsArrayList = individualsArrayList;
        this.booking_uid=booking_uid;
    }
    public IndividualAdapter(Context ctx, ArrayList<BeanIndividuals> individualsArrayList) {
        this.ctx = ctx;
        this.individualsArrayList = individualsArrayList;
    }

    @NonNull
    @Override
    public IndividualHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.individual_assign, viewGroup, false);

        return new IndividualHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndividualHolder holder, final int position) {
        // Appending "" turns a null name into the text "null"; the contact line joins email and
        // mobile with ", ".
        holder.individual_name.setText(individualsArrayList.get(position).getName()+"");
        holder.ind_detail.setText(individualsArrayList.get(position).getEmail()+", "+individualsArrayList.get(position).getMobile());

        // Both listeners capture the bound position and are replaced when a recycled row is
        // rebound, so a tap opens the individual shown at that moment.
        holder.submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The screen is started from the adapter's context, whichever context
                            // the caller supplied.
                            Intent login = new Intent(ctx, EditSupplierInd.class);
                            login.putExtra("supplier_id",individualsArrayList.get(position).getId());
                            Log.d("IN ADAPTER",""+individualsArrayList.get(position).getId());
                            ctx.startActivity(login);
                        }
                    }
              );

        holder.edit_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(ctx, SupIndDocs.class);
                login.putExtra("supplier_id",individualsArrayList.get(position).getId());
                Log.d("IN ADAPTER",""+individualsArrayList.get(position).getId());
                ctx.startActivity(login);
            }
        });




    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size.
        return individualsArrayList.size();
    }
}
