/*
 * Category screen with a grid of book types above a paged, sortable book list. The first visible
 * load fetches the type list, selects its first type and requests page 1 of that type's books.
 * Choosing a type, tapping a sort label or pulling to refresh resets to page 1 and replaces the
 * list, while stopping a scroll at the bottom requests the next page and appends it. Current type,
 * sort order, page number and whether more pages may exist are kept in fields that every request
 * path reads and updates. Each time the page is hidden, a stay-duration event is logged.
 */
package com.evmeria.raymanga.ui.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.ActionEvents;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.TypeInfo;
import com.evmeria.raymanga.api.requests.BookListByTypeRequest;
import com.evmeria.raymanga.api.requests.BookTypeListRequest;
import com.evmeria.raymanga.api.response.BookListByTypeResponse;
import com.evmeria.raymanga.api.response.BookTypeListResponse;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.adapter.CategoryBookAdapter;
import com.evmeria.raymanga.ui.adapter.CategoryTypeAdapter;
import com.evmeria.raymanga.ui.widget.ErrorView;
import com.evmeria.raymanga.ui.widget.LoadingDialog;
import com.evmeria.raymanga.ui.widget.LoadingView;
import com.evmeria.raymanga.utils.ToastUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.List;

/**
 * Description:分类
 **/

public class CategoryFragment extends BaseFragment {

    /**
     * Sort codes passed as sortType to BookListByTypeRequest and switched by the two sort labels.
     */
    private static final int SORT_RECOMMEND = 0;
    private static final int SORT_NEWEST = 1;

    @BindView(R.id.recyclerView)
    RecyclerView mRvBook;
    @BindView(R.id.gv_category_type)
    GridView mGridView;
    @BindView(R.id.tv_category_sort_recommend)
    TextView mTvSortRecommend;
    @BindView(R.id.tv_category_sort_newest)
    TextView mTvSortNewest;
    @BindView(R.id.liv_loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.ev_error_view)
    ErrorView mErrorView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefresh;

    private CategoryTypeAdapter mTypeAdapter;
    private CategoryBookAdapter mBookAdapter;
    private LoadingDialog mLoadingDialog;

    private boolean mIsLoadedData = false;

