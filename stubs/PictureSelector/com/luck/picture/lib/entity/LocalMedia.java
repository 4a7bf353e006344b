// Stand-in for PictureSelector 2.x: one picked file. path is the picked Uri, realPath a local copy
// of its bytes, compressPath the re-encoded smaller JPEG when compression was asked for.
package com.luck.picture.lib.entity;


public class LocalMedia {

    private final String path;
    private final String realPath;
    private final String compressPath;

    public LocalMedia(String path, String realPath, String compressPath) {
        this.path = path;
        this.realPath = realPath;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
