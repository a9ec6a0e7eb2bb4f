/*
 * Robolectric checks of the app's push handling: deliver() starts whichever service the manifest
 * registers for a messaging action, and the checks then read the notification rows, posted
 * notifications and premium and token flags. Every case starts from a reset provider database and
 * a started AppServer. The token case also follows Home into UpdateFCMID and runs that service
 * twice. The first run has the HTTPS proxy port on a port nothing listens on. The second comes
 * after AppServer.start() again. The sent flag may only turn true after the second run.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.server.AppServer;
import com.pritelor.birthdayreminder.services.UpdateFCMID;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Empties the provider so rows left by another case cannot show up in
        // notificationBodies(), whose empty result "" is asserted directly.
        BirthdayProviderTest.resetDatabase();
        app = RuntimeEnvironment.getApplication();
        preferences = AppPreferences.getInstance(app);
        // The token case reads the requests recorded here through
        // AppServer.received("updateuser.php").
        AppServer.start();
    }

    /** Starts the service the manifest registers for the action, as the messaging library would. */
    private void deliver(String action, String... extras) throws Exception {
        // setPackage limits resolution to this app's own manifest, so resolveService finds the
        // app's service rather than any other handler of the action.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Extras come as key/value pairs: ("key_message", "Old") adds one string extra. An odd
        // count makes extras[i + 1] run past the array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // resolveService returns null when nothing matches, so an action the manifest does not
        // register fails here with a NullPointerException.
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        intent.setClassName(app, service);
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1 on the test thread, so results are visible on return.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    /**
     * Joins every row's body with a trailing ';': no rows give "" and one row gives "Happy new
     * year;". There is no sort order, so more than one row comes back in provider order.
     */
    private String notificationBodies() {
        StringBuilder bodies = new StringBuilder();
        try (Cursor c = app.getContentResolver().query(DataUris.NotificationUris.NOTIFICATION_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                bodies.append(c.getString(c.getColumnIndex("notification_body"))).append(';');
            }
        }
        return bodies.toString();
    }

    @Test
    public void messageForThisVersionIsStoredAndNotified() throws Exception {
        deliver("com.google.firebase.MESSAGING_EVENT", "key_app_version_code", "17", "key_message", "Happy new year");
        assertEquals("Happy new year;", notificationBodies());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the key of Notification.EXTRA_TEXT. get(0) relies on this being the
        // only notification posted in the case.
        assertEquals("Happy new year", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void onlyVersion17MessagesGrantOrRevokePremium() throws Exception {
        deliver("com.google.firebase.MESSAGING_EVENT", "key_app_version_code", "17", "key_p_for_free", "1");
        assertTrue(preferences.isPremium());
        // A version 16 message is ignored as a whole: it neither revokes premium nor stores its
        // text, as the next two asserts show.
        deliver("com.google.firebase.MESSAGING_EVENT", "key_app_version_code", "16", "key_p_for_free", "0", "key_message", "Old");
        assertTrue(preferences.isPremium());
        assertEquals("", notificationBodies());
        // A message with no version code is dropped too, even with a body.
        deliver("com.google.firebase.MESSAGING_EVENT", "key_message", "No version");
        assertEquals("", notificationBodies());
        deliver("com.google.firebase.MESSAGING_EVENT", "key_app_version_code", "17", "key_p_for_free", "0");
        assertFalse(preferences.isPremium());
    }

    @Test
    public void refreshedTokenIsSentToTheServerWhenHomeOpens() throws Exception {
        // Preset to true so the assert after the token event proves that the event cleared it.
        preferences.setFcmIdSent(true);
        deliver("com.google.firebase.INSTANCE_ID_EVENT");
        assertFalse(preferences.isFcmIdSent());

        // With the flag cleared, setting up Home starts UpdateFCMID, whose intent is taken next.
        Robolectric.buildActivity(Home.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UpdateFCMID.class.getName(), intent.getComponent().getClassName());
        int closedPort;
        // Port 0 binds a free ephemeral port, and closing the socket frees it again, so
        // connections through it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("https.proxyPort", "" + closedPort);
        UpdateFCMID offline = Robolectric.buildService(UpdateFCMID.class, intent).create().startCommand(0, 1).get();
        // waitFor idles the main looper up to 200 times with 25 ms sleeps, about five seconds,
        // before throwing.
        Screens.waitFor(() -> shadowOf(offline).isStoppedBySelf());
        assertFalse(preferences.isFcmIdSent());
        AppServer.start();
        UpdateFCMID online = Robolectric.buildService(UpdateFCMID.class, intent).create().startCommand(0, 1).get();
        Screens.waitFor(() -> shadowOf(online).isStoppedBySelf());
        List<Map<String, String>> received = AppServer.received("updateuser.php");
        // The last recorded request is compared, since earlier requests may already be in the
        // list.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), received.get(received.size() - 1).get("fcmid"));
        assertTrue(preferences.isFcmIdSent());
    }
}
