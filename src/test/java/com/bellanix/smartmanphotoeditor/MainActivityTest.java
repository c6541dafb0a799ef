/*
 * Robolectric test of the start screen's two buttons. Picking a photo sends an ACTION_PICK request
 * at the external images store, and the picked result is passed straight to CropActivity; My
 * Creations opens CreationActivity.
 */
package com.bellanix.smartmanphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickPhotoGoesToCropAndMyCreationsOpensTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked content Uri is passed on as a Parcelable extra with realPath explicitly
        // false; the default true given to getBooleanExtra means a missing extra would fail the
        // check.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getParcelableExtra("uri"));
        assertFalse(crop.getBooleanExtra("realPath", true));

        main.findViewById(R.id.btn_my_creations).performClick();
        // The intent is taken from the same shadow queue, after the crop intent has already been
        // consumed.
        assertEquals(CreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
