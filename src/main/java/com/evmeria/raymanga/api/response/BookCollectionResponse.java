/*
 * Wraps one BookCollectionDetailDto from the JSON key collection, matched by field name under
 * Gson's default naming.
 */
package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookCollectionDetailDto;

public class BookCollectionResponse extends BaseResponse {

   private BookCollectionDetailDto collection;

   public BookCollectionDetailDto getCollection() {
      return collection;
   }
}
