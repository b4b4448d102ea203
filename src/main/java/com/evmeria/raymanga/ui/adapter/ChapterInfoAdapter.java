/*
 * Supplies a RecyclerView with one ChapterButton row per chapter. A chapter list longer than
 * TOTAL_ITEM_COUNT is cut down to exactly eight entries around the current chapter. The
 * constructor copies the input, indexes bought chapters and read chapter ids by chapter id in
 * SparseArrays, and does the trimming once. Each bind looks the row's id up in those maps and
 * passes the resulting flags and the shared click listener to the button.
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

public class ChapterInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of entries kept before the gap placeholder; three more follow it, so head,
     * placeholder and tail add up to TOTAL_ITEM_COUNT.
     */
    private static final int LINE_COUNT = 4;
    private static final int TOTAL_ITEM_COUNT = LINE_COUNT * 2;

    private Context mContext;
    private List<ChapterInfo> mChapterInfoList;
    private SparseArray<UserBuyChapter> mBoughtChapterMap;
    private SparseArray<Object> mReadChapterMap;
    private ChapterInfo mCurrentChapter;

    private OnChapterListClickedListener mOnChapterClickedListener;

    public ChapterInfoAdapter(Context context, ChapterInfo currentChapter,
                              List<ChapterInfo> chapterList, List<UserBuyChapter> boughtChapters, List<Integer> readChapterIds, OnChapterListClickedListener listener) {
        mCurrentChapter = currentChapter;
        // Copied so the trimming below never touches the caller's list.
        mChapterInfoList = new ArrayList<>(chapterList);
        mContext = context;
        mBoughtChapterMap = new SparseArray<>();
        mReadChapterMap = new SparseArray<>();

        if (boughtChapters != null) {
            for (UserBuyChapter chapter : boughtChapters) {
                mBoughtChapterMap.put(chapter.getChapterId(), chapter);
            }
        }

        if (readChapterIds != null) {
            for (Integer id : readChapterIds) {
                // Only the key's presence matters; lookups test the stored value for null.
                mReadChapterMap.put(id, id);
            }
        }

        // Reduce the list to at most TOTAL_ITEM_COUNT entries around the current chapter,
        // with an empty placeholder between the head and the tail
        if (mChapterInfoList.size() > TOTAL_ITEM_COUNT) {
            int index = 0;
            for (; index < mChapterInfoList.size(); index++) {
                // With a null or absent current chapter the loop ends at index == size, so the
                // else branch below keeps the last eight chapters.
                if ((currentChapter != null) && currentChapter.getChapterId() == mChapterInfoList.get(index).getChapterId()) {
                    break;
                }
            }

            if (mChapterInfoList.size() - index > TOTAL_ITEM_COUNT) {
                if (index != 0) {
                    // Keeps the chapter just before the current one as the first entry.
                    mChapterInfoList = mChapterInfoList.subList(index - 1, mChapterInfoList.size());
                } else {
                    mChapterInfoList = mChapterInfoList.subList(index , mChapterInfoList.size());
                }

                // Example: with 20 chapters and the current one at index 5, the sublist starts at
                // 4 with 16 items, giving indices 4 to 7, a blank ChapterInfo, then 17 to 19.
                // clear and addAll write through the subList view into the copied ArrayList.
                if (mChapterInfoList.size() > TOTAL_ITEM_COUNT) {
                    ArrayList<ChapterInfo> list1 = new ArrayList<>(mChapterInfoList.subList(0, LINE_COUNT));
                    ArrayList<ChapterInfo> list2 = new ArrayList<>(mChapterInfoList.subList(mChapterInfoList.size() - LINE_COUNT + 1, mChapterInfoList.size()));
                    mChapterInfoList.clear();
                    mChapterInfoList.addAll(list1);
                    mChapterInfoList.add(new ChapterInfo());
                    mChapterInfoList.addAll(list2);
                }

            } else if (mChapterInfoList.size() - index == TOTAL_ITEM_COUNT) {
                // Here size - index is 8 and index is at least 1, so list1 holds index-1 to
                // index+2 and list2 the last three, which drops index+3 and index+4 for the
                // placeholder.
                ArrayList<ChapterInfo> list1 = new ArrayList<>(mChapterInfoList.subList(index - 1, index + LINE_COUNT - 1));
                ArrayList<ChapterInfo> list2 = new ArrayList<>(mChapterInfoList.subList(mChapterInfoList.size() - LINE_COUNT + 1, mChapterInfoList.size()));
                mChapterInfoList.clear();
                mChapterInfoList.addAll(list1);
                mChapterInfoList.add(new ChapterInfo());
                mChapterInfoList.addAll(list2);
            } else {
                // Fewer than eight chapters run from the current one onward; for example, with 20
                // chapters and the current one at 15, entries 12 to 19 are kept.
                mChapterInfoList = mChapterInfoList.subList(mChapterInfoList.size() - TOTAL_ITEM_COUNT, mChapterInfoList.size());
            }
        }

        mOnChapterClickedListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ChapterInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_drawer_chapter_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChapterInfo chapterInfo = mChapterInfoList.get(position);
        // A null entry leaves the button in whatever state the reused holder already had.
        if (chapterInfo != null) {
            showChapterBtn(((ChapterInfoViewHolder) holder).mChapterButton, chapterInfo);
        }
    }

    @Override
    public int getItemCount() {
        return mChapterInfoList.size();
    }

    private void showChapterBtn(ChapterButton button, ChapterInfo chapterInfo) {
        // SparseArray.get returns null for an absent id.
        boolean isBought = mBoughtChapterMap.get(chapterInfo.getChapterId()) != null;
        boolean isRead = mReadChapterMap.get(chapterInfo.getChapterId()) != null;
        boolean isSelected = (mCurrentChapter != null) && (mCurrentChapter.getChapterId() == chapterInfo.getChapterId());

        // True for the last two entries, or for every entry when the list has at most two
        boolean isLast = false;
        if (mChapterInfoList.size() > 2) {
            // Matching is by chapter id, so any entry sharing an id with one of the final two is
            // flagged too.
            isLast = ((chapterInfo.getChapterId() == mChapterInfoList.get(mChapterInfoList.size() - 1).getChapterId()) ||
                    (chapterInfo.getChapterId() == mChapterInfoList.get(mChapterInfoList.size() - 2).getChapterId()));
        } else {
            isLast = true;
        }


        // Only an adult value of exactly 1 marks the chapter as adult.
        button.showChapter(chapterInfo, isSelected, isBought, isRead, isLast, chapterInfo.getAdult() == 1, BookEvents.ChapterClickPosition.DETAIL_PAGE_8_BUTTONS, mOnChapterClickedListener);
        button.setVisibility(View.VISIBLE);
    }

    class ChapterInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_chapter)
        ChapterButton mChapterButton;

        ChapterInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills mChapterButton through the generated ViewBinding; the returned Unbinder is
            // discarded.
            ButterKnife.bind(this, itemView);
        }
    }
}
