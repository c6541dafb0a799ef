// Stand-in for the crop library view of the same name: shows a bitmap with a movable, resizable crop frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The bitmap is drawn fitted and centred in the content area (inside the padding). The crop frame
 * starts as the whole picture and always stays inside it. Dragging within 24dp of a frame corner
 * resizes the frame from that corner (down to 32dp a side); dragging elsewhere inside moves it.
 */
public class CropImageView extends ImageView {

    private static final int NONE = 0, MOVE = 1, CORNER = 2;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates. */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private int mode = NONE;
    private boolean grabLeft, grabTop;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /** Fits the bitmap into the content area and makes the frame cover all of it. */
    private void resetFrame() {
        imageRect.setEmpty();
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap != null && availW > 0 && availH > 0) {
            float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            float left = getPaddingLeft() + (availW - w) / 2, top = getPaddingTop() + (availH - h) / 2;
            imageRect.set(left, top, left + w, top + h);
        }
        frame.set(imageRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        RectF r = imageRect;
        canvas.drawRect(r.left, r.top, r.right, frame.top, shadePaint);
        canvas.drawRect(r.left, frame.bottom, r.right, r.bottom, shadePaint);
        canvas.drawRect(r.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, r.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                grabTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                float cornerX = grabLeft ? frame.left : frame.right;
                float cornerY = grabTop ? frame.top : frame.bottom;
                if (Math.hypot(x - cornerX, y - cornerY) <= 24 * density) {
                    mode = CORNER;
                } else if (frame.contains(x, y)) {
                    mode = MOVE;
                } else {
                    mode = NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == CORNER) {
                    resizeFrom(x, y);
                } else if (mode == MOVE) {
                    float dx = clamp(x - lastX, imageRect.left - frame.left, imageRect.right - frame.right);
                    float dy = clamp(y - lastY, imageRect.top - frame.top, imageRect.bottom - frame.bottom);
                    frame.offset(dx, dy);
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return mode != NONE;
        }
    }

    /** Moves the grabbed corner to (x, y), inside the picture and keeping the minimum size. */
    private void resizeFrom(float x, float y) {
        float minW = Math.min(32 * density, imageRect.width());
        float minH = Math.min(32 * density, imageRect.height());
        if (grabLeft) {
            frame.left = clamp(x, imageRect.left, frame.right - minW);
        } else {
            frame.right = clamp(x, frame.left + minW, imageRect.right);
        }
        if (grabTop) {
            frame.top = clamp(y, imageRect.top, frame.bottom - minH);
        } else {
            frame.bottom = clamp(y, frame.top + minH, imageRect.bottom);
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * A new bitmap of the source pixels under the frame, or null with no bitmap. Before the view
     * has a size the frame is the whole picture.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        int left = 0, top = 0, right = bw, bottom = bh;
        if (!imageRect.isEmpty()) {
            float scale = imageRect.width() / bw;
            left = Math.round((frame.left - imageRect.left) / scale);
            top = Math.round((frame.top - imageRect.top) / scale);
            right = Math.round((frame.right - imageRect.left) / scale);
            bottom = Math.round((frame.bottom - imageRect.top) / scale);
        }
        left = Math.max(0, Math.min(bw - 1, left));
        top = Math.max(0, Math.min(bh - 1, top));
        int w = Math.max(1, Math.min(bw, right) - left);
        int h = Math.max(1, Math.min(bh, bottom) - top);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, left, top, w, h);
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, 0, w, 0, 0, w, h);
        return cropped;
    }
}
