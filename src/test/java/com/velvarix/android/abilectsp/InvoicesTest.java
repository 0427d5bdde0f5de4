/*
 * Drives an employee through invoicing a booking and checks the history tabs, all against the API
 * server started for this class. The employee fills the invoice entry dialog of a booking card,
 * checks the computed summary and confirms it. The server's history for the employee then lists
 * that booking as completed with the new grand total. card() finds a card by its UID text in
 * whichever list is passed, and assertShows() checks id and text pairs on either a dialog or a
 * view.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** An employee invoices a booking; the history tabs show completed bookings and their invoices. */
@Config(qualifiers = "h2000dp")
public class InvoicesTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /**
     * Polls until some child of the given RecyclerView shows uid in uidView. Only children that
     * are laid out are scanned, which is why the class asks for a very tall screen. If several
     * cards match, the last one scanned wins.
     */
    private static View card(Activity a, int list, int uidView, String uid) {
        // A one-element array, because the lambda may not assign a local variable of this method.
        View[] card = new View[1];
        waitFor(() -> {
            RecyclerView rv = a.findViewById(list);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (text(rv.getChildAt(i), uidView).equals(uid)) card[0] = rv.getChildAt(i);
            return card[0] != null;
        });
        return card[0];
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** Checks the dialog's text views, given as id, text, id, text... */
    private static void assertShows(Object root, Object... idText) {
        // Dialogs are searched from their window's decor view. Anything else must be a View, or
        // this cast throws.
        View v = root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
        // Ids and texts alternate, so an odd-length list fails with an index error on its last id.
        for (int i = 0; i < idText.length; i += 2) assertEquals(idText[i + 1], text(v, (Integer) idText[i]));
    }

    private static Dialog invoiceEntry(Activity home, String uid) {
        // The card's task-completed button opens the invoice entry dialog, which is then taken as
        // the newest dialog.
        click(card(home, R.id.rv_bookings_fragment, R.id.bUID_emp, uid).findViewById(R.id.task_completed));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void employeeInvoicesABookingWhichThenLeavesTheList() throws Exception {
        employeeSession();
        Activity home = launch();
        Dialog entry = invoiceEntry(home, "BK10422");
        assertShows(entry, R.id.invoice, "422", R.id.bookingId_invoice, "BK10422", R.id.tvservice, "Duration (in Hr)");
        int[] fields = {R.id.serviceCharges, R.id.duration, R.id.extraCharges, R.id.comments, R.id.disInPer, R.id.dcomment, R.id.vat};
        String[] values = {"20", "3", "10", "New filter", "5", "Regular customer", ""};
        // The last value leaves VAT empty, so the first submit must be refused with a toast and
        // keep the dialog open.
        for (int i = 0; i < fields.length; i++) ((EditText) entry.findViewById(fields[i])).setText(values[i]);
        click(entry.findViewById(R.id.submitInvoice));
        assertEquals("Please provide all data..", toast());
        assertTrue(entry.isShowing());

        ((EditText) entry.findViewById(R.id.vat)).setText("21");
        // With VAT 21 the submit closes the entry dialog and opens a summary: 20 x 3 = 60.0, plus
        // 10, minus 5 gives 65; 21% of 65 is 13.65, for 78.65 in all.
        click(entry.findViewById(R.id.submitInvoice));
        assertFalse(entry.isShowing());
        Dialog summary = ShadowDialog.getLatestDialog();
        assertShows(summary, R.id.booking_udi, "BK10422", R.id.scBaseCharge, "20", R.id.scNoOfHour, "3", R.id.scTotal, "60.0",
                R.id.adTotal, "10", R.id.dTotal, "5", R.id.vatBaseCharge, "VAT(21)%", R.id.vatTotal, "13.65", R.id.finalAmmount, "78.65");
        click(summary.findViewById(R.id.submitIn));
        // The wait needs both the success toast and the closed summary before the lists are
        // checked.
        waitFor(() -> ShadowToast.showedToast("Invoice Submitted") && !summary.isShowing());
        View list = home.findViewById(R.id.rv_bookings_fragment);
        // The server leaves completed bookings out of an individual's open list, and the test
        // waits for the list to be hidden, so no other open booking may remain for this employee.
        waitFor(() -> list.getVisibility() == View.GONE);
        // The row keys come in schema order with the invoice total appended, and BK10422 must come
        // before BK10423 because the server lists bookings in insertion order. The grand total is
        // stored as sent, not rounded like the subtotals.
        assertTrue(api("AllBookingHistoryIndivisual", "individual_id", "1")
                .matches(".*\"booking_uid\":\"BK10422\".*\"booking_status\":\"Completed\".*\"invoice_gtotal\":\"78.65\".*BK10423.*"));
    }

    @Test
    public void drivingLessonsAreInvoicedByTheKm() {
        session().createLoginEmpSession("Employee", "Sophie Leroy", "677889900", "emp2@example.com", "", "https://service.example/uploads/individual/2.jpg",
                "Dupont Services", "612345678", "business@example.com", "2", "1");
        // For this booking the entry dialog labels the duration in Km instead of Hr.
        assertShows(invoiceEntry(launch(), "BK10424"), R.id.tvservice, "Duration (in Km)");
    }

    /** Opens a history card's invoice and checks the seed's invoice of BK10423: 20 x 3 = 60, +10 -5, VAT 20%. */
    private static void assertSeedInvoice(View link) {
        click(link);
        Dialog d = ShadowDialog.getLatestDialog();
        // The invoice loads after the dialog opens, so the wait keys on the base charge being
        // filled.
        waitFor(() -> !text(d, R.id.scBaseCharge).isEmpty());
        // 60 plus 10 minus 5 is 65; 20% VAT on 65 is 13.0, so the total is 78.0.
        assertShows(d, R.id.booking_udi, "BK10423", R.id.scBaseCharge, "20", R.id.scNoOfHour, "3", R.id.scTotal, "60", R.id.adTotal, "10",
                R.id.dTotal, "5", R.id.vatBaseCharge, "VAT(20)%", R.id.vatTotal, "13.0", R.id.finalAmmount, "78.0");
    }

    @Test
    public void historyTabsListCompletedBookingsWithTheirInvoice() {
        // Read before the first launch, so the final check counts only what these two launches
        // add.
        long threads = volleyThreads();
        businessSession();
        Activity home = launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        // The business reaches history through tab 2, while the employee's home below uses tab 1
        // and its own card ids.
        View card = card(home, R.id.rv_history_fragment, R.id.bUID__his, "BK10423");
        assertShows(card, R.id.assigned_to_his, "Luc, 698765432", R.id.total_price_his, "78.0", R.id.status_his, "Completed");
        assertSeedInvoice(card.findViewById(R.id.incoiveView));

        employeeSession();
        home = launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        card = card(home, R.id.rv_history_fragment, R.id.bUID_emp_his, "BK10423");
        assertEquals("78.0", text(card, R.id.finalAmount));
        assertSeedInvoice(card.findViewById(R.id.invoice_View));
        assertEquals(threads + 4, volleyThreads()); // the screens share the app's one queue
    }
}
