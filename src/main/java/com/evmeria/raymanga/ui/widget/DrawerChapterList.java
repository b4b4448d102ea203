/*
 * Shows a chapter-picker panel: a title built from the current chapter's name and a three-column
 * grid of chapters, filled by DrawerChapterListAdapter from the chapter and purchase lists. Every
 * constructor runs init, which inflates the layout into this view and binds its children, so
 * showChapterList works only after construction. Each call to showChapterList replaces the
 * adapter, and taps on the outer area go to the listener's onOutterListClicked.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.UserBuyChapter;
import com.evmeria.raymanga.ui.adapter.DrawerChapterListAdapter;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UIUtils;

import java.util.List;

public class DrawerChapterList extends RelativeLayout{

    @BindView(R.id.drawer_chapter_list_outter) View mDrawerOutter;
    @BindView(R.id.drawer_chapter_list_chapter_name) TextView mChapterName;
    @BindView(R.id.drawer_chapter_list_chapter_list) RecyclerView mChapterList;

    private Context mContext;

    public DrawerChapterList(Context context) {
        super(context);
        init(context);
    }

    public DrawerChapterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawerChapterList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_drawer_chapter_list, this,
                true);
        ButterKnife.bind(this, root);
        // The same column count, 3, is passed to ChapterItemDecoration along with a 4dp spacing
        // converted to pixels.
        mChapterList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mChapterList.addItemDecoration(new ChapterItemDecoration(
                UIUtils.dp2px(mContext, 4.0F),3));
    }

    public void showChapterList(ChapterInfo currChapter,
                                List<ChapterInfo> chapterList,
                                List<UserBuyChapter> buyChapterList,
                                List<Integer> buyChapterIds,
                                final OnChapterListClickedListener listener) {
        // With a null current chapter or an empty name, the title keeps whatever text it already
        // had.
        if (currChapter != null && !StringUtils.isNullOrEmpty(currChapter.getChapterName())) {
            mChapterName.setText(String.format("%s%s", mContext.getString(R.string.chapter_initial),
                    currChapter.getChapterName()));
        }

        DrawerChapterListAdapter adapter = new DrawerChapterListAdapter(mContext, currChapter,
                chapterList,
                buyChapterList, buyChapterIds, listener);
        mChapterList.setAdapter(adapter);

        // Scrolls to the first entry whose id equals the current chapter's; for ids 10, 11, 12
        // with current id 11 it scrolls to position 1. Null entries are skipped, and with no match
        // the list stays where it is.
        for (int i = 0;i<chapterList.size();i++) {
            ChapterInfo chapterInfo = chapterList.get(i);
            if (chapterInfo != null && currChapter != null) {
                if (chapterInfo.getChapterId() == currChapter.getChapterId()) {
                    mChapterList.smoothScrollToPosition(i);
                    break;
                }
            }
        }

        // With a null listener a tap on the outer area is still taken by this click listener, but
        // nothing is notified.
        mDrawerOutter.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOutterListClicked();
            }
        });
    }
}
