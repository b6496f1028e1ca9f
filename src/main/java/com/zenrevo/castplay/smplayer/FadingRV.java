/*
 * A RecyclerView whose top fading edge has a strength of zero, so the top edge never fades while
 * other edges may.
 */
package com.zenrevo.castplay.smplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FadingRV extends RecyclerView {
    public FadingRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }
}
