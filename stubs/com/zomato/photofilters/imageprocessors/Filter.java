// Stand-in for the photo filters library class of the same name: runs its subfilters in order (in Java, nothing native).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<SubFilter>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Feeds the bitmap through every subfilter in the order added and returns the result. */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap result = inputImage;
        for (SubFilter subFilter : subFilters) {
            result = subFilter.process(result);
        }
        return result;
    }
}
