/*
 * Holds the views of one individual row, looked up once when IndividualAdapter inflates it, so
 * binding only sets the name and contact line and wires the two buttons.
 */
package com.velvarix.android.abilectsp.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvarix.android.abilectsp.R;

class IndividualHolder extends RecyclerView.ViewHolder {

    TextView ind_email,ind_detail;
    TextView individual_name;
    Button submit,edit_docs;


    public IndividualHolder(View view) {
        super(view);
        individual_name = view.findViewById(R.id.individual_name);
        submit = view.findViewById(R.id.assign_button_ind);
        edit_docs =  view.findViewById(R.id.edit_ind_docs);
        ind_email =  view.findViewById(R.id.indidetailstv);
        ind_detail= view.findViewById(R.id.individual_mobile);
    }
}
