package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * Input for passwords and verification codes. Whitespace and emoji are dropped from whatever is
 * typed or pasted; the other characters of the same insert are kept.
 */
public class FilterEditText extends AppCompatEditText {

    public FilterEditText(Context context) {
        super(context);
        init();
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Filters from XML (e.g. maxLength) are kept, and this one runs before them, so the length
        // limit counts only the characters that survive.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        newFilters[0] = new ExcludeFilter();
        System.arraycopy(filters, 0, newFilters, 1, filters.length);
        setFilters(newFilters);
    }

    /**
     * Removes whitespace, surrogates (emoji outside the BMP) and OTHER_SYMBOL chars (emoji inside
     * it). Returning null keeps the insert as it is.
     */
    private static class ExcludeFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int index = start; index < end; index++) {
                char c = source.charAt(index);
                if (isExcluded(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(end - start);
                        kept.append(source, start, index);
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }

        private boolean isExcluded(char c) {
            int type = Character.getType(c);
            return Character.isWhitespace(c)
                    || type == Character.SURROGATE
                    || type == Character.OTHER_SYMBOL;
        }
    }
}
