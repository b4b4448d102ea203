/*
 * Maps an advert image URL to a file under an "ad" folder in the app's private file directory, and
 * checks whether that file exists. AdDialog and AdProfileBanner use the check to prefer a saved
 * copy over the remote image.
 */
package com.evmeria.raymanga.ads.channels.firstpart;

import android.content.Context;

import com.evmeria.raymanga.utils.FileUtils;
import com.evmeria.raymanga.utils.StringUtils;

import java.io.File;

public class AdImageUtils {

    private static final String DIR_AD_IMAGE = "ad";

    public static String getAdImageDir(Context context) {
        return FileUtils.getPrivateFileDirPath(context)
                + File.separator + DIR_AD_IMAGE;
    }

    public static String urlToFilePath(Context context, String url) {
        return getAdImageDir(context) + File.separator + StringUtils.urlToFileName(url);
    }

    public static boolean isAdImageExists(Context context, String url) {
        return FileUtils.checkFileExists(urlToFilePath(context, url));
    }
}
