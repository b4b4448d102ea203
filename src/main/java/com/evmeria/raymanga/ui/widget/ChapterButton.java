/*
 * Renders one chapter as a tappable button in a list. Every constructor inflates the button's own
 * layout, and ButterKnife then fills the annotated view and resource fields. A caller passes each
 * chapter to showChapter, which sets the background by selection, the name color by read state, a
 * new badge, the label, the diamond and ticket prices with a separator, and an adult marker. It
 * then replaces the click listener so that a tap reports the chapter to the given listener. Each
 * call that passes the id check rewrites this state, so one button can be reused for another
 * chapter.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.utils.StringUtils;

public class ChapterButton extends ConstraintLayout {
    /**
     * Name text colors; the read color is used only for a chapter that is read and not selected.
     */
    @BindColor(R.color.chapter_btn_name_color_read)
    int mColorRead;
    @BindColor(R.color.chapter_btn_name_color_not_read)
    int mColorNotRead;

    /**
     * The two backgrounds that showChapter swaps on mChapterBtn according to isSelected.
     */
    @BindDrawable(R.drawable.selector_chapter_button_selected_background)
    Drawable mSelectedBackground;
    @BindDrawable(R.drawable.selector_chapter_button_unselected_background)
    Drawable mUnSelectedBackground;

    @BindDrawable(R.drawable.ic_diamond_mini)
    Drawable mIconDiamond;
    @BindDrawable(R.drawable.ic_ticket_small)
    Drawable mIconTicket;

    @BindView(R.id.btn_chapter)
    Button mChapterBtn;
    @BindView(R.id.iv_chapter_diamond)
    ImageView mIvChapterDiamond;
    @BindView(R.id.tv_chapter_diamond)
    TextView mTvChapterDiamond;
    @BindView(R.id.tv_price_separator)
    TextView mTvPriceSeparator;
    @BindView(R.id.iv_chapter_ticket)
    ImageView mIvChapterTicket;
    @BindView(R.id.tv_chapter_ticket)
    TextView mTvChapterTicket;
    @BindView(R.id.tv_chapter_new)
    TextView mTvChapterNew;
    @BindView(R.id.iv_chapter_adult)
    ImageView mIvChapterAdult;

    public ChapterButton(Context context) {
        super(context);
        initView(context);
    }

    public ChapterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChapterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views go under this ConstraintLayout and the call
        // returns this, so binding searches the button's own children.
        View containerView = inflater.inflate(R.layout.layout_chapter_button, this, true);
        ButterKnife.bind(this, containerView);
    }

    public void showChapter(ChapterInfo chapter,
                            boolean isSelected,
                            boolean isAutoUnlockSuccess,
                            boolean isRead,
                            boolean isNew,
                            boolean isAdult,
                            BookEvents.ChapterClickPosition positionFrom,
                            final OnChapterListClickedListener listener) {
        // A null chapter or a negative id returns before touching any view, so whatever the
        // previous call showed stays, including its click listener.
        if (chapter == null || chapter.getChapterId() < 0) {
            return;
        }

        if (isSelected) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mChapterBtn.setBackground(mSelectedBackground); /* 只有 API 大于或等于 16 时才能调用*/
            } else {
                mChapterBtn.setBackgroundDrawable(mSelectedBackground);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mChapterBtn.setBackground(mUnSelectedBackground); /* 只有 API 大于或等于 16 时才能调用*/
            } else {
                mChapterBtn.setBackgroundDrawable(mUnSelectedBackground);
            }
        }

        // Selection wins over read state: read and selected gives the not-read color.
        if (isRead && !isSelected){
            mChapterBtn.setTextColor(mColorRead);
        } else {
            mChapterBtn.setTextColor(mColorNotRead);
        }

        // The badge shows only for unread new chapters; once read it hides even if isNew is still
        // true.
        if (!isRead && isNew) {
            mTvChapterNew.setVisibility(View.VISIBLE);
        } else {
            mTvChapterNew.setVisibility(View.GONE);
        }

        // 加载章节数
        if (chapter.getChapterId() == 0) {
            // Id 0 passes the guard above but shows an ellipsis instead of a name or number.
            mChapterBtn.setText(R.string.ellipsis);
        } else if (!StringUtils.isNullOrEmpty(chapter.getChapterName())) {
            // A non-empty name is preferred; a null or empty name falls back to the chapter
            // number.
            mChapterBtn.setText(String.format("%s", chapter.getChapterName()));
        } else {
            mChapterBtn.setText(String.format("%s", chapter.getChapterNumber()));
        }

        // 加载章节解锁价格
        boolean autoUnlock = (chapter.getGold() == 0 && chapter.getTicket() == 0) || isAutoUnlockSuccess;
        // autoUnlock is true when both prices are zero or the caller reports a successful
        // automatic unlock, and then every price view is hidden. Example: gold 0, ticket 5, no
        // auto unlock shows only the ticket icon and "5", and the separator stays hidden because
        // it needs both prices above zero.
        if (!autoUnlock) {
            //加载钻石数量
            if (chapter.getGold() > 0) {
                mIvChapterDiamond.setVisibility(View.VISIBLE);
                mTvChapterDiamond.setVisibility(View.VISIBLE);
                mTvChapterDiamond.setText(String.valueOf(chapter.getGold()));
            } else {
                mIvChapterDiamond.setVisibility(View.GONE);
                mTvChapterDiamond.setVisibility(View.GONE);
                mTvChapterDiamond.setText("");
            }
            //加载阅读券数量
            if (chapter.getTicket() > 0) {
                mIvChapterTicket.setVisibility(View.VISIBLE);
                mTvChapterTicket.setVisibility(View.VISIBLE);
                mTvChapterTicket.setText(String.valueOf(chapter.getTicket()));
            } else {
                mIvChapterTicket.setVisibility(View.GONE);
                mTvChapterTicket.setVisibility(View.GONE);
                mTvChapterTicket.setText("");
            }
            //加载分割符
            mTvPriceSeparator.setVisibility(chapter.getGold() > 0 && chapter.getTicket() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Only visibility changes here; price texts set by an earlier call stay in place but
            // hidden.
            mIvChapterDiamond.setVisibility(View.GONE);
            mTvChapterDiamond.setVisibility(View.GONE);
            mTvPriceSeparator.setVisibility(View.GONE);

            mIvChapterTicket.setVisibility(View.GONE);
            mTvChapterTicket.setVisibility(View.GONE);
        }

        mIvChapterAdult.setVisibility(isAdult ? View.VISIBLE : View.GONE);
        // Each call replaces the previous listener, so a tap reports the chapter from the latest
        // call that passed the id check; a null listener makes taps do nothing.
        mChapterBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onChapterItemClicked(chapter);
            }
        });
    }
}
