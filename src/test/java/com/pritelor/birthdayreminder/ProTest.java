/*
 * Checks the Pro screen: it lists the premium features, and pressing Buy ends without payment,
 * leaving the screen open and the user on Basic with no purchase recorded. The database is reset
 * before the test.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pritelor.birthdayreminder.data.BirthdayProviderTest;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Pro screen lists the premium features; the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ProTest {

    @Before
    public void setUp() throws Exception {
        BirthdayProviderTest.resetDatabase();
    }

    @Test
    public void buyingEndsUnpaidAndKeepsTheUserBasic() {
        Context context = RuntimeEnvironment.getApplication();
        ProActivity pro = SettingsTest.open(ProActivity.class, R.id.action_pro);
        List<String> texts = Screens.texts(pro.getWindow().getDecorView());
        // The failure message prints every shown text, so a missing feature label is easy to spot.
        assertTrue(texts.toString(), texts.containsAll(List.of("Full-screen reminders", "Birthday cards",
                "Lock screen reminders", "No ads", "Buy Pro")));

        pro.findViewById(R.id.bfpBuyPro).performClick();
        assertEquals("Purchase not completed. You are still on Basic", ShadowToast.getTextOfLatestToast());
        assertFalse(pro.isFinishing());
        // Both the premium flag and the purchase record must stay unset after the unpaid attempt.
        assertFalse(AppPreferences.getInstance(context).isPremium());
        assertFalse(AppPreferences.getInstance(context).hasMadePurchase());
    }
}
