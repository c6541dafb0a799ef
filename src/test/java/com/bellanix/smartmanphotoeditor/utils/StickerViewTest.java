/*
 * Robolectric tests of StickerView's touch handling, corner icons, bitmap output and sticker
 * replacement on one measured 400x600 view. setUp adds a single 100x50 red-and-blue sticker and
 * installs three icons, delete, flip and zoom. It also installs a listener proxy that records each
 * callback name in calls, so tests check both the sticker's corners and the order of events.
 * Touches go through TestSupport's tap and drag straight to the view.
 */
package com.bellanix.smartmanphotoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bellanix.smartmanphotoeditor.TestSupport.drag;
import static com.bellanix.smartmanphotoeditor.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private StickerView view;
    private Sticker sticker;

    /** A sticker picture, red on its left half and blue on its right. */
    private BitmapDrawable drawable(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Makes a green icon at the given corner index; as the taps below show, 0 is the sticker's
     * left-top, 1 its right-top and 3 its right-bottom corner.
     */
    private static BitmapStickerIcon icon(int corner, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(new ColorDrawable(Color.GREEN), corner);
        icon.setIconEvent(event);
        return icon;
    }

    /** A 400x600 view holding one sticker, placed at (100,250)-(300,350) and selected. */
    @Before
    public void setUp() {
        view = new StickerView(context);
        view.setIcons(Arrays.asList(icon(0, new DeleteIconEvent()), icon(3, new ZoomIconEvent()), icon(1, new FlipHorizontallyEvent())));
        // Every listener method call appends its name to calls, and nothing else happens.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> calls.add(method.getName())));
        // Measuring and laying out first give the view its 400x600 size before addSticker places
        // the sticker. There, scale = min(200, 300) / 100 = 2, so the 100x50 picture becomes
        // 200x100 centred at (200, 300).
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        sticker = new DrawableSticker(drawable(100, 50));
        view.addSticker(sticker);
    }

    private void assertCorners(float... expected) {
        // Corners come as x,y pairs for the left-top, right-top, left-bottom and right-bottom
        // points, compared within half a pixel.
        assertArrayEquals(expected, sticker.corners(), 0.5f);
    }

    @Test
    public void touchSelectsTapsClickAndDoubleTapAndDragMoves() {
        assertSame(sticker, StickerView.handlingSticker);
        assertCorners(100, 250, 300, 250, 100, 350, 300, 350);
        // A tap on empty space clears the selection.
        tap(view, 20, 20);
        assertNull(StickerView.handlingSticker);

        tap(view, 200, 300);
        assertSame(sticker, view.getCurrentSticker());
        // A second tap soon after the first is reported as a double tap, after its click.
        tap(view, 200, 300);
        // Waiting past the double-tap timeout makes the next tap a plain click again.
        SystemClock.sleep(ViewConfiguration.getDoubleTapTimeout() + 1);
        tap(view, 200, 300);
        // Dragging the body by (50, 20) shifts every corner by the same amount; a drag reports
        // touch-down and drag-finished but no click.
        drag(view, 200, 300, 250, 320);
        assertCorners(150, 270, 350, 270, 150, 370, 350, 370);
        assertEquals(Arrays.asList("onStickerAdded", "onStickerTouchedDown", "onStickerClicked",
                "onStickerTouchedDown", "onStickerClicked", "onStickerDoubleTapped",
                "onStickerTouchedDown", "onStickerClicked", "onStickerTouchedDown", "onStickerDragFinished"), calls);
    }

    @Test
    public void iconsFlipZoomAndRotateThenDelete() {
        // The right-top icon flips the picture horizontally, so the sticker's left side turns
        // blue.
        tap(view, 300, 250);
        assertEquals(Color.BLUE, view.createBitmap().getPixel(110, 300));
        // The zoom icon dragged twice as far from the centre (200,300) doubles the sticker.
        drag(view, 300, 350, 400, 400);
        assertCorners(0, 200, 400, 200, 0, 400, 400, 400);
        // A quarter turn around the centre.
        drag(view, 400, 400, 100, 500);
        assertCorners(300, 100, 300, 500, 100, 100, 100, 500);

        Bitmap picture = view.createBitmap();
        // createBitmap is as big as the view; after the flip and the turn, the blue half lies
        // above the centre and the red half below it.
        assertEquals(400, picture.getWidth());
        assertEquals(Color.BLUE, picture.getPixel(200, 200));
        assertEquals(Color.RED, picture.getPixel(200, 400));
        // No frame or icons: the delete icon's place, just outside the sticker, is left empty.
        assertEquals(0, picture.getPixel(305, 95));

        // A tap on the delete icon at the new left-top corner removes the only sticker and clears
        // the selection.
        tap(view, 300, 100);
        assertTrue(view.stickers.isEmpty());
        assertNull(StickerView.handlingSticker);
        // Both the zoom drag and the rotation drag report onStickerZoomFinished.
        assertEquals(Arrays.asList("onStickerAdded", "onStickerFlipped", "onStickerZoomFinished",
                "onStickerZoomFinished", "onStickerDeleted"), calls);
    }

    @Test
    public void replaceKeepsTheFrameOfTheSelectedSticker() {
        // The sticker is enlarged first, so the kept frame differs from a fresh placement.
        drag(view, 300, 350, 400, 400);
        float[] frame = sticker.corners();
        sticker.setDrawable(drawable(300, 300));
        // replace with true keeps the 400x200 frame for the 300x300 picture, and the sticker stays
        // at index 0. Its red left half now reaches x 10, and flipped stays false.
        view.replace(sticker, true);
        assertArrayEquals(frame, sticker.corners(), 0.5f);
        assertSame(sticker, view.stickers.get(0));
        assertEquals(Color.RED, view.createBitmap().getPixel(10, 300));
        assertFalse(sticker.flipped);
    }
}
