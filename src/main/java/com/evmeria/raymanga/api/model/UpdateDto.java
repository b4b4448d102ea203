/*
 * Groups the books updated on one weekday, mapped from week_day and update_list. It sorts by
 * weekday so that a day list can be ordered.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateDto implements Comparable<UpdateDto> {

    @SerializedName("week_day")
    private int weekday;

    @SerializedName("update_list")
    private List<BookDto> updateList;

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public List<BookDto> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(List<BookDto> updateList) {
        this.updateList = updateList;
    }

    /**
     * Orders ascending by weekday, so weekday 1 comes before weekday 7, and equal weekdays compare
     * as 0.
     */
    @Override
    public int compareTo(@NonNull UpdateDto o) {
        return Integer.compare(weekday, o.weekday);
    }
}
