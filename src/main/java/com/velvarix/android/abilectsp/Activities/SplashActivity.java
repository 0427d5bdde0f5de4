/*
 * Routes the app on launch: it puts the session's preferences into a static field, initialises
 * Account Kit, sends the user to HomeActivity or LoginActivity depending on
 * SessionManagement.isSignedIn, and then closes itself.
 */
package com.velvarix.android.abilectsp.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.accountkit.internal.AccountKitController;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;

/**
 * Launcher. Opens HomeActivity for a signed-in session, else LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The session's preferences file; HomeActivity reads the supplier category from it.
     */
    public static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before either screen is started, so the static field is set by the time
        // HomeActivity runs.
        sharedPreferences = getSharedPreferences(SessionManagement.PREF_NAME, Context.MODE_PRIVATE);
        AccountKitController.initialize(getApplicationContext());

        SessionManagement session = new SessionManagement(this);
        if (session.isSignedIn()) {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        // Finishing keeps this screen out of the back stack, so Back from either target does not
        // show it again.
        finish();
    }
}
