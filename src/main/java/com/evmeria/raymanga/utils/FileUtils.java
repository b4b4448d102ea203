/*
 * Static file helpers for choosing app storage directories, checking paths, reading, copying and
 * streaming files, and pruning a directory by age. The directory getters prefer external storage
 * only when hasPrivateStoragePermission passes and the media is mounted, and otherwise fall back
 * to internal storage. Most helpers catch their own exceptions, log them through Logger and return
 * false, null or -1 rather than throw.
 */
package com.evmeria.raymanga.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.evmeria.raymanga.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    private static final String TAG = "FileUtils";

    public static String getPrivateCacheDirPath(Context context) {
        if (hasPrivateStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even when mounted, which drops through to the
            // internal cache directory.
            File cachDir = context.getExternalCacheDir();
            if (cachDir != null) {
                return cachDir.getAbsolutePath();
            }
        }
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getPrivateFileDirPath(Context context) {
        if (hasPrivateStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File fileDir = context.getExternalFilesDir(null);
            if (fileDir != null) {
                return fileDir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 仅在API小于19时检查WRITE_EXTERNAL_STORAGE权限，其余情况视为已授权
     */
    public static boolean hasPrivateStoragePermission(Context context) {
        try {
            // Any exception from the permission check is logged and counts as not granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
            return true;
        } catch (Exception exception) {
            Logger.e(TAG, exception);
            return false;
        }
    }

    /**
     * Computed once at class load from the external storage root; the leading dot hides the file
     * from typical listings.
     */
    private static final String HIDDEN_UNIQUE_INFO_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + ".sys_crash_log";

    public static String getHiddenUniqueFilePath(Context context) {
        String path = null;
        // Unlike hasPrivateStoragePermission, this checks the permission on every API level, and
        // it returns null when the permission is denied or storage is not mounted.
        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = new File(HIDDEN_UNIQUE_INFO_FILE_PATH).getAbsolutePath();
        }
        return path;
    }

    public static boolean checkFileExists(String path) {
        try {
            // A null path makes the File constructor throw, which is caught and gives false.
            File file = new File(path);
            return file.isFile() && file.exists();
        } catch (Exception exception) {
            Logger.e(TAG, exception);
        }
        return false;
    }

    public static boolean checkDirExists(String path) {
        try {
            File file = new File(path);
            return file.isDirectory() && file.exists();
        } catch (Exception exception) {
            Logger.e(TAG, exception);
        }
        return false;
    }

    public static byte[] readFileFromSdcard(String filePath) throws Exception {
        byte[] buffer = null;
        try {
            InputStream inputStream = new FileInputStream(filePath);
            try {
                // The buffer is sized from available() and filled by one read; if opening fails
                // the error is logged and null is returned, despite the throws clause.
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }
        } catch (Exception exception) {
            Logger.e(TAG, exception);
        }
        return buffer;
    }

    /**
     * Returns the count of direct entries, not bytes, and returns -1 when the path is missing, is
     * not a directory, or cannot be listed.
     */
    public static int getDirSize(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles() != null) {
                return file.listFiles().length;
            }
        }
        return -1;
    }

    public static boolean deleteOlderFile(String path) {
        File file = new File(path);

        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();

            // An empty directory counts as success because there is nothing to prune.
            if (files == null || files.length <= 0) {
                return true;
            }

            List<File> fileList = Arrays.asList(files);
            // Sorts ascending by lastModified, so index 0 is the oldest entry; with stamps 300,
            // 100 and 200 the entry stamped 100 is deleted. A non-empty subdirectory there fails
            // to delete and returns false.
            Collections.sort(fileList, (o1, o2) -> {
                final long o1Stamp = o1.lastModified();
                final long o2Stamp = o2.lastModified();

                return o1Stamp < o2Stamp ? -1
                        : (o1Stamp == o2Stamp ? 0 : 1);
            });
            return fileList.get(0).delete();
        }
        return false;
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        if (StringUtils.isNullOrEmpty(sourcePath) || StringUtils.isNullOrEmpty(targetPath)) {
            return false;
        }
        File targetFile = new File(targetPath);
        File sourceFile = new File(sourcePath);

        try {
            // Try-with-resources closes both channels; FileOutputStream truncates an existing
            // target before the copy.
            try (FileChannel inChannel = new FileInputStream(sourceFile).getChannel();
                 FileChannel outChannel = new FileOutputStream(targetFile).getChannel()) {
                // The whole source is handed to transferTo in one call starting at offset 0.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
            return true;
        } catch (Exception exception) {
            Logger.e(TAG, exception);
        }
        return false;
    }

    public static boolean writeToPath(InputStream inputStream, String path) {
        if (inputStream == null || StringUtils.isNullOrEmpty(path)) {
            return false;
        }
        // An existing file at path is overwritten; the input stream stays open and belongs to the
        // caller.
        File file = new File(path);
        try {
            final FileOutputStream outputStream = new FileOutputStream(file);
            try {
                //文件读写缓冲区
                final byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only
                // the bytes each read filled.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                return true;
            } finally {
                outputStream.close();
            }
        } catch (Exception exception) {
            Logger.e(TAG, exception);
        }
        return false;
    }

}
