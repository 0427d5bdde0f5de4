/*
 * Shows the help center menu and opens each help topic in the activity's R.id.frame container.
 * Each of five text rows replaces the frame with a new topic fragment and pushes a back stack
 * entry, and each topic page pops that entry from its own toolbar back arrow. The drawer, toolbar
 * and fragment manager are static, so they are shared by all instances and kept across
 * recreations. getToolbar sets up the activity's toolbar and drawer toggle only while the static
 * toolbar is null, and it is called from both onCreateView and onResume.
 */
package com.velvarix.android.abilectsp.HelpCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.HelpCenter.PaymentOptions.PaymentOption;
import com.velvarix.android.abilectsp.HelpCenter.passwordManagment.PasswordManagemnt;
import com.velvarix.android.abilectsp.HelpCenter.whatIsAbilect.WhatisAbilectFragment;
import com.velvarix.android.abilectsp.R;

public class HelpCenterFragment extends Fragment {
    View view;
    TextView mablilect, mforget, mCannotSign, mPayment, mHowtoUpdate;
    FragmentTransaction fragmentTransaction;
    /**
     * Static: bindView first fills drawer from this fragment's layout, and onCreateView then
     * overwrites it with HomeActivity's drawer.
     */
    static DrawerLayout drawer;
    static Toolbar toolbar;
    static FragmentManager fmanager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.help_center, container, false);
        bindView(view);
        // This must run after bindView because it replaces the drawer bindView found in this
        // layout with the activity's drawer, which getToolbar then passes to the toggle.
        drawer = HomeActivity.drawer;

        getToolbar();

        mablilect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhatisAbilectFragment whatfragment = new WhatisAbilectFragment();

                // Each row click stores this fragment's manager in the static field and pushes one
                // entry, for example from depth 0 to 1. The opened page's back handler pops it
                // again.
                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, whatfragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        mforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordManagemnt password = new PasswordManagemnt();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, password);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        mCannotSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CannotSignIn sign = new CannotSignIn();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, sign);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        mPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentOption option = new PaymentOption();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, option);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        mHowtoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateAccountSettings settings = new UpdateAccountSettings();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, settings);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling this again on return does nothing once setup has succeeded, because getToolbar
        // skips its body while the static toolbar is non-null.
        getToolbar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Makes HomeActivity's toolbar the support action bar, gives it a black title and ties a
     * drawer toggle to the activity drawer. The whole body is skipped when the static toolbar
     * already holds a view, including one that bindView found in help_center. If
     * HomeActivity.toolbar is also null, nothing is set up and the next call tries again.
     */
    private void getToolbar() {
        if (toolbar == null) {
            toolbar = HomeActivity.toolbar;
            if (toolbar != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                toolbar.setTitle("HELP CENTER");
                toolbar.setTitleTextColor(Color.BLACK);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                // syncState sets the toggle icon to match whether the drawer is open right now.
                toggle.syncState();
            }
        }
    }

    /**
     * Any id missing from help_center leaves its field null. For the five TextView fields,
     * onCreateView then throws NullPointerException when it sets their click listeners.
     */
    private void bindView(View view) {
        mablilect = (TextView) view.findViewById(R.id.hAbilect);
        mforget = (TextView) view.findViewById(R.id.h_forget);
        mCannotSign = (TextView) view.findViewById(R.id.h_cannot_signin);
        mPayment = (TextView) view.findViewById(R.id.h_payment);
        mHowtoUpdate = (TextView) view.findViewById(R.id.h_update_account);
        drawer = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }
}
