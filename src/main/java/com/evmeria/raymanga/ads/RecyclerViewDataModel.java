package com.evmeria.raymanga.ads;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 列表数据与广告混排的数据模型
 * <p>
 * One list row: an Advert gives item type 1 (ad row), anything else (a page, a book) type 0.
 * The adapters register their layouts under these two numbers.
 */
public class RecyclerViewDataModel implements MultiItemEntity {
    private static final int ITEM_TYPE_DATA = 0;
    private static final int ITEM_TYPE_ADVERT = 1;

    private Object mData;
    private Advert mAdvert;

    public RecyclerViewDataModel(Object data) {
        mData = data;
        if (data instanceof Advert) {
            mAdvert = (Advert) data;
        }
    }

    @Override
    public int getItemType() {
        return mAdvert != null ? ITEM_TYPE_ADVERT : ITEM_TYPE_DATA;
    }

    public Object getData() {
        return mData;
    }

    /**
     * Null for a content row.
     */
    public Advert getAdvert() {
        return mAdvert;
    }
}
