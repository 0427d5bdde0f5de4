/*
 * Delivers a push to the signed-in business, then starts the activity saved in the tap intent of
 * notification 1 and works that screen. The lock screen shows the pushed booking and can lock it
 * on the server once. The chat screen sends a non-blank reply, which the server stores as a
 * comment on the booking.
 */
package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.velvarix.android.abilectsp.Utils.MyFirebaseMessagingService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens a push opens: lock the pushed booking, answer a customer's chat message. */
public class PushScreensTest extends AppTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    /** The signed-in business gets the push, opens the app again, then taps the notification; returns what it opens. */
    private static Activity tapPush(Map<String, String> data, String title, String body) {
        businessSession();
        launch();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, title, body));
        launch();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        // Starting from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
        app().startActivity(tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return next();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void lockPushLetsTheBusinessTakeTheOpenBookingOnce() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("Address", "3 Rue Soufflot, 75005 Paris");
        data.put("Date", "2024-05-15");
        data.put("Time", "11:00");
        // The body carries the booking id, which the server's lock accepts as either the numeric
        // id or the UID.
        Activity lock = tapPush(data, "Lock the Booking", "5");
        assertEquals("TestNotifs", lock.getClass().getSimpleName());
        assertEquals("5", text(lock, R.id.notif_booking_id));
        assertEquals("3 Rue Soufflot, 75005 Paris", text(lock, R.id.notif_address));
        assertEquals("2024-05-15", text(lock, R.id.notif_date));
        assertEquals("11:00", text(lock, R.id.notif_time));
        click(lock.findViewById(R.id.accept_booking));
        waitForToast("Booking locked");
        assertEquals("HomeActivity", nextStarted());
        // Locking sets the booking's supplier, the Accepted status and the confirm flag. The regex
        // finds this booking's row by customer 1 and supplier 1.
        assertTrue(api("AllBookinglistSupplier", "supplier_id", "1")
                .matches(".*\"booking_uid\":\"BK10425\",\"booking_customer_id\":\"1\",\"booking_supplier_id\":\"1\".*\"booking_status\":\"Accepted\".*"));

        next();
        // A second lock screen built from the same intent hits the server's already-taken check,
        // answered with HTTP 200 and status false. The app must toast it, start nothing and stay
        // open.
        Activity again = Robolectric.buildActivity(lock.getClass(), lock.getIntent()).setup().get();
        click(again.findViewById(R.id.accept_booking));
        waitForToast("Booking already taken");
        assertNull(nextStarted());
        assertFalse(again.isFinishing());
    }

    @Test
    public void chatPushOpensAReplyThatReachesTheBooking() throws Exception {
        Activity chat = tapPush(new HashMap<>(), "Are you on your way?", "2");
        assertEquals("FcmChatMessageHandle", chat.getClass().getSimpleName());
        assertEquals("2", text(chat, R.id.fcm_id));
        assertEquals("Are you on your way?", text(chat, R.id.fcmMessage));
        // A reply of spaces must not be sent; only the real reply below may reach the server.
        type(chat, R.id.msg_send, "   ");
        click(chat.findViewById(R.id.send_msg));
        type(chat, R.id.msg_send, "Arriving in ten minutes.");
        click(chat.findViewById(R.id.send_msg));
        waitFor(chat::isFinishing);
        settle();
        // Each request prints one log line naming its path, so a single sent message splits the
        // output into two pieces.
        assertEquals(2, serverOut.toString().split("SupplierSendMessageNotification").length); // the blank one was not sent
        String comments = api("SuppliergetComments", "booking_id", "2");
        // Counting comments_id keys gives four comment rows on booking 2, the new reply included.
        assertEquals(4, comments.split("comments_id").length - 1);
        assertTrue(comments.contains("\"supplier_msg\":\"Arriving in ten minutes.\""));
    }
}
