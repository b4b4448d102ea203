/*
 * Gathers device details and identifiers: build brand, model and API level; telephony IDs behind
 * the phone-state permission; a Wi-Fi MAC address read by whichever method fits the OS version;
 * the build serial; the advertising ID fetched off the main thread; and a random UUID kept in a
 * hidden file. The handled failures give an empty string, null or a fixed fallback address instead
 * of throwing. setOUid writes the UUID file once and getOUid reads it back, so a value only exists
 * after setOUid has run. getOUid also returns empty unless write-storage permission is held.
 */
package com.evmeria.raymanga.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int getAndroidAPI() {
        return Build.VERSION.SDK_INT;
    }

    public static String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) App
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service or no READ_PHONE_STATE permission, the method returns an empty
        // string; it never requests the permission.
        if (telephonyManager != null
                && (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
                App.getInstance(), Manifest.permission.READ_PHONE_STATE))) {
            return telephonyManager.getDeviceId();
        }

        return "";
    }

    public static String getIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) App
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null
                && (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
                        App.getInstance(), Manifest.permission.READ_PHONE_STATE))) {
            return telephonyManager.getSubscriberId();
        }

        return "";
    }

    public static String getMacAddress() {
        String macAddress;

        // Below M (API 23) the Wi-Fi manager is asked, on M itself the sysfs file is read, and
        // from N (API 24) on the network interface list is scanned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getMacDefault(App.getInstance());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = getMacFromFile();
        } else   {
            macAddress = getMacFromHardware();
        }
        return macAddress;
    }

    @SuppressLint("HardwareIds")
    private static String getMacDefault(Context context) {
        // This fixed fallback is returned when there is no context or no Wi-Fi manager.
        String macAddress = "02:00:00:00:00:00";
        if (context == null) {
            return macAddress;
        }

        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr) {
            return macAddress;
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiMgr.getConnectionInfo();
        }
        catch (Exception e) {
            Logger.e(TAG, e);
        }
        if (null == wifiInfo) {
            // Unlike the other fallbacks, missing connection info returns null, so getMacAddress
            // can yield null below M.
            return null;
        }
        macAddress = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // Uses the English locale so the case mapping is the same whatever the device's
            // locale.
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    private static String getMacFromFile() {
        String macSerial;
        try {
            // The file's first line is returned as-is. Any IOException, including a missing file,
            // gives the fallback address.
            String filePath = "/sys/class/net/wlan0/address";
            FileReader reader = new FileReader(new File(filePath));
            BufferedReader bufferedReader = new BufferedReader(
                    reader);
            String str;
            try {
                str = bufferedReader.readLine();
            } finally {
                bufferedReader.close();
            }
            macSerial = str;
        } catch (IOException e) {
            Logger.e(TAG, e);
            macSerial = "02:00:00:00:00:00";// default
        }

        return macSerial;
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> allNetInterfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netInterface : allNetInterfaces) {
                // Only the interface named wlan0, in any letter case, is used. If there is none,
                // or any exception is thrown, the fallback address is returned.
                if ("wlan0".equalsIgnoreCase(netInterface.getName())) {
                    byte[] macBytes = netInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder macSymbol = new StringBuilder();
                    for (byte singleMac : macBytes) {
                        // Each byte becomes two upper-case hex digits and a colon, and the
                        // formatter prints a Byte as unsigned. The trailing colon is then dropped,
                        // so six bytes give 17 characters.
                        macSymbol.append(String.format("%02X:", singleMac));
                    }
                    if (macSymbol.length() > 0) {
                        macSymbol.deleteCharAt(macSymbol.length() - 1);
                    }

                    return macSymbol.toString();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return "02:00:00:00:00:00";
    }

    public static String getSerial() {
        String serial;
        try {
            // SERIAL is read by reflection, and any failure gives an empty string.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            Logger.e(TAG, e);
            serial = "";
        }
        return serial;
    }

    /**
     * The lookup runs on a background thread, and onPostExecute passes the result to the callback
     * on the main thread. The listener gets null when the lookup threw, since it has no separate
     * failure method. A null callback is skipped.
     */
    public static void getAdvertisingId(final Context context, final OnFetchAdvertisingIdListener callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String adid = null;
                try {
                    adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                return adid;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (callback!=null) {
                    callback.onFetchSuccess(s);
                }
            }
        }.execute();
    }

    public static boolean checkOUidExist(final Context context) {
        String path = FileUtils.getHiddenUniqueFilePath(context);

        // A null or empty path counts as no file.
        if (StringUtils.isNullOrEmpty(path)) {
            return false;
        }

        return FileUtils.checkFileExists(path);
    }

    public static void setOUid(final Context context) {

        String path = FileUtils.getHiddenUniqueFilePath(context);

        if (StringUtils.isNullOrEmpty(path)) {
            return;
        }

        File file = new File(path);

        // An existing file is left untouched, so the stored UUID stays fixed once it has been
        // written.
        if (file.exists()) {
            return;
        }

        try {
            FileWriter writer = new FileWriter(file);

            try {
                // The content is a fresh random UUID. Write failures are only logged.
                writer.write(UUID.randomUUID().toString());
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static String getOUid(final Context context) {

        String path = FileUtils.getHiddenUniqueFilePath(context);

        // Without write-storage permission this returns an empty string even if the file exists.
        if (!EasyPermissions.hasPermissions(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }

        if (FileUtils.checkFileExists(path)) {
            try {
                byte[] content = FileUtils.readFileFromSdcard(path);
                // An empty file also yields an empty string. The bytes are decoded with the
                // default charset.
                if (content!=null && content.length>0) {
                    return new String(content);
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        return "";
    }

    public interface OnFetchAdvertisingIdListener {
        void onFetchSuccess(String adid);
    }
}
