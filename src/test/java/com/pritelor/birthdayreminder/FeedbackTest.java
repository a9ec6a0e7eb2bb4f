/*
 * Exercises the help-and-support feedback form from typing to server delivery. A valid form starts
 * a service intent, which the test runs itself; the service posts to the local AppServer and the
 * screen closes with the server's reply as a toast. Invalid input is stopped by one of three
 * checks, each shown as a toast, and nothing is sent. AppServer is started fresh before every
 * test.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.pritelor.birthdayreminder.server.AppServer;
import com.pritelor.birthdayreminder.services.HelpAndSupportService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private Application app;
    private HelpAndSupportActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppServer.start();
        screen = Robolectric.buildActivity(HelpAndSupportActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps submit, then returns the text of the toast that click raised, or
     * null when none appeared.
     */
    private String submit(String email, String description) {
        ((EditText) screen.findViewById(R.id.ethasEmailid)).setText(email);
        ((EditText) screen.findViewById(R.id.ethasDiscreption)).setText(description);
        // Clearing earlier toasts here means a null result belongs to this click alone, not to an
        // older message.
        ShadowToast.reset();
        screen.findViewById(R.id.acbhasSubmit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void validFormReachesTheServerAndClosesWithItsAnswer() throws Exception {
        // A null toast means every local check passed.
        assertNull(submit("ann@example.com", "Love the reminders"));
        // Robolectric only records started services, so the intent is taken from the application
        // and run by hand below.
        Intent intent = shadowOf(app).getNextStartedService();
        // Builds the service from the captured intent and delivers one start command with flags 0
        // and start id 1, which triggers the send.
        Robolectric.buildService(HelpAndSupportService.class, intent).create().startCommand(0, 1);
        // Polls until the server's answer, including its trailing newline, is shown as a toast.
        Screens.waitFor(() -> "Thank you for your feedback\n".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The server keeps every request to that script, so the newest entry is the one this test
        // sent.
        List<Map<String, String>> received = AppServer.received("sendfeedback.php");
        Map<String, String> feedback = received.get(received.size() - 1);
        assertEquals("Feedback ann@example.com Love the reminders",
                feedback.get("category") + " " + feedback.get("email") + " " + feedback.get("feedback"));
    }

    @Test
    public void noNetworkMalformedEmailAndEmptyDescriptionEachStop() {
        // The current network is kept so it can be put back once the offline case has been
        // checked.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Email and description are both valid here, so only the missing network can stop this
        // submit.
        assertEquals("No internet connection", submit("ann@example.com", "Hello"));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored, an address without a dotted domain is rejected before
        // anything is sent.
        assertEquals("Please enter a valid email address", submit("ann@example", "Hello"));
        // The expected text must match the app's message exactly, trailing space included.
        assertEquals("Description con't be empty ", submit("ann@example.com", ""));
        // None of the three rejected submits may have started the sending service or closed the
        // screen.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(!screen.isFinishing());
    }
}
