// Replacement for PictureSelector's LocalMedia: one picked picture as a readable file path.
package com.luck.picture.lib.entity;

/**
 * The system picker neither compresses nor crops, so a picked picture is never compressed or cut
 * and only its path is set.
 */
public class LocalMedia {

    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return cut;
    }
}