    /**
     * 数据页码
     */
    private int mPageNum;
    /**
     * 是否可继续加载
     */
    private boolean mCanLoadMore;
    /**
     * 当前类型(当前选择的类型)
     */
    private int mCurrentTypeId;
    /**
     * 排序方式(0推荐排序/1最新上传)
     */
    private int mSortType;
    /**
     * 统计用：停留开始时间
     */
    private long mStayTime;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_category;
    }

    /**
     * Called on every visible hint. mStayTime restarts on each visit; mIsLoadedData keeps view
     * setup and the first requests to a single run.
     */
    @Override
    protected void lazyLoad() {
        mStayTime = System.currentTimeMillis();
        if (mIsLoadedData) {
            return;
        }

        initView();
        initData();

        mIsLoadedData = true;
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        // Milliseconds since the most recent lazyLoad; e.g. shown at 10000 and hidden at 25000
        // gives 15000. An int holds about 24.8 days of milliseconds.
        int duration = (int) (System.currentTimeMillis() - mStayTime);
        ActionEvents.pageStay(ActionEvents.StayFragment.CATEGORY, -1, duration);
    }

    private void initView() {
        mTypeAdapter = new CategoryTypeAdapter(context);
        mBookAdapter = new CategoryBookAdapter(context);
        mBookAdapter.setOnBookClickListener(dto -> {
            // A click with no book info is ignored, so neither navigation nor the click event
            // happens for it.
            if (dto != null && dto.getBookInfo() != null) {
                ChapterActivity.start(context, dto.getBookInfo().getBookId(), dto, null);
                BookEvents.clickCover(BookEvents.BookShowPosition.CATEGORY, dto.getBookInfo().getBookId(), 0);
            }
        });
        mGridView.setAdapter(mTypeAdapter);

        mRvBook.setLayoutManager(new LinearLayoutManager(context));
        mRvBook.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mRvBook.setAdapter(mBookAdapter);
        mRvBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checking only when scrolling comes to rest issues at most one page request per
                // scroll gesture rather than one per scroll frame at the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止
                    if (isSlideToBottom(mRvBook)) {
                        // mCanLoadMore stays false until a full page arrives, so a short last page
                        // stops further paging.
                        if (mCanLoadMore) {
                            // The page is advanced before the request; onError rolls it back if
                            // this append fails.
                            mPageNum++;
                            getBookData(mCurrentTypeId, mSortType, mPageNum, false);
                        }
                    }
                }
            }
        });

        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            mTypeAdapter.setSelect(position);
            mTypeAdapter.notifyDataSetChanged();

            // A new type always restarts at page 1 with the current sort and replaces the list.
            mCurrentTypeId = mTypeAdapter.getList().get(position).getTypeId();
            mPageNum = 1;
            getBookData(mCurrentTypeId, mSortType, mPageNum, true);
        });

        mSwipeRefresh.setOnRefreshListener(() -> {
            mPageNum = 1;
            getBookData(mCurrentTypeId, mSortType, mPageNum, true);
        });

        // Retry reloads the type list, because that is the only request that shows the error view;
        // failed book requests show a toast instead.
        mErrorView.setOnErrorActionClickListener(() -> {
            mErrorView.setVisibility(View.GONE);
            getTypeData();
        });

        // getBookData shows this dialog, so initView must run before any book request is made.
        mLoadingDialog = new LoadingDialog(context);
    }

    private void initData() {
        mSortType = SORT_RECOMMEND;
        mPageNum = 1;
        // -1 stays until the type list arrives with at least one entry, which then supplies the
        // first type id.
        mCurrentTypeId = -1;
        mCanLoadMore = false;

        getTypeData();
    }

    private void getTypeData() {
        mLoadingView.showLoad(true);
        BookTypeListRequest request = new BookTypeListRequest();
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BookTypeListResponse>() {
            @Override
            public void onSuccess(BookTypeListResponse data) {
                // Views are null-checked because onDestroyView clears the bound fields while a
                // request may still be outstanding.
                if (mLoadingView != null) {
                    mLoadingView.showLoad(false);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }

                if (data != null && data.getTypeList() != null) {
                    List<TypeInfo> typeList = data.getTypeList();
                    mTypeAdapter.setList(typeList);

                    // An empty type list leaves the book list as it is and makes no book request.
                    if (typeList.size() > 0) {
                        mCurrentTypeId = typeList.get(0).getTypeId();
                        getBookData(mCurrentTypeId, mSortType, mPageNum, true);
                    }
                }

            }

            @Override
            public void onError(String msg) {
                if (mLoadingView != null) {
                    mLoadingView.showLoad(false);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setErrorMsg(msg);
                }
            }
        }, CategoryFragment.this));

    }

    /**
     * isClear true replaces the adapter data for a new type, sort or refresh, and false appends a
     * further page. Both callbacks dismiss the loading dialog and any pull-to-refresh spinner
     * before using the result.
     */
    private void getBookData(int typeId, int sortType, int pageNum, boolean isClear) {
        mLoadingDialog.show();
        BookListByTypeRequest request = new BookListByTypeRequest(typeId, sortType, pageNum);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BookListByTypeResponse>() {
            @Override
            public void onSuccess(BookListByTypeResponse data) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }

                if (data != null && data.getBookList() != null) {
                    List<BookDto> bookList = data.getBookList();
                    // A page of 20 or more books counts as full and allows another load; e.g. 20
                    // books lets the next bottom scroll request page 2, and 13 books ends paging.
                    mCanLoadMore = bookList.size() >= 20;

                    if (isClear) {
                        mBookAdapter.setData(bookList);
                    } else {
                        mBookAdapter.addData(bookList);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // Undoes the page increment of a failed append so the next bottom scroll asks for
                // the same page again. The equality check skips this when mPageNum has moved
                // since, e.g. a refresh reset it to 1 while page 3 was pending.
                if (!isClear && mPageNum == pageNum) {
                    mPageNum--;
                }

                ToastUtils.showShortToast(context, msg);
            }
        }, CategoryFragment.this));
    }

    @OnClick({R.id.tv_category_sort_recommend, R.id.tv_category_sort_newest})
    public void onTypeClicked(View view) {
        // Each branch colors the chosen label with the primary color and the other gray, then
        // reloads page 1 of the current type and scrolls the list back to the top.
        switch (view.getId()) {
            case R.id.tv_category_sort_recommend:
                mTvSortRecommend.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                mTvSortNewest.setTextColor(Color.parseColor("#656565"));

                mSortType = SORT_RECOMMEND;
                mPageNum = 1;
                getBookData(mCurrentTypeId, mSortType, mPageNum, true);
                mRvBook.smoothScrollToPosition(0);
                break;
            case R.id.tv_category_sort_newest:
                mTvSortRecommend.setTextColor(Color.parseColor("#656565"));
                mTvSortNewest.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                mSortType = SORT_NEWEST;
                mPageNum = 1;
                getBookData(mCurrentTypeId, mSortType, mPageNum, true);

                mRvBook.smoothScrollToPosition(0);
                break;
        }
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // Extent plus offset reaches range once the end of the content is on screen; e.g. extent
        // 800, offset 1200 and range 2000 count as the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }
}
