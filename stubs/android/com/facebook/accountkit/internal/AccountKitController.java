/*
 * Stand-in for the AccountKit sign-in SDK, a sign-in service that is not rebuilt here. Not that
 * SDK: it only keeps the application context that the app's start hands it and gives it back.
 */
package com.facebook.accountkit.internal;

import android.content.Context;

public class AccountKitController {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
