/*
 * Shows search results as book rows with a cover, name, first author and latest-chapter line.
 * Results live in an internal list: setData replaces it with a copy and addData appends a page of
 * results. Binding reads each BookDto and attaches a click handler that passes the book to the
 * registered listener and logs a click. It also logs an impression for every row with book info.
 * Row views come from BookViewHolder through ButterKnife.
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
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.model.Author;
import com.evmeria.raymanga.api.model.BookAuthor;
import com.evmeria.raymanga.api.model.BookCover;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;

    private List<BookDto> mBookDtoList;

    private OnSearchResultClickListener mOnSearchResultClickListener;

    public interface OnSearchResultClickListener{
        void onSearchResultClicked(BookDto bookDto);
    }

    public SearchResultAdapter(Context context){
        this.mContext = context;
        mBookDtoList = new ArrayList<>();
    }

    /**
     * Copies the list so later changes to the caller's list do not change the adapter's contents.
     */
    public void setData(List<BookDto> bookDtoList){
        this.mBookDtoList = new ArrayList<>(bookDtoList);
        notifyDataSetChanged();
    }

    public void addData(List<BookDto> bookDtoList){
        mBookDtoList.addAll(bookDtoList);
        // The inserted range starts at the old size: with 20 rows and 10 new ones, size becomes 30
        // and items 20-29 are inserted.
        notifyItemRangeInserted(mBookDtoList.size() - bookDtoList.size(), bookDtoList.size());
        // Every row is then marked changed and rebound, rows 0 to 29 in that example.
        notifyItemRangeChanged(0, mBookDtoList.size());
    }

    public void setOnSearchResultClickListener(OnSearchResultClickListener listener){
        this.mOnSearchResultClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type; every row uses item_book_list_book.
        return new BookViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_list_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookDto bookDto = mBookDtoList.get(position);
        if(bookDto == null) return;

        BookInfo bookInfo = bookDto.getBookInfo();
        // Cleared first so a recycled row whose book has no BookInfo keeps no handler from an
        // earlier book.
        holder.itemView.setOnClickListener(null);
        if(bookInfo != null){
            //书名
            ((BookViewHolder)holder).mTvBookName.setText(StringUtils.nullSafe(bookInfo.getBookName()));
            if(bookDto.getLastChapterInfo() != null){
                //最新章节
                ((BookViewHolder)holder).mTvBookUpdateInfo.setText(String.format("%s %s  %s",
                        mContext.getString(R.string.reader_title_chapter),
                        StringUtils.nullSafe(bookDto.getLastChapterInfo().getChapterName()),
                        TimeUtils.convertTime(bookInfo.getUpdateTime(), "yyyy/MM/dd")));
            } else {
                ((BookViewHolder)holder).mTvBookUpdateInfo.setText("");
            }
            //点击事件
            holder.itemView.setOnClickListener(v -> {
                if(mOnSearchResultClickListener != null){
                    mOnSearchResultClickListener.onSearchResultClicked(bookDto);
                    BookEvents.clickCover(BookEvents.BookShowPosition.SEARCH,
                            bookInfo.getBookId(), 0);
                }
            });
            // The impression is logged on every bind of a row with book info.
            BookEvents.showCover(BookEvents.BookShowPosition.SEARCH, bookInfo.getBookId());
        }

        List<BookCover> bookCoverList = bookDto.getCoverList();
        if(bookCoverList != null && !bookCoverList.isEmpty()){
            // Uses the cover of type 1; if none matches, no image is loaded on this bind.
            BookCover bookCover = ImageUtils.getCoverType(bookCoverList, 1);
            if(bookCover != null && bookCover.getImage() != null){
                //书籍封面
                String imgUrl = UrlUtil.getImageUrl(bookCover.getImage().getImageUrl());
                GlideUtils.loadImage(mContext, imgUrl, ((BookViewHolder)holder).mIvBookCover);
            }
        }

        List<BookAuthor> bookAuthorList = bookDto.getAuthorList();
        ((BookViewHolder)holder).mTvBookAuthor.setText("");
        if(bookAuthorList != null && !bookAuthorList.isEmpty()){
            Author author = bookAuthorList.get(0).getAuthor();
            if(author != null && !StringUtils.isNullOrEmpty(author.getAuthorName())){
                //作者
                ((BookViewHolder)holder).mTvBookAuthor.setText(author.getAuthorName());
            }
        }

    }

    @Override
    public int getItemCount() {
        return mBookDtoList.size();
    }

    /**
     * Inner holder whose fields are filled by ButterKnife.bind in its constructor.
     */
    class BookViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_book_cover)
        ImageView mIvBookCover;
        @BindView(R.id.tv_book_name)
        TextView mTvBookName;
        @BindView(R.id.tv_book_desc)
        TextView mTvBookAuthor;
        @BindView(R.id.tv_book_update_time)
        TextView mTvBookUpdateInfo;

        BookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
