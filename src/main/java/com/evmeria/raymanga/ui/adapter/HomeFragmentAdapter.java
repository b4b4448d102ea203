/*
 * Feeds a ListView on the home screen with marketing blocks, one row per block, and picks each
 * row's layout from the block's type number. setData builds the row list mList in a fixed order:
 * banner blocks first, then the filtered blocks once types 2, 3 and 5 have been split into smaller
 * rows, then one trailing type-9 row. It then refreshes the list. getView reads a row's type and
 * reuses the recycled view only when its tag holds the matching holder; that holder's bind fills
 * the views, sets click handlers and reports show events. Ad rows take views from mBannerAds,
 * which addBannerAds feeds, rotating with mAdIndex and caching each chosen view by position in
 * mBannerAdMap.
 */
package com.evmeria.raymanga.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.Advert;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.analycits.MarketingEvents;
import com.evmeria.raymanga.api.model.Images;
import com.evmeria.raymanga.api.model.MarketingBlock;
import com.evmeria.raymanga.api.model.MarketingBlockDetail;
import com.evmeria.raymanga.api.model.MarketingBlockDto;
import com.evmeria.raymanga.ui.widget.SocialMediaView;
import com.evmeria.raymanga.utils.IntentUtils;
import com.evmeria.raymanga.utils.MarketingBlockUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.glide.GlideImageLoader;
import com.evmeria.raymanga.utils.glide.GlideUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All holders are inner classes, so their bind methods read mList, mContext and the ad fields of
 * this adapter directly. mContext is used to inflate rows, load images and start activities.
 */
public class HomeFragmentAdapter extends BaseAdapter {

    /**
     * Rows in display order. The index equals the ListView position, and every holder's bind reads
     * its row by that index. setData rebuilds the list and then calls notifyDataSetChanged so both
     * stay in step.
     */
    private List<MarketingBlockDto> mList;

    private Context mContext;
    /**
     * Index of the next mBannerAds entry to give to an ad row that has no cached view.
     * AdsViewHolder.bind resets it to 0 once it reaches the list size, so ads repeat in order.
     */
    private int mAdIndex = 0;
    private List<Advert> mBannerAds;
    /**
     * Ad view already placed at each row position. Rebinding the same position shows the same ad
     * instead of taking the next one from mBannerAds.
     */
    private SparseArray<View> mBannerAdMap;

