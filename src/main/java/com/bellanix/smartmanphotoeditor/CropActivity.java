/*
 * Decodes the picked image, turns it upright and puts it in the crop view. Done saves the cropped
 * bitmap as a JPEG in the temporary folder, starts the editor on that file's Uri and closes this
 * screen. If decoding fails, the crop view stays empty and only a stack trace is printed. If
 * saving fails, a snackbar is shown and the screen stays open.
 */
package com.bellanix.smartmanphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bellanix.smartmanphotoeditor.utils.CommonFunctions;
import com.bellanix.smartmanphotoeditor.utils.StickerUtils;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.util.Utils;

import java.io.File;

/**
 * Shows the picked photo (extra "uri": a file path when "realPath" is true, else a Uri) in a crop
 * frame. Done writes the part inside the frame to the temporary folder and opens the editor on it.
 */
public class CropActivity extends AppCompatActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.crop_image_view);

        Uri uri = getIntent().getBooleanExtra("realPath", false)
                ? Uri.fromFile(new File(getIntent().getStringExtra("uri")))
                : (Uri) getIntent().getParcelableExtra("uri");
        try {
            // Decodes down-sampled to the crop library's maximum size rather than at full
            // resolution; any exception here is caught below.
            Bitmap bitmap = Utils.decodeSampledBitmapFromUri(this, uri, Utils.getMaxSize());
            // Turns the photo upright, as its EXIF orientation says.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    Utils.getMatrixFromExifOrientation(Utils.getExifOrientation(this, uri)), true);
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.img_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With isUnique false the name is always "crop.jpg", so each crop overwrites
                    // the previous one. If the folder can't be made, a null file makes the save
                    // throw into the catch below.
                    File file = CommonFunctions.createFileName(getApplicationContext(), "crop", ".jpg", true, false);
                    StickerUtils.saveImageToGallery(file, cropImageView.getCroppedBitmap());
                    startActivity(EditPhotoActivity.createIntent(CropActivity.this, Uri.fromFile(file)));
                    // Finishing here makes Back from the editor skip the crop screen.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonFunctions.Snackbar("Problem in cropping Image. Try again later. ", cropImageView);
                }
            }
        });
    }
}
