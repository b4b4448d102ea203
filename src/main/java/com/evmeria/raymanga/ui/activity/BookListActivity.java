/*
 * Shows the books of one collection. The collection id arrives as the Intent extra book_list_id,
 * and the activity posts a BookCollectionRequest through ApiManger. On success it hands the
 * collection to BookListAdapter and puts the collection's title in the toolbar. Tapping a row
 * opens ChapterActivity for that book, and the loading view is shown while the request runs.
 */
package com.evmeria.raymanga.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.requests.BookCollectionRequest;
import com.evmeria.raymanga.api.response.BookCollectionResponse;
import com.evmeria.raymanga.ui.adapter.BookListAdapter;
import com.evmeria.raymanga.ui.widget.LoadingView;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

public class BookListActivity extends BaseActivity implements ToolbarView.OnBackClickListener {


    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.rv_book_list)
    RecyclerView mRvBookList;
    @BindView(R.id.loadImageView)
    LoadingView mLoadImageView;

    private BookListAdapter mBookListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        ButterKnife.bind(this);

        // initView must run before initData because the response callback writes into
        // mBookListAdapter, which initView creates.
        initView();
        initData();
    }

    private void initView() {
        mToolbar.setOnBackClickListener(this);

        mBookListAdapter = new BookListAdapter(this);
        // Rows without book info are ignored instead of opening ChapterActivity with no book id.
        mBookListAdapter.setOnBookClickListener(dto -> {
            if (dto != null && dto.getBookInfo() != null) {
                ChapterActivity.start(this, dto.getBookInfo().getBookId(), dto, null);
            }
        });
        mRvBookList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvBookList.setLayoutManager(new LinearLayoutManager(this));
        mRvBookList.setAdapter(mBookListAdapter);
    }

    private void initData() {
        // -1 marks a missing extra; getBookListData then returns without loading anything.
        int bookListId = getIntent().getIntExtra("book_list_id", -1);
        getBookListData(bookListId);
    }

    private void getBookListData(int bookListId) {
        if (bookListId == -1) {
            return;
        }
        mLoadImageView.showLoad(true);
        BookCollectionRequest request = new BookCollectionRequest(bookListId);
        // The listener is wrapped together with this activity as its Lifeful; see isAlive in
        // BaseActivity.
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BookCollectionResponse>() {
            @Override
            public void onSuccess(BookCollectionResponse bookCollectionResponse) {
                // The list, title and loading view are updated only when both the collection and
                // its info are present.
                if (bookCollectionResponse != null && bookCollectionResponse.getCollection() != null && bookCollectionResponse.getCollection().getInfo() != null) {
                    mBookListAdapter.setData(bookCollectionResponse.getCollection());
                    // A null or empty title leaves whatever title the toolbar already shows.
                    if (!StringUtils.isNullOrEmpty(bookCollectionResponse.getCollection().getInfo().getTitle())) {
                        mToolbar.setTitle(bookCollectionResponse.getCollection().getInfo().getTitle());
                    }

                    if (mLoadImageView != null) {
                        mLoadImageView.showLoad(false);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (mLoadImageView != null) {
                    mLoadImageView.showLoad(false);
                }
                ToastUtils.showShortToast(activity, errorMsg);
            }
        }, this));
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading animation in case a request was still pending when the screen went
        // away.
        if (mLoadImageView != null) {
            mLoadImageView.showLoad(false);
        }
    }
}
