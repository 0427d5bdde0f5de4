/*
 * Shows one help section from the about_abilect_section1 layout and rewires the activity's toolbar
 * so its navigation icon returns to WhatisAbilectFragment, which opened this fragment with a
 * back-stack entry.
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

public class AboutAbilectSection1 extends Fragment
{
    FragmentTransaction fragmentTransaction;
    static FragmentManager fmanager;
    View view;
    Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        fmanager = getActivity().getSupportFragmentManager();
        view = inflater.inflate(R.layout.about_abilect_section1, container, false);
        // The toolbar lives in the activity, not in this layout, so this listener replaces
        // whatever one the previously shown fragment set; the activity layout must contain
        // R.id.toolbar or the next call throws.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The pop is queued first and the replace commit after it, so a fresh
                // WhatisAbilectFragment fills R.id.frame without adding a back-stack entry.
                fmanager.popBackStack();
                fragmentTransaction = fmanager.beginTransaction();
                WhatisAbilectFragment section1 = new  WhatisAbilectFragment();
                fragmentTransaction.replace(R.id.frame, section1);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
