/*
 * Signs in through the login screen with each account type chosen in the spinner (0 business, 1
 * employee, 2 freelancer), then checks the stored session and the category the home screen
 * reports. A wrong password must leave the user on the login screen, signed out. The
 * forgot-password and register links must open their screens.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.widget.Spinner;

import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.R;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each account type signs in against the stand-in API and lands on its home. */
public class LoginTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /**
     * Picks the account type before typing the credentials and tapping sign in. The caller waits
     * for whatever the sign-in leads to.
     */
    private static Activity signIn(int type, String email, String password) {
        Activity login = launch();
        ((Spinner) login.findViewById(R.id.login_type)).setSelection(type);
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        click(login.findViewById(R.id.login_button));
        return login;
    }

    @Test
    public void businessSignsIn() {
        signIn(0, "business@example.com", "secret1");
        waitForActivity("HomeActivity");
        assertEquals("Dupont Services", session().getUserDetails().get("business_name"));
        next();
        assertEquals("Business", HomeActivity.category);
    }

    @Test
    public void employeeSignsIn() {
        signIn(1, "emp1@example.com", "secret2");
        waitForActivity("HomeActivity");
        assertEquals("1", session().getUserDetails().get("ID"));
        next();
        assertEquals("Employee", HomeActivity.category);
    }

    @Test
    public void freelancerSignsIn() {
        signIn(2, "freelancer@example.com", "secret3");
        waitForActivity("HomeActivity");
        next();
        assertEquals("Individual", HomeActivity.category);
    }

    @Test
    public void wrongPasswordIsRefused() {
        // The server refuses with HTTP 200 and status false. The app must show the message as a
        // toast, start no screen, store no session and keep the login screen open.
        Activity login = signIn(0, "business@example.com", "wrong");
        waitForToast("Invalid email or password");
        assertNull(nextStarted());
        assertFalse(session().isSignedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksOpenForgotPasswordAndRegistration() {
        Activity login = launch();
        click(login.findViewById(R.id.forgot_password));
        assertEquals("ForgotPassword", nextStarted());
        next();
        click(login.findViewById(R.id.register_link));
        assertTrue("RegisterPartOneActivity".equals(nextStarted()));
    }
}
