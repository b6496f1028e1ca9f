/*
 * Runs VideoFoldersActivity end to end against a fake media store. A provider registered under the
 * media authority returns three fixed video rows. The home screen's video player button leads to
 * the folder list, a folder tap reopens the screen for that folder, and a video tap produces the
 * play intent. The second test registers no provider, so the screen reads no videos and must show
 * the empty-state view.
 */
package com.zenrevo.castplay.smplayer.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.castplay.smplayer.MainActivity;
import com.zenrevo.castplay.smplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoFoldersActivityTest {

    /** The media store's video table, with three videos in two folders. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, projection, selection and order and returns the same three rows
            // every time; the column names match the ones VideoFoldersActivity looks up.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME});
            // Two Camera videos and one Movies video give folder counts of Camera 2 and Movies 1,
            // with Camera first because it is met first.
            cursor.addRow(new Object[]{7, "beach.mp4", "Camera"});
            cursor.addRow(new Object[]{8, "trailer.mp4", "Movies"});
            cursor.addRow(new Object[]{9, "party.mp4", "Camera"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The type and write methods are not on the query path and return empty results.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads a text view from a visible child of the list; the child index equals the adapter
     * position only while the list is unscrolled.
     */
    private static String rowText(Activity activity, int row, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.folderrecycler);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void clickRow(Activity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.folderrecycler)).getChildAt(row).performClick();
    }

    @Test
    public void videoPlayerListsFoldersThenVideosThenPlaysOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY routes the activity's query of the external video
        // table to the fake.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.startvideoplayer).performClick();

        // The intent from the home button has no FOLDER extra, so this instance lists folders.
        Activity folders = Robolectric.buildActivity(VideoFoldersActivity.class, nextStarted()).setup().get();
        assertEquals("Camera", rowText(folders, 0, R.id.folder_name));
        assertEquals("2", rowText(folders, 0, R.id.folder_count));
        assertEquals("Movies", rowText(folders, 1, R.id.folder_name));
        assertEquals("1", rowText(folders, 1, R.id.folder_count));
        assertEquals(View.GONE, folders.findViewById(R.id.novideos).getVisibility());

        clickRow(folders, 0);
        Activity camera = Robolectric.buildActivity(VideoFoldersActivity.class, nextStarted()).setup().get();
        // Only the two Camera videos are listed, with beach.mp4 first and party.mp4 second in
        // cursor order.
        assertEquals(2, ((RecyclerView) camera.findViewById(R.id.folderrecycler)).getChildCount());
        assertEquals("party.mp4", rowText(camera, 1, R.id.folder_name));

        clickRow(camera, 1);
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The Uri is id 9 appended to the external video table Uri.
        assertEquals("content://media/external/video/media/9", play.getData().toString());
        assertEquals("video/*", play.getType());
    }

    @Test
    public void emptyMediaStoreSaysNoVideos() {
        // No provider is registered here, so the query finds no videos and the no-videos view
        // shows.
        Activity folders = Robolectric.buildActivity(VideoFoldersActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) folders.findViewById(R.id.folderrecycler)).getChildCount());
        assertEquals(View.VISIBLE, folders.findViewById(R.id.novideos).getVisibility());
    }
}
