/*
 * Builds one line, made of [tag.callerMethod] followed by the message pieces, and writes it to
 * Android's Log at debug or error level. The static entry points check Config, may append an
 * object's JSON or a stack trace as the last piece, then call printLog on a lazily created single
 * instance. Exceptions raised while building or writing a line are caught and that line is
 * dropped.
 */
package com.evmeria.raymanga.log;

import android.util.Log;

import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.utils.JsonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * Static logging front end; every call does nothing unless Config enables logs, and output always
 * goes under the tag EvmeRia.
 */
public class Logger {
    protected static final String LOG_TAG = "EvmeRia";

    private static Logger m_Instance;

    private Logger() {
    }

    public static Logger getInstance() {
        if (m_Instance == null) {
            m_Instance = new Logger();
        }
        return m_Instance;
    }

    public static void d(String tag, String... content) {
        if (!Config.getInstance().IsShowLog()) {
            return;
        }
        getInstance().printLog(false, LOG_TAG, tag, content);
    }

    public static void d(String tag, Object log, String... content) {
        if (!Config.getInstance().IsShowLog()) {
            return;
        }
        // Failures here, such as a JsonUtil conversion error, are caught and the message is
        // dropped.
        try {
            String[] dest;
            if (content != null) {
                // Copies the pieces into an array one slot longer so the JSON goes last, e.g.
                // d(tag, obj, "a") logs "a" and then the JSON.
                content = Arrays.copyOf(content, content.length + 1);
                content[content.length - 1] = JsonUtil.toJSON(log);
                dest = content;
            } else {
                dest = new String[1];
                dest[0] = JsonUtil.toJSON(log);
            }

            getInstance().printLog(false, LOG_TAG, tag, dest);
        } catch (Exception e) {

        }
    }

    public static void e(String tag, Throwable ex, String... content) {
        if (!Config.getInstance().IsShowLog()) {
            return;
        }
        try {
            String[] dest;
            if (content != null) {
                // Same layout as the JSON overload: the stack trace text becomes the last piece
                // after any given strings.
                content = Arrays.copyOf(content, content.length + 1);
                content[content.length - 1] = getErrorInfoFromException(ex);
                dest = content;
            } else {
                dest = new String[1];
                dest[0] = getErrorInfoFromException(ex);
            }
            getInstance().printLog(true, LOG_TAG, tag, dest);
        } catch (Exception e) {

        }
    }

    public static void e(String tag, String... content) {
        if (!Config.getInstance().IsShowLog()) {
            return;
        }
        getInstance().printLog(true, LOG_TAG, tag, content);
    }

    /**
     * Writes the full printed stack trace into a StringWriter and returns its text; a null
     * throwable yields the fallback string because the resulting exception is caught.
     */
    private static String getErrorInfoFromException(Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e2) {
            return "getErrorInfoFromException fail";
        }
    }

    private void printLog(boolean error, String logTag, String tag, String... content) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(tag);
            try {
                // Index 0 is printLog and 1 is the public d or e method, so 2 is the logger's
                // caller, giving e.g. [DownloadTest.run]; if the lookup fails the prefix is just
                // [tag].
                String methodName = new Exception().getStackTrace()[2].getMethodName();
                sb.append(".");
                sb.append(methodName);
            } catch (Exception e) {

            }
            sb.append("]");

            if (content != null) {
                // Each piece is followed by a space, so tag T, method run and pieces "a", "b" give
                // "[T.run]a b ".
                for (String msg : content) {
                    sb.append(msg);
                    sb.append(" ");
                }
            }


            String s = sb.toString();

            if (error) {
                Log.e(logTag, s);
            } else {
                Log.d(logTag, s);
            }
        } catch (Exception e) {

        }
    }
}
