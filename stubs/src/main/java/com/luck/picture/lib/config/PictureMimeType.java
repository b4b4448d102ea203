// Replacement for PictureSelector's PictureMimeType: the kind of media a gallery offers.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
