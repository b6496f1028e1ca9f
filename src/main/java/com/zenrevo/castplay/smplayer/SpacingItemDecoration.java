/*
 * Adds a fixed bottom gap between RecyclerView rows and leaves no gap after the last item.
 */
package com.zenrevo.castplay.smplayer;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given number of pixels below every row but the last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, fixed at construction.
     */
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 items, positions 0 and 1 get the gap and position 2 does not; a view being
        // removed reports NO_POSITION (-1), which is below the limit, so it also gets the gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
