/*
 * Builds a photo editing screen. onCreate starts a scaled decode of the picked photo on a
 * single-thread executor, and the result is shown in mImageView under a StickerView layer. Bottom
 * panels let the user apply GPUImage effects to the decoded photo, add hair, mustache, beard,
 * glasses or cap stickers from assets, turn typed text into a sticker, and recolor the selected
 * sticker. onClickBtn and mainCatBgSet share the panel and button-icon state. drawableStickers is
 * kept index-for-index with stickerView's sticker list, so recoloring and deletion can find a
 * sticker's source drawable. Done flattens the stickers to a private file, may show an
 * interstitial from one of two ad SDKs, and opens PreviewImageActivity; isOpenType tells the
 * ad-close listeners what to do afterwards.
 */
package com.bellanix.smartmanphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.isseiaoki.simplecropview.util.Utils;
import com.bellanix.smartmanphotoeditor.utils.BitmapStickerIcon;
import com.bellanix.smartmanphotoeditor.utils.CommonFunctions;
import com.bellanix.smartmanphotoeditor.utils.Constants;
import com.bellanix.smartmanphotoeditor.utils.DeleteIconEvent;
import com.bellanix.smartmanphotoeditor.utils.DrawableSticker;
import com.bellanix.smartmanphotoeditor.utils.FlipHorizontallyEvent;
import com.bellanix.smartmanphotoeditor.utils.FontUtils;
import com.bellanix.smartmanphotoeditor.utils.Sticker;
import com.bellanix.smartmanphotoeditor.utils.StickerView;
import com.bellanix.smartmanphotoeditor.utils.TextViewMontserratRegular;
import com.bellanix.smartmanphotoeditor.utils.ZoomIconEvent;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Implements View.OnTouchListener only for mImageView, which initView registers with this
 * activity; onTouch uses it to drop the current sticker selection whenever the photo itself is
 * touched.
 */
public class EditPhotoActivity extends AppCompatActivity implements View.OnTouchListener {

    private static final String TAG = "San " + EditPhotoActivity.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * The decoded source photo. LoadScaledImageTask writes it on the executor thread and
     * setFilterToView reads it. Every effect is applied to this bitmap and never to the already
     * filtered image, so picking a second effect replaces the first instead of stacking on it. It
     * is static so the static nested task can set it, and it stays null until that decode
     * finishes.
     */
    private static Bitmap selected_image_bitmap = null;
    /**
     * Created in onCreate and shut down in onDestroy; it runs the one image decode so that the
     * main thread is not blocked.
     */
    private ExecutorService mExecutor;
    private Uri selectedImageUri;
    Intent intent;

