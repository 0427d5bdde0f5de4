/*
 * Hands push messages straight to the messaging service and reads the notification posted under id
 * 1. A lock push stores the booking's details in PrefUtils and opens the lock screen. Other titles
 * are chat messages that open the reply screen. Task pushes, and any push to an employee, open
 * home. No network is used; the session set up before each test decides what a tap opens.
 */
package com.velvarix.android.abilectsp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.velvarix.android.abilectsp.Utils.MyBookingNotif;
import com.velvarix.android.abilectsp.Utils.MyFirebaseMessagingService;
import com.velvarix.android.abilectsp.Utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message stores its payload and shows a notification whose tap opens the right screen. */
public class PushTest extends AppTest {

    @Before
    public void signedInBusiness() {
        noNetwork();
        businessSession();
        launch();
    }

    private static void push(String title, String body, String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key and value, so an odd count fails on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, title, body));
    }

    /** The shown notification as "title / text -> activity its tap opens". */
    private static String shown() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every check reads id 1, the id these tests expect each push to post under.
        Notification n = shadowOf(nm).getNotification(1);
        // The regex drops everything up to the last dot, so .Activities.HomeActivity becomes
        // HomeActivity.
        return n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT) + " -> "
                + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    private static PrefUtils prefs() {
        return PrefUtils.getInstance(app());
    }

    @Test
    public void lockTheBookingStoresTheBookingAndOpensTestNotifs() {
        push("Lock the Booking", "BK10421", "Address", "12 Rue de la Paix, Paris", "Date", "2024-06-01", "Time", "10:00");
        assertEquals("12 Rue de la Paix, Paris", prefs().getBookingAddress());
        assertEquals("2024-06-01", prefs().getBookingDate());
        assertEquals("10:00", prefs().getBookingTime());
        assertEquals("BK10421", prefs().getBookingId());
        // The title is rewritten with a lower-case b, and the body, the booking UID, becomes the
        // text.
        assertEquals("Lock the booking / BK10421 -> TestNotifs", shown());
    }

    @Test
    public void chatMessageOpensTheChatReply() {
        push("Is the plumber on his way?", "BK10422");
        assertEquals("BK10422", prefs().getBookingFCMid());
        assertEquals("Is the plumber on his way?", prefs().getChatMessage());
        // For a chat push the booking UID becomes the title and the message becomes the text, the
        // reverse of the lock push.
        assertEquals("BK10422 / Is the plumber on his way? -> FcmChatMessageHandle", shown());
    }

    @Test
    public void taskMessagesAndEveryEmployeeMessageOpenHome() {
        push("Task Completed", "BK10423");
        // Task pushes replace the pushed title and body with fixed texts.
        assertEquals("Service Completed / Task has been completed by the assigned Individual -> HomeActivity", shown());
        push("Task Assigned", "BK10424");
        assertEquals("Task Assigned / You have been Assigned a Job -> HomeActivity", shown());
        // After switching to an employee session and launching again, even a lock push opens home.
        employeeSession();
        launch();
        push("Lock the Booking", "BK10425");
        assertEquals("Lock the booking / BK10425 -> HomeActivity", shown());
    }

    @Test
    public void bookingNotificationOpensHome() {
        MyBookingNotif.getInstance(app()).displayNotification("New booking", "BK10425 on 2024-06-02");
        assertEquals("New booking / BK10425 on 2024-06-02 -> HomeActivity", shown());
    }
}
