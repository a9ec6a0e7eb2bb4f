/*
 * Checks the cold-start path: the launcher splash forwards straight to Home, which then shows
 * birthdays held in the content provider. The database is reset before each test, so only the two
 * rows added here can appear, one with a full date and one without a year.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pritelor.birthdayreminder.data.BirthdayProviderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        BirthdayProviderTest.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherReachesHomeWithTheBirthdaysList() throws Exception {
        Screens.addBirthday(context, "Ann Lee", "01/05/1990");
        Screens.addBirthday(context, "Bo Chan", "07/30");

        // With no lock screen set up, the splash starts Home directly and finishes itself.
        SplashOrigenActivity splash = Robolectric.buildActivity(SplashOrigenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        // Home fills its list after setup, so the test polls for one name before reading all the
        // shown texts.
        Screens.waitFor(() -> Screens.texts(home.getWindow().getDecorView()).contains("Bo Chan"));
        List<String> texts = Screens.texts(home.getWindow().getDecorView());
        // On failure the message lists every text that was shown.
        assertTrue(texts.toString(), texts.contains("Ann Lee"));
    }
}
