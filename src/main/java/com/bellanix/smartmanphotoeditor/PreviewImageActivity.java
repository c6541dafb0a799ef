/*
 * Shows a filtered picture read from the app's private file "myImage" and lets the user go back,
 * save it to the gallery, share it, or open the main screen. onCreate sets the layout and calls
 * findViewByIds, which decodes the picture into filtered_image_bmp and wires the buttons. Both
 * share and save read that bitmap, so they depend on that decode having worked. Saving checks the
 * storage permissions first; when they are missing, onRequestPermissionsResult retries the save
 * once they are held. CommonFunctions.DeleteTempDirFiles runs last in onCreate, after the picture
 * is already in memory.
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

import com.bellanix.smartmanphotoeditor.utils.CommonFunctions;
import com.bellanix.smartmanphotoeditor.utils.Constants;
import com.bellanix.smartmanphotoeditor.utils.StickerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PreviewImageActivity extends AppCompatActivity {
    private Bitmap filtered_image_bmp;
    private ImageView img_filtered_image;
    /**
     * Only results that carry this code reach the save retry in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST_CODE = 1001;
    ImageView imgBtnBack;
    /**
     * The same array is given to the permission check and to the request, so the request asks for
     * exactly what the check looks at.
     */
    private String[] PERMISSIONS_LIST = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Becomes true once a save has written its file, so later taps only show a snackbar. It resets
     * only when the activity is created again.
     */
    private boolean is_image_downloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);

        // This must run before the next line, because it assigns imgBtnBack; setting the listener
        // on an unassigned field would throw.
        findViewByIds();
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // By this point findViewByIds has already read "myImage" into filtered_image_bmp, and
        // later share and save use that in-memory copy.
        CommonFunctions.DeleteTempDirFiles(getApplicationContext());
    }
    public void findViewByIds() {
        // This is assigned outside the try, so a failed image read still leaves the back button
        // wired.
        imgBtnBack = findViewById(R.id.img_btn_back);
        try {
            img_filtered_image = findViewById(R.id.img_filtered_image);

            // openFileInput reads from the app's private files directory. A missing file throws
            // here, and the catch skips every listener below, so download, share and home then do
            // nothing.
            FileInputStream fIn = getApplicationContext().openFileInput("myImage");
            // decodeStream returns null for data it cannot decode; the view then stays blank, and
            // compress in shareImage throws, which ends in the sharing snackbar.
            filtered_image_bmp = BitmapFactory.decodeStream(fIn);
            fIn.close();
            img_filtered_image.setImageBitmap(filtered_image_bmp);

            findViewById(R.id.img_download_image)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Without the permissions the save waits for
                            // onRequestPermissionsResult; with them it runs at once.
                            if (!CommonFunctions.hasPermissions(getApplicationContext(), PERMISSIONS_LIST)) {
                                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_LIST, PERMISSIONS_REQUEST_CODE);
                            } else {
                                downloadImage();
                            }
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
                            // Finishing after starting MainActivity keeps this screen off the back
                            // stack.
                            Intent intent = new Intent(PreviewImageActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage() {
        try {

            // The fixed name means each share overwrites the previous copy in the external cache
            // directory.
            File file = new File(getExternalCacheDir(), "SmartManHairPhoto.png");

            FileOutputStream fOut = new FileOutputStream(file);

            // The finally closes the stream even when compress or flush throws; the exception
            // still reaches the outer catch.
            try {
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                filtered_image_bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

            file.setReadable(true, false);
            // Receivers get a content URI from the provider instead of a raw file path.
            final Uri imageUri = FileProvider.getUriForFile(this, "com.bellanix.smartmanphotoeditor.provider", file);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Make awesome Man Hair Style Photos with cool and latest Hair Style  and Sticker, Download now: " + Constants.PLAY_STORE_URL + getApplicationContext().getPackageName());
            sendIntent.setType("image/png");
            // createChooser shows the app picker on each share instead of letting a default app
            // take over.
            startActivity(Intent.createChooser(sendIntent, "Share image via"));
        } catch (Exception e) {
            // The nested try keeps a failure while showing the snackbar from leaving this method.
            try {
                e.printStackTrace();
                CommonFunctions.Snackbar("Problem in sharing Image. Try again later. ", img_filtered_image);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void downloadImage() {
        try {
            // A tap after a successful save ends here and writes nothing.
            if (is_image_downloaded) {
                CommonFunctions.Snackbar("Image already downloaded", img_filtered_image);
            } else {
                // A null result takes the else branch and shows the download error.
                File image = CommonFunctions.createFileName(getApplicationContext(), "SmartManHairPhoto", ".jpg", false, true);

                if (image != null) {
                    // Set once the save has worked, so a failed save can be tried again.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than PERMISSIONS_REQUEST_CODE are ignored.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                // If both permissions are now held, the save that the tap deferred runs here;
                // otherwise only a snackbar appears.
                if (!CommonFunctions.hasPermissions(getActivity().getApplicationContext(), PERMISSIONS_LIST)) {
                    CommonFunctions.Snackbar("Permission Denied", img_filtered_image);
                } else {
                    downloadImage();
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
