/*
 * Shows a static help page from the unrecognised_charge layout inside the activity's frame
 * container and takes over the activity toolbar's back arrow. Pressing the arrow pops the top
 * back-stack entry, then puts a new PaymentOption page in the frame in a separate transaction.
 */
package com.velvarix.android.abilectsp.HelpCenter.PaymentOptions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.R;

public class UnrecognisedCharge extends Fragment {
    View view;
Toolbar toolbar;
    /**
     * Static, so one value is shared by every instance of this class; it is reassigned each time
     * onCreateView runs.
     */
    static android.support.v4.app.FragmentManager fmanager ;
   android.support.v4.app.FragmentTransaction fragmentTransaction;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.unrecognised_charge,container,false);
        fmanager=getActivity().getSupportFragmentManager();
        // The toolbar belongs to the host activity, not this layout, so the icon and listener set
        // here remain on it until another page sets its own.
        toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fmanager.popBackStack();
                fragmentTransaction=fmanager.beginTransaction();
                // After the pop, a fresh PaymentOption is built and no back-stack entry is added.
                fragmentTransaction.replace(R.id.frame,new PaymentOption());

                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
