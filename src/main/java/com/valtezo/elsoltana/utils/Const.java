package com.valtezo.elsoltana.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valtezo.elsoltana.model.City;
import com.valtezo.elsoltana.model.Males_name;
import com.valtezo.elsoltana.model.ResDep;

import java.util.ArrayList;

/**
 * Lookups the splash loads for the other screens, and the shared upload progress dialog.
 */
public class Const {
    public static City[] CityArrayStatic = new City[0];
    public static ArrayList<String> CityStringArrayStatic = new ArrayList<>();
    public static ResDep[] ResDepArrayStatic = new ResDep[0];
    public static Males_name[] MalesCatesArrayStatic = new Males_name[0];
    public static ArrayList<String> MalesStringArrayStatic = new ArrayList<>();

    public static ProgressDialog mProgressDialog;

    /**
     * Makes an id usable as a Firebase path key, which may not hold . # $ [ ] or /.
     */
    public static String removeCharacters(String id) {
        return id == null ? "" : id.replaceAll("[.#$\\[\\]/]", "");
    }

    /**
     * The file path behind a content URI, or the URI's own path for a file URI.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static void initProgressDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
    }

    public static void setProgress(int progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress);
        }
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
