// Stand-in for the SmileRating view, which no registry serves: a RatingBar whose stars stand for
// the five smiles.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SmileRating extends RatingBar {
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The picked smile from 0 (worst) to 4 (best), or -1 while none is picked.
     */
    public int getSelectedSmile() {
        return Math.round(getRating()) - 1;
    }
}
