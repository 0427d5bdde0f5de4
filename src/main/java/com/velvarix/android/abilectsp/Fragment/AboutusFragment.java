/*
 * Builds the about screen by inflating a layout and then creating five justified text blocks in
 * code, each with fixed English copy. Each block is added to its own LinearLayout container inside
 * the inflated view. Every block after the first gets a word spacing of 15, and the first keeps
 * whatever spacing JustifiedTextView starts with.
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

public class AboutusFragment extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and take no arguments.
     */
    public AboutusFragment() {
        // Required empty public constructor
    }

    /**
     * Inflated with attachToRoot false because the fragment manager attaches the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.aboutusfragment, container, false);
        // The context for every block comes from AccountKitController.getApplicationContext()
        // rather than from the inflater or the host activity, so the views are built with an
        // application context.
        JustifiedTextView tv = new JustifiedTextView(AccountKitController.getApplicationContext(), "ABILECT is Europe\u00e2\u20ac\u2122s trusted and fastest growing on-demand home services provider. We are currently serving Switzerland, Germany, France. We offer services which include Plumbing, Electricians, Carpentry, Gardening, Handymen, Catering, Chauffeuring, Tutoring Lessons, Driving Lessons, Event Planners, Babysitting, Cleaning");
        ((LinearLayout)view.findViewById(R.id.aboutuscontentView)).addView(tv);
        JustifiedTextView tv2 = new JustifiedTextView(AccountKitController.getApplicationContext(), "Our core objective is to provide you with the easiest and best solutions for your needs at the right time and the right price.");
        // The blocks from tv2 to tv5 each set the same spacing of 15, so changing the look of the
        // body text means editing each of these calls.
        tv2.setWordSpacing(15);
        ((LinearLayout)view.findViewById(R.id.aboutuscontentView2)).addView(tv2);


        // Each block needs a LinearLayout with the matching id in aboutusfragment. If an id is
        // missing, findViewById returns null and the addView call throws.
        JustifiedTextView tv3 = new JustifiedTextView(AccountKitController.getApplicationContext(), "Imagine this. It\u00e2\u20ac\u2122s a Friday afternoon and you enter your kitchen and see a leaking tap! You need help to fix it but don\u00e2\u20ac\u2122t know who to call. Sound familiar? These small interruptions in your daily busy routines need a platform that will help you organise for the help you need as soon as possible.");
        tv3.setWordSpacing(15);
        ((LinearLayout)view.findViewById(R.id.contentthree)).addView(tv3);

        JustifiedTextView tv4 = new JustifiedTextView(AccountKitController.getApplicationContext(), "Enter Abilect. Forget about hunting for contact details or dealing with customer service. Login or create an account and find the best rated, closest - whatever your preference - service provider to you to address your specific needs in a timely manner. Select a time convenient for you and finish reserving your appointment through our secured booking service. Now all you have to do is wait for your selected service provider to accept your booking and arrive at your door to complete your job. With constant updates on the status of your booking, you will have to worry about nothing except making your booking with Abilect.");
        tv4.setWordSpacing(15);
        ((LinearLayout)view.findViewById(R.id.contentfour)).addView(tv4);

        JustifiedTextView tv5 = new JustifiedTextView(AccountKitController.getApplicationContext(), "Abilect is a platform that caters to all and any of your concerns be it repair and cleaning, tutoring, babysitting or any other option from the variety of service provider industries registered on our website. You may be a homemaker, a working woman, a senior citizen, a student living on rent or a bachelor staying alone. We will help you find the best possible solution for you.");
        tv5.setWordSpacing(15);
        ((LinearLayout)view.findViewById(R.id.contentfive)).addView(tv5);

        // The returned view already holds all five blocks, and nothing else is added to it after
        // this point.
        return view;
    }

}
