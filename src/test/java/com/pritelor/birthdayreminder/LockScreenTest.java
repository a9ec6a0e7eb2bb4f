package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J19: the lock screen on Robolectric's keyguard (ShadowKeyguardManager). Robolectric registers no
 * "AndroidKeyStore" provider, so key creation is as far as a secure keyguard gets here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LockScreenTest {
    private static final String NO_LOCK = "Secure lock screen hasn't set up.\nGo to 'Settings -> Security -> Screenlock' to set up a lock screen";
    private Context context;

    @Before
    public void setUp() throws Exception {
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    private void secureKeyguard(boolean secure) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(secure);
        shadowOf(keyguard).setIsDeviceSecure(secure);
    }

    private void lockSwitchOn() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_key_lock_screen), true).commit();
    }

    /** Starts the launcher and waits for the screen it goes to. */
    private Intent launch() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashOrigenActivity.class).setup().get();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void premiumUserWithTheLockSwitchGoesThroughSplash() throws Exception {
        AppPreferences.getInstance(context).setPremium();
        SettingsActivity settings = SettingsTest.open(SettingsActivity.class, R.id.action_settings);
        RecyclerView list = ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentSettings)).getListView();
        SettingsTest.row(list, "Lock screen").performClick();
        assertTrue(AppPreferences.getInstance(context).isLockScreen());
        secureKeyguard(true);

        Intent next = launch();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Robolectric stops here: KeyStore.getInstance("AndroidKeyStore") finds no provider, so the
        // key is not made, no credential prompt starts and the screen closes without Home.
        assertEquals("Please try again, Authentication failed", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeWithoutSecureLockOrWithoutPremium() throws Exception {
        AppPreferences.getInstance(context).setPremium();
        lockSwitchOn();
        secureKeyguard(false);
        assertEquals(Home.class.getName(), launch().getComponent().getClassName());
        assertEquals(NO_LOCK, ShadowToast.getTextOfLatestToast());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ShadowToast.reset();
        AppPreferences.getInstance(context).clearPremium();
        lockSwitchOn();
        secureKeyguard(true);
        assertEquals(Home.class.getName(), launch().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOnlyAfterTheCredentialPromptSucceeds() {
        secureKeyguard(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowToast.reset();
        splash.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Please try again, Authentication failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // RESULT_OK alone is not trusted: the key is checked again, and here there is none.
        splash.onActivityResult(1, Activity.RESULT_OK, null);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void proScreenTriesTheLockOut() {
        ProActivity pro = SettingsTest.open(ProActivity.class, R.id.action_pro);
        pro.findViewById(R.id.llProLock).performClick();
        Intent next = shadowOf(pro).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());

        secureKeyguard(false);
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        assertEquals(NO_LOCK, ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());

        secureKeyguard(true);
        auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        // As in SplashActivity, Robolectric has no AndroidKeyStore: the key check fails and closes.
        assertEquals("Error,please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }
}
