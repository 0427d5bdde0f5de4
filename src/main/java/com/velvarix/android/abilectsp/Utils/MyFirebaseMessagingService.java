/*
 * Receives Firebase Cloud Messaging pushes. It stores booking details from the data payload in
 * PrefUtils and turns the notification payload into a local notification chosen by its title.
 * "Task Completed", "Task Assigned" and "Lock the Booking" each get their own notice. Any other
 * title is treated as a chat message: the body is stored as the chat marker, which
 * MyNotificationManager later compares against the title to route taps to the chat screen. Before
 * posting, each branch creates the shared channel on Android 8.0 and later.
 */
package com.velvarix.android.abilectsp.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // Data and notification payloads are handled independently, so a message carrying both
        // runs both blocks.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MessageReceived", "Message data payload: " + remoteMessage.getData());

            // A key missing from the data payload gives null here, and the concatenation below
            // stores it as the four-character text "null". For example, a push with no "Time" key
            // saves "null" as the booking time.
            String address = remoteMessage.getData().get("Address");
            String bookingDate = remoteMessage.getData().get("Date");
            String bookingTime = remoteMessage.getData().get("Time");

            PrefUtils.getInstance(getApplicationContext()).setBookingAddress(address+"");
            PrefUtils.getInstance(getApplicationContext()).setBookingTime(bookingTime+"");
            PrefUtils.getInstance(getApplicationContext()).setBookingDate(bookingDate+"");


        }

         if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();


             // Titles match case-insensitively, so "task completed" also takes the first branch.
             if(title.equalsIgnoreCase("Task Completed")){
                 showTaskCompletedNotif(body);
             } else if (title.equalsIgnoreCase("Task Assigned")){
                 showTaskAssignedNotif(body);
             } else if (title.equalsIgnoreCase("Lock the Booking")){
                 showLockBookingNotif(body);
                 // The body of a lock message is saved as the booking id after its notification is
                 // posted.
                 storeMessage(body);
             } else {
                 // storeID must run before showChatNotif, because showChatNotif reads back the
                 // stored body as its notification title. That title then matches the stored value
                 // in MyNotificationManager and routes the tap to the chat handler.
                 storeID(body, title);
                 showChatNotif(title);

             }

            Log.d("Message REcieved", "" + body);



        }

    }

    /**
     * Saves the body under bookingFCMid and the title as the chat message. Each value is committed
     * synchronously, so the read that follows sees it.
     */
    private void storeID(String body, String title) {

        Log.d("PrefMessageid", ""+body);

        PrefUtils.getInstance(getApplicationContext()).setBookingFCMidt(body);
       PrefUtils.getInstance(getApplicationContext()).setChatMessage(title);

        Log.d("PrefMessageid1", ""+PrefUtils.getInstance(getApplicationContext()).getBookingFCMid());

    }


    public void showTaskCompletedNotif(String body) {

        // Creating a channel whose id already exists does not reset the importance or vibration
        // the user has set. Repeating this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Vibration pattern in milliseconds: the first value is a wait, and after that the
            // values alternate between vibrate and pause durations.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The body argument is not used; the notification shows fixed text.
        MyNotificationManager.getInstance(this)
                .displayNotification("Service Completed", "Task has been completed by the assigned Individual");


    }

    public void showTaskAssignedNotif(String body) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The body argument is ignored here too, and fixed text is shown.
        MyNotificationManager.getInstance(this)
                .displayNotification("Task Assigned", "You have been Assigned a Job");


    }

    /**
     * Overwrites any earlier booking id, so only the most recent lock message is kept.
     */
    public void storeMessage(String message) {

        Log.d("PrefMessage", ""+message);

        PrefUtils.getInstance(getApplicationContext()).setBookingId(message);

    }

    public void showLockBookingNotif(String message) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // This title equals "Lock the Booking" when compared without case, so
        // MyNotificationManager opens TestNotifs for it unless the user category is "employee".
        MyNotificationManager.getInstance(this)
                .displayNotification("Lock the booking", ""+message);

    }

    public void showChatNotif(String message) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The title is the stored chat body and the text is the push title. For example, a push
        // titled "Hi" with body "42" shows a notification titled "42" with text "Hi", and tapping
        // it opens the chat handler.
        MyNotificationManager.getInstance(this)
                .displayNotification(""+PrefUtils.getInstance(getApplicationContext()).getBookingFCMid(), ""+message);

    }

}
