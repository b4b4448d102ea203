package com.evmeria.raymanga.api.model;

/**
 * Header of a book collection: its title, summary and cover image.
 */
public class BookCollectionDto {

    private String title;

    private String summary;

    private Images image;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Images getImage() {
        return image;
    }
}
