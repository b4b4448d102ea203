/*
 * Holds a book id and name that can cross an Intent as a Parcelable. writeToParcel writes the id
 * and then the name, and the Parcel constructor reads them back in that same order. The two must
 * stay matched, or every field after a mismatch is read shifted. CREATOR is the static field
 * Android looks up to rebuild single instances and arrays when the parcel is unpacked.
 */
package com.evmeria.raymanga.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite book that updates on a given weekday. Parcelable so the list can ride in the alarm
 * intent to UpdateNotificationReceiver.
 */
public class UpdatedBookInfo implements Parcelable {

    private int bookId;
    private String bookName;

    public UpdatedBookInfo(int bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }

    protected UpdatedBookInfo(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
    }

    public static final Creator<UpdatedBookInfo> CREATOR = new Creator<UpdatedBookInfo>() {
        @Override
        public UpdatedBookInfo createFromParcel(Parcel in) {
            return new UpdatedBookInfo(in);
        }

        @Override
        public UpdatedBookInfo[] newArray(int size) {
            return new UpdatedBookInfo[size];
        }
    };

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookName);
    }
}
