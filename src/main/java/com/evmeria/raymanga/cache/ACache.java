package com.evmeria.raymanga.cache;

import android.content.Context;

import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 磁盘缓存
 * Files live in a folder under the app's cache dir: one sub-folder per pool (the request url),
 * one file per key inside it, both named by the MD5 of the name. A file holds
 * "<deadline millis>-" followed by the data; an entry read after its deadline is deleted and read
 * as null. A null key is a key like any other.
 */
public class ACache {
    private static final String TAG = "ACache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char TIME_SEPARATOR = '-';
    /**
     * Longest possible header: 19 digits of a long plus the separator.
     */
    private static final int MAX_HEADER_LENGTH = 20;

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context, String cacheName) {
        File cacheDir = new File(context.getCacheDir(), cacheName);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger.e(TAG, "can't make dirs in " + cacheDir.getAbsolutePath());
        }
        return new ACache(cacheDir);
    }

    /**
     * @param saveTime 缓存时长，以秒为单位
     */
    public void put(String poolName, String key, byte[] value, int saveTime) {
        File poolDir = getPoolDir(poolName);
        if (!poolDir.exists() && !poolDir.mkdirs()) {
            Logger.e(TAG, "can't make dirs in " + poolDir.getAbsolutePath());
            return;
        }
        byte[] header = (String.valueOf(System.currentTimeMillis() + saveTime * 1000L) + TIME_SEPARATOR)
                .getBytes(UTF_8);
        File tempFile = null;
        try {
            // Written to a temp file and renamed, so a reader on another thread never sees a
            // half-written entry.
            tempFile = File.createTempFile("put", ".tmp", poolDir);
            OutputStream out = new FileOutputStream(tempFile);
            try {
                out.write(header);
                out.write(value);
            } finally {
                out.close();
            }
            if (!tempFile.renameTo(getFile(poolName, key))) {
                Logger.e(TAG, "can't save cache of " + poolName);
                tempFile.delete();
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    /**
     * @return the data, or null when there is no entry or it has expired
     */
    public byte[] getAsBinary(String poolName, String key) {
        File file = getFile(poolName, key);
        if (!file.exists()) {
            return null;
        }
        byte[] content;
        try {
            content = readFile(file);
        } catch (IOException e) {
            Logger.e(TAG, e);
            return null;
        }
        int separatorIndex = -1;
        for (int i = 0; i < content.length && i < MAX_HEADER_LENGTH; i++) {
            if (content[i] == TIME_SEPARATOR) {
                separatorIndex = i;
                break;
            }
        }
        long deadline = 0;
        if (separatorIndex > 0) {
            try {
                deadline = Long.parseLong(new String(content, 0, separatorIndex, UTF_8));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e);
            }
        }
        // A damaged header counts as expired.
        if (deadline <= System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        byte[] data = new byte[content.length - separatorIndex - 1];
        System.arraycopy(content, separatorIndex + 1, data, 0, data.length);
        return data;
    }

    public void remove(String poolName, String key) {
        getFile(poolName, key).delete();
    }

    /**
     * Removes every key stored under the pool.
     */
    public void removeBatch(String poolName) {
        deleteFiles(getPoolDir(poolName));
    }

    public void clear() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFiles(file);
            }
        }
    }

    private File getPoolDir(String poolName) {
        return new File(mCacheDir, hashName(poolName));
    }

    private File getFile(String poolName, String key) {
        return new File(getPoolDir(poolName), hashName(key));
    }

    private static String hashName(String name) {
        String text = String.valueOf(name);
        try {
            return HexUtils.byteArrayToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e);
            return String.valueOf(text.hashCode());
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }
}
