/*
 * Shows the payment help menu, in which eight rows each open one payment topic page in the
 * activity's R.id.frame. Each row pushes a back stack entry that the topic page pops from its own
 * back arrow. The activity's toolbar gets a back arrow whose handler pops the entry
 * HelpCenterFragment pushed to open this menu and then puts a new HelpCenterFragment in the frame.
 * Topic pages come back here by committing a new PaymentOption without pushing, so the depth stays
 * at 1 while moving between this menu and its topics.
 */
package com.velvarix.android.abilectsp.HelpCenter.PaymentOptions;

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

import com.velvarix.android.abilectsp.HelpCenter.HelpCenterFragment;
import com.velvarix.android.abilectsp.R;

public class PaymentOption extends Fragment {
    View view;
    /**
     * Written by every row click with getFragmentManager() and again at the end of onCreateView
     * with the activity's support manager. Because it is static, the back handler uses whichever
     * write came last, from any instance.
     */
    static FragmentManager fmanager;
    FragmentTransaction fragmentTransaction;
    LinearLayout ques1, ques2, ques3, ques4, ques5, ques6, ques7, ques8;
    DrawerLayout drawer;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.payment_option, container, false);
        bindView(view);

        // Every row follows the same steps: build a new topic fragment, replace R.id.frame, push
        // an unnamed entry and commit. From help center to this menu the depth is 1, and tapping a
        // row makes it 2.
        ques1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePaymentMethod method = new UpdatePaymentMethod();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, method);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ques2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewAccount account = new ReviewAccount();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, account);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ques3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HowDoesAblilectChangeAccount account = new HowDoesAblilectChangeAccount();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, account);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ques4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OutstandingPayments payments = new OutstandingPayments();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, payments);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ques5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWithCash cash = new PayWithCash();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, cash);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ques6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatedReceipt receipt = new UpdatedReceipt();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, receipt);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ques7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuplicateCharges receipt = new DuplicateCharges();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, receipt);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ques8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnrecognisedCharge receipt = new UnrecognisedCharge();

                fmanager = getFragmentManager();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, receipt);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The toolbar is looked up in the activity rather than in payment_option, so every help
        // page shares and reconfigures it. If the activity has no R.id.toolbar, the next line
        // throws NullPointerException.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        fmanager = getActivity().getSupportFragmentManager();
        // This listener replaces whatever back handler the previous page set. Tracing the depth:
        // help center to this menu is 1, the pop gives 0, and the replace adds nothing, so the new
        // help center sits at 0.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No back stack entry is added. The entry that opened this page from the help
                // center is popped first.
                fmanager.popBackStack();
                fragmentTransaction = fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new HelpCenterFragment());
                fragmentTransaction.commit();
            }
        });


        return view;
    }

    /**
     * Maps the eight row ids to ques1 through ques8, so it must run before the listeners are set.
     * An id missing from payment_option leaves its field null, and setting that row's listener
     * then throws NullPointerException.
     */
    private void bindView(View view) {
        ques1 = (LinearLayout) view.findViewById(R.id.pOne);
        ques2 = (LinearLayout) view.findViewById(R.id.ptwo);
        ques3 = (LinearLayout) view.findViewById(R.id.pThree);
        ques4 = (LinearLayout) view.findViewById(R.id.pFour);
        ques5 = (LinearLayout) view.findViewById(R.id.pFive);
        ques6 = (LinearLayout) view.findViewById(R.id.pSix);
        ques7 = (LinearLayout) view.findViewById(R.id.pSeven);
        ques8 = (LinearLayout) view.findViewById(R.id.pEight);
    }
}
