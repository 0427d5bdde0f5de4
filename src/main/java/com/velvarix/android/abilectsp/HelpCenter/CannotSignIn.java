/*
 * Shows the cannot-sign-in help page in the activity's frame and gives the activity's shared
 * toolbar a back arrow. HelpCenterFragment opens this page with a pushed back stack entry. The
 * back handler pops that entry and puts a new HelpCenterFragment in R.id.frame, so going from help
 * center (depth 0) to this page (depth 1) and back ends at depth 0.
 */
package com.velvarix.android.abilectsp.HelpCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvarix.android.abilectsp.R;

public class CannotSignIn extends Fragment {
    View view;

    /**
     * Static, so every CannotSignIn instance shares it, and the back listener reads whichever
     * manager the latest onCreateView stored.
     */
    static FragmentManager fmanager;
    FragmentTransaction fragmentTransaction;
    LinearLayout wt_section1, wt_section2, wt_section3, wt_section4, wt_section5;

    DrawerLayout drawer;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cannot_sign_in, container, false);

        // The toolbar belongs to the activity, not to cannot_sign_in, so this page overwrites the
        // icon and listener any earlier page set. If the activity has no R.id.toolbar, the next
        // line throws NullPointerException.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        fmanager = getActivity().getSupportFragmentManager();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry that opened this page is popped, then a new HelpCenterFragment replaces
                // it, and nothing is added to the back stack.
                fmanager.popBackStack();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new HelpCenterFragment());
                fragmentTransaction.commit();
            }
        });

        return view;
    }
}
