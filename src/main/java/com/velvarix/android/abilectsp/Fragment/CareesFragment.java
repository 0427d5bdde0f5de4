/*
 * Builds a careers page by inflating careesfragment and adding two JustifiedTextView blocks of
 * fixed text, each into its own LinearLayout from that layout. Both views are created with the
 * application context from AccountKitController rather than the fragment's own context.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.accountkit.internal.AccountKitController;
import com.velvarix.android.abilectsp.R;
import com.velvarix.android.abilectsp.Utils.JustifiedTextView;

public class CareesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.careesfragment, container, false);
        JustifiedTextView tv1= new JustifiedTextView(AccountKitController.getApplicationContext(),
                "We are a fast-growing, highly motivated team and we would love your help in making Servico truly special. Come join us!");
        tv1.setWordSpacing(15);

        ((LinearLayout)view.findViewById(R.id.careerscontect)).addView(tv1);
        // The second block uses wider word spacing than the first and also sets line spacing,
        // which the first block leaves unset.
        JustifiedTextView tv2= new JustifiedTextView(AccountKitController.getApplicationContext(),
                "For more information or to find out about current opportunities at SERVICO, please email us at careers@servico.example");
        tv2.setWordSpacing(25);
        tv2.setLineSpacing(5);
        ((LinearLayout)view.findViewById(R.id.text2)).addView(tv2);

        return view;
    }
}
