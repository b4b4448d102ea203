/*
 * Searches text for one fixed pattern with the Sunday method, keeping the search position between
 * calls. The constructor maps each pattern character to its last index. match compares the window
 * at currentPos and, on a mismatch, uses the character just past the window to decide how far to
 * shift, recursing until it matches or runs out of text. A found position is kept, so reset() is
 * needed before searching another string.
 */
package com.evmeria.raymanga.utils;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class Sunday {

    private String mPattern;

    // store index where character in pattern go safe
    private Map<Character, Integer> map = new ArrayMap<>();

    // match from this pos
    private int currentPos = 0;

    private int mPatternLen = 0;

    // record the last index of each character in the pattern
    public Sunday(String p) {
        mPattern = p;
        mPatternLen = p.length();

        for(int i=0; i<mPatternLen; i++) {
            Character ch = p.charAt(i);
            map.put(ch, i);
        }
    }

    public String getPattern() {
        return mPattern;
    }

    public void reset() {
        currentPos = 0;
    }

    public int match(String s) {
        int sLen = s.length();
        if ((sLen - currentPos) < mPatternLen) {
            return -1;
        }

        if (!isMatchFromPos(s, mPattern, currentPos)) {
            int pos = currentPos + mPatternLen;
            if (pos == sLen) {
                return -1;
            }

            Character ch = s.charAt(pos);
            if (!map.containsKey(ch)) {
                currentPos = pos;
            } else {
                // Example: pattern "abc" maps b to 1; with currentPos 0 and s.charAt(3) == 'b',
                // currentPos becomes 2 so that b lines up with the pattern's b.
                currentPos = pos - map.get(ch);
            }

            return match(s);

        } else {
            return currentPos;
        }
    }

    private static boolean isMatchFromPos(String text, final String p, int pos) {
        int len = p.length();
        for(int i=0; i< len; i++) {
            if (text.charAt(pos+i) != p.charAt(i))
                return false;
        }
        return true;
    }
}
