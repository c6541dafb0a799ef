/*
 * Shows a saved picture whose path arrives in the "previewImage" intent extra and lets the user
 * delete it, share it, or leave. onCreate sets the layout and calls findViewByIds to wire delete,
 * share and home. It then wires the back button and has Glide load the path into the image view.
 * Delete and share each read the same extra again as a file path, so both rely on the activity
 * having been started with it. The on-screen back button and system back both open
 * CreationActivity and finish, while home opens MainActivity.
 */
package com.bellanix.smartmanphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bellanix.smartmanphotoeditor.utils.CommonFunctions;
import com.bellanix.smartmanphotoeditor.utils.Constants;
import com.bellanix.smartmanphotoeditor.utils.StickerUtils;

import java.io.File;

public class PreviewImageActivity1 extends AppCompatActivity {
    private Bitmap filtered_image_bmp;
    private ImageView img_filtered_image;
    private final int PERMISSIONS_REQUEST_CODE = 1001;
    ImageView imgBtnBack;
    private String[] PERMISSIONS_LIST = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * The flag is read and set only in downloadImage; it stays false until a save there completes.
     */
    private boolean is_image_downloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image1);

        // This must run first: it assigns img_filtered_image, the target of the Glide load below,
        // and imgBtnBack, the view wired next.
        findViewByIds();
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewImageActivity1.this, CreationActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Without the extra the view stays empty, yet delete and share still try to read the same
        // extra.
        if(getIntent().hasExtra("previewImage")){
            // Glide decodes the path in the background and fills the view when it is ready, so
            // onCreate does not wait for the image.
            Glide.with(getApplicationContext()).load(getIntent().getStringExtra("previewImage")).into(img_filtered_image);
        }

    }


    public void findViewByIds() {
        imgBtnBack = findViewById(R.id.img_btn_back);
        try {
            img_filtered_image = findViewById(R.id.img_filtered_image);

            findViewById(R.id.img_delete)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This runs before the deletion below. When permission is requested,
                            // its result arrives after finish has already been called. Nothing is
                            // saved here: the picture is only deleted.
                            if (!CommonFunctions.hasPermissions(getApplicationContext(), PERMISSIONS_LIST)) {
                                // requestPermissions does not wait for the user's answer; the
                                // lines below run at once.
                                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_LIST, PERMISSIONS_REQUEST_CODE);
                            }

                            String deleteImage = getIntent().getStringExtra("previewImage");
                            File file = new File(deleteImage);
                            // The boolean result of delete is ignored, so finish runs whether or
                            // not the file was removed.
                            file.delete();

                            // Unlike back, this closes the screen without opening
                            // CreationActivity.
                            finish();
                        }
                    });

            findViewById(R.id.img_share_image)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareImage();
                        }
                    });

            findViewById(R.id.img_navigate_home)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finish only marks the activity to close, so the startActivity after
                            // it still runs.
                            finish();
                            Intent intent = new Intent(PreviewImageActivity1.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage() {
        try {
            // If the extra is missing, new File throws on the null path. Only the outer catch runs
            // then, and it logs without showing a snackbar.
            String path = getIntent().getStringExtra("previewImage");
            File file = new File(path);
            try {

                // Making the file readable by all users is separate from the provider URI through
                // which receivers read it.
                file.setReadable(true, false);
                // The file must be under a path configured for this provider authority. Otherwise
                // getUriForFile throws and the inner catch tells the user that nothing is shared.
                final Uri imageUri = FileProvider.getUriForFile(this, "com.bellanix.smartmanphotoeditor.provider", file);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Make awesome Man Hair Style Photos with cool and latest Hair Style  and Sticker, Download now: " + Constants.PLAY_STORE_URL + getApplicationContext().getPackageName());
                // The type is always image/png, whatever format the file at the path actually has.
                sendIntent.setType("image/png");
                startActivity(Intent.createChooser(sendIntent, "Share image via"));
            } catch (Exception e) {
                e.printStackTrace();
                CommonFunctions.Snackbar("Problem in sharing Image. Try again later. ", img_filtered_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadImage() {
        try {
            if (is_image_downloaded) {
                CommonFunctions.Snackbar("Image already downloaded", img_filtered_image);
            } else {
                File image = CommonFunctions.createFileName(getApplicationContext(), "SmartManHairPhoto", ".jpg", false, true);

                if (image != null) {
                    // The picture is decoded again from the extra's path when saving, not taken
                    // from the view that Glide filled.
                    filtered_image_bmp = BitmapFactory.decodeFile(getIntent().getStringExtra("previewImage"));
                    StickerUtils.saveImageToGallery(image, filtered_image_bmp);
                    is_image_downloaded = true;
                    CommonFunctions.notifyMedia(image, getApplicationContext());
                    CommonFunctions.Snackbar("Image saved successfully in MY CREATIONS", img_filtered_image);
                } else {
                    CommonFunctions.Snackbar("Problem in downloading Image. Try again later. ", img_filtered_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonFunctions.Snackbar("Problem in downloading Image. Try again later. ", img_filtered_image);
        }
    }

    @Override
    public void onBackPressed() {
        // By default super finishes the activity, so the finish call below adds nothing. The start
        // of CreationActivity between them still goes ahead.
        super.onBackPressed();
        startActivity(new Intent(PreviewImageActivity1.this,CreationActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than PERMISSIONS_REQUEST_CODE are ignored, and a grant here starts no
        // further action.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                // The request comes from delete, which has already run, so a grant saves nothing.
                // The current permission state decides, not grantResults.
                if (!CommonFunctions.hasPermissions(getActivity().getApplicationContext(), PERMISSIONS_LIST)) {
                    CommonFunctions.Snackbar("Permission Denied", img_filtered_image);
                }
            }
        }
    }

    /**
     * Inside the anonymous listeners "this" is the listener, so this helper supplies the activity
     * that requestPermissions needs.
     */
    private Activity getActivity() {
        return this;
    }

    private Context getContext() {
        return this;
    }
}
