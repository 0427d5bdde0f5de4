/*
 * Shows an employee's bookings as cards and sends a tap on the completion button to
 * BookingFragments.generateInvoice, passing the booking id, uid, service name and start date-time.
 * The values are copied into final locals at bind time, so each listener keeps the values of the
 * booking it was bound with until the row is bound again.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.android.abilectsp.Fragment.BookingFragments;
import com.velvarix.android.abilectsp.Pojo.EmpBookings;
import com.velvarix.android.abilectsp.R;

import java.util.ArrayList;

public class EmpBookingsAdapter extends RecyclerView.Adapter<EmpBookingsAdapter.MyViewHolder> {

    /**
     * Public and held by reference; the adapter reads it by position on each bind and reports its
     * size as the item count.
     */
    public ArrayList<EmpBookings> myValues;
    Context ctx;

    public EmpBookingsAdapter(Context ctx, ArrayList<EmpBookings> myValues) {
        this.myValues = myValues;
        this.ctx = ctx;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emp_bookings_card,parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The address is shown in the view named bCity.
        holder.bCity.setText(myValues.get(position).getbAddress());
        holder.bTime.setText(myValues.get(position).getbSDate() + ", " + myValues.get(position).getbSTime());
        holder.bUidEmp.setText(myValues.get(position).getbUId());
        holder.bCustName.setText(myValues.get(position).getbCustName() + ", " + myValues.get(position).getbCustMob());

        // The service name is not displayed on the card; it is only passed on with the completion
        // tap.
        final String SerName = myValues.get(position).getbSerName();
        final String indSupId = myValues.get(position).getbId();
        final String buId = myValues.get(position).getbUId();
        Log.d("dass", "" + indSupId);
        // Date and time are joined with no separator, e.g. date D and time T give "DT", unlike the
        // "D, T" shown on the card.
        final String Date= myValues.get(position).getbSDate() + myValues.get(position).getbSTime() ;

        holder.taskCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static call, so the fragment's generateInvoice handles the invoice without
                // this adapter holding a fragment instance.
                BookingFragments.generateInvoice(indSupId, buId, SerName, Date);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myValues.size();
    }

    /**
     * Static nested holder, so it keeps no reference to the adapter; bDate is looked up but never
     * filled during bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView bCity,bDate,bTime, bUidEmp,bCustName ;
        Button taskCompleted;

        public MyViewHolder(View itemView) {
            super(itemView);
            bCity = (TextView) itemView.findViewById(R.id.bAddress);
            bDate = (TextView) itemView.findViewById(R.id.bDatetv);
            bTime = (TextView) itemView.findViewById(R.id.bTime);
            bUidEmp = (TextView) itemView.findViewById(R.id.bUID_emp);
            bCustName = (TextView) itemView.findViewById(R.id.bCustName);
            taskCompleted = (Button) itemView.findViewById(R.id.task_completed);
        }
    }
}
