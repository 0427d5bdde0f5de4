/*
 * Looks up and keeps the views of one booking card so BookingAdapter can fill, show and hide them
 * directly, since the fields are package-private.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.android.abilectsp.R;

public class BookingHolder extends RecyclerView.ViewHolder {

    /**
     * change is a plain TextView, yet BookingAdapter makes it clickable to reopen the picker.
     */
    TextView status, change, pdetails, email, mobile, address, datetv, time, cusDetails, pdetailtv;
    TextView booking_uid;
    Button submit, sendMessage;
    public BookingHolder(View itemView) {
        super(itemView);

        status = (TextView) itemView.findViewById(R.id.bStatus);

        pdetails = (TextView) itemView.findViewById(R.id.pdetails);
        pdetailtv = (TextView) itemView.findViewById(R.id.pdetailtv);
        booking_uid = (TextView) itemView.findViewById(R.id.booking_uid);

        // The assign_button view is the control BookingAdapter calls submit; it is shown only for
        // unassigned bookings.
        submit = (Button) itemView.findViewById(R.id.assign_button);
        change = (TextView) itemView.findViewById(R.id.change_assign);

        address = (TextView) itemView.findViewById(R.id.bAddress);
        datetv = (TextView) itemView.findViewById(R.id.bDatetv);
        time = (TextView) itemView.findViewById(R.id.bTime);
        cusDetails = (TextView) itemView.findViewById(R.id.cusDetails);

        // Opens the ticket screen for bookings whose status is "Task Assigned".
        sendMessage = (Button) itemView.findViewById(R.id.sendMessageBtn);
    }
}