    static {
        // Runs once, when the class is first loaded and before any instance exists. The
        // photofilters Filter used to recolor stickers relies on this native library; if the
        // library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    SwitchCompat colorSwitch;

    /**
     * Builds the launch intent with the photo Uri as its data. onCreate reads that Uri back
     * through getIntent().getData() and hands it to LoadScaledImageTask, so a launch without data
     * leaves selectedImageUri null.
     */
    public static Intent createIntent(@NonNull Activity activity,
                                      @NonNull Uri sourceUri) {
        Intent intent = new Intent(activity, EditPhotoActivity.class);
        intent.setData(sourceUri);
        return intent;
    }

    private ImageView mImageView;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    private int mode = NONE;

    // Remember some things for zooming
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float d = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;
    /**
     * Counts hardware back presses in the last three seconds. onBackPressed raises it and posts a
     * reset to zero, and goToBack reads it to choose between a confirmation dialog and leaving at
     * once.
     */
    private int backClick = 0;
    /**
     * Source drawable of every sticker, appended at the same moment as each stickerView.addSticker
     * call. Index i here therefore belongs to index i of stickerView.stickers. The color picker
     * redraws from these originals, and onStickerDeleted removes the matching entry so that both
     * lists stay aligned.
     */
    ArrayList<Drawable> drawableStickers = new ArrayList<>();
    /**
     * Index of stickerView.handlingSticker within stickerView.stickers, refreshed by every sticker
     * operation callback; indexOf gives -1 when no sticker is being handled. onStickerDeleted uses
     * it to drop the parallel drawable.
     */
    int activeStickerIndex = 0;
    /**
     * True unless the app was already opened on the same day of month. onCreate settles it before
     * initView, and cacheAds and the Done button then pick the Google Mobile Ads interstitial when
     * true and IronSource when false.
     */
    boolean isLoadAdsMob = true;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private ImageView imgBtnBeards;
    private ImageView imgBtnGoggles;
    private ImageView imgBtnHair;
    private ImageView imgBtnMustach;
    private ImageView imgBtnGallery;
    private ImageView imgBtnFilter;
    private ImageView imgBtnColor;
    private ImageView imgBtnDone;
    private ImageView imgBtnBack;
    private ImageView imgBtnEraser;
    private ImageView imgBtnText;
    private ImageView imgBtnCap;
    private SeekBar seekBarTextSize;
    private SeekBar seekBarTextOpacity;
    private TextView tvOpacityNum;
    private TextView tvTSizeNum;
    private View last_open_main_cat;

    private RecyclerView recyclerViewFilters;
    private RecyclerView recyclerViewHairs;
    private RecyclerView recyclerViewMutache;
    private RecyclerView recyclerViewBeards;
    private RecyclerView recyclerViewGoggles;
    private RecyclerView recyclerViewCaps;

    private RecyclerView recycler_view_fonts;
    private GPUImageFilter mFilter;
    private ColorPickerView colorPickerView;
    private ImageView imgSolid, imgRGB;
    public static StickerView stickerView;
    /**
     * Alpha from 0 to 255 that adjustOpacity burns into text stickers. It starts fully opaque and
     * follows the raw progress of the opacity seek bar.
     */
    int textOpacity = 255;
    TextViewMontserratRegular tvColorString;
    private int PERM_RQST_CODE = 1100;
    /**
     * True selects RGB mode and false selects solid mode, as set by colorSwitch. The color picker
     * turns it into the first ColorOverlaySubfilter argument: 100 in RGB mode, 255 in solid mode.
     */
    boolean colorType = true;

    private HairsAdapter hairsAdapter;
    private MutacheAdapter mutacheAdapter;
    private BeardsAdapter beardsAdapter;
    private GogglesAdapter gogglesAdapter;
    private CapsAdapter capsAdapter;
    private FiltersAdapter filtersAdapter;
    private FontsAdapter fontsAdapter;
    /**
     * Holds the last flattened stickerView bitmap made by the Done button; that same bitmap is
     * written to the private image file.
     */
    private static Bitmap filtered_image_bmp;
    /**
     * The bottom panel that is currently slid in, or null. Together with is_layout_open it decides
     * which branch onClickBtn and closeCurrentLayoutAndOpenNewLayout take.
     */
    private View openPanel;
    private AdRequest adRequest;
    EditText edt_add_text;
    /**
     * Becomes true when the first asset or text sticker is added and is never set back to false in
     * this class. While it is false, the color picker shows a hint asking for a sticker.
     */
    private boolean isStikerAdded = false;
    /**
     * isTextColor makes the color picker color edt_add_text instead of the selected sticker.
     * is_layout_open tells onClickBtn whether some panel counts as open, even during the slide-out
     * of a panel swap.
     */
    private boolean isTextColor = false, is_layout_open;
    /**
     * A one-shot flag. Every reader resets it to false and then calls onClickBtn with false
     * instead of true.
     */
    private boolean is_clicked_on_font_styles = false;
    InterstitialAd interstitial;
    /**
     * Code of the last toolbar action: 1 gallery, 2 filter, 3 color, 5 text, 4 hair, 6 mustache, 7
     * beards, 8 goggles, 9 done, 10 caps. The ad-close listeners reopen the sticker panel for 4,
     * 6, 7 and 8, open the preview for 9, and only reset the click counter for the others.
     */
    int isOpenType = 1;
    /**
     * Row of the filters list drawn with the selected background. It starts at 0, which is the row
     * that shows the unfiltered photo.
     */
    int selected_filter_pos = 0;
    int isClick = 0;
    /**
     * Placement name passed to IronSource when the Done button shows an interstitial.
     */
    private String strPlaceMentName = "DefaultInterstitial";
    FrameLayout bannerContainer;
    private AdView adViewBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        // Only the day of month is stored, as two digits. If the stored value was "07" and today
        // is the 7th, the strings match and isLoadAdsMob becomes false; on the 8th they differ and
        // it stays true. commit writes the new day synchronously. This block must stay ahead of
        // initView, because initView calls cacheAds, which reads isLoadAdsMob.
        String previousDate = sharedPreferences.getString("date", "");
        DateFormat df = new SimpleDateFormat("dd", Locale.getDefault());
        Date today = new Date();

        String currentDate = df.format(today);

        if (currentDate.equalsIgnoreCase(previousDate))
            isLoadAdsMob = false;
        editor.putString("date", currentDate);
        editor.commit();

        FontUtils.setFont(findViewById(R.id.mRootLayout));
        // With ADJUST_PAN the window is panned, not resized, when the keyboard opens, so the photo
        // and the text overlay keep their laid-out size while the user types.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // One crop intent is created here and reused by onActivityResult for every gallery pick.
        // Each pick overwrites the "uri" and "realPath" extras left by the previous one.
        intent = new Intent(EditPhotoActivity.this, CropActivity.class);
        initView();


        // initView must already have run, because the task captures mImageView. calcImageSize runs
        // here on the main thread, and only the decode itself runs on the executor.
        mExecutor = Executors.newSingleThreadExecutor();
        selectedImageUri = getIntent().getData();
        mExecutor.submit(
                new LoadScaledImageTask(
                        this,
                        selectedImageUri,
                        mImageView,
                        calcImageSize()
                )
        );

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToBack();

            }
        });

        imgBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stickers are flattened and written to the private file before any
                // navigation, so the saved image is ready whether an ad shows first or the preview
                // opens at once. isOpenType 9 tells the ad-close listeners to open the preview
                // once the ad is dismissed.
                filtered_image_bmp = stickerView.createBitmap();
                createImageFromBitmap(filtered_image_bmp);
                try {
                    isOpenType = 9;
                    // interstitial is created in cacheAds only when isLoadAdsMob was true.
                    // Checking the flag first therefore keeps each branch on the SDK that cacheAds
                    // set up.
                    if (isLoadAdsMob) {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.getInterstitialPlacementInfo(strPlaceMentName);
                            IronSource.showInterstitial(strPlaceMentName);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Hides the text overlay, toggles the gallery icon and starts the picker. The chosen image
        // comes back through onActivityResult under SELECT_FILE.
        imgBtnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                isOpenType = 1;
                isClick++;
                try {
                    openGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Toggles the filter panel and then rebuilds its adapter. selected_filter_pos is a field,
        // so the highlighted row survives the rebuild.
        imgBtnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                onClickBtn(findViewById(R.id.ll_main_filter), true);
                isOpenType = 2;
                Constants.isClick++;
                if (isStikerAdded) {
                    filtersClick();
                } else
                    try {
                        filtersClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        // Opens the color panel in sticker mode: isTextColor false makes the picker recolor the
        // selected sticker, and the label is changed to match.
        imgBtnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                onClickBtn(findViewById(R.id.frame_color), true);
                isOpenType = 3;
                Constants.isClick++;
                isTextColor = false;
                tvColorString.setText("STICKER COLOR");

                if (isStikerAdded) {
                    filtersClick();
                } else
                    try {
                        filtersClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


            }
        });

        // Each sticker category button works the same way: hide the text overlay, update the
        // button icons, record the isOpenType code, and let the category's click method toggle its
        // panel and attach a fresh adapter.
        imgBtnHair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                isOpenType = 4;
                Constants.isClick++;
                if (isStikerAdded) {
                    hairClick();
                } else
                    try {
                        hairClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });
        // Unlike the other category buttons, this one leaves the text overlay visible and only
        // toggles the text tools panel. The font-style flag decides whether onClickBtn gets true
        // or false.
        imgBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOpenType = 5;
                Constants.isClick++;
                if (isStikerAdded) {
                    mainCatBgSet(view);
                    if (is_clicked_on_font_styles) {
                        is_clicked_on_font_styles = false;
                        onClickBtn(findViewById(R.id.ll_main_text_filter), false);
                    } else {
                        onClickBtn(findViewById(R.id.ll_main_text_filter), true);
                    }
                } else
                    try {
                        mainCatBgSet(view);
                        if (is_clicked_on_font_styles) {
                            is_clicked_on_font_styles = false;
                            onClickBtn(findViewById(R.id.ll_main_text_filter), false);
                        } else {
                            onClickBtn(findViewById(R.id.ll_main_text_filter), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        imgBtnMustach.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                isOpenType = 6;
                Constants.isClick++;
                if (isStikerAdded) {
                    mustachClick();
                } else
                    try {
                        mustachClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        imgBtnBeards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                isOpenType = 7;
                Constants.isClick++;
                if (isStikerAdded) {
                    beardsClick();
                } else
                    try {
                        beardsClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        imgBtnGoggles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                isOpenType = 8;
                Constants.isClick++;
                if (isStikerAdded) {
                    gogglesClick();
                } else
                    try {
                        gogglesClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });
        // Caps use isOpenType 10, which neither ad-close listener handles, so closing an ad only
        // resets the click counter in this case.
        imgBtnCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                mainCatBgSet(view);
                isOpenType = 10;
                Constants.isClick++;
                if (isStikerAdded) {
                    capClick();
                } else
                    try {
                        capClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        // Only updates the button icons through mainCatBgSet. No panel opens and isOpenType stays
        // as it was.
        imgBtnEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainCatBgSet(view);
            }
        });

        // Switching only changes colorType and the two mode icons. The current sticker keeps its
        // color until the next pick in the color picker.
        colorSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    colorType = true;
                    imgRGB.setImageDrawable(getResources().getDrawable(R.drawable.rgb_select));
                    imgSolid.setImageDrawable(getResources().getDrawable(R.drawable.solid_none));
                } else {
                    colorType = false;
                    imgRGB.setImageDrawable(getResources().getDrawable(R.drawable.rgb_none));
                    imgSolid.setImageDrawable(getResources().getDrawable(R.drawable.solid_select));
                }
            }
        });

        findViewById(R.id.img_text_size_close1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forcing is_layout_open to true keeps onClickBtn below out of its plain-open
                // branch. It swaps from openPanel when that differs from the target, and otherwise
                // hides the target.
                is_layout_open = true;

                // When the color panel was opened from the text tools, onClickBtn swaps back to
                // ll_main_text_filter. Otherwise the target is frame_color itself, which is the
                // open panel, so onClickBtn hides it.
                if (isTextColor) {
                    mainCatBgSet(findViewById(R.id.img_btn_text));
                    onClickBtn(findViewById(R.id.ll_main_text_filter), true);
                } else {
                    mainCatBgSet(findViewById(R.id.img_btn_color));
                    onClickBtn(findViewById(R.id.frame_color), true);
                }
            }
        });

        findViewById(R.id.img_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.VISIBLE);
                edt_add_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });

        edt_add_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // IME actions usually pass a null KeyEvent, so the null check comes before reading
                // the key code. Returning false leaves the EditText's default action handling in
                // place after the keyboard is hidden.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    CommonFunctions.HideKeyboard(getApplicationContext(), edt_add_text);
                }
                return false;
            }
        });

        edt_add_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This uses the untrimmed length, while the done handler trims. Typing only
                // spaces, for example "  " with length 2, shows the done icon, but tapping it
                // reports no text.
                if (edt_add_text.getText().length() > 0) {
                    findViewById(R.id.img_done_text_tag).setVisibility(View.VISIBLE);
                } else findViewById(R.id.img_done_text_tag).setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows the size and opacity row and hides the font list, then toggles frame_text_size.
        // When the text tools panel is open, onClickBtn swaps from it to frame_text_size.
        findViewById(R.id.img_text_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_size_opacity).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_font_style).setVisibility(View.GONE);
                edt_add_text.requestFocus();
                if (is_clicked_on_font_styles) {
                    is_clicked_on_font_styles = false;
                    onClickBtn(findViewById(R.id.frame_text_size), false);
                } else {
                    onClickBtn(findViewById(R.id.frame_text_size), true);
                }
            }
        });
        // Closing the size panel hands control back to the text tools. frame_text_size is the open
        // panel, so onClickBtn swaps it for ll_main_text_filter.
        findViewById(R.id.img_text_size_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.VISIBLE);
                edt_add_text.requestFocus();
                if (is_clicked_on_font_styles) {
                    is_clicked_on_font_styles = false;
                    onClickBtn(findViewById(R.id.ll_main_text_filter), false);
                } else {
                    onClickBtn(findViewById(R.id.ll_main_text_filter), true);
                }
            }
        });
        // Behaves the same as the close button: the size and opacity values already live in
        // edt_add_text, so there is nothing to apply here.
        findViewById(R.id.img_text_size_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.fml_add_text_parent).setVisibility(View.VISIBLE);
                edt_add_text.requestFocus();
                if (is_clicked_on_font_styles) {
                    is_clicked_on_font_styles = false;
                    onClickBtn(findViewById(R.id.ll_main_text_filter), false);
                } else {
                    onClickBtn(findViewById(R.id.ll_main_text_filter), true);
                }

            }
        });
        findViewById(R.id.img_font_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findViewById(R.id.fml_add_text_parent).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_size_opacity).setVisibility(View.GONE);
                findViewById(R.id.ll_font_style).setVisibility(View.VISIBLE);
                is_clicked_on_font_styles = true;

                // The flag was set just above, so this branch is always taken: the flag ends as
                // false and onClickBtn toggles frame_text_size with is_open false.
                if (is_clicked_on_font_styles) {
                    is_clicked_on_font_styles = false;
                    onClickBtn(findViewById(R.id.frame_text_size), false);
                } else {
                    onClickBtn(findViewById(R.id.frame_text_size), true);
                }


                // Entry 0, "Normal", is special: FontsAdapter gives it the default typeface. Every
                // other entry is an asset font name that is passed to
                // CommonFunctions.getFontFromAssets. The list and adapter are rebuilt on every
                // tap.
                ArrayList<String> list = new ArrayList<>();
                list.add("Normal");
                list.add(Constants.FONT1);
                list.add(Constants.FONT2);
                list.add(Constants.FONT3);
                list.add(Constants.FONT4);
                list.add(Constants.FONT5);
                list.add(Constants.FONT6);
                list.add(Constants.FONT7);
                list.add(Constants.FONT8);
                list.add(Constants.FONT9);
                list.add(Constants.FONT10);
                list.add(Constants.FONT11);
                list.add(Constants.FONT12);
                list.add(Constants.FONT13);
                list.add(Constants.FONT14);
                list.add(Constants.FONT15);
                list.add(Constants.FONT16);
                list.add(Constants.FONT17);
                list.add(Constants.FONT18);
                list.add(Constants.FONT19);
                list.add(Constants.FONT20);

                fontsAdapter = new FontsAdapter(list);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                recycler_view_fonts.setLayoutManager(layoutManager1);
                recycler_view_fonts.setAdapter(fontsAdapter);
                return;
            }
        });
        findViewById(R.id.img_text_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the color panel to text mode. The solid and RGB controls and the switch
                // are hidden because colorType only affects sticker overlays.
                findViewById(R.id.fml_add_text_parent).setVisibility(View.VISIBLE);

                isTextColor = true;
                mainCatBgSet(v);
                onClickBtn(findViewById(R.id.frame_color), true);
                tvColorString.setText("TEXT COLOR");
                imgSolid.setVisibility(View.GONE);
                imgRGB.setVisibility(View.GONE);
                colorSwitch.setVisibility(View.GONE);
            }
        });


        findViewById(R.id.img_close_text_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only hides the overlay and the keyboard. The typed text stays in
                    // edt_add_text and is still there the next time the overlay opens.
                    findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                    CommonFunctions.HideKeyboard(getApplicationContext(), findViewById(R.id.img_close_text_tag));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.img_done_text_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Whitespace-only input counts as empty here. Non-empty text first toggles the
                    // text tools panel and then becomes a sticker through TextTagDone.
                    if (edt_add_text.getText().toString().trim().length() > 0) {
                        if (is_clicked_on_font_styles) {
                            is_clicked_on_font_styles = false;
                            onClickBtn(findViewById(R.id.ll_main_text_filter), false);
                        } else {
                            onClickBtn(findViewById(R.id.ll_main_text_filter), true);
                        }
                        TextTagDone();

                    } else {
                        CommonFunctions.Snackbar("No Text Entered", edt_add_text);
                        findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.img_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findViewById(R.id.fml_add_text_parent).setVisibility(View.VISIBLE);
                edt_add_text.requestFocus();
                // This listener replaces the earlier one, so it opens the keyboard as that did.
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });


        seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The size set here is captured in the snapshot TextTagDone takes, so it fixes the
                // pixel size of the resulting text sticker; for example, progress 24 gives 24sp
                // text.
                tvTSizeNum.setText("" + progress);
                // setTextSize(float) takes the progress as sp.
                edt_add_text.setTextSize(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarTextOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same progress is used in two ways. The view alpha, progress divided by max,
                // previews the look while typing, and textOpacity keeps the raw progress for
                // adjustOpacity. With a max of 255, progress 128 gives a preview alpha of about
                // 0.502 and a sticker alpha of 128.
                final float transparency = (float) progress / seekBar.getMax();
                edt_add_text.setAlpha(transparency);
                textOpacity = progress;
                tvOpacityNum.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorPickerView.addOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                // The hint does not stop the method. Text color still applies, and in sticker mode
                // the index check below returns early when there is no sticker.
                if (!isStikerAdded) {
                    Snackbar.make(findViewById(R.id.frame_color), "Please add sticker.", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                if (isTextColor) {
                    edt_add_text.setTextColor(selectedColor);
                } else {
                    // Each channel is scaled to the range 0 to 1. For color 0xFF336699 this gives
                    // r = 51/255 = 0.2, g = 102/255 = 0.4 and b = 153/255 = 0.6.
                    float r = Color.red(selectedColor) / 255.0f;
                    float g = Color.green(selectedColor) / 255.0f;
                    float b = Color.blue(selectedColor) / 255.0f;
                    Filter filter = new Filter();
                    // handlingSticker is cleared by onClickBtn and onTouch, and indexOf then gives
                    // -1. So after a panel switch, the user must touch a sticker again before a
                    // color applies.
                    int stickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                    // No selected sticker with a stored drawable to recolor
                    if (stickerIndex < 0 || stickerIndex >= drawableStickers.size()) {
                        return;
                    }
                    Drawable drawable = drawableStickers.get(stickerIndex);
                    // The sticker is redrawn from the original drawable each time, stretched into
                    // a 300 by 300 bitmap. Successive picks therefore start from the uncolored art
                    // instead of tinting an already tinted image.
                    Bitmap bitmap = convertToBitmap(drawable, 300, 300);
                    bitmap = convertToMutable(bitmap);
                    // Only the first ColorOverlaySubfilter argument differs between the modes: 100
                    // in RGB mode and 255 in solid mode. The color channels are the same.
                    if (colorType) {

                        filter.addSubFilter(new ColorOverlaySubfilter(100, r, g, b));

                    } else {
                        filter.addSubFilter(new ColorOverlaySubfilter(255, r, g, b));
                    }
                    Bitmap output = filter.processFilter(bitmap);

                    Drawable d = new BitmapDrawable(getResources(), output);
                    // Only the sticker gets the recolored drawable. The drawableStickers entry
                    // stays the original, which is what keeps recoloring from accumulating.
                    stickerView.getCurrentSticker().setDrawable(d);
                    stickerView.replace(stickerView.getCurrentSticker(), true);
                }


            }
        });

    }

    /**
     * Round-trips the pixels through a memory-mapped temporary file in the external storage root.
     * The pixels are copied out, the input is recycled, a new mutable bitmap of the same size and
     * config is allocated, the pixels are copied back, and the file is deleted. For a 300 by 300
     * ARGB_8888 bitmap, rowBytes is 1200 and the mapping is 360,000 bytes. Callers must drop their
     * reference to the argument, because on success it has been recycled.
     */
    public static Bitmap convertToMutable(Bitmap imgIn) {
        try {
            //this is the file going to use temporally to save the bytes.
            // This file will not be a image, it will store the raw image data.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");

            //Open an RandomAccessFile
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

            // get the width and height of the source bitmap.
            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            Bitmap.Config type = imgIn.getConfig();

            //Copy the byte to the file
            FileChannel channel = randomAccessFile.getChannel();
            // rowBytes times height is exactly the size of the buffer copyPixelsToBuffer fills, so
            // the mapping grows the file to hold every pixel row.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes() * height);
            imgIn.copyPixelsToBuffer(map);
            //recycle the source bitmap, this will be no longer used.
            imgIn.recycle();
            System.gc();// try to force the bytes from the imgIn to be released

            //Create a new bitmap to load the bitmap again.
            imgIn = Bitmap.createBitmap(width, height, type);
            // copyPixelsToBuffer left the position at the end of the data. Without rewinding to 0,
            // copyPixelsFromBuffer would find no bytes left to read.
            map.position(0);
            //load it back from temporary
            imgIn.copyPixelsFromBuffer(map);
            //close the temporary file and channel , then delete that also
            channel.close();
            randomAccessFile.close();

            // delete the temp file
            file.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgIn;
    }

    /**
     * Draws the drawable stretched to exactly widthPixels by heightPixels into a new ARGB_8888
     * bitmap. setBounds changes the bounds of the drawable object that was passed in, and those
     * bounds stay on it after the call.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Compresses at JPEG quality 100 into memory and writes the bytes to the app-private file
     * "myImage", overwriting whatever the previous save left. JPEG has no alpha channel, so
     * transparency is not kept. Returns the file name, or null if any step throws.
     */
    public String createImageFromBitmap(Bitmap bitmap) {
        String fileName = "myImage";//no .png or .jpg needed
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream fo = openFileOutput(fileName, Context.MODE_PRIVATE);
            fo.write(bytes.toByteArray());
            // remember close file output
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    /**
     * Turns the typed text into a picture sticker. It snapshots edt_add_text, applies textOpacity
     * to the pixels, adds the result to stickerView and, like the asset stickers, its drawable to
     * drawableStickers, then closes the text overlay and keyboard.
     */
    private void TextTagDone() {
        try {
            // The cursor is hidden before the snapshot so the caret is not captured as part of the
            // text, and it is shown again once the sticker is added.
            edt_add_text.setCursorVisible(false);
            edt_add_text.setDrawingCacheEnabled(true);
            edt_add_text.buildDrawingCache(true);
            // The copy must be made before the drawing cache is disabled just below, because
            // disabling it releases the cached bitmap.
            Bitmap resultImageBmp = Bitmap.createBitmap(edt_add_text.getDrawingCache());
            resultImageBmp = adjustOpacity(resultImageBmp, textOpacity);
            edt_add_text.setDrawingCacheEnabled(false);
            // The opacity is in the pixels already, so the view's image alpha stays whole.
            ImageView imgView = new ImageView(EditPhotoActivity.this);
            imgView.setImageBitmap(resultImageBmp);
            Drawable d = imgView.getDrawable();

            stickerView.addSticker(new DrawableSticker(d));
            drawableStickers.add(d);
            edt_add_text.setCursorVisible(true);

            findViewById(R.id.fml_add_text_parent).setVisibility(View.GONE);
            CommonFunctions.HideKeyboard(getApplicationContext(), edt_add_text);

            if (!isStikerAdded) {
                isStikerAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The color has only an alpha byte, and DST_IN keeps each existing pixel scaled by that alpha.
     * Opacity 128 gives 0x80000000, so a pixel with alpha 255 ends near 128; 255 leaves pixels
     * unchanged and 0 clears them. Only the low byte counts, so 300 becomes 300 & 0xFF = 44. An
     * immutable input is first copied to a mutable ARGB_8888 bitmap.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }


    /**
     * Toggles the hair panel and then attaches a new adapter and horizontal layout manager on
     * every call. The list therefore starts at its first item each time the panel is opened.
     */
    private void hairClick() {
        try {
            onClickBtn(findViewById(R.id.ll_main_hair), true);
            hairsAdapter = new HairsAdapter();

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewHairs.setLayoutManager(layoutManager1);
            recyclerViewHairs.setAdapter(hairsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as hairClick, for the mustache panel and MutacheAdapter.
     */
    private void mustachClick() {
        try {
            onClickBtn(findViewById(R.id.ll_main_mutache), true);
            mutacheAdapter = new MutacheAdapter();

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewMutache.setLayoutManager(layoutManager1);
            recyclerViewMutache.setAdapter(mutacheAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as hairClick, for the beards panel and BeardsAdapter.
     */
    private void beardsClick() {
        try {
            onClickBtn(findViewById(R.id.ll_main_beards), true);
            beardsAdapter = new BeardsAdapter();

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewBeards.setLayoutManager(layoutManager1);
            recyclerViewBeards.setAdapter(beardsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as hairClick, for the goggles panel and GogglesAdapter.
     */
    private void gogglesClick() {
        try {
            onClickBtn(findViewById(R.id.ll_main_goggles), true);
            gogglesAdapter = new GogglesAdapter();
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewGoggles.setLayoutManager(layoutManager1);
            recyclerViewGoggles.setAdapter(gogglesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as hairClick, for the caps panel and CapsAdapter.
     */
    private void capClick() {
        try {
            onClickBtn(findViewById(R.id.ll_main_caps), true);
            capsAdapter = new CapsAdapter();
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCaps.setLayoutManager(layoutManager1);
            recyclerViewCaps.setAdapter(capsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A thumbnail's position is what setFilterToView maps to an effect, so the order of these ids
     * decides which effect each image triggers.
     */
    private void filtersClick() {
        try {
            ArrayList<Integer> ids_list = new ArrayList<>();
            ids_list.add(R.drawable.filter_1);
            ids_list.add(R.drawable.filter_2);
            ids_list.add(R.drawable.filter_3);
            ids_list.add(R.drawable.filter_4);
            ids_list.add(R.drawable.filter_5);
            ids_list.add(R.drawable.filter_6);
            ids_list.add(R.drawable.filter_7);
            ids_list.add(R.drawable.filter_8);
            ids_list.add(R.drawable.filter_9);
            ids_list.add(R.drawable.filter_10);
            ids_list.add(R.drawable.filter_11);
            ids_list.add(R.drawable.filter_12);
            ids_list.add(R.drawable.filter_13);
            ids_list.add(R.drawable.filter_14);
            ids_list.add(R.drawable.filter_15);
            ids_list.add(R.drawable.filter_16);
            ids_list.add(R.drawable.filter_17);
            ids_list.add(R.drawable.filter_18);
            ids_list.add(R.drawable.filter_19);
            ids_list.add(R.drawable.filter_20);
            ids_list.add(R.drawable.filter_21);
            ids_list.add(R.drawable.filter_22);
            ids_list.add(R.drawable.filter_23);

            filtersAdapter = new FiltersAdapter(ids_list);

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

            recyclerViewFilters.setLayoutManager(layoutManager1);
            recyclerViewFilters.setAdapter(filtersAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the bottom panels using is_layout_open and openPanel, the panel last slid in. If a
     * different panel is open, the old one slides out and then the new one slides in. If nothing
     * is open, view slides in and is recorded. Otherwise view is hidden and the state cleared,
     * which is how tapping the open panel's button again closes it.
     */
    private void onClickBtn(View view, boolean is_open) {
        try {
            // Every panel change drops the current sticker selection and redraws. This is why the
            // color picker needs a sticker to be touched again after switching panels.
            StickerView.handlingSticker = null;
            stickerView.invalidate();

            // Example: with the hair panel open, tapping mustache takes this first branch and
            // swaps the panels. With the mustache panel already open, tapping mustache again
            // reaches the final branch and closes it.
            if (is_layout_open && (openPanel != null) && openPanel != view) {
                closeCurrentLayoutAndOpenNewLayout(view);
            } else if (!is_layout_open) {
                is_layout_open = true;
                openPanel = view;
                Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
                view.setVisibility(View.VISIBLE);
                view.startAnimation(slideDown);
            } else {
                is_layout_open = false;
                openPanel = null;
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom);
                view.setVisibility(View.INVISIBLE);
                view.startAnimation(slideUp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onClickBtn once it has checked that openPanel is non-null and differs from
     * view, so the dereferences below rely on that check.
     */
    private void closeCurrentLayoutAndOpenNewLayout(final View view) {
        try {
            Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom);
            // openPanel is cleared at once, but is_layout_open stays true until the slide-out
            // ends. A click during the animation therefore takes the closing branch of onClickBtn
            // for the clicked view.
            openPanel.setVisibility(View.INVISIBLE);
            openPanel.startAnimation(slideUp);
            openPanel = null;

            // The listener is attached after startAnimation, but the animation only advances on
            // later frames of this same thread, so onAnimationEnd is still delivered.
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // This runs only after the old panel has finished sliding out. Only then does
                    // the new panel become openPanel and slide in.
                    is_layout_open = true;
                    openPanel = view;
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(slideDown);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the toolbar icons in sync with last_open_main_cat, the button last shown as pressed.
     * The tapped button flips to pressed, or back to unpressed if it was already
     * last_open_main_cat, and all other buttons show unpressed. Example: tap hair and it shows
     * pressed; tap hair again and it shows unpressed with the record cleared; tap goggles and then
     * hair, and hair shows pressed again. A view matching none of the eight, such as the cap
     * button, leaves all eight unpressed and becomes the record.
     */
    private void mainCatBgSet(View view) {
        try {
            // The text overlay takes the photo view's current size, so the text is edited over the
            // same area as the image; before the first layout that size is 0.
            findViewById(R.id.fml_add_text_parent).getLayoutParams().width = mImageView.getWidth();
            findViewById(R.id.fml_add_text_parent).getLayoutParams().height = mImageView.getHeight();
            boolean is_currently_open = false;
            if (view == findViewById(R.id.img_btn_filter)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_filter)).setImageResource(R.drawable.filter_unpressed);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_filter)).setImageResource(R.drawable.filter_pressed);

            } else
                ((ImageView) findViewById(R.id.img_btn_filter)).setImageResource(R.drawable.filter_unpressed);

            if (view == findViewById(R.id.img_btn_color)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_color)).setImageResource(R.drawable.color_unpressd);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_color)).setImageResource(R.drawable.color_pressd);
            } else
                ((ImageView) findViewById(R.id.img_btn_color)).setImageResource(R.drawable.color_unpressd);


            if (view == findViewById(R.id.img_btn_gallery)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_gallery)).setImageResource(R.mipmap.small_gallery_unpressed);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_gallery)).setImageResource(R.mipmap.small_gallery_pressed);
            } else
                ((ImageView) findViewById(R.id.img_btn_gallery)).setImageResource(R.mipmap.small_gallery_unpressed);


            if (view == findViewById(R.id.img_btn_hair)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_hair)).setImageResource(R.drawable.hair_unpressed);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_hair)).setImageResource(R.drawable.hair_pressed);
            } else
                ((ImageView) findViewById(R.id.img_btn_hair)).setImageResource(R.drawable.hair_unpressed);

            if (view == findViewById(R.id.img_btn_mustach)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_mustach)).setImageResource(R.drawable.mustach_unpressed);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_mustach)).setImageResource(R.drawable.mustach_pressed);
            } else
                ((ImageView) findViewById(R.id.img_btn_mustach)).setImageResource(R.drawable.mustach_unpressed);

            if (view == findViewById(R.id.img_btn_beards)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_beards)).setImageResource(R.drawable.beards_unpressd);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_beards)).setImageResource(R.drawable.beards_pressd);
            } else
                ((ImageView) findViewById(R.id.img_btn_beards)).setImageResource(R.drawable.beards_unpressd);

            if (view == findViewById(R.id.img_btn_goggles)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_goggles)).setImageResource(R.drawable.goggles_unpresed);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_goggles)).setImageResource(R.drawable.goggles_presed);
            } else
                ((ImageView) findViewById(R.id.img_btn_goggles)).setImageResource(R.drawable.goggles_unpresed);

            if (view == findViewById(R.id.img_btn_eraser)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_eraser)).setImageResource(R.drawable.eraser_unpressed);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_eraser)).setImageResource(R.drawable.eraser_pressed);
            } else
                ((ImageView) findViewById(R.id.img_btn_eraser)).setImageResource(R.drawable.eraser_unpressed);

            if (view == findViewById(R.id.img_btn_text)) {
                if (last_open_main_cat != null && (view == last_open_main_cat)) {
                    last_open_main_cat = null;
                    ((ImageView) findViewById(R.id.img_btn_text)).setImageResource(R.mipmap.text_unpressed);
                    is_currently_open = true;
                } else
                    ((ImageView) findViewById(R.id.img_btn_text)).setImageResource(R.mipmap.text_pressed);
            } else
                ((ImageView) findViewById(R.id.img_btn_text)).setImageResource(R.mipmap.text_unpressed);

            // Only a tap that did not close its own button is recorded, so the next tap on the
            // same button reads as a close.
            if (!is_currently_open)
                last_open_main_cat = view;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("San", "mainCatBgSet:- " + e);
        }
    }


    /**
     * The banner is always loaded. The interstitial comes from exactly one SDK, chosen by
     * isLoadAdsMob, and one AdRequest is shared by all the load calls.
     */
    private void cacheAds() {
        try {

            adRequest = new AdRequest.Builder().build();
            adViewBanner.setVisibility(View.VISIBLE);
            adViewBanner.loadAd(adRequest);
            if (isLoadAdsMob) {
                interstitial = new InterstitialAd(getApplicationContext());
                interstitial.setAdUnitId(Constants.ADMOB_INTERSTITIAL_ID);
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            super.onAdClosed();
                            // What happens after the ad closes depends on isOpenType: a sticker
                            // panel is toggled again for codes 4, 6, 7 and 8, and the preview
                            // opens for code 9.
                            if (isOpenType == 4) {
                                hairClick();
                            } else if (isOpenType == 6) {
                                mustachClick();
                            } else if (isOpenType == 7) {
                                beardsClick();
                            } else if (isOpenType == 8) {
                                gogglesClick();
                            } else if (isOpenType == 9) {

                                Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class);
                                startActivity(intent);
                            }
                            // The shared click counter is reset and a new interstitial is
                            // requested, so one is ready for the next Done.
                            Constants.isClick = 0;
                            interstitial.loadAd(adRequest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A failed load requests again at once with the same AdRequest.
                        interstitial.loadAd(adRequest);

                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
            } else {
                // The IronSource SDK is set up for interstitials only, and one ad is loaded. The
                // close listener below maps isOpenType in the same way as the other branch.
                IronSource.init(EditPhotoActivity.this, Constants.appKey, IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        try {
                            if (isOpenType == 4) {
                                hairClick();
                            } else if (isOpenType == 6) {
                                mustachClick();
                            } else if (isOpenType == 7) {
                                beardsClick();
                            } else if (isOpenType == 8) {
                                gogglesClick();
                            } else if (isOpenType == 9) {
                                Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class);
                                startActivity(intent);
                            }
                            Constants.isClick = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override

                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the image and inserts it into the shared media store with the title "Title".
     * Returns the Uri parsed from the string that insertImage gives back.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Binds all views and configures the sticker layer. cacheAds is called right after the banner
     * view is found because it uses that view, and it relies on isLoadAdsMob having been set in
     * onCreate.
     */
    private void initView() {
        try {
            adViewBanner = findViewById(R.id.adView);
            cacheAds();
            bannerContainer = findViewById(R.id.bannerContainer);
            bannerContainer.setVisibility(View.GONE);
            mImageView = findViewById(R.id.result_image);
            mImageView.setOnTouchListener(this);
            edt_add_text = findViewById(R.id.edt_add_text);
            edt_add_text.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            imgBtnBack = findViewById(R.id.img_btn_back);
            imgBtnDone = findViewById(R.id.img_btn_done);
            imgBtnGallery = findViewById(R.id.img_btn_gallery);
            imgBtnHair = findViewById(R.id.img_btn_hair);
            imgBtnFilter = findViewById(R.id.img_btn_filter);
            imgBtnColor = findViewById(R.id.img_btn_color);
            imgBtnText = findViewById(R.id.img_btn_text);
            imgBtnMustach = findViewById(R.id.img_btn_mustach);
            imgBtnBeards = findViewById(R.id.img_btn_beards);
            imgBtnGoggles = findViewById(R.id.img_btn_goggles);
            imgBtnCap = findViewById(R.id.img_btn_cap);
            imgBtnEraser = findViewById(R.id.img_btn_eraser);

            recyclerViewFilters = findViewById(R.id.recycler_main_filter);
            recyclerViewHairs = findViewById(R.id.recycler_main_hair);
            recyclerViewMutache = findViewById(R.id.recycler_main_mutache);
            recyclerViewBeards = findViewById(R.id.recycler_main_beards);
            recyclerViewGoggles = findViewById(R.id.recycler_main_goggles);
            recyclerViewCaps = findViewById(R.id.recycler_main_caps);
            recycler_view_fonts = findViewById(R.id.recycler_view_fonts);
            imgSolid = findViewById(R.id.img_solid);
            imgRGB = findViewById(R.id.img_rgb);
            colorSwitch = findViewById(R.id.color_switch);
            seekBarTextSize = findViewById(R.id.seekBar_text_size);
            seekBarTextOpacity = findViewById(R.id.seekBar_opacity);
            tvTSizeNum = findViewById(R.id.tv_t_size_num);
            tvOpacityNum = findViewById(R.id.tv_opacity_num);
            tvColorString = findViewById(R.id.tv_color_string);
            colorPickerView = findViewById(R.id.color_picker_view);
            stickerView = findViewById(R.id.sticker_view);
            stickerView.removeAllStickers();
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(null);
            progressDialog.setCancelable(true);

            // Three corner icons are attached to the sticker view, each wired to the event class
            // that handles its gesture: delete, zoom and horizontal flip.
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.remove), 0);
            deleteIcon.setIconEvent(new DeleteIconEvent());

            BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.scale), 3);
            zoomIcon.setIconEvent(new ZoomIconEvent());

            BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.flip), 1);
            flipIcon.setIconEvent(new FlipHorizontallyEvent());

            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
            stickerView.setBackgroundColor(Color.TRANSPARENT);
            stickerView.setLocked(false);
            stickerView.setConstrained(false);

            // Every callback recomputes activeStickerIndex, so the delete callback has the index
            // of the sticker most recently touched or changed.
            stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerAdded(Sticker sticker) {
                    activeStickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                }

                @Override
                public void onStickerClicked(Sticker sticker) {
                    activeStickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                }

                @Override
                public void onStickerDeleted(Sticker sticker) {
                    // Removes by int index, using the index recorded by an earlier callback, so
                    // that drawableStickers keeps matching stickerView.stickers after the sticker
                    // is gone.
                    drawableStickers.remove(activeStickerIndex);
                }

                @Override
                public void onStickerDragFinished(Sticker sticker) {
                    activeStickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                }

                @Override
                public void onStickerTouchedDown(Sticker sticker) {
                    activeStickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                }

                @Override
                public void onStickerZoomFinished(Sticker sticker) {
                    activeStickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                }

                @Override
                public void onStickerFlipped(Sticker sticker) {
                    activeStickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                }

                @Override
                public void onStickerDoubleTapped(Sticker sticker) {
                    activeStickerIndex = stickerView.stickers.indexOf(stickerView.handlingSticker);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("San", "hello i m heree exc" + e);
        }
    }

    /**
     * Each press posts its own reset after 3000 ms on the main thread's Handler. Example: the
     * first press sets the count to 1 and goToBack asks for confirmation; a second press within
     * three seconds sets it to 2, and goToBack leaves at once.
     */
    @Override
    public void onBackPressed() {
        backClick++;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                backClick = 0;
            }
        }, 3000);
        goToBack();
    }

    /**
     * Shows the confirmation only when exactly one recent hardware press is counted. The toolbar
     * back button does not raise backClick, so with no recent hardware press the count is 0 and
     * the screen returns to MainActivity without asking.
     */
    public void goToBack() {
        if (backClick == 1) {
            try {
                new MaterialDialog.Builder(EditPhotoActivity.this)
                        .iconRes(R.mipmap.ic_launcher)
                        .limitIconToDefaultSize()
                        .title(R.string.app_name)
                        .content("Are you sure you want to cancel editing?")
                        .positiveText("Yes")
                        .negativeText("No")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent intent = new Intent(EditPhotoActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Only a successful result under SELECT_FILE is handled; a cancelled pick changes nothing. The
     * crop screen is started on top of this activity, which is not finished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    try {
                        // The crop screen receives either a String file path with realPath true
                        // or, if resolving the path throws, the Uri itself with realPath false.
                        // The receiver must read "uri" according to that flag.
                        intent.putExtra("uri", getRealPathFromURI(selectedImageUri));
                        intent.putExtra("realPath", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("uri", selectedImageUri);
                        intent.putExtra("realPath", false);
                    }
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Reads the DATA column of the first row. A null cursor, an empty result or a missing column
     * makes one of these calls throw, and onActivityResult then falls back to passing the Uri.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(index);
        cursor.close();
        return path;
    }

    /**
     * Decodes a scaled copy of the photo off the main thread. The Handler is bound to the main
     * looper in the constructor, so run can post the view update from the executor thread.
     */
    public static class LoadScaledImageTask implements Runnable {

        Context context;
        Uri uri;
        ImageView imageView;
        int width;
        private Handler mHandler;

        public LoadScaledImageTask(Context context, Uri uri, ImageView imageView, int width) {
            this.mHandler = new Handler(Looper.getMainLooper());
            this.context = context;
            this.uri = uri;
            this.imageView = imageView;
            this.width = width;
        }

        public void run() {
            // The EXIF orientation is read before decoding and passed to the main thread as a
            // matrix, so the decoded bitmap itself is not rotated.
            final int exifOrientation = Utils.getExifOrientation(this.context, this.uri);
            int maxSize = Utils.getMaxSize();
            // The target size is the smaller of the screen-based width and Utils.getMaxSize. For
            // example, 2048 from calcImageSize with a larger max keeps 2048.
            int min = Math.min(this.width, maxSize);
            try {
                final Bitmap decodeSampledBitmapFromUri = Utils.decodeSampledBitmapFromUri(this.context, this.uri, min);
                // Written from the executor thread. Until this assignment runs, the filter code
                // sees null as its source image.
                EditPhotoActivity.selected_image_bitmap = decodeSampledBitmapFromUri;
                this.mHandler.post(new Runnable() {
                    public void run() {
                        // Views may only be changed on the main thread, so the matrix and bitmap
                        // are applied in the posted runnable.
                        LoadScaledImageTask.this.imageView.setImageMatrix(Utils.getMatrixFromExifOrientation(exifOrientation));
                        LoadScaledImageTask.this.imageView.setImageBitmap(decodeSampledBitmapFromUri);
                    }
                });
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new submissions. A decode that is already running still completes.
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Uses the longer side of the screen, capped at 2048. A 1080 by 2340 screen gives min(2340,
     * 2048) = 2048, and a 720 by 1280 screen gives 1280.
     */
    private int calcImageSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        return Math.min(screenWidth, 2048);
    }

    /**
     * Request code that onActivityResult matches for gallery picks.
     */
    protected static final int SELECT_FILE = 2;

    /**
     * ACTION_PICK on the external images collection returns the chosen image's content Uri in the
     * result intent.
     */
    private void openGallery() {
        startActivityForResult(
                new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ),
                SELECT_FILE
        );
    }

    /**
     * Shows one thumbnail per drawable id. A row's position is passed unchanged to
     * setFilterToView, which maps it to an effect.
     */
    public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.MyViewHolder> {
        ArrayList<Integer> filter_ids_list;

        FiltersAdapter(ArrayList<Integer> filter_ids_list) {
            this.filter_ids_list = filter_ids_list;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public LinearLayout ll_inflate_filter;

            public MyViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.inflate_gpuimage);
                ll_inflate_filter = view.findViewById(R.id.ll_inflate_filter);

            }
        }

        @Override
        public FiltersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_filters, parent, false);

            return new FiltersAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FiltersAdapter.MyViewHolder holder, final int position) {
            try {
                // Rows are recycled, so both backgrounds must be set explicitly; otherwise a
                // reused row could keep the selected look.
                if (selected_filter_pos == position) {
                    holder.ll_inflate_filter.setBackgroundResource(R.mipmap.select_option_bg);
                } else {
                    holder.ll_inflate_filter.setBackgroundResource(R.drawable.option_bg);
                }

                Glide.with(getApplicationContext()).load(filter_ids_list.get(position)).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // The selection is stored before applying, and notifyDataSetChanged
                            // then rebinds every row, which moves the highlight from the old row
                            // to the new one.
                            selected_filter_pos = position;
                            setFilterToView(position);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return filter_ids_list.size();
        }
    }

    /**
     * Creates a new GPUImage for each pick and applies the chosen effect to selected_image_bitmap,
     * then shows the result in mImageView. Position 0 shows the unfiltered photo and clears
     * mFilter, so the apply step below is skipped.
     */
    private void setFilterToView(final int position) {
        try {
            GPUImage gpuImage = new GPUImage(getApplicationContext());
            switch (position) {
                case 0: {
                    mImageView.setImageBitmap(selected_image_bitmap);
                    mFilter = null;
                    break;
                }
                case 1: {
                    GPUImageSaturationFilter filter = new GPUImageSaturationFilter();
                    filter.setSaturation(2.0f);
                    mFilter = filter;
                    break;
                }
                case 2: {
                    GPUImageRGBFilter filter = new GPUImageRGBFilter();
                    filter.setGreen(1.5f);
                    mFilter = filter;
                    break;
                }
                case 3: {
                    GPUImageMonochromeFilter filter = new GPUImageMonochromeFilter();
                    filter.setIntensity(-0.4f);
                    mFilter = filter;
                    break;
                }
                case 4: {
                    mFilter = new GPUImageHueFilter(45f);
                    break;
                }
                case 5: {
                    GPUImageSharpenFilter filter = new GPUImageSharpenFilter();
                    filter.setSharpness(3.5f);
                    mFilter = filter;
                    break;
                }
                case 6: {
                    mFilter = new GPUImageToneCurveFilter();
                    break;
                }
                case 7: {
                    GPUImageSepiaFilter filter = new GPUImageSepiaFilter();
                    filter.setIntensity(1.0f);
                    mFilter = filter;
                    break;
                }
                case 8: {
                    mFilter = new GPUImageHueFilter(320f);
                    break;
                }
                case 9: {
                    GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
                    filter.setBlurSize(0.5f);
                    mFilter = filter;
                    break;
                }
                case 10: {
                    GPUImageContrastFilter filter = new GPUImageContrastFilter();
                    filter.setContrast(4.0f);
                    mFilter = filter;
                    break;
                }
                case 11: {
                    GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter();
                    filter.setBrightness(0.35f);
                    mFilter = filter;
                    break;
                }
                case 12: {
                    mFilter = new GPUImageColorInvertFilter();
                    break;
                }
                case 13: {
                    GPUImageKuwaharaFilter filter = new GPUImageKuwaharaFilter();
                    filter.setRadius(5);
                    mFilter = filter;
                    break;
                }
                case 14: {
                    GPUImageWhiteBalanceFilter filter = new GPUImageWhiteBalanceFilter();
                    filter.setTemperature(2000.0f);
                    mFilter = filter;
                    break;
                }
                case 15: {
                    GPUImageWhiteBalanceFilter filter = new GPUImageWhiteBalanceFilter();
                    filter.setTemperature(7000.0f);
                    mFilter = filter;
                    break;
                }
                case 16: {
                    mFilter = new GPUImageSoftLightBlendFilter();
                    break;
                }
                case 17: {
                    mFilter = new GPUImageHueFilter(340f);
                    break;
                }
                case 18: {
                    mFilter = new GPUImageGrayscaleFilter();
                    break;
                }
                case 19: {
                    GPUImageOpacityFilter filter = new GPUImageOpacityFilter();
                    filter.setOpacity(0.2f);
                    mFilter = filter;
                    break;
                }
                case 20: {
                    mFilter = new GPUImageSketchFilter();
                    break;
                }
                case 21: {
                    GPUImageEmbossFilter filter = new GPUImageEmbossFilter();
                    filter.setIntensity(0.5f);
                    mFilter = filter;
                    break;
                }
            }
            // getBitmapWithFilterApplied returns a new bitmap; selected_image_bitmap stays
            // unfiltered for the next pick.
            if (mFilter != null) {
                gpuImage.setFilter(mFilter);
                gpuImage.setImage(selected_image_bitmap);
                mImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any touch on the photo deselects the current sticker and redraws. Returning true consumes
     * the event, so the image view gets no further handling of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        StickerView.handlingSticker = null;

        stickerView.invalidate();

        return true;
    }

    /**
     * Distance between the first two pointers; the event must carry at least two. Pointers at
     * (0,0) and (3,4) give sqrt(9 + 16) = 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers; pointers at (0,0) and (4,6) give (2,3).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle of the line from the second pointer to the first, in degrees from -180 to 180. A delta
     * of (1,1) gives 45 and a delta of (-1,0) gives 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Lists the font names, each drawn in its own typeface. Tapping a row copies that row's
     * typeface to edt_add_text, so the text sticker is made in that font.
     */
    public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.MyViewHolder> {
        private ArrayList<String> fontList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_font_style;

            public MyViewHolder(View view) {
                super(view);
                tv_font_style = view.findViewById(R.id.tv_font_style);

            }
        }

        public FontsAdapter(ArrayList<String> fontList) {
            this.fontList = fontList;
        }

        @Override
        public FontsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_font_style, parent, false);

            return new FontsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FontsAdapter.MyViewHolder holder, final int position) {

            String font = fontList.get(position);
            // Row 0 is the "Normal" entry and gets the default typeface; every other row loads its
            // font by name from assets.
            if (position == 0) {
                holder.tv_font_style.setTypeface(null, Typeface.NORMAL);
            } else
                holder.tv_font_style.setTypeface(CommonFunctions.getFontFromAssets(getApplicationContext(), font));
            holder.tv_font_style.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The text takes the font its row is shown in.
                        edt_add_text.setTypeface(holder.tv_font_style.getTypeface());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return fontList.size();
        }
    }

    /**
     * Forwards resume to IronSource, as that SDK expects its lifecycle calls from the hosting
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Forwards pause to IronSource, paired with the call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    public class CapsAdapter extends RecyclerView.Adapter<CapsAdapter.MyViewHolder> {
        int stId = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSticker;
            public LinearLayout ll_inflate_frame;

            public MyViewHolder(View view) {
                super(view);
                imgSticker = view.findViewById(R.id.inflate_gpuimage);
                ll_inflate_frame = view.findViewById(R.id.ll_inflate_filter);
            }
        }

        @Override
        public CapsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_filters, parent, false);

            return new CapsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Asset numbers start at 1: position 0 loads cap_1.png, and with 22 rows the last row
            // loads cap_22.png.
            final int image_pos = position + 1;
            Glide.with(EditPhotoActivity.this).load(Uri.parse("file:///android_asset/cap/cap_" + image_pos + ".png")).into(holder.imgSticker);
            holder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    try {
                        String filePath = "cap/cap_" + image_pos + ".png";
                        InputStream inputStream = getAssets().open(filePath);
                        // The drawable is added to stickerView and drawableStickers one after the
                        // other, which keeps the index pairing that recoloring and deletion rely
                        // on.
                        drawable = Drawable.createFromStream(inputStream, null);
                        DrawableSticker drawableSticker = new DrawableSticker(drawable);
                        stickerView.addSticker(drawableSticker);
                        drawableStickers.add(drawable);
                        if (!isStikerAdded) {
                            isStikerAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            // Must equal the number of cap_N.png assets; a row past the last asset makes the open
            // call throw, and the tap is then only logged.
            return 22;
        }
    }

    /**
     * Loads glass/g_1.png to g_41.png; the count of 41 in getItemCount must match those assets.
     */
    public class GogglesAdapter extends RecyclerView.Adapter<GogglesAdapter.MyViewHolder> {

        int stId = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSticker;
            public LinearLayout ll_inflate_frame;

            public MyViewHolder(View view) {
                super(view);
                imgSticker = view.findViewById(R.id.inflate_gpuimage);
                ll_inflate_frame = view.findViewById(R.id.ll_inflate_filter);
            }
        }

        @Override
        public GogglesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_filters, parent, false);
            return new GogglesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GogglesAdapter.MyViewHolder holder, final int position) {
            final int image_pos = position + 1;
            Glide.with(EditPhotoActivity.this).load(Uri.parse("file:///android_asset/glass/g_" + image_pos + ".png")).into(holder.imgSticker);
            holder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    try {
                        String filePath = "glass/g_" + image_pos + ".png";
                        InputStream inputStream = getAssets().open(filePath);
                        drawable = Drawable.createFromStream(inputStream, null);
                        DrawableSticker drawableSticker = new DrawableSticker(drawable);
                        stickerView.addSticker(drawableSticker);
                        drawableStickers.add(drawable);
                        if (!isStikerAdded) {
                            isStikerAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 41;
        }
    }

    /**
     * Loads beards/beard_1.png to beard_66.png; the count of 66 must match those assets.
     */
    public class BeardsAdapter extends RecyclerView.Adapter<BeardsAdapter.MyViewHolder> {
        int stId = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSticker;
            public LinearLayout ll_inflate_frame;

            public MyViewHolder(View view) {
                super(view);
                imgSticker = view.findViewById(R.id.inflate_gpuimage);
                ll_inflate_frame = view.findViewById(R.id.ll_inflate_filter);
            }
        }

        @Override
        public BeardsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_filters, parent, false);
            return new BeardsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BeardsAdapter.MyViewHolder holder, int position) {

            final int image_pos = position + 1;
            Glide.with(EditPhotoActivity.this).load(Uri.parse("file:///android_asset/beards/beard_" + image_pos + ".png")).into(holder.imgSticker);

            holder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    try {
                        String filePath = "beards/beard_" + image_pos + ".png";
                        InputStream inputStream = getAssets().open(filePath);
                        drawable = Drawable.createFromStream(inputStream, null);
                        DrawableSticker drawableSticker = new DrawableSticker(drawable);
                        stickerView.addSticker(drawableSticker);
                        drawableStickers.add(drawable);
                        if (!isStikerAdded) {
                            isStikerAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 66;
        }
    }

    /**
     * Loads mus/m_1.png to m_21.png; the count of 21 must match those assets.
     */
    public class MutacheAdapter extends RecyclerView.Adapter<MutacheAdapter.MyViewHolder> {
        int stId = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSticker;
            public LinearLayout ll_inflate_frame;

            public MyViewHolder(View view) {
                super(view);
                imgSticker = view.findViewById(R.id.inflate_gpuimage);
                ll_inflate_frame = view.findViewById(R.id.ll_inflate_filter);
            }
        }

        @Override
        public MutacheAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_filters, parent, false);
            return new MutacheAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MutacheAdapter.MyViewHolder holder, int position) {
            final int image_pos = position + 1;
            Glide.with(EditPhotoActivity.this).load(Uri.parse("file:///android_asset/mus/m_" + image_pos + ".png")).into(holder.imgSticker);
            holder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    try {
                        String filePath = "mus/m_" + image_pos + ".png";
                        InputStream inputStream = getAssets().open(filePath);
                        drawable = Drawable.createFromStream(inputStream, null);
                        DrawableSticker drawableSticker = new DrawableSticker(drawable);
                        stickerView.addSticker(drawableSticker);
                        drawableStickers.add(drawable);
                        if (!isStikerAdded) {
                            isStikerAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 21;
        }
    }

    /**
     * Loads hairstyle/h_1.png to h_65.png; the count of 65 must match those assets.
     */
    public class HairsAdapter extends RecyclerView.Adapter<HairsAdapter.MyViewHolder> {

        int stId = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgSticker;
            public LinearLayout ll_inflate_frame;

            public MyViewHolder(View view) {
                super(view);
                imgSticker = view.findViewById(R.id.inflate_gpuimage);
                ll_inflate_frame = view.findViewById(R.id.ll_inflate_filter);
            }
        }

        @Override
        public HairsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_filters, parent, false);
            return new HairsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HairsAdapter.MyViewHolder holder, final int position) {
            final int image_pos = position + 1;
            Glide.with(EditPhotoActivity.this).load(Uri.parse("file:///android_asset/hairstyle/h_" + image_pos + ".png")).into(holder.imgSticker);

            holder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    try {
                        String filePath = "hairstyle/h_" + image_pos + ".png";
                        InputStream inputStream = getAssets().open(filePath);
                        drawable = Drawable.createFromStream(inputStream, null);
                        DrawableSticker drawableSticker = new DrawableSticker(drawable);
                        stickerView.addSticker(drawableSticker);
                        drawableStickers.add(drawable);
                        if (!isStikerAdded) {
                            isStikerAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 65;
        }
    }


}
