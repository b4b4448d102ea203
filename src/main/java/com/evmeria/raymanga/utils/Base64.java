/*
 * Encodes bytes to Base64 text in the standard alphabet with '=' padding, and decodes such text
 * back to bytes. A static reverse table, built once from the alphabet, maps each character back to
 * its 6-bit value for decoding. imageToBase64 reads a file into memory and passes its bytes to
 * encode.
 */
package com.evmeria.raymanga.utils;

import com.evmeria.raymanga.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64 {
    private static final String TAG = "Base64";

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Indexed by character code. Characters outside the alphabet, '=' included, keep the default
     * value 0.
     */
    private static int[] toInt = new int[128];

    static {
        for(int i=0; i< ALPHABET.length; i++){
            toInt[ALPHABET[i]]= i;
        }
    }


    /**
     * Encodes the given bytes in base64
     *
     * @param buf the bytes to encode
     * @return the base64-encoded string
     */
    public static String encode(byte[] buf){
        if (buf==null) {
            return "";
        }
        int size = buf.length;
        // Each group of up to three bytes becomes four characters, rounded up: 4 bytes give ((4 +
        // 2) / 3) * 4 = 8 characters.
        char[] ar = new char[((size + 2) / 3) * 4];
        int a = 0;
        int i=0;
        while(i < size){
            byte b0 = buf[i++];
            // Missing trailing bytes count as zero so the last group still fills four slots; the
            // padding switch below then overwrites the surplus characters.
            byte b1 = (i < size) ? buf[i++] : 0;
            byte b2 = (i < size) ? buf[i++] : 0;

            int mask = 0x3F;
            ar[a++] = ALPHABET[(b0 >> 2) & mask];
            // The & 0xFF stops a negative byte's sign extension from pushing 1 bits into the
            // shifted value, and the final & mask keeps only 6 bits.
            ar[a++] = ALPHABET[((b0 << 4) | ((b1 & 0xFF) >> 4)) & mask];
            ar[a++] = ALPHABET[((b1 << 2) | ((b2 & 0xFF) >> 6)) & mask];
            ar[a++] = ALPHABET[b2 & mask];
        }
        // Case 1 falls through into case 2, so one leftover byte replaces the last two characters
        // with '=' and two leftover bytes replace one. Example: "a" (size 1) yields "YQ==".
        switch(size % 3){
            case 1: ar[--a]  = '=';
            case 2: ar[--a]  = '=';
        }
        return new String(ar);
    }

    public static byte[] decode(String s){
        int delta = s.endsWith( "==" ) ? 2 : s.endsWith( "=" ) ? 1 : 0;
        // Output length is three bytes per four characters, minus one per '=': "YQ==" gives 4 * 3
        // / 4 - 2 = 1 byte.
        byte[] buffer = new byte[s.length()*3/4 - delta];
        int mask = 0xFF;
        int index = 0;
        for(int i=0; i< s.length(); i+=4){
            int c0 = toInt[s.charAt( i )];
            int c1 = toInt[s.charAt( i +1)];
            buffer[index++]= (byte)(((c0 << 2) | (c1 >> 4)) & mask);
            // These early returns stop before the padded positions, so the '=' characters in the
            // last group are never turned into bytes.
            if(index >= buffer.length){
                return buffer;
            }
            int c2 = toInt[s.charAt( i +2)];
            buffer[index++]= (byte)(((c1 << 4) | (c2 >> 2)) & mask);
            if(index >= buffer.length){
                return buffer;
            }
            int c3 = toInt[s.charAt( i +3)];
            buffer[index++]= (byte)(((c2 << 6) | c3) & mask);
        }
        return buffer;
    }

    /**
     * Returns null for a null or empty path, or when an IOException occurs while reading. The
     * IOException is logged.
     */
    public static String imageToBase64(final String imagePath) {
        if (StringUtils.isNullOrEmpty(imagePath)) {
            return null;
        }

        String encodedImage = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imagePath);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            encodedImage = Base64.encode(buffer);

        } catch (IOException e1) {
            Logger.e(TAG, e1);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    Logger.e(TAG, e1);
                }
            }
        }
        return encodedImage;
    }
}
