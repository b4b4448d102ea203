/*
 * Parses the word_list array of a reply into plain strings. The getter returns null when the key
 * is absent.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;

import java.util.List;

public class SearchBookKeywordResponse extends BaseResponse {
    @SerializedName("word_list")
    private List<String> wordList;

    public List<String> getWordList() {
        return wordList;
    }
}
