/*
 * Checks how the lock-screen feature routes app start and the Pro screen's trial button. The
 * launcher sends a premium user who has turned the lock switch on and has a secure keyguard to
 * SplashActivity, which asks for the device credential before opening Home. Without a secure
 * keyguard the user goes to Home with a toast, and without premium goes to Home with no toast.
 * Each test resets the database and installs its own keystore provider, which tearDown removes,
 * and a confirmed prompt must reach that provider before its result is delivered.
 */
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
import android.os.SystemClock;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.keystore.AndroidKeyStoreProvider;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Security;

/**
 * The lock screen on Robolectric's keyguard (ShadowKeyguardManager) and the AndroidKeyStore
 * stand-in, installed first as Android does in every app process. Answering the credential prompt
 * with RESULT_OK stands for the device's lock screen, which also tells the keystore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LockScreenTest {
    /**
     * Exact toast shown when neither keyguard check reports a secure lock.
     */
    private static final String NO_LOCK = "Secure lock screen hasn't set up.\nGo to 'Settings -> Security -> Screenlock' to set up a lock screen";
    /**
     * Toast text expected when the credential prompt fails on the splash path.
     */
    private static final String FAILED = "Please try again, Authentication failed";
    private Context context;

    @Before
    public void setUp() throws Exception {
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        // First, so that Cipher.init reports the stand-in's answer rather than another provider's
        // refusal of its key. A fresh one per test: no keys or confirmation carry over.
        Security.insertProviderAt(new AndroidKeyStoreProvider(), 1);
    }

    @After
    public void tearDown() {
        // Removed by name so the next test's provider is the only one at position 1 and no keys or
        // confirmation carry over.
        Security.removeProvider(AndroidKeyStoreProvider.NAME);
    }

    private void secureKeyguard(boolean secure) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Both flags are set together, so the screens see the same answer whichever of the two
        // they ask.
        shadowOf(keyguard).setIsKeyguardSecure(secure);
        shadowOf(keyguard).setIsDeviceSecure(secure);
    }

    private void lockSwitchOn() {
        // commit writes synchronously, so the switch is already stored when the launcher reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_key_lock_screen), true).commit();
    }

    /** Starts the launcher and waits for the screen it goes to. */
    private Intent launch() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashOrigenActivity.class).setup().get();
        // peek leaves the intent in the queue until the launcher has chosen a screen, and
        // getNextStartedActivity then takes it.
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Answers the credential prompt the screen started; a confirmed one tells the keystore first. */
    private void answerPrompt(Activity screen, boolean confirmed, int result) {
        // Taking the prompt intent out of the queue means later reads see only what the screen
        // starts after the answer.
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, prompt.getAction());
        if (confirmed) {
            // This must come before the result, because the screen checks the key while it handles
            // that result.
            AndroidKeyStoreProvider.credentialConfirmed();
        }
        shadowOf(screen).receiveResult(prompt, result, null);
    }

    @Test
    public void premiumUserWithTheLockSwitchGoesThroughSplash() throws Exception {
        // Premium is set first, and the Settings row is then clicked to turn the lock switch on
        // the way a user would.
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
        // A confirmed RESULT_OK lets the splash open Home and close itself.
        answerPrompt(splash, true, Activity.RESULT_OK);
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeWithoutSecureLockOrWithoutPremium() throws Exception {
        AppPreferences.getInstance(context).setPremium();
        lockSwitchOn();
        secureKeyguard(false);
        // Premium with the switch on but no secure lock: the launcher skips the lock screen, goes
        // to Home and warns with NO_LOCK.
        assertEquals(Home.class.getName(), launch().getComponent().getClassName());
        assertEquals(NO_LOCK, ShadowToast.getTextOfLatestToast());

        // Opening SplashActivity directly under the same conditions also leads to Home instead of
        // a prompt.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The toast is cleared so the null check below belongs only to the non-premium launch.
        ShadowToast.reset();
        AppPreferences.getInstance(context).clearPremium();
        lockSwitchOn();
        secureKeyguard(true);
        // A secure keyguard and the switch on are not enough without premium, and no warning is
        // shown.
        assertEquals(Home.class.getName(), launch().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOnlyAfterTheCredentialPromptSucceeds() {
        secureKeyguard(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A cancelled prompt shows FAILED, closes the screen and starts nothing else.
        answerPrompt(splash, false, Activity.RESULT_CANCELED);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // RESULT_OK alone is not trusted: the key is checked again and refuses, as the lock screen
        // confirmed nothing, so the prompt starts again and the screen closes without Home.
        ShadowToast.reset();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPrompt(splash, false, Activity.RESULT_OK);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void proScreenTriesTheLockOut() {
        // The Pro screen's lock tile opens AuthenticationActivity, which the test then builds
        // twice from the same intent under different keyguard states.
        ProActivity pro = SettingsTest.open(ProActivity.class, R.id.action_pro);
        pro.findViewById(R.id.llProLock).performClick();
        Intent next = shadowOf(pro).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());

        secureKeyguard(false);
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        // Without a secure lock the screen only warns and stays open, so the user can set up a
        // lock and come back.
        assertEquals(NO_LOCK, ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());

        secureKeyguard(true);
        ShadowToast.reset();
        auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        // A confirmed prompt closes the screen without a toast and without starting anything.
        answerPrompt(auth, true, Activity.RESULT_OK);
        assertTrue(auth.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());

        // Within the key's five seconds the check passes without a prompt; once Robolectric's clock
        // has moved past them it asks again.
        auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        // Built again right away, the screen reports the waiting message instead of asking.
        assertEquals("Please wait for five Sec and try again", ShadowToast.getTextOfLatestToast());
        // Moves Robolectric's clock 6000 ms ahead, one second past the five-second window.
        SystemClock.sleep(6000);
        auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        answerPrompt(auth, false, Activity.RESULT_CANCELED);
        // A cancelled prompt on this path uses a different failure text from FAILED, and the
        // screen closes.
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
    }
}
