/*
 * Shows the review-account help page and makes the activity's toolbar a back arrow to the payment
 * options list. Opening from PaymentOption pushes an entry. Back pops it and commits a new
 * PaymentOption without pushing, so help center, then PaymentOption, then this page goes from
 * depth 2 to 1.
 */
package com.velvarix.android.abilectsp.HelpCenter.PaymentOptions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.R;

public class ReviewAccount extends Fragment {
    View view;
    /**
     * Static and shared by every instance, so the back listener sees the manager from the most
     * recent onCreateView.
     */
    static FragmentManager fmanager;
    Toolbar toolbar;
    FragmentTransaction fragmentTransaction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.review_account, container, false);

        fmanager = getActivity().getSupportFragmentManager();
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry pushed when this page opened is popped, then back replaces this page
                // with a new PaymentOption.
                fmanager.popBackStack();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new PaymentOption());
                fragmentTransaction.commit();
            }
        });


        return view;
    }
}
