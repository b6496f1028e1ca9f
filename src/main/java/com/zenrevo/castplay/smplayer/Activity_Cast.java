/*
 * Shows a two-row list of connection modes, with a check mark on the selected row, and a button
 * that opens Activity_FourCMark. The static selectedMode is the only selection state. ModeAdapter
 * reads it when binding a row. The tap listener set in onCreate writes it and then rebinds every
 * row. ModeAdapter has no data of its own and takes its row count and titles straight from the
 * static modeNames array.
 */
package com.zenrevo.castplay.smplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Activity_Cast extends AppCompatActivity {
    /**
     * The adapter's row count and row titles both come from this array, so adding a name here adds
     * a row.
     */
    public static String[] modeNames = {"Auto Mode", "Manual Mode"};
    /**
     * Index into modeNames of the checked row, starting at the first row. Because it is static, it
     * outlives a recreated activity for as long as the process lives.
     */
    public static int selectedMode = 0;
    private RecyclerView modeList;
    private ModeAdapter modeAdapter;
    private Button othersButton;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cast);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        othersButton = (Button) findViewById(R.id.btnothers);
        modeList = (RecyclerView) findViewById(R.id.connectionmoderecycler);

        // Opens Activity_FourCMark on top of this screen, which stays on the back stack.
        othersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Activity_Cast.this, Activity_FourCMark.class);
                Activity_Cast.this.startActivity(mainIntent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        modeList.setLayoutManager(layoutManager);
        // A fixed size holds because the row count is always modeNames.length.
        modeList.setHasFixedSize(true);
        modeList.setItemAnimator(new DefaultItemAnimator());

        modeAdapter = new ModeAdapter();
        modeList.setAdapter(modeAdapter);


        // The result of DisplayUtils.dpToPx is truncated to a whole pixel count before it is used
        // as the spacing between rows.
        int margin = (int) DisplayUtils.dpToPx(8, this);

        modeList.addItemDecoration(new SpacingItemDecoration(margin));

        // Each holder copies the listener when it is created, so the listener must be set before
        // the first layout pass builds rows. Rows built earlier would keep a null listener and
        // ignore taps.
        modeAdapter.setListener(new ModeAdapter.OnModeSelectedListener() {
            @Override
            public void onModeSelected(int position) {
                selectedMode = position;
                // A full rebind clears the old check mark and sets the new one in one call, and
                // with two rows it costs little.
                modeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action-bar Up arrow acts as Back, then falls through so super still returns its
        // result.
        if (android.R.id.home == id) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds rows from the outer static modeNames and selectedMode, and passes tap positions out
     * through OnModeSelectedListener.
     */
    public static class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnModeSelectedListener listener;

        @Override
        public int getItemCount() {
            return modeNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.two_list_item, parent, false);

            // The holder keeps the listener held at this moment, so a later setListener call does
            // not reach holders that already exist.
            return new ModeViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

            // The cast holds because onCreateViewHolder only ever returns ModeViewHolder.
            ModeViewHolder holder = (ModeViewHolder) h;

            holder.titleView.setText(modeNames[position]);

            // For example, with selectedMode 1, row 0 gets the unmarked image and row 1 gets the
            // marked one.
            if (position == selectedMode) {
                holder.checkView.setImageResource(R.drawable.marked);
            } else {
                holder.checkView.setImageResource(R.drawable.unmarked);
            }
        }

        public class ModeViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            ImageView checkView;

            ModeViewHolder(View itemView, final OnModeSelectedListener listener) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.home_list_title);
                checkView = (ImageView) itemView.findViewById(R.id.home_list_check);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With no listener attached, a tap on the row does nothing.
                        if (listener == null) {
                            return;
                        }

                        int position = getAdapterPosition();

                        // NO_POSITION is not a row index in modeNames, so such a click is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        listener.onModeSelected(position);
                    }
                });
            }
        }

        public void setListener(OnModeSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Receives the adapter position of the tapped row, which is also its index in modeNames.
         */
        public interface OnModeSelectedListener {
            void onModeSelected(int position);
        }
    }

}
