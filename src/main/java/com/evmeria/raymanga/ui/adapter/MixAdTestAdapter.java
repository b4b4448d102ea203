/*
 * Test adapter that mixes ad rows (type 1, item_reader_ad) with type 0 rows that use
 * layout_reply_view. Only ad rows are filled in convert; type 0 rows keep their inflated layout as
 * it is. Ad binding moves the banner view into the row's container.
 */
package com.evmeria.raymanga.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.Advert;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;

import java.util.List;

public class MixAdTestAdapter extends BaseMultiItemQuickAdapter<RecyclerViewDataModel, BaseViewHolder> {

    public MixAdTestAdapter(List<RecyclerViewDataModel> data) {
        super(data);
        addItemType(1, R.layout.item_reader_ad);
        addItemType(0, R.layout.layout_reply_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecyclerViewDataModel item) {
        switch (item.getItemType()) {
            case 1:
                setAdData(helper, item.getAdvert());
                break;
            default:
                break;
        }
    }

    private void setAdData(BaseViewHolder helper, Advert advert){
        if(advert == null) return;
        View adView = advert.getBanner(mContext);
        if(adView == null) return;

        // The banner must be detached from any earlier parent, since a View can belong to only one
        // and addView would throw.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        LinearLayout mAdContainer = helper.getView(R.id.ll_reader_item_ad_view);
        // Empties the container first so a recycled row shows only this banner.
        mAdContainer.removeAllViews();
        mAdContainer.addView(adView);
    }
}
