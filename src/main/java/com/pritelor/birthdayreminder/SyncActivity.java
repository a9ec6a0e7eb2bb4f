/*
 * Hosts either Facebook login or contact import in flHomeSync, chosen by the intent action, and
 * tints the status bar to match. After a successful Facebook login it opens
 * BackupAndRestoreActivity with the user id. A failed login shows a toast and leaves the screen
 * open.
 */
package com.pritelor.birthdayreminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.pritelor.birthdayreminder.fragments.FacebookFragment;
import com.pritelor.birthdayreminder.fragments.ImportContactsFragment;
import com.pritelor.birthdayreminder.utils.ColorUtils;

public class SyncActivity extends AppCompatActivity implements FacebookFragment.FacebookLoginListener {


    /**
     * The action decides which fragment onCreate adds, so callers must pass one.
     */
    public static void launch(Context context, String action) {
        Intent intent = new Intent(context, SyncActivity.class);
        intent.setAction(action);
        context.startActivity(intent);
    }

    /**
     * The status bar gets a darker shade of the parsed color, and only from Lollipop on.
     */
    private void applyStatusColor(String colorString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorString must be a color string Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            window.setStatusBarColor(ColorUtils.darkenColor(Color.parseColor(colorString)));
        }
    }

    @Override
    public void onLoginResult(boolean result) {
        if (result) {
            // When result is true this needs a current access token; getCurrentAccessToken()
            // returning null would throw here.
            String facebookId = AccessToken.getCurrentAccessToken().getUserId();
            if (facebookId == null) {
                // A missing user id is handled like a failed login: the recursive call shows the
                // retry toast, then this screen finishes.
                onLoginResult(false);
                finish();
            } else {
                BackupAndRestoreActivity.start(this, facebookId);
                finish();
            }
        } else {
            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        // getAction() must be non-null for equals to work. Any action other than the Facebook
        // login string selects ImportContactsFragment.
        if (getIntent().getAction().equals(getString(R.string.action_start_fb_login))) {
            getSupportFragmentManager().beginTransaction().add(R.id.flHomeSync, new FacebookFragment()).commit();
            // Both colors are #RRGGBB strings that Color.parseColor accepts.
            applyStatusColor("#3b5998");

        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.flHomeSync, new ImportContactsFragment()).commit();
            applyStatusColor("#102f3f");
        }
    }
}
