/*
 * Launches the app with no network and checks that the first screen follows the stored session:
 * login without one, home with a business session.
 */
package com.velvarix.android.abilectsp;

import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.Activities.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The launcher routes by the stored session. */
public class StartTest extends AppTest {

    @Test
    public void signedOutOpensLogin() {
        noNetwork();
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void signedInOpensHome() {
        noNetwork();
        businessSession();
        assertTrue(launch() instanceof HomeActivity);
    }
}
