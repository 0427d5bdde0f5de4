/*
 * Shows the terms and conditions screen by inflating the fixed terms_and_conditions layout,
 * leaving the fragment manager to attach it.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.R;

public class TermsandConditionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.terms_and_conditions, container, false);
    }
}
