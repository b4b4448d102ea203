/*
 * Groups the books that update on one weekday, as a day number and a list of BookDto.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlowUpdateDto {

    @SerializedName("week_day")
    private int weekDay;

    @SerializedName("book_dto_list")
    private List<BookDto> bookDtoList;

    public int getWeekDay() {
        return weekDay;
    }

    public List<BookDto> getBookDtoList() {
        return bookDtoList;
    }
}
