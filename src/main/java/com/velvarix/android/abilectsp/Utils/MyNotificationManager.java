/*
 * Posts the app's local notifications and picks which screen opens on tap from the user category
 * and the notification title. A single instance, built from the first context passed to
 * getInstance, serves all later calls. The title is compared against values that
 * MyFirebaseMessagingService stores in PrefUtils, which ties the routing to that class's call
 * order. All notifications share id 1, so each new one replaces the last.
 */
package com.velvarix.android.abilectsp.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.velvarix.android.abilectsp.Activities.FcmChatMessageHandle;
import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.Activities.TestNotifs;
import com.velvarix.android.abilectsp.R;

public class MyNotificationManager {

    private Context mCtx;
    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }
    //this method will display the notification
    //We are passing the title and message that needs to be displayed
    public void displayNotification(String title, String body) {



        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mCtx, Constants.CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Intent resultIntent;

        // The category check runs first: an "employee" user always lands on HomeActivity, whatever
        // the title says.
        if(HomeActivity.category.equalsIgnoreCase("employee")){
            resultIntent = new Intent(mCtx, HomeActivity.class);
        } else if(title.equalsIgnoreCase("Lock the Booking")){
            resultIntent = new Intent(mCtx, TestNotifs.class);
        } else if (title.equalsIgnoreCase("" + PrefUtils.getInstance(mCtx).getBookingFCMid())){
            resultIntent = new Intent(mCtx, FcmChatMessageHandle.class);
        } else {
            resultIntent = new Intent(mCtx, HomeActivity.class);
        }


        // Each target activity gives a different intent, so each gets its own pending intent even
        // though all use request code 0. FLAG_UPDATE_CURRENT refreshes a matching one in place.
        PendingIntent pendingIntent =
                PendingIntent.getActivity
                        (
                                mCtx,
                                0,
                                resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );


        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);


        NotificationManager mNotifyMgr =
                (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyMgr != null) {

            // The fixed id 1 means a chat notification replaces a pending booking notice, and the
            // other way round.
            mNotifyMgr.notify(1, mBuilder.build());

        }


    }

}
