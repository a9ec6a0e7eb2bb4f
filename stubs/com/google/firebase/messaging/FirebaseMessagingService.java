// Stand-in for Firebase Cloud Messaging's service base class: a message is delivered by starting
// the service with an intent (action com.google.firebase.MESSAGING_EVENT) whose string extras are
// the message data; onMessageReceived gets them as a RemoteMessage. Nothing is received remotely.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
