/*
 * Runs the forgot-password flow against a started server. request opens the form from the login
 * link and submits the type, mobile and email. resetWithCode goes on to the OTP screen and types
 * either the code smsCode gives for that mobile or one passed in. resetThenSignIn expects the
 * update toast and the return to login, then signs in with the code as password and checks
 * HomeActivity.category. The last test covers an email that does not belong to the mobile's
 * account, and a wrong code.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.widget.Spinner;

import com.velvarix.android.abilectsp.Activities.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A Business or an Employee gets a code by SMS, and the code becomes the password. */
public class ForgotPasswordTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /** LoginActivity's link, then the form filled (type: 1 Business, 2 Employee; code +33) and sent. */
    private static Activity request(int type, String mobile, String email) {
        click(launch().findViewById(R.id.forgot_password));
        Activity forgot = next();
        ((Spinner) forgot.findViewById(R.id.forgot_business_type)).setSelection(type);
        type(forgot, R.id.number_entered, mobile);
        type(forgot, R.id.email_entered, email);
        click(forgot.findViewById(R.id.submit_num));
        return forgot;
    }

    private static Activity resetWithCode(int type, String mobile, String email, String code) {
        request(type, mobile, email);
        waitForActivity("ForgotOtpScreen");
        Activity otp = next();
        // The OTP screen shows the mobile with the +33 prefix, for example +33612345678.
        assertEquals("+33" + mobile, text(otp.getWindow().getDecorView(), R.id.phone_No));
        // A null code means type the one sent by SMS; a given code lets a test submit one that
        // does not match.
        type(otp, R.id.pinView, code == null ? smsCode(mobile) : code);
        click(otp.findViewById(R.id.submit_code));
        return otp;
    }

    /**
     * type indexes the forgot-screen spinner and loginType the login spinner; they are one apart,
     * so Business is 1 on the forgot form and 0 on login.
     */
    private static void resetThenSignIn(int type, int loginType, String mobile, String email, String category) {
        resetWithCode(type, mobile, email, null);
        waitForToast("Password Updated");
        assertEquals("LoginActivity", nextStarted());
        Activity login = next();
        ((Spinner) login.findViewById(R.id.login_type)).setSelection(loginType);
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, smsCode(mobile));
        click(login.findViewById(R.id.login_button));
        waitForActivity("HomeActivity");
        next();
        assertEquals(category, HomeActivity.category);
    }

    @Test
    public void businessSignsInWithTheSmsCode() {
        resetThenSignIn(1, 0, "612345678", "business@example.com", "Business");
    }

    @Test
    public void employeeSignsInWithTheSmsCode() {
        resetThenSignIn(2, 1, "698765432", "emp1@example.com", "Employee");
    }

    @Test
    public void unknownAccountStaysAndWrongCodeKeepsThePassword() throws Exception {
        // The mobile is the business's but the email is the employee's, so the request fails and
        // the form stays open without starting anything.
        Activity forgot = request(1, "612345678", "emp1@example.com");
        waitForToast("Error");
        assertFalse(forgot.isFinishing());
        assertNull(nextStarted());
        // Code 0000 does not match, yet the screen still returns to login; the api check below
        // shows secret2 is unchanged.
        resetWithCode(2, "677889900", "emp2@example.com", "0000");
        waitForToast("Connection Error");
        assertEquals("LoginActivity", nextStarted());
        assertTrue(api("loginindividualUnderSupplier", "individual_email", "emp2@example.com",
                "individual_password", "secret2").contains("\"status\":\"true\""));
    }
}
