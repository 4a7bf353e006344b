/*
 * Turns a Base64 payload into a file in the app cache directory, so it can be opened as an
 * ordinary local file.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 报告文件：把接口返回的 Base64 内容写成本地文件
 */
public class AppFileDownUtils {

    /**
     * 解码 base64 并写入缓存目录下的 fileName，返回该文件；写入失败返回 null
     */
    public static File base64ToFile(Context context, String base64, String fileName) {
        // The caller picks the name, and an existing cache file with that name is overwritten.
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return file;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
