/*
 * Shows the contact_us layout as it is. onCreateView only inflates and returns it, and attaches no
 * listeners.
 */
package com.velvarix.android.abilectsp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvarix.android.abilectsp.R;

public class ContactUsFragment extends Fragment {
    Button google_btn, fb_btn, twitter_btn, youtube_btn, send_message;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.contact_us, container, false);
    }
}
