// Stand-in for the Facebook SDK's AccessToken: the current sign-in of a local account (see
// login.widget.LoginButton), kept in the app's SharedPreferences so it survives the process as the
// real SDK's does. No network and no real Facebook account.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        String userId = preferences().getString("access_token_user_id", null);
        return userId == null ? null : new AccessToken(userId);
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        preferences().edit().putString("access_token_user_id", accessToken.getUserId()).commit();
    }

    /**
     * The static calls take no Context and the app has no Application class, so the running
     * application is taken from the framework (ActivityThread.currentApplication()).
     */
    static SharedPreferences preferences() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context.getSharedPreferences("com.facebook.sdk", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
