/*
 * Helpers shared by the tests: running Robolectric's main looper, synthetic touches sent straight
 * to a view, a search of the view tree for shown text, and a generated red-and-blue test photo
 * with a colour check loose enough for JPEG error. Everything runs on the test thread.
 */
package com.bellanix.smartmanphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: running the main looper, touches, finding shown text, writing a photo. */
public class TestSupport {

    /** Runs the main looper until check holds (background loads post their results there). */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> check) throws Exception {
        // Runs at most 500 rounds of running the main looper, checking, then sleeping 10 ms, which
        // is about five seconds plus looper time. The sleep gives background threads time to post
        // their results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with metaState 0, and the event goes
        // straight to this view's dispatchTouchEvent, so no parent sees it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // The midpoint move splits the drag into two steps before ACTION_UP at the end point.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    public static void tap(View view, float x, float y) {
        // Down and up at one point with no move between them.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Whether a shown TextView under root (a snackbar's, say) has this text. */
    public static boolean shows(View root, String text) {
        // Searches depth first. isShown needs the view and every ancestor to be visible and
        // attached to a window, so hidden snackbars or gone overlays don't match.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A JPEG photo: the left half red, the right half blue. */
    public static File writePhoto(File file, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // For a width of 200, the blue rectangle covers x from 100 to 199.
        canvas.drawRect(width / 2f, 0, width, height, blue);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    /** Channels within a JPEG's error of each other. */
    public static boolean near(int color, int expected) {
        // Each channel may differ by at most 39.
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }
}
