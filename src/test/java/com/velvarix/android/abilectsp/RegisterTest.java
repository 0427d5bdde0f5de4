/*
 * Registers through the login screen's link, both registration parts and the OTP screen, then
 * picks company or freelancer in the chooser dialog. The server keeps the registration pending
 * until the OTP matches, then turns it into a supplier of the chosen type. The tests confirm that
 * supplier by signing in or by querying the server. A wrong OTP must send the user back to login,
 * signed out.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registration from LoginActivity's link through the OTP to a company or a freelancer. */
public class RegisterTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /** Walks parts one and two (+49, Germany), submits the code (null: the one sent by SMS); returns RegisterVerify. */
    private static Activity registerAndVerify(String email, String mobile, String code) {
        click(launch().findViewById(R.id.register_link));
        Activity one = next();
        ((Spinner) one.findViewById(R.id.reg_code)).setSelection(1);
        int[] ids = {R.id.reg_fullname, R.id.reg_email, R.id.reg_mobile, R.id.reg_telephone, R.id.reg_employee_no,
                R.id.reg_password, R.id.reg_dob, R.id.reg_language};
        String[] values = {"Anna Klein", email, mobile, "0301112233", "4", "pw123", "1990-01-02", "German"};
        for (int i = 0; i < ids.length; i++) type(one, ids[i], values[i]);
        click(one.findViewById(R.id.reg_next));
        Activity two = next();
        Spinner country = two.findViewById(R.id.reg_country);
        AutoCompleteTextView city = two.findViewById(R.id.getCity);
        // The city adapter is null until the first city list arrives, hence the null check before
        // reading it.
        waitFor(() -> city.getAdapter() != null && "Paris".equals(city.getAdapter().getItem(0)));
        country.setSelection(1, false); // setSelection(int) would fire twice in Robolectric
        waitFor(() -> "Berlin".equals(city.getAdapter().getItem(0)));
        // The second country has three cities, with Berlin first.
        assertEquals(3, city.getAdapter().getCount());
        type(two, R.id.address, "Torstrasse 1");
        type(two, R.id.zipcode, "10119");
        type(two, R.id.getCity, "Berlin");
        type(two, R.id.nationality, "German");
        click(two.findViewById(R.id.button_r));
        waitForActivity("RegisterVerify");
        Activity verify = next();
        // +49 comes from position 1 of the code spinner chosen at the start of part one.
        assertEquals("+49" + mobile, text(verify.getWindow().getDecorView(), R.id.phoneNumber));
        // A null code is replaced by the one the server printed for this mobile. Server codes are
        // 1000 plus a random value below 9000, so they run from 1000 to 9999 and 0000 never
        // matches.
        type(verify, R.id.pinView, code == null ? smsCode(mobile) : code);
        click(verify.findViewById(R.id.submit_code));
        return verify;
    }

    private static Dialog chooser() {
        // The chooser is taken as the newest dialog that holds the company option; any other
        // newest dialog keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_company) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void companyRegistersAndLandsHomeAsBusiness() throws Exception {
        registerAndVerify("anna@firm.example", "151000001", null);
        click(chooser().findViewById(R.id.text_company));
        Activity company = next();
        type(company, R.id.company_name, "Klein GmbH");
        type(company, R.id.company_phone, "0309998877");
        type(company, R.id.company_about, "Electricians");
        click(company.findViewById(R.id.company_submit));
        waitForActivity("HomeActivity");
        // Signs in on the server with the typed password to read back the new supplier row.
        JSONObject sup = new JSONObject(api("loginsupplier", "supplier_email", "anna@firm.example", "supplier_password", "pw123"))
                .getJSONArray("supplier_details").getJSONObject(0);
        assertEquals("Klein GmbH", sup.getString("supplier_company"));
        // The count typed in part one reaches the server with the company form, the only
        // registration step that stores supplier_employee.
        assertEquals("4", sup.getString("supplier_employee"));
        assertEquals(sup.getString("supplier_id"), session().getUserDetails().get("ID"));
        assertEquals("Klein GmbH", session().getUserDetails().get("business_name"));
        // The password must not be kept in the session.
        assertNull(session().getUserDetails().get(SessionManagement.KEY_PASSWORD));
        next();
        assertEquals("Business", HomeActivity.category);
    }

    @Test
    public void freelancerRegistersThenSignsInAsIndividual() {
        registerAndVerify("anna@solo.example", "151000002", null);
        // Choosing freelancer registers an Individual supplier and returns to login instead of
        // home.
        click(chooser().findViewById(R.id.text_individual));
        waitForActivity("LoginActivity");
        Activity login = next();
        ((Spinner) login.findViewById(R.id.login_type)).setSelection(2);
        // Spinner position 2 is the freelancer type, whose server sign-in also requires the
        // supplier type Individual.
        type(login, R.id.login_email, "anna@solo.example");
        type(login, R.id.login_password, "pw123");
        click(login.findViewById(R.id.login_button));
        waitForActivity("HomeActivity");
        next();
        assertEquals("Individual", HomeActivity.category);
        assertEquals("Anna Klein", session().getUserDetails().get("fullname"));
    }

    @Test
    public void wrongOtpReturnsToLoginSignedOut() {
        Activity verify = registerAndVerify("anna@typo.example", "151000003", "0000");
        // The server answers 400 Invalid OTP. The app shows its own message, starts login and
        // finishes the verify screen.
        waitForToast("The OTP entered is incorrect!");
        assertEquals("LoginActivity", nextStarted());
        assertFalse(session().isSignedIn());
        assertTrue(verify.isFinishing());
    }
}
