package com.bellanix.smartmanphotoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A FrameLayout that draws movable stickers over its children (the photo). Touches that start on
 * a sticker or on an icon of the selected sticker are taken from the children; others clear the
 * selection and go to the children.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    /** The selected sticker, or null. */
    public static Sticker handlingSticker;
    /** Stickers in the order added; later ones are drawn on top. */
    public final List<Sticker> stickers = new ArrayList<>();

    private List<BitmapStickerIcon> icons = Collections.emptyList();
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Icons are drawn this far around their corner and hit within it. */
    private final float iconRadius;
    private final int touchSlop;

    // State of the current gesture.
    private BitmapStickerIcon currentIcon;
    private float downX, downY;
    private boolean moved;
    private final Matrix downMatrix = new Matrix();
    // The last tap, for double-tap detection.
    private Sticker lastTapSticker;
    private long lastTapUpTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlingSticker = null;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** When constrained, a dragged sticker's centre is kept inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Centres the sticker, scales its longer side to half the view's shorter side, and selects it. */
    public void addSticker(Sticker sticker) {
        place(sticker);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    /**
     * Puts sticker in the selected sticker's place in the list and selects it. With needStayState
     * it takes the selected sticker's on-screen frame (position, size, rotation, flip) whatever its
     * drawable's size; otherwise it is placed afresh as in addSticker. The selected sticker itself
     * may be passed, after its drawable was changed.
     */
    public void replace(Sticker sticker, boolean needStayState) {
        Sticker old = handlingSticker;
        if (needStayState) {
            sticker.matrix.set(old.matrix);
            sticker.matrix.preScale(old.baseWidth / sticker.getWidth(), old.baseHeight / sticker.getHeight());
            sticker.baseWidth = sticker.getWidth();
            sticker.baseHeight = sticker.getHeight();
            sticker.flipped = old.flipped;
        } else {
            place(sticker);
        }
        stickers.set(stickers.indexOf(old), sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    /** The view as drawn (children, then stickers), without the selection frame and icons. */
    public Bitmap createBitmap() {
        Sticker selected = handlingSticker;
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        handlingSticker = selected;
        return bitmap;
    }

    private void place(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(w, h);
        sticker.matrix.setTranslate((getWidth() - w) / 2, (getHeight() - h) / 2);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        sticker.baseWidth = w;
        sticker.baseHeight = h;
        sticker.flipped = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null) {
            return;
        }
        float[] c = handlingSticker.corners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, framePaint);
        for (BitmapStickerIcon icon : icons) {
            float x = c[2 * icon.gravity], y = c[2 * icon.gravity + 1];
            icon.drawable.setBounds(Math.round(x - iconRadius), Math.round(y - iconRadius),
                    Math.round(x + iconRadius), Math.round(y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        float[] c = handlingSticker.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[2 * icon.gravity], y - c[2 * icon.gravity + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null) {
            return true;
        }
        handlingSticker = null;
        invalidate();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                currentIcon = findIcon(downX, downY);
                if (currentIcon == null) {
                    Sticker touched = findSticker(downX, downY);
                    handlingSticker = touched;
                    invalidate();
                    if (touched == null) {
                        return false;
                    }
                }
                downMatrix.set(handlingSticker.matrix);
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionDown(this, ev);
                } else if (listener != null) {
                    listener.onStickerTouchedDown(handlingSticker);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, ev);
                } else if (handlingSticker != null) {
                    float dx = ev.getX() - downX, dy = ev.getY() - downY;
                    moved |= Math.hypot(dx, dy) > touchSlop;
                    if (moved) {
                        drag(dx, dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    BitmapStickerIcon icon = currentIcon;
                    currentIcon = null;
                    icon.iconEvent.onActionUp(this, ev);
                } else if (handlingSticker != null) {
                    tapOrDragEnded(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                currentIcon = null;
                break;
        }
        return true;
    }

    private void drag(float dx, float dy) {
        Sticker sticker = handlingSticker;
        sticker.matrix.set(downMatrix);
        sticker.matrix.postTranslate(dx, dy);
        if (constrained) {
            float[] c = sticker.center();
            sticker.matrix.postTranslate(Math.max(0, Math.min(getWidth(), c[0])) - c[0],
                    Math.max(0, Math.min(getHeight(), c[1])) - c[1]);
        }
        invalidate();
    }

    /** Up after a drag: drag finished. Up after a tap: click, then double tap if it is the second quick tap on the sticker. */
    private void tapOrDragEnded(MotionEvent ev) {
        Sticker sticker = handlingSticker;
        if (moved) {
            lastTapSticker = null;
            if (listener != null) {
                listener.onStickerDragFinished(sticker);
            }
            return;
        }
        boolean doubleTap = sticker == lastTapSticker
                && ev.getDownTime() - lastTapUpTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapSticker = doubleTap ? null : sticker;
        lastTapUpTime = ev.getEventTime();
        if (listener != null) {
            listener.onStickerClicked(sticker);
            if (doubleTap) {
                listener.onStickerDoubleTapped(sticker);
            }
        }
    }

    /** Removes the selected sticker, reports it (still selected during the callback), then clears the selection. */
    void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        stickers.remove(sticker);
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        handlingSticker = null;
        invalidate();
    }

    /**
     * Scales and rotates the selected sticker about its centre, from its state at the gesture's
     * down, by how the finger's distance and angle to the centre changed; finished reports it.
     */
    void zoomCurrentSticker(MotionEvent ev, boolean finished) {
        Sticker sticker = handlingSticker;
        float[] c = {sticker.baseWidth / 2, sticker.baseHeight / 2};
        downMatrix.mapPoints(c);
        double downDist = Math.hypot(downX - c[0], downY - c[1]);
        double dist = Math.hypot(ev.getX() - c[0], ev.getY() - c[1]);
        double angle = Math.atan2(ev.getY() - c[1], ev.getX() - c[0])
                - Math.atan2(downY - c[1], downX - c[0]);
        float scale = (float) (dist / downDist);
        sticker.matrix.set(downMatrix);
        sticker.matrix.postScale(scale, scale, c[0], c[1]);
        sticker.matrix.postRotate((float) Math.toDegrees(angle), c[0], c[1]);
        invalidate();
        if (finished && listener != null) {
            listener.onStickerZoomFinished(sticker);
        }
    }

    /** Mirrors the selected sticker about its own vertical centre line and reports it. */
    void flipCurrentSticker() {
        Sticker sticker = handlingSticker;
        sticker.flipped = !sticker.flipped;
        invalidate();
        if (listener != null) {
            listener.onStickerFlipped(sticker);
        }
    }
}
