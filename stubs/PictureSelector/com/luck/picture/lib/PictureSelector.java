// Stand-in for PictureSelector 2.x: entry point; openGallery picks media through the system
// picker, themeStyle leads to the full-screen preview of picked media.
package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.config.PictureMimeType;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType is PictureMimeType.ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The preview's look; the preview here is always full-screen black. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, PictureMimeType.TYPE_ALL);
    }
}
