/*
 * Drives the business's bookings screen against the API server: each test signs in as the
 * business, launches the app and waits for the booking list. Two tests assign individuals through
 * the picker dialog and then check the new status and assignee with direct api calls. A third
 * opens the booking chat and sends a message. The server starts once per class, so state written
 * by one test persists into the next; the two assignment tests work on different bookings.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

/** The business's open bookings, assigning them, and the booking chat. */
@Config(qualifiers = "h2000dp")
public class BookingsTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, not per test, so seed data changed by one test is seen
        // by later tests.
        startServer();
    }

    /** The card of the booking list showing the given uid, once the list has it. */
    private static View booking(Activity home, String uid) {
        // A one-element array, because the lambda cannot assign to a local variable.
        View[] card = new View[1];
        waitFor(() -> {
            RecyclerView rv = home.findViewById(R.id.rv_bookings_fragment);
            // Only laid-out children are searched, so a card appears once the list's response has
            // been bound.
            for (int i = 0; i < rv.getChildCount(); i++)
                if (text(rv.getChildAt(i), R.id.booking_uid).equals(uid)) card[0] = rv.getChildAt(i);
            return card[0] != null;
        });
        return card[0];
    }

    /** Opens the picker from the card's link and answers it with the individual, or with none. */
    private static AlertDialog pick(View link, int individual) {
        click(link);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's radio buttons use the individuals' ids as view ids. Passing 0 leaves none
        // checked, which exercises the missing-selection toast.
        if (individual > 0) ((RadioButton) picker.findViewById(individual)).setChecked(true);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return picker;
    }

    private static String assignee(String bookingId) throws Exception {
        // Reads the business's full booking list from the server, including bookings the screen
        // leaves out.
        String list = api("AllBookinglistSupplier", "supplier_id", "1");
        // Starts at the booking's id and lazily takes the next status and assign_to values. It
        // returns, for example, "Task Assigned 2", so it relies on those keys following booking_id
        // within one object.
        Matcher m = Pattern.compile("\"booking_id\":\"" + bookingId
                + "\".*?\"booking_status\":\"([^\"]*)\".*?\"assign_to\":\"([^\"]*)\"").matcher(list);
        assertTrue(m.find());
        return m.group(1) + " " + m.group(2);
    }

    @Test
    public void openBookingIsAssignedToThePickedIndividual() throws Exception {
        businessSession();
        Activity home = launch();
        View card = booking(home, "BK10421");
        assertEquals("5 Rue de la Paix, 75002 Paris", text(card, R.id.bAddress));
        assertEquals("2024-05-10, 09:00", text(card, R.id.bTime));
        assertEquals("Claire Bernard, +33611112222", text(card, R.id.cusDetails));
        assertEquals("Accepted", text(card, R.id.bStatus));
        RecyclerView rv = home.findViewById(R.id.rv_bookings_fragment);
        // Three cards, because the list leaves out the completed booking.
        assertEquals(3, rv.getAdapter().getItemCount()); // the completed BK10423 is left out
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // A holder created outside the list stands in for recycling while scrolling. Each bind of
        // an assigned booking starts an assignee lookup whose answer comes later.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(recycled, 1); // BK10422, assigned
        waitFor(() -> recycled.itemView.findViewById(R.id.change_assign).getVisibility() == View.VISIBLE);
        adapter.bindViewHolder(recycled, 1);
        // Rebinding to the open booking before the second lookup answers; settle() then lets that
        // late answer arrive.
        adapter.bindViewHolder(recycled, 0); // scrolled back to the open BK10421 before the assignee came
        settle();
        // VISIBLE is 0 and GONE is 8, so "BK10421 088" means the late answer for the other booking
        // did not change the rebound card.
        assertEquals("BK10421 " + View.VISIBLE + View.GONE + View.GONE, text(recycled.itemView, R.id.booking_uid) + " "
                + recycled.itemView.findViewById(R.id.assign_button).getVisibility()
                + recycled.itemView.findViewById(R.id.change_assign).getVisibility()
                + recycled.itemView.findViewById(R.id.sendMessageBtn).getVisibility());

        // Confirming with nothing checked must toast and keep the dialog open, so the user can
        // still choose.
        AlertDialog picker = pick(card.findViewById(R.id.assign_button), 0);
        assertEquals("Please select an Individual", toast());
        assertTrue(picker.isShowing());
        RadioGroup group = picker.findViewById(R.id.radiogroup);
        assertEquals("Luc Martin", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("Sophie Leroy", ((RadioButton) group.getChildAt(1)).getText().toString());
        ((RadioButton) picker.findViewById(2)).setChecked(true);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Task Assigned");
        assertEquals("HomeActivity", nextStarted());
        assertEquals("Task Assigned 2", assignee("1"));

        View other = booking(home, "BK10422");
        waitFor(() -> other.findViewById(R.id.change_assign).getVisibility() == View.VISIBLE);
        // Changing an existing assignment without a choice shows the same toast.
        pick(other.findViewById(R.id.change_assign), 0);
        assertEquals("Please select an Individual", toast());
    }

    @Test
    public void assignedBookingShowsItsAssigneeAndChangesHands() throws Exception {
        businessSession();
        Activity home = launch();
        View card = booking(home, "BK10424");
        // An assigned card shows its assignee's details and the change link instead of the assign
        // button.
        waitFor(() -> card.findViewById(R.id.change_assign).getVisibility() == View.VISIBLE);
        assertEquals("Sophie Leroy, 677889900", text(card, R.id.pdetails));
        assertEquals(View.GONE, card.findViewById(R.id.assign_button).getVisibility());
        // Picks individual 1 for booking 4, which the other assignment test never touches.
        pick(card.findViewById(R.id.change_assign), 1);
        waitForToast("Task Assigned");
        assertEquals("Task Assigned 1", assignee("4"));
    }

    @Test
    public void messageOpensTheBookingChatWhichSendsSupplierMessages() throws Exception {
        businessSession();
        Activity home = launch();
        // The chat header shows the booking id 2, not the booking uid the card displays.
        click(booking(home, "BK10422").findViewById(R.id.sendMessageBtn));
        Activity chat = next();
        assertEquals("2", text(chat.getWindow().getDecorView(), R.id.ticket_booking_id));
        ListView list = chat.findViewById(R.id.message_list);
        // Waits for the three stored comments to load.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("The entry code is 4821B.", text(row, R.id._get));
        // Masking keeps only the horizontal gravity. An incoming message sits at the start, while
        // the supplier's sent message at index 3 sits at the end.
        assertEquals(Gravity.START, ((LinearLayout) row).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        type(chat, R.id.message_text, "Yes, at 14:30 with a ladder.");
        click(chat.findViewById(R.id.message_send));
        waitFor(() -> list.getAdapter().getCount() == 4);
        row = list.getAdapter().getView(3, null, list);
        assertEquals("Yes, at 14:30 with a ladder.", text(row, R.id._get));
        assertEquals(Gravity.END, ((LinearLayout) row).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // After sending, the input is cleared.
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.message_text));
        String comments = api("SuppliergetComments", "booking_id", "2");
        assertTrue(comments.contains("\"supplier_msg\":\"Yes, at 14:30 with a ladder.\""));
        // Splitting on comments_id gives one more part than there are matches, so four parts minus
        // one would be three; here the check is four comments stored.
        assertEquals(4, comments.split("comments_id").length - 1);
    }
}
