/*
 * Lets the user search books by keyword. While the input is empty it shows recent and hot keyword
 * tags, and once a search succeeds it shows a paged result list. A search starts from the editor's
 * search action or from a tag tap; both reset to page 1 and call searchBooks, which records the
 * keyword as recent, posts the request, and then fills or extends the adapter. Scrolling to the
 * bottom and stopping requests the next page for the stored keyword. The fields mPageNum,
 * mKeyword, mCanLoadMore and mSearchSeq tie these paths together, and mSearchSeq lets callbacks
 * drop answers from requests that a newer one has replaced.
 */
package com.evmeria.raymanga.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.requests.SearchBookKeywordRequest;
import com.evmeria.raymanga.api.requests.SearchBookRequest;
import com.evmeria.raymanga.api.response.SearchBookKeywordResponse;
import com.evmeria.raymanga.api.response.SearchBookResponse;
import com.evmeria.raymanga.ui.adapter.SearchResultAdapter;
import com.evmeria.raymanga.utils.KeyboardUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity implements SearchResultAdapter.OnSearchResultClickListener {
    @BindView(R.id.et_toolbar_keywords)
    EditText mEtKeywords;
    @BindView(R.id.iv_toolbar_clean_out)
    ImageView mIvCleanOut;
    @BindView(R.id.cl_search_recent_keywords)
    ConstraintLayout mClRecentKeywords;
    @BindView(R.id.tfl_recent_keywords)
    TagFlowLayout mTflRecentKeywords;
    @BindView(R.id.iv_search_recent_keywords_clean_out)
    ImageView mIvRecentKeywordsCleanOut;
    @BindView(R.id.cl_search_hot_keywords)
    ConstraintLayout mClHotKeywords;
    @BindView(R.id.tfl_hot_keywords)
    TagFlowLayout mTflHotKeywords;
    @BindView(R.id.iv_search_hot_keywords_refresh)
    ImageView mIvHotKeywordsRefresh;
    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;

    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Recent keywords held in memory and saved to preferences as a set. Each search replaces this
     * with a new list, so tag adapters built earlier still hold the old list until setupKeywords
     * runs again.
     */
    private List<String> mRecentKeywords;

    /**
     * 1-based page of the current search. Every new search sets it to 1, the scroll listener
     * increments it, and it is decremented again if that page fails.
     */
    private int mPageNum;
    /**
     * Keyword of the current search, reused for later pages. Editing the text box without
     * searching again does not change what further pages load.
     */
    private String mKeyword;
    /**
     * True only when the last page came back full and no request is pending. A short page stops
     * further loading until a new search.
     */
    private boolean mCanLoadMore;
    /**
     * Incremented for every search request. Each callback compares its captured value with this
     * field and ignores itself once a newer request has started.
     */
    private int mSearchSeq;
    //每页20条
    private static final int PER_PAGE_COUNT = 20;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        //最近关键词
        initRecentKeywords();

        mSearchResultAdapter = new SearchResultAdapter(this);
        mSearchResultAdapter.setOnSearchResultClickListener(this);
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchResult.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvSearchResult.setAdapter(mSearchResultAdapter);
        // Loading more waits until scrolling settles at the bottom. mCanLoadMore blocks a second
        // request while one is pending or after a short page.
        mRvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSlideToBottom(mRvSearchResult) && mCanLoadMore) {
                        mPageNum++;
                        searchBooks(mKeyword, mPageNum, false);
                    }
                }
            }
        });
    }

    private void initData() {
        //获取热门关键词
        getSearchHotKeywords();

        mPageNum = 1;
        mCanLoadMore = false;
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onBackClicked() {
        finish();
    }

    @OnTextChanged(R.id.et_toolbar_keywords)
    public void onKeywordsChanged(CharSequence s) {
        // Any text hides both keyword panels and shows the clear button; empty text restores the
        // panels.
        mIvCleanOut.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        mClRecentKeywords.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
        mClHotKeywords.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);

        // Recent tags are rebuilt here because searches since the last build may have added
        // keywords. setupKeywords hides the recent panel again if the list is empty, overriding
        // the visibility set above, while the hot panel stays visible even when no hot keywords
        // have loaded.
        if (s.length() == 0) {
            setupKeywords(mClRecentKeywords, mTflRecentKeywords, mRecentKeywords);
            mRvSearchResult.setVisibility(View.GONE);
        }
    }

    @OnEditorAction(R.id.et_toolbar_keywords)
    public boolean onEditorAction(int actionId) {
        //点击搜索
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keywords = mEtKeywords.getText().toString();
            // Blank input is ignored, so the current results and paging state stay as they are.
            if (!StringUtils.isNullOrEmpty(keywords)) {
                mPageNum = 1;
                mKeyword = keywords;
                searchBooks(mKeyword, mPageNum, true);
                KeyboardUtils.closeKeyboard(this, mEtKeywords);
            }
        }
        // Returns true for every action id, so the editor consumes all IME actions, not only
        // search.
        return true;
    }

    @OnClick(R.id.iv_toolbar_clean_out)
    public void onCleanOutKeywordsClicked() {
        // Setting empty text fires onKeywordsChanged, which brings back the keyword panels.
        mEtKeywords.setText("");
        mRvSearchResult.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_search_recent_keywords_clean_out)
    public void onCleanOutRecentKeywordsClicked() {
        mRecentKeywords.clear();
        // Saves the now empty set; setupKeywords then hides the recent panel because the list has
        // no items.
        SPrefsUtils.setRecentSearchKeywords(new HashSet<>(mRecentKeywords));
        setupKeywords(mClRecentKeywords, mTflRecentKeywords, mRecentKeywords);
    }

    @OnClick(R.id.iv_search_hot_keywords_refresh)
    public void onRefreshHotKeywordsClicked() {
        getSearchHotKeywords();
    }

    private void initRecentKeywords() {
        mRecentKeywords = new ArrayList<>(SPrefsUtils.getRecentSearchKeywords());
        setupKeywords(mClRecentKeywords, mTflRecentKeywords, mRecentKeywords);
    }

    private void getSearchHotKeywords() {
        // The request carries the user's sex from UserInfoHelper. On error nothing changes, so
        // previously shown hot tags remain.
        SearchBookKeywordRequest searchBookKeywordRequest = new SearchBookKeywordRequest(UserInfoHelper.getInstance().getUserSex());
        ApiManger.getInstance().postRequest(searchBookKeywordRequest, new OnLoadLifefulListener<>(new OnLoadListener<SearchBookKeywordResponse>() {
            @Override
            public void onSuccess(SearchBookKeywordResponse response) {
                if (response != null && response.getWordList() != null) {
                    setupKeywords(mClHotKeywords, mTflHotKeywords, response.getWordList());
                }
            }

            @Override
            public void onError(String errMsg) {
                // do nothing
            }
        }, this));
    }

    /**
     * Shows the container with one tag per entry when the list has items, otherwise hides it. The
     * click handler reads from the same list object the adapter was given, so tag positions match
     * list indexes.
     */
    private void setupKeywords(final ConstraintLayout clKeywords, final TagFlowLayout tflKeywords, final List<String> keywords) {
        if (keywords != null && !keywords.isEmpty()) {
            clKeywords.setVisibility(View.VISIBLE);
            tflKeywords.setAdapter(new TagAdapter<String>(keywords) {
                @Override
                public View getView(FlowLayout parent, int position, String keyword) {
                    // Null or empty entries produce no tag view.
                    if (!StringUtils.isNullOrEmpty(keyword)) {
                        TextView textView = (TextView) LayoutInflater
                                .from(SearchActivity.this)
                                .inflate(R.layout.layout_search_keywords, tflKeywords, false);
                        textView.setText(keyword);
                        return textView;
                    } else {
                        return null;
                    }
                }
            });
            tflKeywords.setOnTagClickListener((view, position, parent) -> {
                String keyword = keywords.get(position);
                if (!StringUtils.isNullOrEmpty(keyword)) {
                    // Setting the text triggers onKeywordsChanged, which hides the keyword panels.
                    // The cursor is then moved to the end of the keyword before the page-1 search
                    // starts.
                    mEtKeywords.setText(keyword);
                    mEtKeywords.setSelection(keyword.length());
                    mPageNum = 1;
                    mKeyword = keyword;
                    searchBooks(mKeyword, mPageNum, true);
                    KeyboardUtils.closeKeyboard(this, mEtKeywords);
                }
                return true;
            });
        } else {
            clKeywords.setVisibility(View.GONE);
        }

    }

    /**
     * isClear true replaces the list (a new search); false appends (a further page). Each call,
     * including later pages, records the keyword as recent. A null response or null book list
     * changes no shown data.
     */
    private void searchBooks(String keywords, int pageNum, boolean isClear) {
        addRecentKeywords(keywords);
        // Captured for both callbacks, so they can tell whether a newer search has started since
        // this request was sent.
        final int seq = ++mSearchSeq;
        // Cleared before sending so that the scroll listener cannot request another page until
        // this one answers.
        mCanLoadMore = false;
        SearchBookRequest searchBookRequest = new SearchBookRequest(keywords, pageNum);
        ApiManger.getInstance().postRequest(searchBookRequest, new OnLoadLifefulListener<>(new OnLoadListener<SearchBookResponse>() {
            @Override
            public void onSuccess(SearchBookResponse response) {
                // Stale answers are dropped. For example, a page 2 answer that arrives after a new
                // search moved the counter from 5 to 6 is ignored.
                if (response != null && seq == mSearchSeq) {
                    List<BookDto> bookList = response.getBookList();
                    if (bookList != null) {
                        if (isClear) {
                            mSearchResultAdapter.setData(bookList);
                        } else {
                            mSearchResultAdapter.addData(bookList);
                        }

                        // Only a full page keeps paging on. 20 books sets it true, while 13 leaves
                        // loading off until the next search.
                        mCanLoadMore = bookList.size() >= PER_PAGE_COUNT;
                        mClRecentKeywords.setVisibility(View.GONE);
                        mClHotKeywords.setVisibility(View.GONE);
                        mRvSearchResult.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                // Only a failed later page of the current search is rolled back. If page 3 fails,
                // mPageNum returns to 2 and loading is re-enabled, so the next bottom scroll
                // retries page 3. A failed first page leaves loading off, and the toast also
                // appears for stale failures.
                if (seq == mSearchSeq && !isClear) {
                    mPageNum--;
                    mCanLoadMore = true;
                }
                ToastUtils.showShortToast(activity, errMsg);
            }
        }, this));
    }

    @Override
    public void onSearchResultClicked(BookDto bookDto) {
        // Opens the chapter screen only when both the item and its book info exist.
        if (bookDto != null && bookDto.getBookInfo() != null) {
            ChapterActivity.start(this, bookDto.getBookInfo().getBookId(), bookDto, null);
        }
    }

    private void addRecentKeywords(String keywords) {
        // Adding the keyword and then passing the list through a HashSet removes duplicates:
        // ["a","b"] plus "a" stays at two entries. The rebuilt list follows the set's iteration
        // order, not search order.
        mRecentKeywords.add(keywords);
        HashSet<String> keywordsSet = new HashSet<>(mRecentKeywords);
        mRecentKeywords = new ArrayList<>(keywordsSet);
        SPrefsUtils.setRecentSearchKeywords(keywordsSet);
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        // The list counts as at the bottom when visible height plus scrolled distance reaches the
        // total content height, e.g. extent 1200 + offset 1800 ≥ range 3000. A null view counts as
        // not at the bottom.
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange());
    }
}
