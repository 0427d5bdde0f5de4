/*
 * Stand-in for the push-messaging client (Google's push service; the served client is AndroidX
 * only). Not that client: a plain Service whose onMessageReceived the push host (a test, or the
 * start) calls with a RemoteMessage it builds.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
