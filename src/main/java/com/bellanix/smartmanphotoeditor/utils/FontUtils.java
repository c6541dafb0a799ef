/*
 * Walks a view tree depth first and sets the Montserrat asset font on each TextView leaf.
 */
package com.bellanix.smartmanphotoeditor.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

    /** Gives every TextView in the tree under root the app's font. */
    public static void setFont(ViewGroup root) {
        // Runs again in every recursive call, so each nested ViewGroup loads the asset once more.
        Typeface typeface = CommonFunctions.getFontFromAssets(root.getContext(), TextViewMontserratRegular.FONT);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // ViewGroups are only recursed into, never styled. TextView subclasses such as Button
            // and EditText also match.
            if (child instanceof ViewGroup) {
                setFont((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
