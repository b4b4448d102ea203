/*
 * Shows books in a RecyclerView, one row per BookDto, and passes taps to an optional listener.
 * setData replaces the whole list with a copy, addData appends to it, and both redraw every row.
 * onCreateViewHolder inflates a row whose views BookViewHolder binds by id. onBindViewHolder fills
 * them from the BookDto at that position: the name and latest-chapter line from the book info, the
 * cover image through Glide, and the first author's name. Each bind also records a cover event for
 * the category screen.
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

public class CategoryBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnBookClickListener mOnBookClickListener;
    private List<BookDto> mBookDtoList;

    public CategoryBookAdapter(Context context) {
        this.mContext = context;
        mBookDtoList = new ArrayList<>();
    }

    /**
     * Returns the list the adapter itself reads, not a copy, so changes made through it show up in
     * getItemCount.
     */
    public List<BookDto> getData(){
        return mBookDtoList;
    }

    public void setData(List<BookDto> bookDtoList) {
        // Because this is a copy, later changes to the caller's list don't reach the adapter. A
        // null argument throws here.
        mBookDtoList = new ArrayList<>(bookDtoList);
        notifyDataSetChanged();
    }

    public void addData(List<BookDto> bookDtoList) {
        // Appends to the current list, so 20 loaded rows plus a page of 10 gives a count of 30.
        mBookDtoList.addAll(bookDtoList);
        notifyDataSetChanged();
    }

    public void setOnBookClickListener(OnBookClickListener mOnBookClickListener) {
        this.mOnBookClickListener = mOnBookClickListener;
    }

    @Override
    public int getItemCount() {
        return mBookDtoList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so the row gets matching layout parameters, and attach is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_list_book, viewGroup, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BookDto bookDto = mBookDtoList.get(position);
        if (bookDto == null) {
            return;
        }

        // The cast holds because onCreateViewHolder only creates BookViewHolder instances.
        BookViewHolder holder = (BookViewHolder) viewHolder;
        // The listener is replaced on every bind, so a recycled row reports the book now at its
        // position. mOnBookClickListener is read at tap time, so it may be set after rows are
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if (mOnBookClickListener != null) {
                mOnBookClickListener.onBookClicked(bookDto);
            }
        });

        BookInfo bookInfo = bookDto.getBookInfo();
        if (bookInfo != null) {
            holder.mTvBookName.setText(bookInfo.getBookName());
            if(bookDto.getLastChapterInfo() != null){
                // The text is the chapter label, the last chapter's name, two spaces, and the
                // book's update time formatted as yyyy/MM/dd.
                holder.mTvBookUpdateTime.setText(String.format("%s %s  %s",
                        mContext.getString(R.string.reader_title_chapter),
                        bookDto.getLastChapterInfo().getChapterName(),
                        TimeUtils.convertTime(bookInfo.getUpdateTime(), "yyyy/MM/dd")));
            }
            // This runs on every bind, so a row scrolled away and back is recorded again.
            BookEvents.showCover(BookEvents.BookShowPosition.CATEGORY, bookInfo.getBookId());
        }
        List<BookCover> bookCoverList = bookDto.getCoverList();
        if (bookCoverList != null && !bookCoverList.isEmpty()) {
            // Picks the cover entry of type 1 from the list through ImageUtils.
            BookCover cover = ImageUtils.getCoverType(bookCoverList, 1);
            if (cover == null || cover.getImage() == null) {
                return;
            }
            GlideUtils.loadImage(mContext, UrlUtil.getImageUrl(cover.getImage().getImageUrl()), holder.mIvBookCover);
        }
        List<BookAuthor> authorList = bookDto.getAuthorList();
        // Only the first author is used, and only when its name is not null or empty.
        if (authorList != null && !authorList.isEmpty()
                && authorList.get(0).getAuthor() != null) {
            Author author = authorList.get(0).getAuthor();
            if (!StringUtils.isNullOrEmpty(author.getAuthorName())) {
                holder.mTvBookDesc.setText(author.getAuthorName());
            }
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

        BookViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the BookDto bound to the tapped row.
     */
    public interface OnBookClickListener{
         void onBookClicked(BookDto bookDto);
    }

}
