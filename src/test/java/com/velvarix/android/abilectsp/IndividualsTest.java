/*
 * Tests a business's individuals against a started server, under the h2000dp screen qualifier. row
 * launches home on the Individuals tab and waits until the list has a row with the given name. It
 * hands the launched activity back through a one-element array. The tests add an individual and
 * check record 3 on the server, and edit individual 2's experience and country. They also upload
 * two images for individual 1 and check the stored bytes, and check that a freelancer has no add
 * button.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A business's individuals: list, add, edit and their documents. */
@Config(qualifiers = "h2000dp")
public class IndividualsTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /** Home on the Individuals tab, and the row of the named individual once the list shows it. */
    private static View row(Activity[] home, String name) {
        // home is a one-element array so both the caller and the lambda below can reach the
        // launched activity; callers that need only the row pass a fresh one.
        home[0] = launch();
        ((TabLayout) home[0].findViewById(R.id.tabs)).getTabAt(1).select();
        View[] row = new View[1];
        // Polls until a row shows the name; only children the RecyclerView has currently laid out
        // are searched.
        waitFor(() -> {
            RecyclerView rv = home[0].findViewById(R.id.rv_ind_list);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (text(rv.getChildAt(i), R.id.individual_name).equals(name)) row[0] = rv.getChildAt(i);
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void businessListsAndAddsIndividuals() throws Exception {
        businessSession();
        Activity[] home = new Activity[1];
        // The mobile line joins email and mobile with ", ".
        assertEquals("emp2@example.com, 677889900", text(row(home, "Sophie Leroy"), R.id.individual_mobile));
        click(home[0].findViewById(R.id.add_ind));
        Activity add = next();
        // The form is filled only once the country spinner holds its 3 entries.
        waitFor(() -> ((Spinner) add.findViewById(R.id.edit_country)).getCount() == 3);
        int[] fields = {R.id.add_fname, R.id.add_lname, R.id.add_mob, R.id.add_email, R.id.add_password, R.id.add_experience,
                R.id.add_address, R.id.add_zip, R.id.cityBox};
        String[] values = {"Anna", "Roux", "655443322", "anna@example.com", "secret9", "2 years", "8 Rue Cler", "75007", "Paris"};
        for (int i = 0; i < fields.length; i++) type(add, fields[i], values[i]);
        click(add.findViewById(R.id.add_submit));
        waitForActivity("HomeActivity");
        assertTrue(toast().contains("Individual added"));
        assertTrue(add.isFinishing());
        // The new record is expected under id 3, linked to supplier 1, with the four fields in
        // this order in the reply.
        assertTrue(api("getParticularIndividual", "individual_id", "3")
                .matches(".*\"individual_supplier_id\":\"1\",\"individual_fname\":\"Anna\",\"individual_lname\":\"Roux\",\"individual_email\":\"anna@example.com\".*"));
    }

    @Test
    public void editingAnIndividualSavesTheChangedField() throws Exception {
        businessSession();
        click(row(new Activity[1], "Sophie Leroy").findViewById(R.id.assign_button_ind));
        Activity edit = next();
        View v = edit.getWindow().getDecorView();
        // Waits until the form has been filled with the individual's data before reading or
        // changing it.
        waitFor(() -> text(v, R.id.add_email).equals("emp2@example.com"));
        assertEquals("3 years Paris", text(v, R.id.add_experience) + " " + text(v, R.id.editCity));
        type(edit, R.id.add_experience, "4 years");
        ((Spinner) edit.findViewById(R.id.edit_country)).setSelection(1, false);
        AutoCompleteTextView city = edit.findViewById(R.id.editCity);
        // Changing the country reloads the cities; the test waits for Berlin to come first and the
        // latest dialog to close before submitting.
        waitFor(() -> "Berlin".equals(city.getAdapter().getItem(0)) && !ShadowDialog.getLatestDialog().isShowing());
        // The typed experience survives the country reload.
        assertEquals("4 years", text(v, R.id.add_experience));
        click(edit.findViewById(R.id.add_submit));
        waitForActivity("HomeActivity");
        String saved = api("getParticularIndividual", "individual_id", "2");
        assertTrue(saved.contains("\"individual_fname\":\"Sophie\"") && saved.contains("\"individual_country\":\"2\""));
        assertTrue(saved.contains("\"individual_experience\":\"4 years\""));
    }

    @Test
    public void documentsPickedForAnIndividualAreUploaded() {
        businessSession();
        click(row(new Activity[1], "Luc Martin").findViewById(R.id.edit_ind_docs));
        Activity docs = next();
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        int[] buttons = {R.id.pick_photo_id, R.id.pick_address_proof};
        String[] answers = {"Photo ID uploaded", "Address proof uploaded"};
        for (int i = 0; i < 2; i++) {
            Uri image = Uri.parse("content://media/external/images/media/" + i);
            // Each pick gets its own content uri, with the same image bytes registered as its
            // stream.
            shadowOf(app().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png));
            click(docs.findViewById(buttons[i]));
            // The button starts a chooser for a result; the wrapped intent inside it must be a
            // GET_CONTENT request.
            Intent chooser = shadowOf(docs).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            // The result is fed back with the picked uri, as a chosen image would be.
            shadowOf(docs).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
            // Copied to a local so the lambda below can capture it.
            String answer = answers[i];
            waitFor(() -> text(docs.getWindow().getDecorView(), R.id.docs_status).equals(answer));
        }
        // The stored bytes differ from the picked PNG: they begin like a JPEG, so the image was
        // converted before upload.
        assertEquals((byte) 0xD8, server.photoIdBytes("1")[1]); // JPEG
        assertEquals((byte) 0xD8, server.addressIdBytes("1")[1]);
    }

    @Test
    public void freelancerCannotAddIndividuals() {
        individualSession();
        Activity home = launch();
        // A freelancer's Individuals tab hides the add button.
        assertEquals(View.GONE, home.findViewById(R.id.add_ind).getVisibility());
    }
}
