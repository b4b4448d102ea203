package com.evmeria.raymanga.utils;

import java.math.BigDecimal;

public class StringUtils {
    /**
     * To check string is null or empty.
     * @param text string to be checked.
     * @return {@code true} if string is null or empty.
     */
    public static boolean isNullOrEmpty(String text) {
        if (text == null) return true;
        return text.isEmpty();
    }

    /**
     * To check string is null or empty after trim leading and trailing whitespace.
     * @param text string to be checked.
     * @return {@code true} if string is null or empty.
     */
    public static boolean isNullOrEmptyAfterTrim(String text) {
        // Whitespace-only strings count as empty, e.g. "  " returns true.
        if (text == null) return true;
        return isNullOrEmpty(text.trim());
    }

    /**
     * To return "" if string is null or empty, else return string self.
     * @param text string to be checked.
     * @return non-null value of string.
     */
    public static String nullSafe(String text) {
        // Both null and "" become "", so callers cannot tell them apart.
        if (isNullOrEmpty(text)) return "";
        return text;
    }

    /**
     * Counts of 1000 or more become thousands rounded half-up to one decimal, e.g. 1250 gives
     * "1.3k" and 1000 gives "1.0k"; counts below 1000, negatives included, are returned as they
     * are.
     */
    public static String convertCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else {
            double num = (double) count / 1000;
            BigDecimal bd = BigDecimal.valueOf(num);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            return String.format("%sk", String.valueOf(bd.doubleValue()));
        }
    }

    /**
     * To convert String to Integer.
     */
    public static int string2Int(String numOfText, int defaultValue) {
        // Any failure, null or non-numeric text or overflow, returns defaultValue.
        try {
            return Integer.parseInt(numOfText);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * To convert String to Long.
     */
    public static long string2Long(String numOfText, long defaultValue) {
        try {
            return Long.parseLong(numOfText);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * Returns the text after the last '/': "" when the URL ends with '/', null when there is none;
     * a null url throws.
     */
    public static String urlToFileName(String url) {
        int end = url.lastIndexOf('/');
        if (end < 0 || end >= url.length()) return null;
        return url.substring(end + 1);
    }
}
