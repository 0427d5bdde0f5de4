/*
 * Exercises the checks that several screens make before sending anything. The network is switched
 * off before each test, so input that passes validation ends at a network toast instead of
 * reaching a server. open clicks a view and returns the next activity; fromProfile does the same
 * from the business Profile tab. Each test walks one form through its refusals in order, checking
 * field errors, toast text and whether another activity started. It ends at the point where only
 * the missing network stops the request.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.velvarix.android.abilectsp.Activities.RegisterAScompany;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The input and connection checks the screens make before any request is sent. */
public class ErrorPathsTest extends AppTest {

    @Before
    public void offline() {
        noNetwork();
    }

    private static Activity open(Activity from, int id) {
        click(from.findViewById(id));
        return next();
    }

    /**
     * Tab index 3 is Profile in the four-tab business layout; idle runs before the click so the
     * tab's page and its buttons exist.
     */
    private static Activity fromProfile(int id) {
        businessSession();
        Activity home = launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        idle();
        return open(home, id);
    }

    @Test
    public void forgotPasswordWantsSixToElevenDigitsAndABusinessOrEmployee() {
        Activity a = open(launch(), R.id.forgot_password);
        type(a, R.id.email_entered, "business@example.com");
        type(a, R.id.number_entered, "12345");
        click(a.findViewById(R.id.submit_num));
        // Five digits fail the length check, and the email is flagged as well; no toast yet shows
        // the field errors stop the submit before the type check.
        assertEquals("Invalid number", ((EditText) a.findViewById(R.id.number_entered)).getError());
        assertEquals("Invalid email", ((EditText) a.findViewById(R.id.email_entered)).getError());
        assertNull(toast());
        type(a, R.id.number_entered, "123456");
        // Six digits pass the length check, leaving only the business-type spinner on its first
        // entry, which is refused.
        click(a.findViewById(R.id.submit_num));
        assertEquals("Invalid Choice", toast());
        ((Spinner) a.findViewById(R.id.forgot_business_type)).setSelection(1);
        // Eleven digits with type 1 selected pass every check and stop only at the network test.
        type(a, R.id.number_entered, "12345678901");
        click(a.findViewById(R.id.submit_num));
        assertEquals("Network not available", toast());
        // Twelve digits is one past the accepted range.
        type(a, R.id.number_entered, "123456789012");
        click(a.findViewById(R.id.submit_num));
        assertEquals(2, ShadowToast.shownToastCount()); // refused: an accepted Business number would toast again
    }

    @Test
    public void loginWantsEmailAndPasswordAndANetwork() {
        Activity a = launch();
        // An email of spaces counts as empty, so the first check fires even with a password
        // present.
        type(a, R.id.login_email, "  ");
        type(a, R.id.login_password, "secret1");
        click(a.findViewById(R.id.login_button));
        assertEquals("Please enter email and password", toast());
        type(a, R.id.login_email, "business@example.com");
        click(a.findViewById(R.id.login_button));
        assertEquals(a.getString(R.string.network), toast());
        // null means the refused login started no activity.
        assertNull(nextStarted());
    }

    @Test
    public void changePasswordRefusesAMismatchAndAddServiceAnEmptyForm() {
        Activity a = fromProfile(R.id.change_password);
        type(a, R.id.newPassword, "newsecret");
        // The two values differ only in the case of the last letter, so the match is
        // case-sensitive.
        type(a, R.id.cnewPassword, "newsecreT");
        click(a.findViewById(R.id.btn_reset));
        assertEquals("Passwords do not match", toast());
        type(a, R.id.cnewPassword, "newsecret");
        click(a.findViewById(R.id.btn_reset));
        assertEquals("Network not available", toast());

        a = fromProfile(R.id.add_service);
        // The add-service screen already reports the missing network when it opens, before any
        // input.
        assertEquals("Network not available", toast());
        type(a, R.id.rate, "40");
        // Only rate is filled, so the remaining empty fields make the form refuse.
        click(a.findViewById(R.id.btn_add));
        assertEquals("Please Enter All Values", toast());
    }

    @Test
    public void registrationPartOneWantsEveryValueThenHandsThemOn() {
        Activity a = open(launch(), R.id.register_link);
        int[] ids = {R.id.reg_fullname, R.id.reg_email, R.id.reg_mobile, R.id.reg_telephone, R.id.reg_employee_no,
                R.id.reg_password, R.id.reg_dob, R.id.reg_language};
        String[] values = {"Anna Roth", "anna@example.com", "612000111", "0145000111", "3", "pw1", "1990-04-02", "French"};
        // Every field gets its value except the last, language, which gets a single space; the
        // form treats that as missing.
        for (int i = 0; i < ids.length; i++) type(a, ids[i], i == ids.length - 1 ? " " : values[i]);
        click(a.findViewById(R.id.reg_next));
        assertEquals("Please select/enter all the values", toast());
        assertNull(nextStarted());
        type(a, R.id.reg_language, "French");
        ((Spinner) a.findViewById(R.id.reg_code)).setSelection(1);
        click(a.findViewById(R.id.reg_next));
        assertEquals("RegisterPartTwoActivity", nextStarted());
        Intent i = shadowOf(app()).getNextStartedActivity();
        String[] keys = {"fullName", "email", "mobile", "telephone", "employeeNo", "password", "dob", "language"};
        // Keys line up with ids and values by index, for example index 4 gives employeeNo "3".
        for (int k = 0; k < keys.length; k++) assertEquals(values[k], i.getStringExtra(keys[k]));
        assertEquals("+49", i.getStringExtra("CountryCode"));
    }

    /** Reached after OTP verification, which needs the server: started here as RegisterVerify starts it. */
    @Test
    public void registerCompanyWantsEveryValueAndANetwork() {
        // setup() takes the activity through create, start and resume, so its views can be typed
        // into right away.
        Activity a = Robolectric.buildActivity(RegisterAScompany.class,
                new Intent(app(), RegisterAScompany.class).putExtra("sup_id", "7")).setup().get();
        type(a, R.id.company_name, "Roth Services");
        type(a, R.id.company_phone, "0145000222");
        click(a.findViewById(R.id.company_submit));
        assertEquals("Please select/enter all the values", toast());
        // With the about text added the form passes validation and stops at the network check.
        type(a, R.id.company_about, "Gardening");
        click(a.findViewById(R.id.company_submit));
        assertEquals(a.getString(R.string.network), toast());
    }

    @Test
    public void bookingListIsHiddenWithoutNetwork() {
        businessSession();
        // Without a network the booking list on the first tab is hidden and a toast reports it.
        assertEquals(View.GONE, launch().findViewById(R.id.rv_bookings_fragment).getVisibility());
        assertTrue(ShadowToast.showedToast("Network not available"));
    }
}
