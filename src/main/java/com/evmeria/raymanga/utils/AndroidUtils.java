/*
 * Reads details of the running app's own package through the package manager: a metadata string,
 * the version name and the version code. Each lookup first resolves the package name through
 * getPackageName, and any exception gives an empty string or 0 instead of propagating. It also
 * reports whether the app currently counts any activities.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evmeria.raymanga.App;

public class AndroidUtils {
    public static String getMetaData(Context context, String key)
    {
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            // If the app declares no metadata, metaData is null and the resulting exception is
            // caught, giving an empty string. A key that is missing from existing metadata returns
            // null from getString instead.
            return appInfo.metaData.getString(key);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getPackageName(Context context)
    {
        try
        {
            return context.getPackageName();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getVersionName(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(context),
                    PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static int getVersionCode(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(context),
                    PackageManager.GET_CONFIGURATIONS);
            // On any exception, including an unknown package, the method returns 0 rather than
            // throwing.
            return packageInfo.versionCode;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static boolean isAppAlive(App app) {
        // The activity count is kept by App. "Alive" here means that count is at least one.
        return app.getActivityCount() > 0;
    }
}
