package com.lorvefen.ultimate2015.free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title whose text shrinks to fit its width, through TextView's own uniform auto-size.
 */
public class AutoFitTextView extends TextView {

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
