// Stand-in for the photo filters library interface of the same name: one processing step of a Filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Processes the bitmap and returns the result (which may be the same, changed bitmap). */
    Bitmap process(Bitmap inputImage);
}
