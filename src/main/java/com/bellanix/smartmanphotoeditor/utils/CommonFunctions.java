package com.bellanix.smartmanphotoeditor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonFunctions {

    /**
     * The folder that saved pictures go to (MY CREATIONS, listed by CreationActivity), or with
     * isTemp the folder of temporary files (the crop result) that DeleteTempDirFiles empties. Null
     * when there is no storage for it.
     */
    public static File getFolder(Context context, boolean isTemp) {
        File base = isTemp ? context.getCacheDir() : context.getExternalFilesDir(null);
        if (base == null) {
            return null;
        }
        return new File(base, isTemp ? "temp" : "MY CREATIONS");
    }

    /**
     * Names a new file name + extension in the temporary folder (isTemp) or in MY CREATIONS. With
     * isUnique a time stamp, and a counter where that is taken, keeps it from overwriting an
     * earlier file. Returns null when the folder can't be made.
     */
    public static File createFileName(Context context, String name, String extension, boolean isTemp, boolean isUnique) {
        File folder = getFolder(context, isTemp);
        if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            return null;
        }
        String stamp = isUnique ? "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) : "";
        File file = new File(folder, name + stamp + extension);
        for (int i = 1; isUnique && file.exists(); i++) {
            file = new File(folder, name + stamp + "_" + i + extension);
        }
        return file;
    }

    public static void DeleteTempDirFiles(Context context) {
        File[] files = getFolder(context, true).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void Snackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /** Lets the media scanner add a saved picture to the gallery. */
    public static void notifyMedia(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void HideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Typeface getFontFromAssets(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
