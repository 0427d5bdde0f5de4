/*
 * Displays the update_payment_method layout as a help page in the activity's frame and rewires the
 * activity's shared toolbar so its back arrow leads to the payment options list.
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

public class UpdatePaymentMethod extends Fragment {
    View view;
Toolbar toolbar;
    /**
     * Class-wide rather than per instance; it is refreshed each time the view is created and read
     * later by the click handler.
     */
    static android.support.v4.app.FragmentManager fmanager ;
   android.support.v4.app.FragmentTransaction fragmentTransaction;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.update_payment_method,container,false);
        fmanager=getActivity().getSupportFragmentManager();
        toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fmanager.popBackStack();
                fragmentTransaction=fmanager.beginTransaction();
                // The arrow pops the entry that opened this page, then replaces the frame content
                // with a new PaymentOption.
                fragmentTransaction.replace(R.id.frame,new PaymentOption());

                // popBackStack and commit are both queued rather than run at once, so the pop runs
                // first and this replace runs after it on the main thread.
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
