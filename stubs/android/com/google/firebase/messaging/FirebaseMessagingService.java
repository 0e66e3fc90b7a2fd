// Stand-in for the messaging service base of Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which
// no registry here serves: there is no messaging server, so whoever delivers a message (./run's `push`) calls
// onMessageReceived on the service the manifest declares, and a new token comes through onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A message arrived; a message with a notification part and no override shows nothing here. */
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