    /**
     * Starts with empty lists, so getCount returns 0 until setData runs.
     */
    public HomeFragmentAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mBannerAds = new ArrayList<>();
        mBannerAdMap = new SparseArray<>();
    }

    /**
     * Replaces every row. filterBlockDtoList is edited in place: split blocks are removed and
     * their pieces inserted, and the detail lists of type-2 blocks are emptied as they are cut, so
     * callers see these changes in their own objects. Null arguments are skipped, but the type-9
     * row is always appended, so the list holds at least one row after any call. Every filtered
     * block needs a non-null info, since its type is read without a check.
     */
    public void setData(List<MarketingBlockDto> bannerBlocks, List<MarketingBlockDto> filterBlockDtoList) {
        mList.clear();
        if (bannerBlocks != null) {
            mList.addAll(bannerBlocks);
        }
        if (filterBlockDtoList != null) {
            // Split blocks of type 2 into rows of three and types 3 and 5 into one row per detail
            for (int i = 0; i < filterBlockDtoList.size(); i++) {
                // info is read once per index. After a type-2 split, the checks for types 3 and 5
                // below still see the original type and leave the inserted rows alone. Later
                // iterations do visit the inserted rows, but a three-item type-2 chunk, or a
                // one-item type-3 or type-5 row, splits back into one equal row, so the result
                // does not change.
                MarketingBlock info = filterBlockDtoList.get(i).getInfo();
                if (info.getBlockType() == 2) {
                    List<MarketingBlockDetail> list = filterBlockDtoList.get(i).getList();
                    // A block with a null or empty detail list is left as it is and is still added
                    // to mList. Its holder then hides its content.
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    // Number of full rows of three. For example, 7 details give 2, so two rows of
                    // three are made. Fewer than 3 details give 0: the loop makes nothing, dtos
                    // stays empty, and the block is kept whole, showing one or two items.
                    int minSize = list.size() / 3;
                    List<MarketingBlockDto> dtos = new ArrayList<>();
                    for (int j = minSize; j > 0; j--) {
                        MarketingBlockDto dto = new MarketingBlockDto();
                        // The first three are copied before they are cleared from the source, so
                        // each pass takes the next three. The copy also keeps each row independent
                        // of the shrinking list.
                        ArrayList<MarketingBlockDetail> list1 = new ArrayList<>(list.subList(0, 3));
                        list.subList(0, 3).clear();
                        // Chunks after the first get a bare type-2 block with no title, so only
                        // the first row of a split block shows the heading.
                        MarketingBlock marketingBlock = new MarketingBlock();
                        marketingBlock.setBlockType(2);
                        dto.setInfo(marketingBlock);
                        dto.setList(list1);
                        dtos.add(dto);
                    }
                    if (!dtos.isEmpty()) {
                        // The first chunk takes over the original info, with its title. The chunks
                        // then replace the block at index i, which keeps the block's place in the
                        // order.
                        dtos.get(0).setInfo(filterBlockDtoList.get(i).getInfo());
                        filterBlockDtoList.remove(i);
                        filterBlockDtoList.addAll(i, dtos);
                    }
                }
                if (info.getBlockType() == 3) {
                    List<MarketingBlockDetail> list = filterBlockDtoList.get(i).getList();
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    List<MarketingBlockDto> dtos = new ArrayList<>();
                    // One row per detail. Collections.singletonList gives each row a fixed,
                    // unmodifiable list of size one.
                    for (MarketingBlockDetail marketingBlockDetail : list) {
                        MarketingBlockDto dto = new MarketingBlockDto();
                        MarketingBlock marketingBlock = new MarketingBlock();
                        marketingBlock.setBlockType(3);
                        dto.setInfo(marketingBlock);
                        dto.setList(Collections.singletonList(marketingBlockDetail));
                        dtos.add(dto);
                    }
                    // The list was checked to be non-empty above, so get(0) exists. The first row
                    // keeps the block's title; the others have none.
                    dtos.get(0).setInfo(filterBlockDtoList.get(i).getInfo());
                    filterBlockDtoList.remove(i);
                    filterBlockDtoList.addAll(i, dtos);
                }
                // Same one-row-per-detail split as type 3, for rows that the type-5 holder draws.
                if (info.getBlockType() == 5) {
                    List<MarketingBlockDetail> list = filterBlockDtoList.get(i).getList();
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    List<MarketingBlockDto> dtos = new ArrayList<>();
                    for (MarketingBlockDetail marketingBlockDetail : list) {
                        MarketingBlockDto dto = new MarketingBlockDto();
                        MarketingBlock marketingBlock = new MarketingBlock();
                        marketingBlock.setBlockType(5);
                        dto.setInfo(marketingBlock);
                        dto.setList(Collections.singletonList(marketingBlockDetail));
                        dtos.add(dto);
                    }
                    dtos.get(0).setInfo(filterBlockDtoList.get(i).getInfo());
                    filterBlockDtoList.remove(i);
                    filterBlockDtoList.addAll(i, dtos);
                }
            }
            // Added after the banner blocks, so banner rows always come first.
            mList.addAll(filterBlockDtoList);
        }
        // trailing social media row
        MarketingBlockDto dto = new MarketingBlockDto();
        MarketingBlock block = new MarketingBlock();
        // getView has no case for 9, so this row falls to its default branch. The row carries no
        // detail list.
        block.setBlockType(9);
        dto.setInfo(block);

        mList.add(dto);

        // Makes the ListView read the count again and rebind the visible rows.
        notifyDataSetChanged();
    }

    /**
     * Ads can arrive after setData. Each one added triggers a refresh, so ad rows that were empty
     * bind again and can pick it up.
     */
    public void addBannerAds(Advert advert) {
        mBannerAds.add(advert);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts every row, including the trailing type-9 row.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever setData moves rows.
        return mList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row types map to layouts: 1 banner carousel, 2 up to three items, 3 one image with a
        // name, 4 up to two items, 5 one item with texts, 6 a text line, 7 a full image, 8 an ad
        // slot. Any other value, including the trailing 9, gets the social media row. Every row
        // must have a non-null info here.
        int type = mList.get(position).getInfo().getBlockType();
        switch (type) {
            case 1:
                BannerViewHolder bannerHolder;
                // The adapter reports only BaseAdapter's default single view type, so ListView may
                // pass in a view built for another row type. The tag's holder class is checked,
                // and a new view is inflated when it does not match. The same pattern repeats in
                // each case below.
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof BannerViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.video_banner_item_view, null);
                    bannerHolder = new BannerViewHolder(view);
                    view.setTag(bannerHolder);
                    convertView = view;
                } else {
                    bannerHolder = (BannerViewHolder) convertView.getTag();
                }
                // bind gets only the position and reads the row from mList itself.
                bannerHolder.bind(position);
                break;
            case 2:
                ThreeViewHolder holder;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ThreeViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.home_one_item_view, null);
                    holder = new ThreeViewHolder(view);
                    view.setTag(holder);
                    convertView = view;
                } else {
                    holder = (ThreeViewHolder) convertView.getTag();
                }
                holder.bind(position);
                break;
            case 3:
                BookViewHolder holder3;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof BookViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.home_if_item_view, null);
                    holder3 = new BookViewHolder(view);
                    view.setTag(holder3);
                    convertView = view;
                } else {
                    holder3 = (BookViewHolder) convertView.getTag();
                }
                holder3.bind(position);
                break;
            case 4:
                Two2ViewHolder holder2;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof Two2ViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.home_two_two_item_view, null);
                    holder2 = new Two2ViewHolder(view);
                    view.setTag(holder2);
                    convertView = view;
                } else {
                    holder2 = (Two2ViewHolder) convertView.getTag();
                }
                holder2.bind(position);
                break;
            case 5:
                SixViewHolder holder6;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof SixViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.home_two_item_view, null);
                    holder6 = new SixViewHolder(view);
                    view.setTag(holder6);
                    convertView = view;
                } else {
                    holder6 = (SixViewHolder) convertView.getTag();
                }
                holder6.bind(position);
                break;
            case 6:
                TextViewHolder holder5;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof TextViewHolder)) {
                    new LinearLayout(mContext);

                    View view = LayoutInflater.from(mContext).inflate(R.layout.home_notice_line_item_view, null);
                    holder5 = new TextViewHolder(view);
                    view.setTag(holder5);
                    convertView = view;
                } else {
                    holder5 = (TextViewHolder) convertView.getTag();
                }
                holder5.bind(position);
                break;
            case 7:
                LineViewHolder holder7;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof LineViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.home_ads_item_view, null);
                    holder7 = new LineViewHolder(view);
                    view.setTag(holder7);
                    convertView = view;
                } else {
                    holder7 = (LineViewHolder) convertView.getTag();
                }
                holder7.bind(position);
                break;
            case 8:
                AdsViewHolder adsViewHolder;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof AdsViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.admob_banner, null);
                    adsViewHolder = new AdsViewHolder(view);
                    view.setTag(adsViewHolder);
                    convertView = view;
                } else {
                    adsViewHolder = (AdsViewHolder) convertView.getTag();
                }
                adsViewHolder.bind(position);
                break;
            default:
                SocialMediaViewHolder smvHolder;
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof SocialMediaViewHolder)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.home_four_item_view, null);
                    smvHolder = new SocialMediaViewHolder(view);
                    view.setTag(smvHolder);
                    convertView = view;
                } else {
                    smvHolder = (SocialMediaViewHolder) convertView.getTag();
                }
                // The social media row's content does not depend on the position, so bind takes no
                // argument.
                smvHolder.bind();
                break;
        }

        return convertView;
    }

    /**
     * Views for a row with a title bar and up to three item slots. Type-2 rows reach it either as
     * chunks of three made by setData or as whole blocks with fewer details.
     */
    class ThreeViewHolder {
        private LinearLayout titleRl;
        private TextView titleTv;
        private ImageView imageTip;
        private TextView lineTip;
        private TextView lineK;

        private LinearLayout itemLl;

        private LinearLayout itemLl1;
        private ImageView itemImage1;
        private TextView itemName1;
        private TextView itemDis1;

        private LinearLayout itemLl2;
        private ImageView itemImage2;
        private TextView itemName2;
        private TextView itemDis2;

        private LinearLayout itemLl3;
        private ImageView itemImage3;
        private TextView itemName3;
        private TextView itemDis3;

        ThreeViewHolder(View view) {
            lineTip = view.findViewById(R.id.lineTip);
            lineK = view.findViewById(R.id.lineK);
            titleRl = view.findViewById(R.id.titleRl);
            imageTip = view.findViewById(R.id.imageTip);
            titleTv = view.findViewById(R.id.tv_title);
            itemLl = view.findViewById(R.id.itemLl);

            itemLl1 = view.findViewById(R.id.itemLl1);
            itemImage1 = view.findViewById(R.id.itemImage1);
            itemName1 = view.findViewById(R.id.itemName1);
            itemDis1 = view.findViewById(R.id.itemDis1);

            itemLl2 = view.findViewById(R.id.itemLl2);
            itemImage2 = view.findViewById(R.id.itemImage2);
            itemName2 = view.findViewById(R.id.itemName2);
            itemDis2 = view.findViewById(R.id.itemDis2);

            itemLl3 = view.findViewById(R.id.itemLl3);
            itemImage3 = view.findViewById(R.id.itemImage3);
            itemName3 = view.findViewById(R.id.itemName3);
            itemDis3 = view.findViewById(R.id.itemDis3);
        }

        /**
         * Title, divider and item slots are all set again on each bind because the view may be
         * recycled from another row.
         */
        void bind(int position) {
            final MarketingBlockDto dto = mList.get(position);
            final MarketingBlock info = dto.getInfo();
            if (info != null) {
                // With no title, the title bar is hidden and lineK is shown in its place. With a
                // title, it is the other way round.
                if (TextUtils.isEmpty(info.getTitle())) {
                    titleRl.setVisibility(View.GONE);
                    lineK.setVisibility(View.VISIBLE);
                } else {
                    titleRl.setVisibility(View.VISIBLE);
                    titleTv.setText(info.getTitle());
                    lineK.setVisibility(View.GONE);
                }
            } else {
                titleRl.setVisibility(View.GONE);
            }

            // Position 1 never shows the lineTip divider. Elsewhere the divider shows only under a
            // visible title, so untitled chunks that follow a split block's first row join on
            // without a divider.
            if (position == 1) {
                lineTip.setVisibility(View.GONE);
            } else {
                if (titleRl.getVisibility() == View.VISIBLE) {
                    lineTip.setVisibility(View.VISIBLE);
                } else {
                    lineTip.setVisibility(View.GONE);
                }

            }

            final List<MarketingBlockDetail> list = dto.getList();
            if (list != null) {
                // Visible slots follow the detail count. One detail shows slot one, two show slots
                // one and two, and three or more show all three, with any extra details not drawn.
                switch (list.size()) {
                    case 0:
                        // With no details the title bar is hidden as well as the items, so the row
                        // shows nothing but its dividers.
                        titleRl.setVisibility(View.GONE);
                        itemLl.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemLl.setVisibility(View.VISIBLE);
                        itemLl1.setVisibility(View.VISIBLE);
                        itemLl2.setVisibility(View.GONE);
                        itemLl3.setVisibility(View.GONE);
                        if (info != null) {
                            showUIThree(itemLl1, itemImage1, itemName1, itemDis1, list.get(0));
                        }

                        break;
                    case 2:
                        itemLl.setVisibility(View.VISIBLE);
                        itemLl1.setVisibility(View.VISIBLE);
                        itemLl2.setVisibility(View.VISIBLE);
                        itemLl3.setVisibility(View.GONE);
                        if (info != null) {
                            showUIThree(itemLl1, itemImage1, itemName1, itemDis1, list.get(0));
                            showUIThree(itemLl2, itemImage2, itemName2, itemDis2, list.get(1));
                        }
                        break;
                    case 3:
                    default:
                        itemLl.setVisibility(View.VISIBLE);
                        itemLl1.setVisibility(View.VISIBLE);
                        itemLl2.setVisibility(View.VISIBLE);
                        itemLl3.setVisibility(View.VISIBLE);
                        if (info != null) {
                            showUIThree(itemLl1, itemImage1, itemName1, itemDis1, list.get(0));
                            showUIThree(itemLl2, itemImage2, itemName2, itemDis2, list.get(1));
                            showUIThree(itemLl3, itemImage3, itemName3, itemDis3, list.get(2));
                        }
                        break;
                }
                // The show event fires on every bind and uses the first detail's block id.
                // Scrolling a row back into view reports it again.
                if (!list.isEmpty()) {
                    MarketingEvents.showMarketingBlock(list.get(0).getMarketingBlockId());
                }
            } else {
                titleRl.setVisibility(View.GONE);
                itemLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills one item slot. An empty extend1 or extend2 clears the TextView's text. With
     * linkType 1, linkContent must parse as an int, otherwise Integer.valueOf throws
     * NumberFormatException during bind.
     */
    private void showUIThree(LinearLayout linearLayout, ImageView imgView, TextView itemNamTv, TextView itemDisTv, final MarketingBlockDetail detail) {
        if (!StringUtils.isNullOrEmpty(detail.getExtend1())) {
            itemNamTv.setText(detail.getExtend1());
        } else {
            itemNamTv.setText("");
        }
        if (!StringUtils.isNullOrEmpty(detail.getExtend2())) {
            itemDisTv.setText(detail.getExtend2());
        } else {
            itemDisTv.setText("");
        }
        // The cover show is reported each time the slot is filled, which means on every bind.
        if (detail.getLinkType() == 1) {
            BookEvents.showCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()));
        }

        // The listener is replaced on each bind, so a recycled slot acts only on its current
        // detail. A click first runs MarketingBlockUtils.switchAdBlock, then logs a cover click
        // for linkType 1, then logs the block click.
        linearLayout.setOnClickListener(v -> {
            MarketingBlockUtils.switchAdBlock(mContext, detail);
            if (detail.getLinkType() == 1) {
                BookEvents.clickCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()), 0);
            }
            MarketingEvents.clickMarketingBlock(detail.getMarketingBlockId());
        });

        // An image loads only when the detail has one. Its URL is passed through
        // UrlUtil.getImageUrl first.
        Images bean = detail.getImage();
        if (bean != null) {
            GlideUtils.loadImage(mContext, UrlUtil.getImageUrl(bean.getImageUrl()), imgView);

        }
    }


    /**
     * Views for type-4 rows: a title bar and up to two item slots. setData does not split type 4,
     * so a block with more than two details shows only the first two.
     */
    class Two2ViewHolder {

        private LinearLayout titleRl;
        private TextView titleTv;
        private ImageView imageTip;
        private TextView lineTip;
        private TextView lineK;

        private LinearLayout itemLl;
        private LinearLayout itemLl1;
        private ImageView itemImage1;
        private TextView itemTag1;
        private TextView itemName1;
        private TextView itemDis1;

        private LinearLayout itemLl2;
        private ImageView itemImage2;
        private TextView itemTag2;
        private TextView itemName2;
        private TextView itemDis2;

        Two2ViewHolder(View view) {
            lineTip = view.findViewById(R.id.lineTip);
            lineK = view.findViewById(R.id.lineK);
            titleRl = view.findViewById(R.id.titleRl);
            imageTip = view.findViewById(R.id.imageTip);
            titleTv = view.findViewById(R.id.tv_title);
            itemLl = view.findViewById(R.id.itemLl);
            itemLl1 = view.findViewById(R.id.itemLl1);
            itemImage1 = view.findViewById(R.id.itemImage1);
            itemTag1 = view.findViewById(R.id.itemTag1);
            itemName1 = view.findViewById(R.id.itemName1);
            itemDis1 = view.findViewById(R.id.itemDis1);

            itemLl2 = view.findViewById(R.id.itemLl2);
            itemImage2 = view.findViewById(R.id.itemImage2);
            itemTag2 = view.findViewById(R.id.itemTag2);
            itemName2 = view.findViewById(R.id.itemName2);
            itemDis2 = view.findViewById(R.id.itemDis2);

            // The tag views are hidden once when the holder is created, and bind never shows them
            // again.
            itemTag1.setVisibility(View.GONE);
            itemTag2.setVisibility(View.GONE);
        }

        void bind(int position) {
            final MarketingBlockDto dto = mList.get(position);
            final MarketingBlock info = dto.getInfo();

            if (info != null) {
                if (TextUtils.isEmpty(info.getTitle())) {
                    titleRl.setVisibility(View.GONE);
                    lineK.setVisibility(View.VISIBLE);
                } else {
                    titleRl.setVisibility(View.VISIBLE);
                    titleTv.setText(info.getTitle());
                    lineK.setVisibility(View.GONE);
                }
            } else {
                titleRl.setVisibility(View.GONE);
            }

            if (position == 1) {
                lineTip.setVisibility(View.GONE);
            } else {
                if (titleRl.getVisibility() == View.VISIBLE) {
                    lineTip.setVisibility(View.VISIBLE);
                } else {
                    lineTip.setVisibility(View.GONE);
                }
            }

            final List<MarketingBlockDetail> list = dto.getList();
            if (list != null) {
                // With no details only the item area is hidden. The title stays as set above,
                // unlike the three-slot row, which hides it too.
                switch (list.size()) {
                    case 0:
                        itemLl.setVisibility(View.GONE);
                        break;
                    case 1:
                        itemLl.setVisibility(View.VISIBLE);
                        itemLl1.setVisibility(View.VISIBLE);
                        itemLl2.setVisibility(View.GONE);
                        if (info != null) {
                            showUITwoTwo(itemLl1, itemImage1, itemName1, itemDis1, list.get(0));
                        }

                        break;
                    default:
                        itemLl.setVisibility(View.VISIBLE);
                        itemLl1.setVisibility(View.VISIBLE);
                        itemLl2.setVisibility(View.VISIBLE);
                        if (info != null) {
                            showUITwoTwo(itemLl1, itemImage1, itemName1, itemDis1, list.get(0));
                            showUITwoTwo(itemLl2, itemImage2, itemName2, itemDis2, list.get(1));
                        }
                        break;
                }
                if (!list.isEmpty()) {
                    MarketingEvents.showMarketingBlock(list.get(0).getMarketingBlockId());
                }
            } else {
                itemLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills one slot like showUIThree, but sets extend1 and extend2 directly without an empty
     * check. For linkType 1, linkContent must parse as an int, otherwise Integer.valueOf throws
     * NumberFormatException during bind.
     */
    private void showUITwoTwo(LinearLayout linearLayout, ImageView imgView, TextView itemNameTv, TextView itemDisTv, final MarketingBlockDetail detail) {
        itemNameTv.setText(detail.getExtend1());
        itemDisTv.setText(detail.getExtend2());
        if (detail.getLinkType() == 1) {
            BookEvents.showCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()));
        }

        // The click path is the same as in showUIThree: switchAdBlock first, then the cover click
        // for book links, then the block click.
        linearLayout.setOnClickListener(v -> {
            MarketingBlockUtils.switchAdBlock(mContext, detail);
            if (detail.getLinkType() == 1) {
                BookEvents.clickCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()), 0);
            }
            MarketingEvents.clickMarketingBlock(detail.getMarketingBlockId());
        });
        Images bean = detail.getImage();
        if (bean != null) {
            GlideUtils.loadImage(mContext, UrlUtil.getImageUrl(bean.getImageUrl()), imgView);
        }
    }

    /**
     * Views for type-3 rows: one image and one name. For rows split by setData, the list holds a
     * single detail.
     */
    class BookViewHolder {

        private LinearLayout titleRl;
        private TextView titleTv;
        private ImageView imageTip;
        private TextView lineTip;
        private TextView lineK;
        /**
         * The root view is kept so the whole row can take the click listener.
         */
        private View view;

        private ImageView itemImage1;
        private TextView itemName1;

        BookViewHolder(View view) {
            this.view = view;
            lineTip = view.findViewById(R.id.lineTip);
            lineK = view.findViewById(R.id.lineK);
            titleRl = view.findViewById(R.id.titleRl);
            imageTip = view.findViewById(R.id.imageTip);
            titleTv = view.findViewById(R.id.tv_title);
            itemImage1 = view.findViewById(R.id.itemImage1);
            itemName1 = view.findViewById(R.id.itemName1);
        }

        void bind(int position) {
            final MarketingBlockDto dto = mList.get(position);
            final MarketingBlock info = dto.getInfo();
            if (info != null) {
                if (TextUtils.isEmpty(info.getTitle())) {
                    titleRl.setVisibility(View.GONE);
                    lineK.setVisibility(View.VISIBLE);
                } else {
                    titleRl.setVisibility(View.VISIBLE);
                    titleTv.setText(info.getTitle());
                    lineK.setVisibility(View.GONE);
                }
            } else {
                titleRl.setVisibility(View.GONE);
            }

            if (position == 1) {
                lineTip.setVisibility(View.GONE);
            } else {
                if (titleRl.getVisibility() == View.VISIBLE) {
                    lineTip.setVisibility(View.VISIBLE);
                } else {
                    lineTip.setVisibility(View.GONE);
                }
            }

            final List<MarketingBlockDetail> list = dto.getList();
            if (list != null) {
                // An empty list hides the image and name. Otherwise both are made visible again,
                // since the view may come from an emptied row.
                if (list.size() == 0) {
                    itemImage1.setVisibility(View.GONE);
                    itemName1.setVisibility(View.GONE);
                } else {
                    itemImage1.setVisibility(View.VISIBLE);
                    itemName1.setVisibility(View.VISIBLE);
                    final MarketingBlockDetail detail = list.get(0);
                    itemName1.setText(detail.getExtend1());

                    // The whole row is clickable. The click does nothing if info was null at bind
                    // time, because the lambda captured that value.
                    view.setOnClickListener(v -> {
                        if (info != null) {
                            MarketingBlockUtils.switchAdBlock(mContext, detail);
                            if (detail.getLinkType() == 1) {
                                BookEvents.clickCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()), 0);
                            }
                            MarketingEvents.clickMarketingBlock(detail.getMarketingBlockId());
                        }
                    });
                    Images bean = detail.getImage();
                    if (bean != null) {
                        GlideUtils.loadImage(mContext, UrlUtil.getImageUrl(bean.getImageUrl()), itemImage1);
                    }
                    // Show events fire on every bind. The cover show needs an integer linkContent
                    // when linkType is 1.
                    MarketingEvents.showMarketingBlock(detail.getMarketingBlockId());
                    if (detail.getLinkType() == 1 && dto.getInfo() != null) {
                        BookEvents.showCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()));
                    }
                }
            } else {
                itemImage1.setVisibility(View.GONE);
                itemName1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views for type-6 rows: two texts from the first detail's extend1 and extend2.
     */
    class TextViewHolder {
        private View view;
        private TextView itemGg1;
        private TextView itemTime1;

        TextViewHolder(View view) {
            this.view = view;
            itemGg1 = view.findViewById(R.id.itemGg1);
            itemTime1 = view.findViewById(R.id.itemTime1);
        }

        public void bind(int position) {
            final MarketingBlockDto dto = mList.get(position);
            final MarketingBlock info = dto.getInfo();
            // The whole row is hidden unless it has both info and at least one detail. Each branch
            // sets visibility so that a recycled view never keeps an old state.
            if (info != null) {
                final List<MarketingBlockDetail> list = dto.getList();
                if (list != null) {
                    if (list.size() > 0) {
                        view.setVisibility(View.VISIBLE);
                        final MarketingBlockDetail detail = list.get(0);
                        itemGg1.setText(detail.getExtend1());
                        itemTime1.setText(detail.getExtend2());
                        // The click path is the same as in the other holders: switchAdBlock, then
                        // the cover click for linkType 1, then the block click.
                        view.setOnClickListener(v -> {
                            MarketingBlockUtils.switchAdBlock(mContext, detail);
                            if (detail.getLinkType() == 1) {
                                BookEvents.clickCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()), 0);
                            }
                            MarketingEvents.clickMarketingBlock(detail.getMarketingBlockId());
                        });
                        MarketingEvents.showMarketingBlock(detail.getMarketingBlockId());
                        if (detail.getLinkType() == 1 && dto.getInfo() != null) {
                            BookEvents.showCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()));
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views for type-7 rows: one image taken from the first detail, plus a top divider.
     */
    class LineViewHolder {
        private View view;
        private ImageView itemImage1;
        private TextView lineTip;

        LineViewHolder(View view) {
            this.view = view;
            // The image view lives under the adsView id in this layout.
            itemImage1 = view.findViewById(R.id.adsView);
            lineTip = view.findViewById(R.id.lineTip);
        }

        void bind(int position) {
            final MarketingBlockDto dto = mList.get(position);
            final MarketingBlock info = dto.getInfo();
            // The row is hidden when info, the list, its first detail or the detail itself is
            // missing. Otherwise it is shown with the image and the click handler.
            if (info != null) {
                final List<MarketingBlockDetail> list = dto.getList();
                if (list != null && list.size() > 0) {
                    final MarketingBlockDetail detail = list.get(0);
                    if (detail != null) {
                        Images bean = detail.getImage();
                        if (bean != null) {
                            GlideUtils.loadImage(mContext, UrlUtil.getImageUrl(bean.getImageUrl()), itemImage1);
                        }
                        view.setVisibility(View.VISIBLE);
                        view.setOnClickListener(v -> {
                            MarketingBlockUtils.switchAdBlock(mContext, detail);
                            if (detail.getLinkType() == 1) {
                                BookEvents.clickCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()), 0);
                            }
                            MarketingEvents.clickMarketingBlock(detail.getMarketingBlockId());
                        });
                        MarketingEvents.showMarketingBlock(detail.getMarketingBlockId());
                        if (detail.getLinkType() == 1 && dto.getInfo() != null) {
                            BookEvents.showCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()));
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }

            // Unlike the titled rows, this divider shows at every position except 1, whatever the
            // content.
            if (position == 1) {
                lineTip.setVisibility(View.GONE);
            } else {
                lineTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Views for type-5 rows: one item with an image, a name and a description. The tag, chapter
     * and time views are hidden when the holder is created, and bind never shows them.
     */
    class SixViewHolder {
        private LinearLayout titleRl;
        private TextView titleTv;
        private ImageView imageTip;
        private TextView lineTip;
        private TextView lineK;
        private View view;

        private LinearLayout itemLl1;
        private ImageView itemImage1;
        private TextView itemTag1;
        private TextView itemName1;
        private TextView itemChapter1;
        private TextView itemDis1;
        private TextView itemTime1;
        private LinearLayout itemLl2;

        SixViewHolder(View view) {
            this.view = view;
            lineTip = view.findViewById(R.id.lineTip);
            lineK = view.findViewById(R.id.lineK);
            titleRl = view.findViewById(R.id.titleRl);
            imageTip = view.findViewById(R.id.imageTip);
            titleTv = view.findViewById(R.id.tv_title);

            itemLl1 = view.findViewById(R.id.itemLl1);
            itemLl2 = view.findViewById(R.id.itemLl2);
            itemImage1 = view.findViewById(R.id.itemImage1);
            itemTag1 = view.findViewById(R.id.itemTag1);
            itemName1 = view.findViewById(R.id.itemName1);
            itemChapter1 = view.findViewById(R.id.itemChapter1);
            itemDis1 = view.findViewById(R.id.itemDis1);
            itemTime1 = view.findViewById(R.id.itemTime1);
            itemTag1.setVisibility(View.GONE);
            itemChapter1.setVisibility(View.GONE);
            itemTime1.setVisibility(View.GONE);
        }

        void bind(int position) {
            final MarketingBlockDto dto = mList.get(position);
            final MarketingBlock info = dto.getInfo();
            if (info != null) {
                if (TextUtils.isEmpty(info.getTitle())) {
                    titleRl.setVisibility(View.GONE);
                    lineK.setVisibility(View.VISIBLE);
                } else {
                    titleRl.setVisibility(View.VISIBLE);
                    titleTv.setText(info.getTitle());
                    lineK.setVisibility(View.GONE);
                }
            } else {
                titleRl.setVisibility(View.GONE);
            }

            if (position == 1) {
                lineTip.setVisibility(View.GONE);
            } else {
                if (titleRl.getVisibility() == View.VISIBLE) {
                    lineTip.setVisibility(View.VISIBLE);
                } else {
                    lineTip.setVisibility(View.GONE);
                }
            }

            final List<MarketingBlockDetail> list = dto.getList();
            if (list != null) {
                // A non-empty list shows the image and both text groups. An empty or null list
                // hides all three, so a recycled row leaves no old content.
                if (list.size() > 0) {
                    itemImage1.setVisibility(View.VISIBLE);
                    itemLl1.setVisibility(View.VISIBLE);
                    itemLl2.setVisibility(View.VISIBLE);
                    final MarketingBlockDetail detail = list.get(0);
                    itemName1.setText(detail.getExtend1());
                    itemDis1.setText(detail.getExtend2());

                    // The listener captures list and reads its first detail's block id at click
                    // time. For rows built by setData that list is fixed at one element.
                    view.setOnClickListener(v -> {
                        if (info != null) {
                            MarketingBlockUtils.switchAdBlock(mContext, detail);
                            if (detail.getLinkType() == 1) {
                                BookEvents.clickCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(detail.getLinkContent()), 0);
                            }
                            MarketingEvents.clickMarketingBlock(list.get(0).getMarketingBlockId());
                        }
                    });
                    Images bean = detail.getImage();
                    if (bean != null) {
                        GlideUtils.loadImage(mContext, UrlUtil.getImageUrl(bean.getImageUrl()), itemImage1);
                    }
                    MarketingEvents.showMarketingBlock(list.get(0).getMarketingBlockId());

                    // Cover shows are reported for every detail with linkType 1, not only the one
                    // drawn. For rows split by setData the list holds one detail, so this is a
                    // single check.
                    for (MarketingBlockDetail marketingBlockDetail : list) {
                        if (marketingBlockDetail.getLinkType() == 1 && info != null) {
                            BookEvents.showCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(marketingBlockDetail.getLinkContent()));
                        }
                    }

                } else {
                    itemImage1.setVisibility(View.GONE);
                    itemLl1.setVisibility(View.GONE);
                    itemLl2.setVisibility(View.GONE);
                }
            } else {
                itemImage1.setVisibility(View.GONE);
                itemLl1.setVisibility(View.GONE);
                itemLl2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views for type-1 rows: an image carousel built from every detail that has an image.
     */
    class BannerViewHolder {
        private Banner mBanner;

        BannerViewHolder(View view) {
            mBanner = view.findViewById(R.id.item_banner);
        }

        void bind(int position) {
            MarketingBlockDto dto = mList.get(position);
            if (dto != null) {
                final List<MarketingBlockDetail> list = dto.getList();
                List<String> imgs = new ArrayList<>();
                final List<MarketingBlockDetail> shown = new ArrayList<>();

                // imgs and shown are filled together, so carousel page n maps to shown.get(n) even
                // when details without an image are skipped. For example, details A (no image), B
                // and C give two pages, and tapping page 0 opens B. With a null or empty list, the
                // carousel is left as it was.
                if (list != null && !list.isEmpty()) {
                    for (MarketingBlockDetail bean : list) {
                        Images detail = bean.getImage();
                        if (detail != null) {
                            imgs.add(UrlUtil.getImageUrl(detail.getImageUrl()));
                            shown.add(bean);
                        }
                    }

                    // Cover shows are reported for every book-link detail, including details
                    // without an image that get no page.
                    for (MarketingBlockDetail bean : list) {
                        if (bean.getLinkType() == 1 && dto.getInfo() != null) {
                            BookEvents.showCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(bean.getLinkContent()));
                        }
                    }

                    // The loader, images and listener are set again and the carousel is restarted
                    // on every bind of this row.
                    mBanner.setImageLoader(new GlideImageLoader())
                            .setImages(imgs)
                            .setOnBannerListener(position12 -> {
                                MarketingBlockUtils.switchAdBlock(mContext, shown.get(position12));
                                if (shown.get(position12).getLinkType() == 1) {
                                    BookEvents.clickCover(BookEvents.BookShowPosition.COLLECTION_PAGE, Integer.valueOf(shown.get(position12).getLinkContent()), 0);
                                }
                                // The click event always uses the first detail's block id,
                                // whichever page was tapped.
                                MarketingEvents.clickMarketingBlock(list.get(0).getMarketingBlockId());
                            })
                            .start();
                    MarketingEvents.showMarketingBlock(list.get(0).getMarketingBlockId());
                }
            }

        }
    }

    /**
     * Views for type-8 rows: a layout that holds one ad view taken from mBannerAds.
     */
    class AdsViewHolder {
        private LinearLayout mAdViewLayout;

        AdsViewHolder(View view) {
            mAdViewLayout = view.findViewById(R.id.ll_admob_banner_adview);
        }

        void bind(int position) {
            // VIP users get the slot hidden. This is checked on every bind, so a status change
            // shows on the next refresh.
            if (UserInfoHelper.getInstance().isVip()) {
                mAdViewLayout.setVisibility(View.GONE);
                return;
            }
            mAdViewLayout.setVisibility(View.VISIBLE);
            // With no ads yet, the slot is left as it was. addBannerAds triggers a rebind when an
            // ad arrives.
            if (mBannerAds.isEmpty()) {
                return;
            }
            // Wraps the rotation. For example, with two ads, uncached rows take ad 0, then ad 1;
            // the index then reaches 2 and resets, and the third row takes ad 0 again.
            if (mAdIndex >= mBannerAds.size()) {
                mAdIndex = 0;
            }
            mAdViewLayout.setVisibility(View.VISIBLE);
            // The slot is cleared first, so it holds only the ad view chosen by this bind.
            mAdViewLayout.removeAllViews();
            // A position that already has an ad reuses that view, so scrolling back does not take
            // a new ad.
            View view = mBannerAdMap.get(position);
            if (view == null) {
                Advert advert = mBannerAds.get(mAdIndex);
                // The index advances even when the entry is null. The slot then stays empty and
                // the next row moves on to the following ad.
                mAdIndex++;
                if (advert != null) {
                    view = advert.getSmallBanner(mContext);
                }
            }

            if (view != null) {
                // A View can have only one parent, and a cached ad view may still sit inside
                // another recycled slot. Calling addView without detaching it first would throw
                // IllegalStateException.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
                mAdViewLayout.addView(view);
                // Records the view under this position so that later binds of the same row reuse
                // it.
                mBannerAdMap.put(position, view);
            }


        }
    }

    /**
     * Views for the trailing social media row; it is filled the same way at any position.
     */
    class SocialMediaViewHolder {
        private SocialMediaView mSocialMediaView;

        SocialMediaViewHolder(View view) {
            mSocialMediaView = view.findViewById(R.id.smv_social_media);
        }

        void bind() {
            mSocialMediaView.setSocialMediaTitle(R.string.social_media_2);
            // The listener is set again on each bind. Each handler reads the language id at click
            // time, so a language change applies without rebinding, and starts an activity from
            // mContext with the intent IntentUtils builds for that network.
            mSocialMediaView.setOnSocialClickListener(new SocialMediaView.OnSocialClickListener() {
                @Override
                public void onFacebookClicked() {
                    int language = SPrefsUtils.getLanguageId();
                    mContext.startActivity(IntentUtils.getFacebookIntent(mContext, language));
                }

                @Override
                public void onInstagramClicked() {
                    int language = SPrefsUtils.getLanguageId();
                    mContext.startActivity(IntentUtils.getInstagramIntent(mContext, language));
                }

                @Override
                public void onWhatsAppClicked() {
                    int language = SPrefsUtils.getLanguageId();
                    mContext.startActivity(IntentUtils.getWhatsAppIntent(mContext, language));
                }

                @Override
                public void onYoutubeClicked() {
                    int language = SPrefsUtils.getLanguageId();
                    mContext.startActivity(IntentUtils.getYoutubeIntent(mContext, language));
                }
            });
        }
    }
}
