// Stand-in for the AnimateCheckBox view, which no registry serves: a plain CheckBox, without the
// animation.
package com.hanks.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AnimateCheckBox extends CheckBox {
    public AnimateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
