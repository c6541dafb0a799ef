package com.bellanix.smartmanphotoeditor.utils;

import android.graphics.drawable.Drawable;

/** A handle drawn on one corner of the selected sticker; a touch on it runs its event. */
public class BitmapStickerIcon {
    final Drawable drawable;
    /** Corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
    final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
