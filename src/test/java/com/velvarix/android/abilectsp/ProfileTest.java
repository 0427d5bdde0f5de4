/*
 * Checks the business's Profile tab. It shows session fields and the supplier's services, and its
 * buttons open the edit, password, add-service and login screens. The edit screen loads the saved
 * address and writes changes to both the server and the session. The add-service screen adds a row
 * that appears when the tab is opened again. profileTab() launches a fresh home each time, so
 * every check reads data newly loaded from the server.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.velvarix.android.abilectsp.Fragment.ProfileFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The supplier profile tab, edit profile and add service, for the seed's business. */
public class ProfileTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /** Signs the business in, launches and opens the Profile tab; returns the tab's view. */
    private static View profileTab() {
        businessSession();
        AppCompatActivity home = (AppCompatActivity) launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab 3 holds the Profile; idle() lets the fragment be attached before the fragment list
        // is searched.
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ProfileFragment) return f.getView();
        throw new AssertionError("no ProfileFragment");
    }

    private static String service(View profile, int row) {
        RecyclerView rv = profile.findViewById(R.id.rv_services);
        // Rows bind only after the services load, so this waits until the requested row exists.
        // The number and name texts are joined, giving 1.Plumbing for the first row.
        waitFor(() -> rv.getChildCount() > row);
        return text(rv.getChildAt(row), R.id.service_num) + text(rv.getChildAt(row), R.id.service_name);
    }

    @Test
    public void showsSessionAndServicesAndOpensActions() {
        View p = profileTab();
        assertEquals("Marie Dupont|business@example.com|612345678|Dupont Services|Plumbing and cleaning",
                String.join("|", text(p, R.id.profile_name), text(p, R.id.profile_email), text(p, R.id.profile_mobile),
                        text(p, R.id.profile_business_name), text(p, R.id.profile_business_desc)));
        assertEquals("1.Plumbing", service(p, 0));
        int[] buttons = {R.id.edit_profile, R.id.change_password, R.id.add_service};
        String[] screens = {"EditProfile", "ChangePassword", "AddService"};
        for (int i = 0; i < 3; i++) {
            click(p.findViewById(buttons[i]));
            assertEquals(screens[i], nextStarted());
        }
        // Logging out must both open the login screen and clear the stored session.
        click(p.findViewById(R.id.logout_user));
        assertEquals("LoginActivity", nextStarted());
        assertFalse(session().isSignedIn());
    }

    @Test
    public void editProfileLoadsSavedAddressAndSavesChanges() throws Exception {
        click(profileTab().findViewById(R.id.edit_profile));
        Activity edit = next();
        View v = edit.getWindow().getDecorView();
        AutoCompleteTextView city = edit.findViewById(R.id.suggestBox);
        // Both the saved name and the saved country's city suggestions must have loaded before the
        // form is compared.
        waitFor(() -> "Marie Dupont".equals(text(v, R.id.edit_fname)) && "Paris".equals(city.getAdapter().getItem(0)));
        assertEquals("12 Rue de Rivoli 75001 France Paris", text(v, R.id.edit_address) + " " + text(v, R.id.edit_zip) + " "
                + ((Spinner) edit.findViewById(R.id.edit_country)).getSelectedItem() + " " + city.getText());
        type(edit, R.id.edit_fname, "Marie Durand");
        type(edit, R.id.edit_address, "Leopoldstrasse 3");
        ((Spinner) edit.findViewById(R.id.edit_country)).setSelection(1, false); // setSelection(int) would fire twice in Robolectric
        // Changing country reloads the city suggestions. The wait also needs the newest dialog
        // closed before the typed fields are checked.
        waitFor(() -> "Berlin".equals(city.getAdapter().getItem(0)) && !ShadowDialog.getLatestDialog().isShowing());
        // Reloading the cities must not reset the name and address typed before the country
        // change.
        assertEquals("Marie Durand|Leopoldstrasse 3", text(v, R.id.edit_fname) + "|" + text(v, R.id.edit_address));
        type(edit, R.id.suggestBox, "Munich");
        type(edit, R.id.edit_zip, "80802");
        type(edit, R.id.edit_company_name, "Durand GmbH");
        click(edit.findViewById(R.id.edit_submit));
        // The session changes only after the server answers, so this waits for the new name there
        // before querying the server.
        waitFor(() -> "Marie Durand".equals(session().getUserDetails().get("fullname")));
        // The spinner's second entry is stored as country id 2. The unchanged email passes the
        // server's duplicate check because it belongs to this same supplier.
        JSONObject s = new JSONObject(api("getbusinessSupplier", "supplier_id", "1")).getJSONArray("business_details").getJSONObject(0);
        assertEquals("Marie Durand|Leopoldstrasse 3|80802|2|Munich|Durand GmbH|business@example.com", String.join("|",
                s.getString("supplier_fname"), s.getString("suppad_address"), s.getString("suppad_zipcode"),
                s.getString("suppad_country"), s.getString("suppad_city"), s.getString("supplier_company"), s.getString("supplier_email")));
        HashMap<String, String> user = session().getUserDetails();
        // ID and mobile must survive the update, while the business name follows the edited
        // company.
        assertEquals("Durand GmbH|1|612345678", user.get("business_name") + "|" + user.get("ID") + "|" + user.get("mobile"));
        assertTrue(session().isSignedIn());
    }

    @Test
    public void addedServiceShowsInProfileList() throws Exception {
        click(profileTab().findViewById(R.id.add_service));
        Activity add = next();
        Spinner list = add.findViewById(R.id.service_list);
        // The list fills from the server's service categories; five entries are expected.
        waitFor(() -> list.getCount() == 5);
        list.setSelection(1);
        idle();
        assertEquals("Cleaning", list.getSelectedItem());
        type(add, R.id.rate, "30");
        type(add, R.id.vat, "7");
        click(add.findViewById(R.id.btn_add));
        waitFor(add::isFinishing);
        // The substring relies on key order, since the server puts name, unit, rate and VAT next
        // to each other. Only rate and VAT are typed, so the unit comes from the app.
        assertTrue(api("ServicesofSupplier", "supplier_id", "1").contains(
                "\"services_name\":\"Cleaning\",\"service_unit\":\"Per/Hour\",\"service_rate\":\"30\",\"service_vat\":\"7\""));
        // A fresh Profile tab reloads the services. The server appends the new row after the
        // existing one, so it is row 1, numbered 2.
        assertEquals("2.Cleaning", service(profileTab(), 1));
    }
}
