/*
 * Feeds a RecyclerView of chapters, one ChapterButton per row, for a drawer chapter list. The
 * constructor turns the bought-chapter list and the read-history ids into SparseArrays keyed by
 * chapter id, so each bind needs only keyed lookups to work out the bought and read states. The
 * selected row is the chapter passed at construction. setData replaces only the chapter list and
 * keeps the bought, read and current-chapter state. Clicks go straight from each button to the
 * listener given at construction.
 */
package com.evmeria.raymanga.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.UserBuyChapter;
import com.evmeria.raymanga.ui.widget.ChapterButton;
import com.evmeria.raymanga.ui.widget.OnChapterListClickedListener;

import java.util.ArrayList;
import java.util.List;

public class DrawerChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ChapterInfo mCurrentChapter;
    private List<ChapterInfo> mChapterInfoList;
    private SparseArray<UserBuyChapter> mBoughtChapterMap;
    /**
     * Only the presence of a key matters; the stored value is just the id itself.
     */
    private SparseArray<Object> mReadChapterMap;

    private OnChapterListClickedListener mOnChapterClickedListener;

    public DrawerChapterListAdapter(Context context, ChapterInfo currentChapter,
                                    List<ChapterInfo> chapterInfoList,
                                    List<UserBuyChapter> boughtChapterList,
                                    List<Integer> chapterHistoryIds,
                                    OnChapterListClickedListener onChapterClickedListener) {
        mContext = context;
        mCurrentChapter = currentChapter;
        mChapterInfoList = chapterInfoList;
        mBoughtChapterMap = new SparseArray<>();
        mReadChapterMap = new SparseArray<>();
        if (boughtChapterList != null) {
            for (UserBuyChapter chapter : boughtChapterList) {
                // If a chapter id appears twice, the later entry replaces the earlier one.
                mBoughtChapterMap.put(chapter.getChapterId(), chapter);
            }
        }
        if (chapterHistoryIds != null) {
            for (Integer chapter : chapterHistoryIds) {
                mReadChapterMap.put(chapter, chapter);
            }
        }
        mOnChapterClickedListener = onChapterClickedListener;
    }

    public void setData(List<ChapterInfo> chapterInfoList) {
        // Copies the list, so later edits to the caller's list cannot change the adapter's items
        // without a notify; a null argument throws NullPointerException.
        mChapterInfoList = new ArrayList<>(chapterInfoList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_chapter_list, parent, false);
        return new ChapterInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChapterInfo chapterInfo = mChapterInfoList.get(position);
        // Null entries are skipped, which leaves the recycled button showing whatever it last
        // showed.
        if (chapterInfo != null) {
            showChapterBtn(((ChapterInfoHolder) holder).mChapterButton, chapterInfo);
        }
    }

    @Override
    public int getItemCount() {
        return mChapterInfoList.size();
    }

    /**
     * 显示章节按钮行
     *
     * @param chapterInfo 要显示的章节信息
     */
    private void showChapterBtn(ChapterButton chapterBtn, ChapterInfo chapterInfo) {
        boolean isBought = mBoughtChapterMap.get(chapterInfo.getChapterId()) != null;
        boolean isRead = mReadChapterMap.get(chapterInfo.getChapterId()) != null;
        boolean isSelected = mCurrentChapter != null && mCurrentChapter.getChapterId() == chapterInfo.getChapterId();
        // With two or fewer chapters every row counts as last or second-last; with ids 1 to 5,
        // only rows 4 and 5 do.
        boolean isLastOrLastSecond = true;
        if (mChapterInfoList.size() > 2) {
            isLastOrLastSecond = chapterInfo.getChapterId() == mChapterInfoList.get(mChapterInfoList.size() - 1).getChapterId()
                    || chapterInfo.getChapterId() == mChapterInfoList.get(mChapterInfoList.size() - 2).getChapterId();
        }
        // Only an adult flag of exactly 1 enables the toast.
        boolean canShowADToast = chapterInfo.getAdult() == 1;
        chapterBtn.showChapter(chapterInfo, isSelected, isBought, isRead, isLastOrLastSecond,
                canShowADToast, BookEvents.ChapterClickPosition.CHAPTER_LIST, mOnChapterClickedListener);
        chapterBtn.setVisibility(View.VISIBLE);
    }

    class ChapterInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_chapter)
        ChapterButton mChapterButton;

        ChapterInfoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
