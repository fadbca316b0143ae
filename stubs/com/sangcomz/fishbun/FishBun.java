// Stand-in for the unserved FishBun library: a builder that starts AlbumPickerActivity for a result.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the request code and the nothing-selected text; the picker returns one image per tap, and
 * the other settings (thumbnail size, colours, counts, camera, album button, auto close) are
 * accepted and have no effect here.
 */
public class FishBun {

    private static final int DEFAULT_REQUEST_CODE = 27;

    private final Activity activity;
    private int requestCode = DEFAULT_REQUEST_CODE;
    private String nothingSelectedText;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setAlbumThumnaliSize(int size) {
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor) {
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor) {
        return this;
    }

    public FishBun setPickerCount(int count) {
        return this;
    }

    public FishBun setPickerSpanCount(int spanCount) {
        return this;
    }

    public FishBun setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FishBun setCamera(boolean camera) {
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String text) {
        return this;
    }

    public FishBun textOnNothingSelected(String text) {
        this.nothingSelectedText = text;
        return this;
    }

    public FishBun setButtonInAlbumActiviy(boolean button) {
        return this;
    }

    public FishBun setReachLimitAutomaticClose(boolean autoClose) {
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(activity, AlbumPickerActivity.class);
        intent.putExtra(AlbumPickerActivity.EXTRA_NOTHING_TEXT, nothingSelectedText);
        activity.startActivityForResult(intent, requestCode);
    }
}
