/*
 * Stand-in for the PinView widget library (the only served build is on AndroidX, which this
 * support-library app can't mix with). Not that library: a plain text field the layouts can hold;
 * the app only reads getText().
 */
package com.chaos.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PinView extends AppCompatEditText {

    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
