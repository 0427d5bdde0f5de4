/*
 * Lists three password help topics and opens the matching detail page when one is tapped.
 * onCreateView inflates the layout, binds the three topic rows through bindView, then wires the
 * activity toolbar's back arrow to return to the help center. Each row swaps the frame content for
 * a new LostPassword, ResetLink or PupdatePassword page and records that swap on the back stack,
 * and each of those pages pops it again from its own back arrow.
 */
package com.velvarix.android.abilectsp.HelpCenter.passwordManagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvarix.android.abilectsp.HelpCenter.HelpCenterFragment;
import com.velvarix.android.abilectsp.R;

public class PasswordManagemnt extends Fragment {
    View view;
    /**
     * Clickable rows for the three topics; bindView must run before the listeners are attached, or
     * these fields are still null.
     */
    LinearLayout fsection1,fsection2,fsection3;
    Toolbar toolbar;
    DrawerLayout drawer;

    /**
     * Static, so one value is shared across instances; the row handlers overwrite it with
     * getFragmentManager().
     */
    static android.support.v4.app.FragmentManager fmanager ;
    android.support.v4.app.FragmentTransaction fragmentTransaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.password_managemnt,container,false);
        bindView(view);
        toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_black_back);
        fmanager=getActivity().getSupportFragmentManager();
        // Pops the entry that opened this page, then replaces without addToBackStack, so the help
        // center is rebuilt fresh.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fmanager.popBackStack();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,new HelpCenterFragment());
                fragmentTransaction.commit();

            }
        });

        // The first row opens LostPassword; addToBackStack lets the detail page's popBackStack
        // undo this replace.
        fsection1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment=new LostPassword();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        // The second row opens ResetLink with the same recorded replace.
        fsection2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Fragment fragment=new ResetLink();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });


        // The third row opens PupdatePassword, again recorded on the back stack.
        fsection3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment=new PupdatePassword();
                fmanager=getFragmentManager();
                fragmentTransaction=fmanager.beginTransaction();
                fragmentTransaction.replace(R.id.frame,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
    /**
     * Looks up the three rows by id in the inflated view; an id missing from the layout leaves its
     * field null, and the later setOnClickListener call then throws.
     */
    private void bindView(View view){
        fsection1=(LinearLayout)view.findViewById(R.id.fp_quesOne);
        fsection2=(LinearLayout)view.findViewById(R.id.fp_quesTwo);
        fsection3=(LinearLayout)view.findViewById(R.id.fp_quesThree);

    }
}
