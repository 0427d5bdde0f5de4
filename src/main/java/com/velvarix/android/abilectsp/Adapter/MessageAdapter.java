/*
 * Builds chat-style rows for a ticket's messages in a BaseAdapter, picking the right or the left
 * layout by which side of each BeanTicketDetail has an empty message. getView reads the item at
 * the position and inflates a row for it, filling its single text view with the non-empty message.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.android.abilectsp.Pojo.BeanTicketDetail;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    Context context;
    String value;
    SessionManagement sessionManagement;
    ArrayList<BeanTicketDetail> objeList;

    public MessageAdapter(Context context, ArrayList<BeanTicketDetail> objeList) {
        this.context = context;
        this.objeList = objeList;
    }

    @Override
    public int getCount() {
        return objeList.size();
    }

    @Override
    public Object getItem(int position) {
        return objeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BeanTicketDetail beanTicketDetail = objeList.get(position);

        sessionManagement= new SessionManagement(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; this generate_message
        // row is returned unchanged when both messages are non-empty.
        View rowView = inflater.inflate(R.layout.generate_message, parent, false);

        // An empty customer message marks a supplier entry, shown with the right layout; when both
        // are empty this branch wins and shows empty text.
        if(beanTicketDetail.getCustomer_msg().equalsIgnoreCase("")){
            rowView = inflater.inflate(R.layout.right, parent, false);
            value=beanTicketDetail.getSupplier_msg();
            TextView textView=(TextView)rowView.findViewById(R.id._get);
            Log.d("efgh",  ""+value);
            textView.setText(value);
        }else if(beanTicketDetail.getSupplier_msg().equalsIgnoreCase("")){
            // An empty supplier message marks a customer entry, shown with the left layout.
            rowView = inflater.inflate(R.layout.left, parent, false);
            value=beanTicketDetail.getCustomer_msg();
            TextView textView=(TextView)rowView.findViewById(R.id._get);
            Log.d("efgh",  ""+value);
            textView.setText(value);
        }

        return rowView;
    }
}
