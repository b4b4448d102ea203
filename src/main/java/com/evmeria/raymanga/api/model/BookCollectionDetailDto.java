/*
 * Pairs the details of one book collection with the list of BookDto entries in it.
 */
package com.evmeria.raymanga.api.model;

import java.util.List;

public class BookCollectionDetailDto {

    private BookCollectionDto info;

    private List<BookDto> list;

    public BookCollectionDto getInfo() {
        return info;
    }

    public List<BookDto> getList() {
        return list;
    }
}
