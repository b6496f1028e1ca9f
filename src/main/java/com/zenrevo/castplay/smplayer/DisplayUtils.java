/*
 * Converts dp to pixels by scaling with the current screen density.
 */
package com.zenrevo.castplay.smplayer;

import android.content.Context;

public class DisplayUtils {
    /**
     * Density-independent pixels to pixels for the current screen.
     */
    public static float dpToPx(float dp, Context context) {
        // For example, 8 dp at density 2.0 gives 16.0 px; the result is not rounded, so callers
        // cast or round it.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
