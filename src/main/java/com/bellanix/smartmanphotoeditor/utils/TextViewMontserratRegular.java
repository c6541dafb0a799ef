/*
 * A text view that applies the Montserrat asset font when constructed, replacing any typeface set
 * through its XML attributes.
 */
package com.bellanix.smartmanphotoeditor.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in the Montserrat Regular font from the assets. */
public class TextViewMontserratRegular extends AppCompatTextView {
    /**
     * FontUtils.setFont uses this same path.
     */
    static final String FONT = "fonts/Montserrat-Regular.ttf";

    public TextViewMontserratRegular(Context context) {
        // Passes null attributes, so views created in code get the same font.
        this(context, null);
    }

    public TextViewMontserratRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CommonFunctions.getFontFromAssets(context, FONT));
    }
}
