/*
 * Inflates the about_abilect_sector4 layout, opened from the wt_section4 row of
 * WhatisAbilectFragment, and makes the activity toolbar's navigation icon lead back to that list
 * screen.
 */
package com.velvarix.android.abilectsp.HelpCenter.whatIsAbilect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.R;

public class AboutAbilectSector4 extends Fragment
{
    FragmentTransaction fragmentTransaction;
    static FragmentManager fmanager;
    View view;
    Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.about_abilect_sector4, container, false);
        fmanager = getActivity().getSupportFragmentManager();

        // The listener is installed on the activity's single toolbar, so it stays in effect after
        // this fragment is gone until another fragment sets its own.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                fmanager.popBackStack();
                fragmentTransaction = fmanager.beginTransaction();
                // A new instance is created rather than reusing the one the pop restores, and
                // because no addToBackStack call follows, pressing system back afterwards does not
                // return to this section.
                WhatisAbilectFragment section1 = new  WhatisAbilectFragment();
                fragmentTransaction.replace(R.id.frame, section1);
                fragmentTransaction.commit();
            }
        });


        return view;
    }
}
