/*
 * Robolectric tests of the screens that come after editing. PreviewImageActivity shows the picture
 * left in the private file myImage and can save or share it; CreationActivity and
 * PreviewImageActivity1 list, open, share and delete saved pictures. openPreview writes a 40x30
 * JPEG into myImage before each preview, so a width of 40 identifies that picture wherever it
 * turns up, in the creations folder or in a shared stream. The tests answer storage permission
 * requests by calling onRequestPermissionsResult themselves, and they read shares back through the
 * app's FileProvider, whose static root cache is emptied before every test.
 */
package com.bellanix.smartmanphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanix.smartmanphotoeditor.utils.CommonFunctions;
import com.bellanix.smartmanphotoeditor.utils.Constants;
import com.bellanix.smartmanphotoeditor.utils.StickerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static com.bellanix.smartmanphotoeditor.TestSupport.idle;
import static com.bellanix.smartmanphotoeditor.TestSupport.shows;
import static com.bellanix.smartmanphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {
    /**
     * Order matters here: the requested permissions are compared element by element against this
     * array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application context = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the roots of the first test's storage folders; each test has new ones. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches the private static map, and emptying it makes the next lookup rebuild
        // its roots from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Bitmap picture() {
        // A blank 40x30 bitmap; only its width matters, because that width marks the picture after
        // saving or sharing.
        return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    /** The preview of the editor's result, the picture the editor leaves in "myImage". */
    private PreviewImageActivity openPreview() throws Exception {
        // Written before the activity is built, so the preview finds it when it starts.
        FileOutputStream out = context.openFileOutput("myImage", Context.MODE_PRIVATE);
        picture().compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return Robolectric.buildActivity(PreviewImageActivity.class).setup().get();
    }

    private File[] creations() {
        // listFiles gives null when the folder is missing, which counts as no creations.
        File[] files = CommonFunctions.getFolder(context, false).listFiles();
        return files == null ? new File[0] : files;
    }

    private static boolean says(Activity activity, String text) {
        // Idles first, so that a snackbar posted by the last action is in the view tree.
        idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The content a share hands on: the chooser's stream, read through the FileProvider. */
    private Bitmap shared(Activity activity) throws Exception {
        // The share starts a chooser wrapping an ACTION_SEND intent of type image/png, whose text
        // ends with Constants.PLAY_STORE_URL plus the package name. Its stream Uri must carry the
        // app's provider authority, and decoding that stream returns the shared picture.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.PLAY_STORE_URL + context.getPackageName()));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bellanix.smartmanphotoeditor.provider", stream.getAuthority());
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(stream));
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void saveAsksForStorageThenSavesOnceUnderANewName() throws Exception {
        // A crop file created beforehand must be gone once the preview opens.
        File crop = CommonFunctions.createFileName(context, "crop", ".jpg", true, false);
        assertTrue(crop.createNewFile());
        PreviewImageActivity preview = openPreview();
        assertFalse(crop.exists());

        preview.findViewById(R.id.img_download_image).performClick();
        // The download button asks for both storage permissions under request code 1001, which the
        // test then answers itself.
        assertArrayEquals(STORAGE, shadowOf(preview).getLastRequestedPermission().requestedPermissions);
        // -1 is PERMISSION_DENIED for both, so the snackbar says Permission Denied and nothing is
        // written.
        preview.onRequestPermissionsResult(1001, STORAGE, new int[]{-1, -1});
        assertTrue(says(preview, "Permission Denied"));
        assertEquals(0, creations().length);

        // Permissions are granted in the shadow before the result is delivered, so any later
        // permission check agrees with the 0 (PERMISSION_GRANTED) results.
        shadowOf(context).grantPermissions(STORAGE);
        preview.onRequestPermissionsResult(1001, STORAGE, new int[]{0, 0});
        assertTrue(says(preview, "Image saved successfully in MY CREATIONS"));
        assertEquals(40, BitmapFactory.decodeFile(creations()[0].getPath()).getWidth());
        // A second press on the same preview only reports that the picture is already saved, and
        // the folder still holds one file.
        preview.findViewById(R.id.img_download_image).performClick();
        assertTrue(says(preview, "Image already downloaded"));
        assertEquals(1, creations().length);

        // A fresh preview with permission already granted saves at once, under a name different
        // from the first file, which makes two.
        openPreview().findViewById(R.id.img_download_image).performClick();
        assertEquals(2, creations().length);
    }

    @Test
    public void saveSaysSoWhenMyCreationsCannotBeMade() throws Exception {
        shadowOf(context).grantPermissions(STORAGE);
        // A plain file named MY CREATIONS takes the folder's place in the app's external files
        // dir, so saving cannot make the folder. The failure text, trailing space included, must
        // match exactly, because shows compares with equals.
        assertTrue(new File(context.getExternalFilesDir(null), "MY CREATIONS").createNewFile());
        PreviewImageActivity preview = openPreview();
        preview.findViewById(R.id.img_download_image).performClick();
        assertTrue(says(preview, "Problem in downloading Image. Try again later. "));
    }

    @Test
    public void previewSharesAPngAndGoesHome() throws Exception {
        PreviewImageActivity preview = openPreview();
        // Sharing hands on the 40-wide picture, and home then starts MainActivity and finishes the
        // preview.
        preview.findViewById(R.id.img_share_image).performClick();
        assertEquals(40, shared(preview).getWidth());
        preview.findViewById(R.id.img_navigate_home).performClick();
        assertEquals(MainActivity.class.getName(), started(preview));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void myCreationsListsTheSavedPicturesAndTheirPreviewSharesAndDeletes() throws Exception {
        RecyclerView list = Robolectric.buildActivity(CreationActivity.class).setup().get().findViewById(R.id.recycler_creations);
        // A creations list opened before anything is saved is empty.
        assertEquals(0, list.getAdapter().getItemCount());
        // Two pictures are saved one after the other, and createFileName must give them distinct
        // names.
        File older = CommonFunctions.createFileName(context, "SmartManHairPhoto", ".jpg", false, true);
        StickerUtils.saveImageToGallery(older, picture());
        File newer = CommonFunctions.createFileName(context, "SmartManHairPhoto", ".jpg", false, true);
        StickerUtils.saveImageToGallery(newer, picture());

        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class).setup().get();
        list = creations.findViewById(R.id.recycler_creations);
        idle();
        // A new CreationActivity sees both with the newest first: row 0 opens the later file and
        // passes its path as previewImage.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inflate_gpuimage).performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(newer.getPath(), open.getStringExtra("previewImage"));

        PreviewImageActivity1 preview = Robolectric.buildActivity(PreviewImageActivity1.class, open).setup().get();
        ImageView image = preview.findViewById(R.id.img_filtered_image);
        // The picture reaches img_filtered_image only after more looper work, so waitFor polls
        // until a drawable appears.
        assertTrue(waitFor(() -> image.getDrawable() != null));
        preview.findViewById(R.id.img_share_image).performClick();
        assertEquals(40, shared(preview).getWidth());
        shadowOf(context).grantPermissions(STORAGE);
        // With storage granted, delete removes the opened file, leaving only the older one, and
        // finishes the screen without the save message.
        preview.findViewById(R.id.img_delete).performClick();
        assertFalse(says(preview, "Image saved successfully in MY CREATIONS"));
        assertArrayEquals(new File[]{older}, creations());
        assertTrue(preview.isFinishing());

        PreviewImageActivity1 other = Robolectric.buildActivity(PreviewImageActivity1.class,
                new Intent().putExtra("previewImage", older.getPath())).setup().get();
        // From a creation preview, back returns to the list and home goes to the start screen.
        other.findViewById(R.id.img_btn_back).performClick();
        assertEquals(CreationActivity.class.getName(), started(other));
        other.findViewById(R.id.img_navigate_home).performClick();
        assertEquals(MainActivity.class.getName(), started(other));
    }
}
