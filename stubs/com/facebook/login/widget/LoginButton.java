// Stand-in for the Facebook SDK's LoginButton: a button for layout XML; a click signs in a local
// account with no network. The account id is made once (random digits, like a Facebook user id)
// and kept in the app's SharedPreferences, so every sign-in on this install is the same account.
// The click sets the current AccessToken and Profile to that id and reports success to the
// registered callback. A click listener set on the button runs first, as on the real one.
package com.facebook.login.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

import java.security.SecureRandom;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;
    private OnClickListener externalOnClickListener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalOnClickListener != null) {
                    externalOnClickListener.onClick(v);
                }
                logIn();
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        externalOnClickListener = l;
    }

    private void logIn() {
        SharedPreferences prefs = getContext().getSharedPreferences("com.facebook.sdk", Context.MODE_PRIVATE);
        String accountId = prefs.getString("local_account_id", null);
        if (accountId == null) {
            accountId = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("local_account_id", accountId).commit();
        }
        AccessToken accessToken = new AccessToken(accountId);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(accountId));
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}
