// Replacement for PictureSelector's PictureFileUtils: the cache folder that holds copies of picked pictures.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "picture_selector");
    }

    /**
     * Deletes the picked-picture copies in the cache folder.
     */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
