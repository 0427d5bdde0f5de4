/*
 * Lists five help sections as tappable rows and swaps the matching section fragment into
 * R.id.frame when one is tapped, recording each swap on the back stack so the section can pop back
 * here. bindView must run first in onCreateView because it fills the toolbar and row fields that
 * every listener setup below depends on. From this screen the activity toolbar's navigation icon
 * opens HelpCenterFragment, also with a back-stack entry.
 */
package com.velvarix.android.abilectsp.HelpCenter.whatIsAbilect;

import android.os.Bundle;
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
import android.widget.LinearLayout;

import com.velvarix.android.abilectsp.HelpCenter.HelpCenterFragment;
import com.velvarix.android.abilectsp.R;

public class WhatisAbilectFragment extends Fragment
{
    FragmentTransaction fragmentTransaction;
    /**
     * Static and shared by all instances; onCreateView sets it to the activity's support manager
     * and each row click resets it to getFragmentManager(), the manager holding this fragment.
     */
    static FragmentManager fmanager;
    View view;
    Toolbar toolbar;
    /**
     * Rows from the inflated layout; the last three come from ids named vt_three, vt_four and
     * vt_five.
     */
    LinearLayout wt_section1, wt_section2,wt_section3,wt_section4,wt_section5;
    DrawerLayout drawer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        fmanager = getActivity().getSupportFragmentManager();
        view = inflater.inflate(R.layout.whatis_abilect_fragment, container, false);

        // Must precede the listener setup: until it runs, toolbar and the wt_section fields are
        // null and the setOnClickListener calls would throw.
        bindView(view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                fragmentTransaction = fmanager.beginTransaction();
                HelpCenterFragment whatIs = new HelpCenterFragment();
                fragmentTransaction.replace(R.id.frame, whatIs);
                // Recording this transaction means system back from HelpCenterFragment reverses
                // the replace and restores this screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Each row handler below follows one pattern: build a new section fragment, replace
        // R.id.frame with it, and add the transaction to the back stack, which is the entry the
        // section's own toolbar handler later pops.
        wt_section1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AboutAbilectSection1 section1 = new AboutAbilectSection1();

                // Read at click time, while this fragment is attached, so the transaction goes to
                // the manager that holds this fragment's container.
                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, section1);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        wt_section2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AboutAbilectSection2 section2 = new AboutAbilectSection2();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, section2);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        wt_section3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AboutAbilectSection3 section3 = new AboutAbilectSection3();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, section3);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        wt_section4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AboutAbilectSector4 section4 = new AboutAbilectSector4();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, section4);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        wt_section5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AboutAbilectSection5 section5 = new AboutAbilectSection5();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, section5);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The returned view is the one bindView searched, so the row listeners attached above
        // belong to the rows the user sees.
        return view;
    }

    /**
     * Reads the toolbar from the activity because it is not part of whatis_abilect_fragment, and
     * the rows from the inflated view; a missing toolbar id makes setNavigationIcon throw.
     */
    private void bindView(View view)
    {
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        wt_section1 = view.findViewById(R.id.wt_one);
        wt_section2 =  view.findViewById(R.id.wt_two);
        wt_section3 =  view.findViewById(R.id.vt_three);
        wt_section4 =  view.findViewById(R.id.vt_four);
        wt_section5 =  view.findViewById(R.id.vt_five);
    }
   private void getToolbar()
    {
        if (toolbar == null)
        {
            if(toolbar != null)
            {
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                toolbar.setLogo(R.drawable.logoabilect);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar,
                        R.string.navigation_drawer_open, R.string.navigation_drawer_close);

                drawer.addDrawerListener(toggle);
                toggle.syncState();
            }
        }

    }

}
