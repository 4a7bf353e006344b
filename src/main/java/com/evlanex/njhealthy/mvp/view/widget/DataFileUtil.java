/*
 * Returns the fixed path pic.jpg in the app's private files directory, so every caller shares one
 * file.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;

import java.io.File;

/**
 * 身份证拍照识别时照片的保存位置
 */
public class DataFileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
