package com.bellanix.smartmanphotoeditor.utils;

import android.view.MotionEvent;

/** What a touch on a sticker icon does; StickerView forwards the gesture that started on the icon. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
