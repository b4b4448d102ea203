package com.evmeria.raymanga.db.model;

/**
 * index is the day number used by the updated_book_info table and by the books' update_weekly
 * list: 1 Monday to 7 Sunday. dayOfWeek is a distinct name, used as the action of that day's
 * alarm intent.
 */
public enum Weekday {
    MONDAY(1, "Monday"),
    TUESDAY(2, "Tuesday"),
    WEDNESDAY(3, "Wednesday"),
    THURSDAY(4, "Thursday"),
    FRIDAY(5, "Friday"),
    SATURDAY(6, "Saturday"),
    SUNDAY(7, "Sunday");

    private final int index;
    private final String dayOfWeek;

    Weekday(int index, String dayOfWeek) {
        this.index = index;
        this.dayOfWeek = dayOfWeek;
    }

    public int getIndex() {
        return index;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }
}
