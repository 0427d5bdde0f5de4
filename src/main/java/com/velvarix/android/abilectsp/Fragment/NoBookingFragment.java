/*
 * An empty-bookings screen inflated from no_booking_fragment; pulling to refresh swaps it in
 * R.id.frame for a new BookingFragments and stops the spinner. It behaves like NoBookingConnection
 * and differs only in its layout and swipe view IDs.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.android.abilectsp.R;

public class NoBookingFragment extends Fragment {
    FragmentTransaction fragmentTransaction;
    SwipeRefreshLayout swipeRefreshLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.no_booking_fragment, container,false);
        swipeRefreshLayout= view.findViewById(R.id.no_booking_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Uses the manager of the host this fragment is attached to, so BookingFragments
                // lands in the same container; commit is scheduled rather than immediate.
                FragmentManager fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, new BookingFragments());
                fragmentTransaction.commit();
                // Clears the refresh indicator at once instead of leaving it running until
                // BookingFragments appears.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }
}
