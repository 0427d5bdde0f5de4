/*
 * Drives the change-password screen end to end against a server started once for the class.
 * changePassword runs the given session setup, then clicks the profile button. It fills the old,
 * new and confirm fields and presses reset. accepted posts an email and password to a login
 * endpoint and checks for status true in the reply. The business test proves the new password by
 * signing in again through the login form. The employee test probes the individual-under-supplier
 * endpoint, and the wrong-old-password test confirms the previous password still signs in.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** ChangePassword, opened from the profile tab, posts to the endpoint of HomeActivity.category. */
public class ChangePasswordTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /**
     * The button id depends on the role: change_password on the business and individual profile
     * tabs, change_password_his on the employee's. The activity is returned so callers can check
     * it has finished after the reset click.
     */
    private static Activity changePassword(Runnable signIn, int button, String old, String pw, String confirm) {
        signIn.run();
        click(launch().findViewById(button));
        Activity change = next();
        type(change, R.id.olPassword, old);
        type(change, R.id.newPassword, pw);
        type(change, R.id.cnewPassword, confirm);
        click(change.findViewById(R.id.btn_reset));
        return change;
    }

    /**
     * prefix picks the form field names, so "individual_" sends individual_email and
     * individual_password, and "supplier_" sends supplier_email and supplier_password.
     */
    private static boolean accepted(String endpoint, String prefix, String email, String pw) throws Exception {
        return api(endpoint, prefix + "email", email, prefix + "password", pw).contains("\"status\":\"true\"");
    }

    @Test
    public void businessChangesPasswordThenSignsInWithIt() {
        Activity change = changePassword(AppTest::businessSession, R.id.change_password, "secret1", "fresh1", "fresh1");
        waitForToast("Password Changed.");
        assertTrue(change.isFinishing());
        click(launch().findViewById(R.id.logout_user));
        Activity login = next();
        ((Spinner) login.findViewById(R.id.login_type)).setSelection(0);
        type(login, R.id.login_email, "business@example.com");
        type(login, R.id.login_password, "fresh1");
        click(login.findViewById(R.id.login_button));
        waitForActivity("HomeActivity");
    }

    @Test
    public void employeeChangesPasswordThroughIndividualEndpoint() throws Exception {
        changePassword(AppTest::employeeSession, R.id.change_password_his, "secret2", "fresh2", "fresh2");
        waitForToast("Password Changed.");
        assertTrue(accepted("loginindividualUnderSupplier", "individual_", "emp1@example.com", "fresh2"));
    }

    @Test
    public void wrongOldPasswordShowsErrorAndKeepsThePassword() throws Exception {
        Activity change = changePassword(AppTest::individualSession, R.id.change_password, "wrong", "fresh3", "fresh3");
        waitForToast("Error Connecting to Server.");
        // The screen finishes even when the server refuses the old password, so isFinishing alone
        // does not show success; the login probe below does.
        assertTrue(change.isFinishing());
        assertTrue(accepted("loginindividual", "supplier_", "freelancer@example.com", "secret3"));
    }
}
