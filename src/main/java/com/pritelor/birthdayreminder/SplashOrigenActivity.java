/*
 * Launcher step that decides whether to send the user through the lock-screen check in
 * SplashActivity. That route is taken only on Android M or later with both the premium and
 * lock-screen options on in AppPreferences. In that case it waits 500 ms, then opens
 * SplashActivity if the device has a secure keyguard, or shows a toast and opens Home if not.
 * Every other case opens Home at once.
 */
package com.pritelor.birthdayreminder;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.pritelor.birthdayreminder.utils.AppPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class SplashOrigenActivity extends AppCompatActivity {
    boolean splashPending = true;
    private KeyguardManager keyguardManager;


    private void goHome() {
        Home.start(this);
        finish();
    }

    private void goToSplash() {
        SplashActivity.launch(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppPreferences.getInstance is called twice with the same context to read the two flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppPreferences.getInstance(this).isPremium() && AppPreferences.getInstance(this).isLockScreen()) {
            final Timer timer = new Timer();
            // The Timer runs its task once on its own background thread after 500 ms, and cancel
            // ends that thread. The navigation is posted to the UI thread, where toasts and
            // activity starts are made.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                                // Without a secure lock screen, SplashActivity would have nothing
                                // to confirm against, so Home opens instead.
                                if (!keyguardManager.isKeyguardSecure()) {
                                    Toast.makeText(SplashOrigenActivity.this, "Secure lock screen hasn't set up.\nGo to 'Settings -> Security -> Screenlock' to set up a lock screen",
                                            Toast.LENGTH_LONG).show();
                                    goHome();
                                } else {
                                    goToSplash();
                                }
                            }else {
                                goHome();
                            }
                        }
                    });


                }
            }, 500);
        } else {
            goHome();
        }
    }
}
