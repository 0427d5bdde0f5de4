/*
 * Shows the update-account-settings help page and gives the activity's shared toolbar a back arrow
 * to the help center. HelpCenterFragment pushes an entry when it opens this page. The back handler
 * pops that entry and then commits a new HelpCenterFragment without pushing, so depth 1 returns to
 * 0.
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

public class UpdateAccountSettings extends Fragment {
    View view;

    /**
     * Static, so all instances share one value, and the back listener reads the manager stored by
     * the latest onCreateView.
     */
    static FragmentManager fmanager;
    FragmentTransaction fragmentTransaction;
    LinearLayout wt_section1, wt_section2, wt_section3, wt_section4, wt_section5;

    DrawerLayout drawer;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.update_account_settings, container, false);

        // The activity's toolbar is reused by every help page, and each
        // setNavigationOnClickListener call replaces the previous handler. If the activity has no
        // R.id.toolbar, the next line throws NullPointerException.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        fmanager = getActivity().getSupportFragmentManager();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pops the entry that opened the page, replaces it with a fresh
                // HelpCenterFragment, and adds no back stack entry.
                fmanager.popBackStack();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new HelpCenterFragment());
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
