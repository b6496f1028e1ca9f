/*
 * Tests two behaviours of SM_VP_Activity: back opens an exit confirmation in which only the
 * positive button finishes the activity, and the video button asks for storage permission before
 * it opens the video folder list.
 */
package com.zenrevo.castplay.smplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrevo.castplay.smplayer.player.VideoFoldersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void backAsksBeforeExitAndOnlyYesFinishes() {
        SM_VP_Activity start = Robolectric.buildActivity(SM_VP_Activity.class).setup().get();
        // Back does not finish at once; it shows a dialog whose message is read through the
        // platform message id.
        start.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the posted dismissal before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void videoButtonAsksForStorageThenOpensVideoFolders() {
        Application app = RuntimeEnvironment.getApplication();
        SM_VP_Activity start = Robolectric.buildActivity(SM_VP_Activity.class).setup().get();
        start.findViewById(R.id.btnothers).performClick();
        // Without the permission, the tap only requests it with code 1 and starts nothing else.
        assertEquals(1, shadowOf(start).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the permission is granted, the same tap goes straight to VideoFoldersActivity with
        // MEDIA_TYPE set to "video".
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.findViewById(R.id.btnothers).performClick();
        Intent folders = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoFoldersActivity.class.getName(), folders.getComponent().getClassName());
        // VideoFoldersActivity reads only FOLDER; with that extra absent, it opens in folder mode.
        assertEquals("video", folders.getStringExtra("MEDIA_TYPE"));
    }
}
