// Stand-in for Firebase's instance id: makes a random token on first use and keeps it in the app's
// SharedPreferences, so the same token is returned until the app's data is cleared. No network.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    /**
     * The callers pass no Context and the app has no Application class, so the running
     * application is taken from the framework (ActivityThread.currentApplication()).
     */
    public static FirebaseInstanceId getInstance() {
        try {
            return new FirebaseInstanceId((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getToken() {
        // Instances are made per call; the class lock keeps two services from making two tokens.
        synchronized (FirebaseInstanceId.class) {
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).commit();
            }
            return token;
        }
    }
}
