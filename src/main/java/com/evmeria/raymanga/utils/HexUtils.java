package com.evmeria.raymanga.utils;

/**
 * 十六进制工具类
 */
public class HexUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * Upper-case hex without padding, e.g. 255 gives "FF" and 10 gives "A".
     */
    public static String decimalToHex(int decimal) {
        return Integer.toHexString(decimal).toUpperCase();
    }
}
