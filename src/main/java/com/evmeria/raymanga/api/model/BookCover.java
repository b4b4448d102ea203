/*
 * Describes one cover image of a book: the cover id, the owning book id, a cover type, an image id
 * and the nested Images object. Gson fills it from snake_case keys, and setters allow each value
 * to be replaced later.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class BookCover {

    /**
     * The Java name coverId maps to the JSON key book_cover_id, so renaming the field keeps the
     * mapping intact.
     */
    @SerializedName("book_cover_id")
    private int coverId;

    @SerializedName("book_id")
    private int bookId;

    @SerializedName("cover_type")
    private int coverType;

    @SerializedName("image_id")
    private int imageId;

    /**
     * This field has no annotation, so it is filled from the key "image". It sits beside imageId,
     * and the setters do not keep the two in step.
     */
    private Images image;

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public Images getImage() {
        return image;
    }

    public void setImage(Images image) {
        this.image = image;
    }
}
