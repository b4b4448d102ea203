/*
 * Gson model holding only the author's name, read from the author_name key.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("author_name")
    private String authorName;

    public String getAuthorName() {
        return authorName;
    }
}
