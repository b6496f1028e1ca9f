/*
 * Checks that the splash keeps the stored ad switch when its network request fails, and that it
 * opens the start screen only once 1.5 s have passed.
 */
package com.zenrevo.castplay.smplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensStartScreenAfterDelayAndKeepsAdSettingWhenSwitchRequestFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The switch is set to true first, so a reset to its default of false would be caught.
        AdSettings.getInstance(app).setEnabled(true);
        Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();

        // Volley answers on its own threads; its error reaches the main looper.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("HttpClient").isEmpty(); i++) {
            // Up to 200 waits of 25 ms, about 5 s in all, end as soon as anything is logged under
            // the HttpClient tag.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first HttpClient entry begins with "error: ", showing the request failed.
        assertTrue(ShadowLog.getLogsForTag("HttpClient").get(0).msg.startsWith("error: "));
        assertTrue(AdSettings.getInstance(app).isEnabled());

        // At 1400 ms nothing has started and the splash is still alive; 100 ms more reaches 1500
        // ms, when the start screen is launched and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SM_VP_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
