/*
 * Robolectric tests of MainActivity's buttons, its rating dialog, and the up arrow on several
 * screens. Each test gets a fresh home activity from openHomeMenu and uses the preferences file
 * named after the package. The "ratedialog" flag in that file decides whether the wireless display
 * button shows the rating dialog or goes straight on. Started activities are checked by taking
 * them from the application shadow's queue, one per call, in start order.
 */
package com.zenrevo.castplay.smplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Action of the system wireless display settings screen, which the wireless display button is
     * expected to start.
     */
    private static final String WIFI_DISPLAY = "android.settings.WIFI_DISPLAY_SETTINGS";
    private Application app;
    private SharedPreferences prefs;
    private MainActivity home;

    @Before
    public void openHomeMenu() {
        app = RuntimeEnvironment.getApplication();
        // The preferences file named after the package; the tests set and read its ratedialog
        // flag.
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // setup drives the activity from create to resume so that its views take clicks.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent nextStarted() {
        // Each call removes and returns the oldest started intent, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Clearing the preferences removes ratedialog, so the wireless display tap opens the rating
     * dialog instead of moving on.
     */
    private MainActivity.RatingDialog openRating() {
        prefs.edit().clear().commit();
        home.findViewById(R.id.widiBtn).performClick();
        return (MainActivity.RatingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deniedStorageShowsRationaleWhoseGrantOpensAppSettings() {
        home.findViewById(R.id.startvideoplayer).performClick();
        // The first start is the system permission request with request code 1; nothing follows
        // it, so the video screen is not opened before an answer.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertNull(nextStarted());

        // The denial is delivered by hand, because Robolectric does not answer the request itself.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Storage Permission", ((TextView) rationale.findViewById(R.id.alertTitle)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handling before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this app's own details page through a package: Uri.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertEquals("Go to Permissions to Grant Storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wirelessDisplayAsksForRatingFirstThenSwitchesWifiOnAndOpensDisplaySettings() {
        // The rating dialog comes first while ratedialog is unset, and it is dismissed so it
        // cannot catch the next click.
        assertTrue(openRating().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With the flag set, the same button turns Wi-Fi on from off and then starts the wireless
        // display settings.
        prefs.edit().putBoolean("ratedialog", true).commit();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        home.findViewById(R.id.widiBtn).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(WIFI_DISPLAY, nextStarted().getAction());
    }

    @Test
    public void wirelessDisplayToastsWhenNoScreenAnswers() {
        // checkActivities makes startActivity fail when no activity resolves the intent; the
        // button must then start nothing and show a toast instead.
        shadowOf(app).checkActivities(true);
        prefs.edit().putBoolean("ratedialog", true).commit();
        home.findViewById(R.id.widiBtn).performClick();
        assertNull(nextStarted());
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingYesWithoutSmileShakesPromptVibratesAndStaysOpen() {
        // Yes with no smile chosen keeps the dialog open, animates the prompt text, vibrates, and
        // leaves the flag unset.
        MainActivity.RatingDialog dialog = openRating();
        dialog.yesButton.performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.rateTextView.getAnimation());
        assertNotNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertFalse(prefs.getBoolean("ratedialog", false));
    }

    @Test
    public void ratingHighSmileOpensStoreListingAndLowOpensDisplaySettings() {
        MainActivity.RatingDialog dialog = openRating();
        // Rating 5 opens the store listing through a market: Uri, sets the flag and closes the
        // dialog.
        dialog.smileRating.setRating(5);
        dialog.yesButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getData().toString());
        assertTrue(prefs.getBoolean("ratedialog", false));
        assertFalse(dialog.isShowing());

        // openRating clears the flag again so the dialog reappears; rating 2 then leads to the
        // wireless display settings and also sets the flag.
        dialog = openRating();
        dialog.smileRating.setRating(2);
        dialog.yesButton.performClick();
        assertEquals(WIFI_DISPLAY, nextStarted().getAction());
        assertTrue(prefs.getBoolean("ratedialog", false));
    }

    @Test
    public void ratingNoSetsFlagOnlyWhileAdsAreOff() {
        openRating().noButton.performClick();
        assertTrue(prefs.getBoolean("ratedialog", false));

        // With the ad switch on, No leaves ratedialog unset, so the dialog will be shown again;
        // AdSettings keeps its own file, so the clear in openRating does not reset the switch.
        AdSettings.getInstance(app).setEnabled(true);
        openRating().noButton.performClick();
        assertFalse(prefs.getBoolean("ratedialog", false));
    }

    @Test
    public void guideOpensStepsAndUpArrowFinishesIt() {
        home.findViewById(R.id.guideBtn).performClick();
        Intent guide = nextStarted();
        assertEquals(TutorialActivity.class.getName(), guide.getComponent().getClassName());
        // The tutorial is built from the captured intent, so the screen checked is the one the
        // button targets.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, guide).setup().get();
        String steps = ((TextView) tutorial.findViewById(R.id.tutorial_steps)).getText().toString();
        assertTrue(steps.contains("same Wi-Fi") && steps.contains("Wireless Display"));
        tutorial.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void upArrowActsAsBack() {
        // Each screen is built on its own; the up arrow must finish it, and the class name serves
        // as the failure message.
        Activity[] screens = {home, Robolectric.buildActivity(Activity_Cast.class).setup().get(),
                Robolectric.buildActivity(Activity_FourCMark.class).setup().get()};
        for (Activity screen : screens) {
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
