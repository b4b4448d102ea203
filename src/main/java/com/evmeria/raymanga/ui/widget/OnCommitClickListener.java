/*
 * One callback that receives the committed text as a String.
 */
package com.evmeria.raymanga.ui.widget;

public interface OnCommitClickListener {
    void onCommitClicked(String context);
}
