/*
 * Turns one book collection into RecyclerView rows: an optional header row built from the
 * collection's info, followed by one row per book in its list. The header's presence shifts every
 * book position by one. getItemCount, getItemViewType and onBindViewHolder must all agree on that
 * shift, and all three derive it from whether getInfo() is non-null. Clicks on a book row go to an
 * optional listener that can be set at any time.
 */
package com.evmeria.raymanga.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Author;
import com.evmeria.raymanga.api.model.BookCollectionDetailDto;
import com.evmeria.raymanga.api.model.BookCover;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideUtils;

/**
 * 书单适配器
 */
public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_BOOK = 1;

    private Context mContext;
    /**
     * Null until setData is called. While null, the list shows no rows.
     */
    private BookCollectionDetailDto mCollection;
    private OnBookClickListener mOnBookClickListener;

    public BookListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(BookCollectionDetailDto collection) {
        // Any new collection redraws every row, because the header may appear or disappear and so
        // shift all positions.
        this.mCollection = collection;
        notifyDataSetChanged();
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.mOnBookClickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (mCollection == null) {
            return 0;
        } else {
            if (mCollection.getInfo() == null) {
                return mCollection.getList() != null ? mCollection.getList().size() : 0;
            } else {
                return mCollection.getList() != null ? mCollection.getList().size() + 1 : 1;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_book_list_header, parent, false));
        } else {
            return new BookViewHolder((LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.item_book_list_book, parent, false)));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_HEADER) {
            // A null image or an empty summary leaves that part of the header unchanged.
            if (mCollection.getInfo() != null) {
                if (mCollection.getInfo().getImage() != null){
                    GlideUtils.loadImage(mContext,
                            UrlUtil.getImageUrl(mCollection.getInfo().getImage().getImageUrl()),
                            ((HeaderViewHolder) holder).mIvHeader);
                }
                if (!StringUtils.isNullOrEmpty(mCollection.getInfo().getSummary())) {
                    ((HeaderViewHolder) holder).mTvDesc.setText(mCollection.getInfo().getSummary());
                }
            }
        } else if (getItemViewType(position) == ITEM_BOOK) {
            // Only reached when the list is non-null, because getItemCount adds no book rows for a
            // null list. The check guards against a list that changes between layout passes.
            if (mCollection.getList() == null) {
                return;
            }
            // The header only takes a row when the collection has info
            int index = mCollection.getInfo() != null ? position - 1 : position;
            final BookDto book = mCollection.getList().get(index);
            if (book == null) {
                return;
            }
            // Asks ImageUtils for the cover of type 1. Books without one keep whatever image the
            // recycled holder already shows.
            BookCover cover = ImageUtils.getCoverType(book.getCoverList(), 1);
            if (cover != null && cover.getImage() != null) {
                GlideUtils.loadImageCenterCrop(mContext,
                        UrlUtil.getImageUrl(cover.getImage().getImageUrl()),
                        ((BookViewHolder) holder).mIvBookCover);
            }
            ((BookViewHolder) holder).mTvBookName.setText("");
            ((BookViewHolder) holder).mTvBookDesc.setText("");
            ((BookViewHolder) holder).mTvBookUpdateTime.setText("");
            ((BookViewHolder) holder).itemView.setOnClickListener(null);
            BookInfo info = book.getBookInfo();
            if (info != null) {
                if (!StringUtils.isNullOrEmpty(info.getBookName())) {
                    ((BookViewHolder) holder).mTvBookName.setText(info.getBookName());
                }
                if (book.getAuthorList() != null && book.getAuthorList().size() > 0) {
                    // Only the first author is shown, in the description field.
                    Author author = book.getAuthorList().get(0).getAuthor();
                    if (author != null &&
                            !StringUtils.isNullOrEmpty(author.getAuthorName())) {
                        ((BookViewHolder) holder).mTvBookDesc.setText(author.getAuthorName());
                    }
                }
                if (book.getLastChapterInfo() != null) {
                    ((BookViewHolder) holder).mTvBookUpdateTime.setText(String.format("Chapter %s  %s",
                            StringUtils.nullSafe(book.getLastChapterInfo().getChapterName()),
                            TimeUtils.convertTime(info.getUpdateTime(), "yyyy/MM/dd")));
                }

                ((BookViewHolder) holder).itemView.setOnClickListener(view -> {
                    if (mOnBookClickListener != null) {
                        mOnBookClickListener.onBookClicked(book);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mCollection != null && mCollection.getInfo() != null) {
            return ITEM_HEADER;
        } else {
            return ITEM_BOOK;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book_list_header)
        ImageView mIvHeader;
        @BindView(R.id.tv_book_list_desc)
        TextView mTvDesc;

        /**
         * ButterKnife fills the two annotated fields from the header row's views.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_book_cover)
        ImageView mIvBookCover;
        @BindView(R.id.tv_book_name)
        TextView mTvBookName;
        @BindView(R.id.tv_book_desc)
        TextView mTvBookDesc;
        @BindView(R.id.tv_book_update_time)
        TextView mTvBookUpdateTime;

        /**
         * ButterKnife fills the cover and the three text fields from the book row's views.
         */
        BookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the BookDto of the row that was tapped. It is only called for books that have a
     * BookInfo.
     */
    public interface OnBookClickListener {
        void onBookClicked(BookDto book);
    }
}
