/*
 * Queries the media store's video table once in onCreate and fills three parallel lists that a
 * RecyclerView adapter shows. In folder mode (no FOLDER extra) videos are counted per bucket name,
 * and each bucket becomes a row with its count. In video mode only rows whose bucket equals the
 * extra are kept, each with an empty count and its content Uri. A row tap calls open, which either
 * relaunches this activity for the tapped folder or sends an ACTION_VIEW intent for the video. The
 * lists are filled before the adapter is set, because the adapter reads them directly and is never
 * told of changes.
 */
package com.zenrevo.castplay.smplayer.player;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.castplay.smplayer.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Without the FOLDER extra it lists the folders that hold videos, each with its count; with it,
 * the videos of that folder. A folder opens this screen again for it; a video opens for playing.
 */
public class VideoFoldersActivity extends AppCompatActivity {
    /**
     * Row label: the folder name in folder mode, the file display name in video mode; titles,
     * counts and videos line up by index.
     */
    private final List<String> titles = new ArrayList<String>();
    /**
     * The per-folder count as text, or an empty string for each video row so that the count view
     * shows nothing.
     */
    private final List<String> counts = new ArrayList<String>();
    /**
     * Content Uris, filled only in video mode; in folder mode this list stays empty and is never
     * indexed.
     */
    private final List<Uri> videos = new ArrayList<Uri>();
    /**
     * Bucket name from the intent extra, or null for the top-level folder list; it decides both
     * what readVideos collects and what open does.
     */
    private String folder;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_folders);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A null extra selects folder mode, and the title is replaced only when a folder is given.
        folder = getIntent().getStringExtra("FOLDER");
        if (folder != null) {
            setTitle(folder);
        }
        readVideos();

        RecyclerView folderList = (RecyclerView) findViewById(R.id.folderrecycler);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(new FolderAdapter());
        // The empty-state view shows whenever no row was read, including when the query returned
        // no cursor.
        findViewById(R.id.novideos).setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void readVideos() {
        Uri table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // There is no selection, so every video row is read, sorted by display name; each folder
        // therefore takes the place of its alphabetically first video.
        Cursor cursor = getContentResolver().query(table, new String[]{MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Video.Media.DISPLAY_NAME);
        // A null cursor leaves all lists empty, which onCreate then shows as no videos.
        if (cursor == null) {
            return;
        }
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        // LinkedHashMap keeps folders in the order they are first met, so folder rows follow
        // cursor order rather than hash order.
        Map<String, Integer> folderCounts = new LinkedHashMap<String, Integer>();
        while (cursor.moveToNext()) {
            // A null bucket is counted under a null key in folder mode, and it never matches a
            // chosen folder because equals(null) is false.
            String bucket = cursor.getString(bucketColumn);
            if (folder == null) {
                Integer count = folderCounts.get(bucket);
                // For bucket rows Camera, Movies, Camera the map ends as Camera=2, Movies=1.
                folderCounts.put(bucket, count == null ? 1 : count + 1);
            } else if (folder.equals(bucket)) {
                titles.add(cursor.getString(nameColumn));
                counts.add("");
                // The Uri is the table Uri with the row id appended; for example, id 9 gives
                // .../video/media/9.
                videos.add(ContentUris.withAppendedId(table, cursor.getLong(idColumn)));
            }
        }
        cursor.close();
        // In video mode the map stays empty, so this loop adds nothing; in folder mode it is the
        // only source of rows.
        for (Map.Entry<String, Integer> entry : folderCounts.entrySet()) {
            titles.add(entry.getKey());
            counts.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * position indexes the same lists the adapter bound, so it must be the row's current adapter
     * position.
     */
    private void open(int position) {
        if (folder == null) {
            Intent folderIntent = new Intent(this, VideoFoldersActivity.class);
            // The extra carries the tapped folder name, so the new instance starts in video mode
            // for that folder.
            folderIntent.putExtra("FOLDER", titles.get(position));
            startActivity(folderIntent);
        } else {
            Intent playIntent = new Intent(Intent.ACTION_VIEW);
            playIntent.setDataAndType(videos.get(position), "video/*");
            // Lets the receiving player read the content Uri passed with this intent.
            playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(playIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the activity's lists directly; they are filled only before the adapter is attached, so
     * no change notifications are sent.
     */
    private class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.RowHolder> {

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            // Both texts come from the same index, so titles and counts must stay the same length.
            holder.nameView.setText(titles.get(position));
            holder.countView.setText(counts.get(position));
        }

        class RowHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView countView;

            RowHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.folder_name);
                countView = (TextView) itemView.findViewById(R.id.folder_count);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the row is being laid out
                        // or removed, and a tap at that time is ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            open(position);
                        }
                    }
                });
            }
        }
    }
}
