package com.bellanix.smartmanphotoeditor.utils;

/**
 * App-wide settings, and the asset paths of the text tool's font list (FONT1..FONT20).
 */
public class Constants {
    /** The share text ends with this address followed by the package name. */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    /** Settings handed to the ad stand-ins in stubs/; no real ad unit id or key. */
    public static final String ADMOB_INTERSTITIAL_ID = "interstitial-ad-unit";
    public static final String appKey = "ironsource-app-key";
    /** Tool taps since the last interstitial closed. */
    public static int isClick = 0;

    public static final String FONT1 = "fonts/DejaVuSans-Bold.ttf";
    public static final String FONT2 = "fonts/DejaVuSans-BoldOblique.ttf";
    public static final String FONT3 = "fonts/DejaVuSans-ExtraLight.ttf";
    public static final String FONT4 = "fonts/DejaVuSans-Oblique.ttf";
    public static final String FONT5 = "fonts/DejaVuSansCondensed.ttf";
    public static final String FONT6 = "fonts/DejaVuSansCondensed-Bold.ttf";
    public static final String FONT7 = "fonts/DejaVuSansCondensed-BoldOblique.ttf";
    public static final String FONT8 = "fonts/DejaVuSansCondensed-Oblique.ttf";
    public static final String FONT9 = "fonts/DejaVuSansMono.ttf";
    public static final String FONT10 = "fonts/DejaVuSansMono-Bold.ttf";
    public static final String FONT11 = "fonts/DejaVuSansMono-BoldOblique.ttf";
    public static final String FONT12 = "fonts/DejaVuSansMono-Oblique.ttf";
    public static final String FONT13 = "fonts/DejaVuSerif.ttf";
    public static final String FONT14 = "fonts/DejaVuSerif-Bold.ttf";
    public static final String FONT15 = "fonts/DejaVuSerif-BoldItalic.ttf";
    public static final String FONT16 = "fonts/DejaVuSerif-Italic.ttf";
    public static final String FONT17 = "fonts/DejaVuSerifCondensed.ttf";
    public static final String FONT18 = "fonts/DejaVuSerifCondensed-Bold.ttf";
    public static final String FONT19 = "fonts/DejaVuSerifCondensed-BoldItalic.ttf";
    public static final String FONT20 = "fonts/DejaVuSerifCondensed-Italic.ttf";
}
