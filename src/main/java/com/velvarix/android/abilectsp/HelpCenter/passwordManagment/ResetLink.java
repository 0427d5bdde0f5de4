/*
 * Shows the reset_link help page inside the activity's frame and sets the activity toolbar's back
 * arrow to lead to the password management list.
 */
package com.velvarix.android.abilectsp.HelpCenter.passwordManagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.R;

public class ResetLink extends Fragment {
    View view;
Toolbar toolbar;
    /**
     * Static, so one value is shared by every instance; it holds the activity's support fragment
     * manager, set below.
     */
    static android.support.v4.app.FragmentManager fmanager ;
   android.support.v4.app.FragmentTransaction fragmentTransaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.reset_link,container,false);
        fmanager=getActivity().getSupportFragmentManager();
        // Works only when the host activity's layout has a view with id toolbar that is a Toolbar;
        // otherwise the cast fails or the next call throws.
        toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fmanager.popBackStack();
                fragmentTransaction=fmanager.beginTransaction();
                // Rebuilds the list once the entry that opened this page is popped.
                fragmentTransaction.replace(R.id.frame,new PasswordManagemnt());
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
