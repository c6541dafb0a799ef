/*
 * Robolectric tests that drive the photo editor through its buttons, lists and touches, then check
 * what it shows or stores. openEditor starts EditPhotoActivity on a 200x100 red-and-blue JPEG and
 * runs the main looper until result_image holds a bitmap. The other helpers press a toolbar
 * button, scroll a panel's RecyclerView until the wanted row is bound, and click that row.
 * Stickers are checked through two lists kept in step: the static EditPhotoActivity.stickerView's
 * stickers, and the editor's drawableStickers, whose entry i is the source drawable of sticker i.
 * The selection is the static StickerView.handlingSticker, so tests read these statics only after
 * opening their own editor.
 */
package com.bellanix.smartmanphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bellanix.smartmanphotoeditor.utils.CommonFunctions;
import com.bellanix.smartmanphotoeditor.utils.Sticker;
import com.bellanix.smartmanphotoeditor.utils.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.bellanix.smartmanphotoeditor.TestSupport.drag;
import static com.bellanix.smartmanphotoeditor.TestSupport.idle;
import static com.bellanix.smartmanphotoeditor.TestSupport.near;
import static com.bellanix.smartmanphotoeditor.TestSupport.shows;
import static com.bellanix.smartmanphotoeditor.TestSupport.tap;
import static com.bellanix.smartmanphotoeditor.TestSupport.waitFor;
import static com.bellanix.smartmanphotoeditor.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {
    /**
     * The Robolectric application, which gives the cache folder for test photos and the context
     * for the intents built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap shownPhoto(Activity editor) {
        // Gives null until the editor has set a drawable, which is the condition openEditor polls
        // for; the cast expects the editor to show a BitmapDrawable.
        Drawable drawable = ((ImageView) editor.findViewById(R.id.result_image)).getDrawable();
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    private EditPhotoActivity openEditor(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible, but the photo only
        // appears after more main-looper work. waitFor runs the looper until shownPhoto is
        // non-null, and a photo that never shows fails the test here instead of handing callers a
        // null bitmap.
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shownPhoto(editor) != null));
        return editor;
    }

    /** The editor on a 200x100 photo, red on the left and blue on the right. */
    private EditPhotoActivity openEditor() throws Exception {
        // Every call rewrites the same cache file, so each editor opened this way starts from the
        // same picture.
        File photo = writePhoto(new File(context.getCacheDir(), "photo.jpg"), 200, 100);
        return openEditor(new Intent(context, EditPhotoActivity.class).setData(Uri.fromFile(photo)));
    }

    private static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling only asks for a layout; idle runs it so the holder at position is bound,
        // otherwise findViewHolderForAdapterPosition returns null for rows off screen.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void addSticker(Activity editor, int buttonId, int listId, int position) {
        // The button shows the panel, and idling lays out its list before item scrolls to the row;
        // the click goes to the row's inflate_gpuimage child rather than to the row itself.
        editor.findViewById(buttonId).performClick();
        idle();
        item(editor, listId, position).findViewById(R.id.inflate_gpuimage).performClick();
    }

    private static void addText(Activity editor, String text) {
        // Opens the text overlay and types the text. The idle after setText lets work posted by
        // the change run before done is pressed, and the last idle lets whatever done posts, a
        // snackbar or the new sticker, appear before the caller checks.
        editor.findViewById(R.id.img_add_text).performClick();
        ((EditText) editor.findViewById(R.id.edt_add_text)).setText(text);
        idle();
        editor.findViewById(R.id.img_done_text_tag).performClick();
        idle();
    }

    private static String started(Activity activity) {
        // Takes the next intent Robolectric recorded from startActivity off its queue, so a second
        // call sees the following one; if nothing was started, the null intent fails the test with
        // a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The opaque pixels of the sticker's drawable, as the colour picker draws it (300x300). */
    private static int[] opaquePixels(EditPhotoActivity editor, Drawable drawable) {
        // Draws through the editor's own convertToBitmap at 300x300 and keeps only fully opaque
        // pixels, so the transparent background and half-transparent edges drop out and colour
        // checks see only the solid body.
        Bitmap bitmap = editor.convertToBitmap(drawable, 300, 300);
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        return java.util.Arrays.stream(pixels).filter(p -> Color.alpha(p) == 255).toArray();
    }

    @Test
    public void photoIsCroppedToTheFrameAndShownInTheEditor() throws Exception {
        File photo = writePhoto(new File(context.getCacheDir(), "picked.jpg"), 200, 100);
        // realPath true marks the uri extra as a plain file path rather than a Uri.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent(context, CropActivity.class)
                .putExtra("uri", photo.getPath()).putExtra("realPath", true)).setup().get();
        View view = crop.findViewById(R.id.crop_image_view);
        // Finds where a centre-fit 200x100 picture sits in the view's padded area: the scale is
        // the smaller of the two ratios and the spare space is split evenly. For a 400x400 area,
        // scale = min(2, 4) = 2, so the picture is 400x200 and starts 100 px below the top
        // padding.
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float scale = Math.min(width / 200, height / 100);
        float left = view.getPaddingLeft() + (width - 200 * scale) / 2;
        float top = view.getPaddingTop() + (height - 100 * scale) / 2;
        // The frame's left-top corner goes to the middle of the top edge: the blue half is kept.
        drag(view, left, top, left + 100 * scale, top);
        crop.findViewById(R.id.img_btn_done).performClick();

        // Done must start the editor and finish the crop screen, and the started intent's data
        // must name a file inside CommonFunctions.getFolder(context, true).
        Intent edit = shadowOf(crop).getNextStartedActivity();
        assertTrue(crop.isFinishing());
        assertEquals(CommonFunctions.getFolder(context, true), new File(edit.getData().getPath()).getParentFile());
        Bitmap shown = shownPhoto(openEditor(edit));
        // The kept right half is 100x100, allowing 3 px of slack for crop rounding, and the pixel
        // at x 3 on the left edge must be blue.
        assertEquals(100, shown.getWidth(), 3);
        assertEquals(100, shown.getHeight(), 3);
        assertTrue(near(shown.getPixel(3, 50), Color.BLUE));
    }

    @Test
    public void galleryButtonHandsThePickedPhotoToCrop() throws Exception {
        EditPhotoActivity editor = openEditor();
        editor.findViewById(R.id.img_btn_gallery).performClick();
        // The pick request is held by the shadow so that its intent can be answered below.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers RESULT_OK with a content Uri to the editor, which must start the
        // crop screen straight away.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // No media provider gives a file path here, so the Uri itself goes on.
        assertEquals(photo, crop.getParcelableExtra("uri"));
        // The default passed here is true, so false proves that the extra was set to false.
        assertFalse(crop.getBooleanExtra("realPath", true));
    }

    @Test
    public void filterPanelListsTheFiltersAndAppliesTheTappedOne() throws Exception {
        EditPhotoActivity editor = openEditor();
        Bitmap source = shownPhoto(editor);
        editor.findViewById(R.id.img_btn_filter).performClick();
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_main_filter).getVisibility());
        assertEquals(23, ((RecyclerView) editor.findViewById(R.id.recycler_main_filter)).getAdapter().getItemCount());

        // The filter at row 12 inverts every channel while keeping the pixel opaque: red
        // 0xFFFF0000 becomes 0x0000FFFF under ~, and | Color.BLACK makes that opaque cyan
        // 0xFF00FFFF. Both halves are checked, so the whole picture is filtered and not just one
        // side.
        item(editor, R.id.recycler_main_filter, 12).findViewById(R.id.inflate_gpuimage).performClick();
        Bitmap inverted = shownPhoto(editor);
        assertEquals(~source.getPixel(20, 50) | Color.BLACK, inverted.getPixel(20, 50));
        assertEquals(~source.getPixel(180, 50) | Color.BLACK, inverted.getPixel(180, 50));

        // Row 0 puts back the very bitmap shown before filtering rather than a copy, which
        // assertSame checks.
        item(editor, R.id.recycler_main_filter, 0).findViewById(R.id.inflate_gpuimage).performClick();
        assertSame(source, shownPhoto(editor));
    }

    @Test
    public void eachStickerPanelListsItsAssetsAndATapAddsThatSticker() throws Exception {
        EditPhotoActivity editor = openEditor();
        // Each row gives the panel button, its RecyclerView and the number of files in the
        // matching asset folder of folders, in the same order.
        int[][] panels = {{R.id.img_btn_hair, R.id.recycler_main_hair, 65}, {R.id.img_btn_mustach, R.id.recycler_main_mutache, 21},
                {R.id.img_btn_beards, R.id.recycler_main_beards, 66}, {R.id.img_btn_goggles, R.id.recycler_main_goggles, 41},
                {R.id.img_btn_cap, R.id.recycler_main_caps, 22}};
        String[] folders = {"hairstyle", "mus", "beards", "glass", "cap"};
        for (int i = 0; i < panels.length; i++) {
            assertEquals(panels[i][2], editor.getAssets().list(folders[i]).length);
            // Adding the last row (count - 1) makes item scroll to the end of each list. Every
            // panel adds one more sticker, so after panel i there are i + 1 stickers and the new
            // one is selected with drawableStickers[i] as its drawable.
            addSticker(editor, panels[i][0], panels[i][1], panels[i][2] - 1);
            assertEquals(panels[i][2], ((RecyclerView) editor.findViewById(panels[i][1])).getAdapter().getItemCount());
            assertEquals(i + 1, EditPhotoActivity.stickerView.stickers.size());
            assertSame(editor.drawableStickers.get(i), StickerView.handlingSticker.getDrawable());
        }
    }

    @Test
    public void colourPickerRecoloursTheSelectedStickerSolidOrTinted() throws Exception {
        EditPhotoActivity editor = openEditor();
        addSticker(editor, R.id.img_btn_hair, R.id.recycler_main_hair, 0);
        StickerView stickerView = EditPhotoActivity.stickerView;
        editor.findViewById(R.id.img_btn_color).performClick();
        idle();
        View picker = editor.findViewById(R.id.color_picker_view);
        // With no sticker selected, a pick a third of the way across the picker must leave the
        // hair sticker's source drawable in place.
        tap(picker, picker.getWidth() / 3f, picker.getHeight() / 2f);
        assertSame(editor.drawableStickers.get(0), stickerView.stickers.get(0).getDrawable());

        // Opening the panel cleared the selection: touch the sticker again, then pick green, solid.
        tap(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        ((SwitchCompat) editor.findViewById(R.id.color_switch)).setChecked(false);
        // With the switch off the fill is solid: every opaque pixel of the recoloured drawable
        // becomes exactly Color.GREEN.
        tap(picker, picker.getWidth() / 3f, picker.getHeight() / 2f);
        for (int pixel : opaquePixels(editor, stickerView.stickers.get(0).getDrawable())) {
            assertEquals(Color.GREEN, pixel);
        }

        // RGB: red at depth 100 tints the source drawable, not the green one.
        ((SwitchCompat) editor.findViewById(R.id.color_switch)).setChecked(true);
        // x 0 picks red, and [0] compares the first opaque pixel of the source with the first
        // opaque pixel of the tinted result, both drawn at 300x300.
        tap(picker, 0, picker.getHeight() / 2f);
        int source = opaquePixels(editor, editor.drawableStickers.get(0))[0];
        int tinted = opaquePixels(editor, stickerView.stickers.get(0).getDrawable())[0];
        // Depth 100 moves red 100/255 of the way up to 255 and green 100/255 of the way down to 0.
        // A source with red 55 and green 200 gives red 55 + round(200*100/255) = 133 and green 200
        // - 78 = 122, with 1 of slack for rounding.
        assertEquals(Color.red(source) + Math.round((255 - Color.red(source)) * 100 / 255f), Color.red(tinted), 1);
        assertEquals(Color.green(source) - Math.round(Color.green(source) * 100 / 255f), Color.green(tinted), 1);
    }

    @Test
    public void recolourAndDeleteActOnTheirOwnStickerBesideATextSticker() throws Exception {
        EditPhotoActivity editor = openEditor();
        StickerView stickerView = EditPhotoActivity.stickerView;
        addSticker(editor, R.id.img_btn_hair, R.id.recycler_main_hair, 0);
        // img_btn_text opens the text tools that addText then uses, which puts the text sticker
        // between the hair and the mustache.
        editor.findViewById(R.id.img_btn_text).performClick();
        addText(editor, "Hi");
        addSticker(editor, R.id.img_btn_mustach, R.id.recycler_main_mutache, 0);
        List<Drawable> sources = editor.drawableStickers;
        // One source per sticker, in the order added: hair, text, mustache.
        assertEquals(3, sources.size());

        editor.findViewById(R.id.img_btn_color).performClick();
        idle();
        float centreX = stickerView.getWidth() / 2f, centreY = stickerView.getHeight() / 2f;
        // All three stickers sit centred, so a tap at the centre selects the one on top, which is
        // the mustache added last.
        tap(stickerView, centreX, centreY);
        assertSame(stickerView.stickers.get(2), StickerView.handlingSticker);
        View picker = editor.findViewById(R.id.color_picker_view);
        tap(picker, picker.getWidth() / 3f, picker.getHeight() / 2f);
        // Recolouring swaps only the selected sticker's drawable; the source list and the text
        // sticker's drawable stay as they were.
        assertNotSame(sources.get(2), stickerView.stickers.get(2).getDrawable());
        assertSame(sources.get(1), stickerView.stickers.get(1).getDrawable());

        // The mustache's delete icon sits on its left-top corner.
        Drawable mustache = sources.get(2);
        // Locates the mustache's left-top corner, taking the sticker to be scaled so its longer
        // side spans half the view's shorter side. In a 400x600 view with a 100x50 picture, scale
        // = min(200, 300) / 100 = 2, which gives a 200x100 sticker with its corner at (100, 250).
        float scale = Math.min(centreX, centreY) / Math.max(mustache.getIntrinsicWidth(), mustache.getIntrinsicHeight());
        tap(stickerView, centreX - mustache.getIntrinsicWidth() * scale / 2, centreY - mustache.getIntrinsicHeight() * scale / 2);
        // Deleting drops the sticker and its source together, which keeps index i of both lists
        // paired: hair at 0 and text at 1.
        assertEquals(2, stickerView.stickers.size());
        assertEquals(2, sources.size());
        assertSame(stickerView.stickers.get(1).getDrawable(), sources.get(1));

        // With the mustache gone, the centre tap selects the text sticker; the recolour now lands
        // on it and leaves the hair alone.
        tap(stickerView, centreX, centreY);
        tap(picker, picker.getWidth() / 3f, picker.getHeight() / 2f);
        assertNotSame(sources.get(1), stickerView.stickers.get(1).getDrawable());
        assertSame(sources.get(0), stickerView.stickers.get(0).getDrawable());
    }

    @Test
    public void textToolMakesAStickerInTheTappedFontSizeAndOpacity() throws Exception {
        EditPhotoActivity editor = openEditor();
        View overlay = editor.findViewById(R.id.fml_add_text_parent);
        EditText text = editor.findViewById(R.id.edt_add_text);
        // Text made only of spaces counts as empty: the editor shows the snackbar message and
        // closes the overlay, and no sticker is added, since the Hi sticker later sits at index 0.
        addText(editor, "   ");
        assertTrue(shows(editor.getWindow().getDecorView(), "No Text Entered"));
        assertEquals(View.GONE, overlay.getVisibility());

        // Reopening the overlay takes the text tools first and then img_add_text.
        editor.findViewById(R.id.img_btn_text).performClick();
        editor.findViewById(R.id.img_add_text).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        text.setText("Hi");
        // The done icon shows once the field has text.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_done_text_tag).getVisibility());
        // Size progress maps one to one onto the text size in px, and opacity progress over 255
        // becomes the field's alpha: 51 / 255 = 0.2.
        editor.findViewById(R.id.img_text_size).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar_text_size)).setProgress(40);
        assertEquals(40f, text.getTextSize(), 0.01f);
        ((SeekBar) editor.findViewById(R.id.seekBar_opacity)).setProgress(51);
        assertEquals(0.2f, text.getAlpha(), 0.01f);

        editor.findViewById(R.id.img_font_style).performClick();
        idle();
        assertEquals(21, ((RecyclerView) editor.findViewById(R.id.recycler_view_fonts)).getAdapter().getItemCount());
        TextView font = item(editor, R.id.recycler_view_fonts, 3).findViewById(R.id.tv_font_style);
        // The field takes row 3's own Typeface object, which assertSame checks.
        font.performClick();
        assertSame(font.getTypeface(), text.getTypeface());

        // Done closes the overlay and turns the styled text into the first sticker, whose drawable
        // is also drawableStickers[0].
        editor.findViewById(R.id.img_done_text_tag).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        Sticker sticker = EditPhotoActivity.stickerView.stickers.get(0);
        assertSame(sticker.getDrawable(), editor.drawableStickers.get(0));
        // The sticker is a snapshot bitmap, and its most opaque pixel carries the chosen opacity,
        // 51 of 255, within 1.
        Bitmap snapshot = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        int maxAlpha = 0;
        for (int x = 0; x < snapshot.getWidth(); x++) {
            for (int y = 0; y < snapshot.getHeight(); y++) {
                maxAlpha = Math.max(maxAlpha, Color.alpha(snapshot.getPixel(x, y)));
            }
        }
        assertEquals(51, maxAlpha, 1);
    }

    @Test
    public void doneSavesPhotoAndStickersAndOpensThePreviewOnEitherAdPath() throws Exception {
        // Reference picture for the hair sticker added from row 0, read straight from the assets.
        Bitmap hair = BitmapFactory.decodeStream(context.getAssets().open("hairstyle/h_1.png"));
        for (int open = 0; open < 2; open++) {
            // isLoadAdsMob must be true only for the first editor of the run, so the loop covers
            // both ad paths, and on each one done still has to reach PreviewImageActivity.
            EditPhotoActivity editor = openEditor();
            // The day's first open uses AdMob, later ones IronSource; neither has an ad ready.
            assertEquals(open == 0, editor.isLoadAdsMob);
            addSticker(editor, R.id.img_btn_hair, R.id.recycler_main_hair, 0);
            editor.findViewById(R.id.img_btn_done).performClick();
            assertEquals(PreviewImageActivity.class.getName(), started(editor));

            // The composed picture is left in the private file myImage. It is as wide as the
            // sticker view, and its centre, where the sticker sits, must match a pixel of the hair
            // asset within JPEG error.
            Bitmap saved = BitmapFactory.decodeStream(editor.openFileInput("myImage"));
            StickerView stickerView = EditPhotoActivity.stickerView;
            assertEquals(stickerView.getWidth(), saved.getWidth());
            assertTrue(near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), hair.getPixel(80, 50)));
        }
        // After the runs, the default preferences hold today's two-digit day of month under the
        // key date.
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()),
                PreferenceManager.getDefaultSharedPreferences(context).getString("date", ""));
    }

    @Test
    public void backAsksFirstButTheBackButtonLeavesAtOnce() throws Exception {
        EditPhotoActivity editor = openEditor();
        // System back only opens the confirm dialog, and nothing starts until its positive button
        // is pressed, which starts MainActivity and finishes the editor.
        editor.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(editor));
        assertTrue(editor.isFinishing());

        EditPhotoActivity other = openEditor();
        // The toolbar back button skips the dialog and leaves straight away.
        other.findViewById(R.id.img_btn_back).performClick();
        assertEquals(MainActivity.class.getName(), started(other));
        assertTrue(other.isFinishing());
    }
}
