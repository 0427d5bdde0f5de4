/*
 * Posts a system notification with a default sound that opens HomeActivity when tapped. A single
 * instance, built from the first context passed to getInstance, serves all later calls. It does
 * not create the notification channel itself, so on Android 8.0 and later the notification appears
 * only if the channel was already created elsewhere.
 */
package com.velvarix.android.abilectsp.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.velvarix.android.abilectsp.Activities.HomeActivity;
import com.velvarix.android.abilectsp.R;

public class MyBookingNotif {

    private Context mCtx;
    private static MyBookingNotif mInstance;

    private MyBookingNotif(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so two threads can't both build an instance. Contexts passed on later calls are
     * ignored in favour of the first one.
     */
    public static synchronized MyBookingNotif getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyBookingNotif(context);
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

        Intent resultIntent = new Intent(mCtx, HomeActivity.class);


        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing pending intent that matches
        // this intent, updating its extras in place instead of adding another.
        PendingIntent pendingIntent =
                PendingIntent.getActivity
                        (
                                mCtx,
                                0,
                                resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );


        mBuilder.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);


        NotificationManager mNotifyMgr =
                (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyMgr != null) {

            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking. The null check skips posting when the system service is unavailable.
            mNotifyMgr.notify(1, mBuilder.build());

        }


    }

}
