/*
 * Shows one book's detail screen: a header with cover, book info and chapter list, a paged comment
 * list below it in the same RecyclerView, and a drawer holding the full chapter list. The book and
 * its detail are handed over through the BookInfoHolder singleton by start(), read and cleared in
 * onCreate, and fetched from the API when absent or on refresh. Comments are requested page by
 * page in "hot" or "newest" order and merged with database records of the user's own posted,
 * deleted and liked comments. EventBus events from other screens trigger reloads. A scroll
 * listener uses view heights measured after layout to fade in the toolbar and pin a copy of the
 * comment tab.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.ShowRewardUtil;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.analycits.BuyEvents;
import com.evmeria.raymanga.analycits.CommentEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDetailDto;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookStatistics;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.CommentDto;
import com.evmeria.raymanga.api.requests.AddCommentRequest;
import com.evmeria.raymanga.api.requests.BookCommentListRequest;
import com.evmeria.raymanga.api.requests.BookDetailRequest;
import com.evmeria.raymanga.api.requests.BookListRequest;
import com.evmeria.raymanga.api.requests.DeleteCommentRequest;
import com.evmeria.raymanga.api.requests.LikeCommentRequest;
import com.evmeria.raymanga.api.requests.ReportCommentRequest;
import com.evmeria.raymanga.api.response.AddCommentResponse;
import com.evmeria.raymanga.api.response.BookCommentListResponse;
import com.evmeria.raymanga.api.response.BookDetailResponse;
import com.evmeria.raymanga.api.response.BookListResponse;
import com.evmeria.raymanga.api.response.GetFavoriteResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.LikedComment;
import com.evmeria.raymanga.events.AddChildCommentEvent;
import com.evmeria.raymanga.events.BuyChapterEvent;
import com.evmeria.raymanga.events.DeleteChildCommentEvent;
import com.evmeria.raymanga.events.FavoriteEvent;
import com.evmeria.raymanga.events.LikeChapterEvent;
import com.evmeria.raymanga.events.LikeCommentEvent;
import com.evmeria.raymanga.events.ReadHistoryEvent;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.adapter.ChapterAdapter;
import com.evmeria.raymanga.ui.adapter.ChapterInfoAdapter;
import com.evmeria.raymanga.ui.widget.AdultDialog;
import com.evmeria.raymanga.ui.widget.ChangeAvatarDialog;
import com.evmeria.raymanga.ui.widget.ChapterHeaderView;
import com.evmeria.raymanga.ui.widget.CommentOptionsDialog;
import com.evmeria.raymanga.ui.widget.DrawerChapterList;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.InsensitiveSwipeRefreshLayout;
import com.evmeria.raymanga.ui.widget.OnChapterHeaderClickListener;
import com.evmeria.raymanga.ui.widget.OnChapterListClickedListener;
import com.evmeria.raymanga.ui.widget.OnCommitClickListener;
import com.evmeria.raymanga.ui.widget.ReplyView;
import com.evmeria.raymanga.ui.widget.ShareDialog;
import com.evmeria.raymanga.utils.CommentUtils;
import com.evmeria.raymanga.utils.HexUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;
import com.evmeria.raymanga.utils.bookutils.CheckChapterUtils;
import com.evmeria.raymanga.utils.bookutils.TrailBookUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the single listener for the header, drawer list, reply box, pull to refresh, avatar
 * and comment option dialogs and adapter clicks, so every callback ends in this class and shares
 * its fields.
 */
public class ChapterActivity extends BaseActivity implements
        OnChapterHeaderClickListener, OnChapterListClickedListener, OnCommitClickListener,
        SwipeRefreshLayout.OnRefreshListener, ChangeAvatarDialog.OnChangeAvatarClickListener,
        ChapterAdapter.OnCommentClickListener, ChapterAdapter.OnCommentLongClickListener,
        ChapterAdapter.OnLikeCommentClickListener,
        CommentOptionsDialog.OnCommentOptionsClickListener {
    private static final String TAG = "ChapterActivity";

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.drawer_chapter_list)
    DrawerChapterList mDrawerChapterList;
    @BindView(R.id.swipe_refresh_layout)
    InsensitiveSwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.chapter_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_chapter_content)
    RecyclerView mRvChapterContent;
    @BindView(R.id.rv_reply_view)
    ReplyView mRvReplyView;
    @BindView(R.id.view_mask)
    View mViewMask;
    @BindView(R.id.tv_chapter_book_name)
    TextView mTvChapterBookName;
    @BindView(R.id.gv_guide_view)
    GuideView mGvGuideView;
    @BindView(R.id.tv_chapter_comment_num)
    TextView mTvChapterCommentNum;
    @BindView(R.id.tv_chapter_comment_newest)
    TextView mTvChapterCommentNewest;
    @BindView(R.id.tv_chapter_comment_hot)
    TextView mTvChapterCommentHot;
    @BindView(R.id.iv_chapter_comment_newest)
    ImageView mIvChapterCommentNewest;
    @BindView(R.id.iv_chapter_comment_hot)
    ImageView mIvChapterCommentHot;
    @BindView(R.id.cl_chapter_comment)
    ConstraintLayout mClComment;
    @BindView(R.id.ll_chapter_fab)
    LinearLayout mLlChapterFab;

    private ChapterHeaderView mChapterHeaderView;
    private ChapterAdapter mChapterAdapter;
    private LinearLayoutManager mLayoutManager;
    private BookDto mBookDto;
    private BookDetailDto mBookDetailDto;
    private ChangeAvatarDialog mChangeAvatarDialog;
    /**
     * Book whose data the screen shows; onCreate finishes the activity unless it is above zero.
     */
    private int mBookId;
    /**
     * Mirrors the favorite icon in the header; onFavorite reads it to choose between removing and
     * adding.
     */
    private boolean mIsFavorite;
    /**
     * Chapter the read button opens: the chapter the database names as current, or else the first
     * chapter in sorted order.
     */
    private ChapterInfo mReadChapterInfo;
    private DBHelper mDBHelper;
    /**
     * Gate for loading the next comment page; closed while a page is in flight and reopened only
     * by a full page or a failed request.
     */
    private boolean mCanLoadMore;
    /**
     * Zero based comment page index; both sort handlers reset it to 0 before reloading.
     */
    private int mPageNum;
    /**
     * Comment order sent to the server: 0 is set by the "newest" tab, 1 by the "hot" tab.
     */
    private int mSortBy;
    private CommentOptionsDialog mCommentOptionsDialog;
    private CallbackManager mFBCallbackManager;
    /**
     * Scroll offset and measured heights below are in pixels; a distance of 0 means "not measured
     * yet" and switches off the matching scroll effect.
     */
    private int mScrollY;
    private int mCoverScrollDistance;
    private int mCommentTabScrollDistance;
    private int mToolbarHeight;
    private int mChapterHeaderViewHeight;
    private int mCoverHeight;
    private int mCommentTabHeight;

    public static void start(Context context, int bookId, @Nullable BookDto bookDto,
                             @Nullable BookDetailDto bookDetailDto) {
        // The DTOs travel through the holder, not the intent; the intent carries no "book_id"
        // extra, so onCreate falls back to the holder's id.
        BookInfoHolder.getInstance().init(bookId, bookDto, bookDetailDto, null);
        Intent intent = new Intent(context, ChapterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        ButterKnife.bind(this);

        // Registered before the checks below so the unregister in onDestroy is matched even when
        // the activity finishes early.
        EventBus.getDefault().register(this);
        setSupportActionBar(mToolbar);

        try {
            mBookDto = BookInfoHolder.getInstance().getBookDto();
            mBookDetailDto = BookInfoHolder.getInstance().getBookDetailDto();
            // The "book_id" extra wins when present; launches through start() have none and use
            // the holder's id.
            mBookId = getIntent().getIntExtra("book_id", BookInfoHolder.getInstance().getBookId());
            // An id of zero or below, like any exception while reading the holder, goes to the
            // catch block, which shows a toast and finishes before views or data are set up.
            if (mBookId <= 0) {
                throw new Exception();
            }
            // The holder is cleared only after a good read, so the singleton does not keep the
            // DTOs once this screen has them.
            BookInfoHolder.getInstance().clear();
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, getString(R.string.error_book_not_found));
            finish();
            return;
        }

        BookEvents.showDetail(mBookId);
        mDBHelper = new DBHelper(this);
        // Created before initView so the share dialog and onActivityResult always find a callback
        // manager.
        mFBCallbackManager = CallbackManager.Factory.create();
        // initView must run first: initData calls showBookDto and showBookDetail, which write into
        // the header view and adapter built there.
        initView();
        initData();

        // Ads are preloaded only for users who are not VIP.
        if (!UserInfoHelper.getInstance().isVip()) {
            AdHelper.getInstance().loadAd(this, 11);
            AdHelper.getInstance().loadAd(this, 30);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the read button, bought
        // chapters and favorite icon reflect what happened in other screens; detail is requested
        // without clearing its cache.
        getBookDetail(false);
        getFavoriteList(true);
    }

    @Override
    public void onBackPressed() {
        // Back closes the chapter drawer first and leaves the screen only when it is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //for facebook callback.
        mFBCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddChildCommentEvent2(AddChildCommentEvent event) {
        // Re-merges the locally stored child comments into every loaded parent comment, then
        // redraws the whole list; with no list loaded nothing happens.
        if (mChapterAdapter.getCommentDtoList() != null) {
            for (CommentDto dto : mChapterAdapter.getCommentDtoList()) {
                if (dto != null && dto.getComment() != null) {
                    CommentUtils.mergeChildCommentList(dto, mDBHelper.queryChildCommentDtoByCommentId(dto.getComment().getId()));
                }
            }
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteChildCommentEvent(DeleteChildCommentEvent event) {
        // Strips child comments whose ids are in the deleted table from each parent that has
        // children, then redraws.
        if (mChapterAdapter.getCommentDtoList() != null) {
            for (CommentDto dto : mChapterAdapter.getCommentDtoList()) {
                if (dto != null && dto.getChildCommentList() != null) {
                    CommentUtils.removeDeletedChildComment(dto, mDBHelper.queryAllDeletedChildCommentId());
                }
            }
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentEvent(LikeCommentEvent event) {
        // Reloads the liked parent comments from the database so like state set on another screen
        // shows here.
        mChapterAdapter.setLikedCommentList(mDBHelper.queryLikeCommentByType("parent_comment"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChapterEvent(LikeChapterEvent event) {
        // Refetches the book with its cache cleared so the like count in the header is current.
        getBookDto(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyChapterEvent(BuyChapterEvent event) {
        // A purchase clears the detail cache so the bought list is fetched fresh; a read history
        // change below reuses the cached detail.
        getBookDetail(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadHistoryEvent(ReadHistoryEvent event) {
        getBookDetail(false);
    }

    private void initView() {
        // The guide is shown once; the flag is saved right away, so it does not return even if the
        // guide is left open.
        if (!SPrefsUtils.isChapterGuidesShown()) {
            mGvGuideView.show(this, "is_chapter_guides_shown");
            SPrefsUtils.setChapterGuidesShown(true);
        }
        mSwipeRefresh.setOnRefreshListener(this);
        // Passes one sixth of the screen height as the touch slop, e.g. 320 px on a 1920 px tall
        // screen.
        mSwipeRefresh.setTouchSlop(UIUtils.getScreenHeight(this) / 6);
        mRvReplyView.setOnCommitClickListener(this);

        mChapterAdapter = new ChapterAdapter(this);
        // Liked comments are loaded before the adapter is attached so existing likes appear on
        // first bind.
        mChapterAdapter.setLikedCommentList(mDBHelper.queryLikeCommentByType("parent_comment"));
        mChapterAdapter.setOnCommentClickedListener(this);
        mChapterAdapter.setOnCommentLongClickListener(this);
        mChapterAdapter.setOnLikeCommentClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRvChapterContent.setLayoutManager(mLayoutManager);
        mRvChapterContent.setAdapter(mChapterAdapter);

        mChapterHeaderView = new ChapterHeaderView(this);
        mChapterHeaderView.setOnChapterHeaderClickListener(this);
        // The header is adapter position 0; getRecyclerScrollY relies on that when it adds the
        // header height for later positions.
        mChapterAdapter.setHeaderView(mChapterHeaderView);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Pull to refresh is off while the drawer is open so drags inside the drawer do
                // not start a refresh.
                mSwipeRefresh.setEnabled(false);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mSwipeRefresh.setEnabled(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Heights can only be read after layout, so the reads are posted; they are repeated
        // whenever header content changes.
        getHeaderAndToolbarHeight();
        mRvChapterContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollY = getRecyclerScrollY();
                // fade the toolbar in while the cover scrolls away
                if (mCoverScrollDistance != 0) {
                    // Example: cover distance 600 px, scroll 300 px gives 0.5, times 255 is 127.5,
                    // cast to 127, hex "7F", so the toolbar becomes "#7FFF6666". Beyond the cover
                    // distance the ratio is capped at 1; within 20 px of the top it is forced to
                    // 0.
                    float alpha = mScrollY / (float) mCoverScrollDistance;
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    if (mScrollY <= 20) {
                        alpha = 0;
                    }
                    alpha = alpha * 255;
                    String decimal = HexUtils.decimalToHex((int) alpha);
                    // Color.parseColor reads "#" plus eight hex digits as alpha then red, green,
                    // blue; only a two character alpha string is used, otherwise both colors keep
                    // their previous values.
                    if (decimal.length() == 2) {
                        String toolbarColor = "#" + decimal + "FF6666";
                        String textColor = "#" + decimal + "FFFFFF";
                        mToolbar.setBackgroundColor(Color.parseColor(toolbarColor));
                        mTvChapterBookName.setTextColor(Color.parseColor(textColor));
                    }
                }

                // The pinned comment tab appears once the scroll passes the point where the
                // header's own tab reaches the toolbar's bottom edge, and hides again above it.
                if (mCommentTabScrollDistance != 0) {
                    if (mScrollY >= mCommentTabScrollDistance) {
                        mClComment.setVisibility(View.VISIBLE);
                    } else {
                        mClComment.setVisibility(View.GONE);
                    }
                }
                // The floating buttons stay half transparent during any scroll and become opaque
                // again when scrolling stops.
                mLlChapterFab.setAlpha(0.5f);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The next page is requested only when scrolling has stopped at the bottom and
                    // the gate is open.
                    if (UIUtils.isRecyclerViewSlideToBottom(mRvChapterContent) && mCanLoadMore) {
                        // No further page is asked for while this one loads.
                        mCanLoadMore = false;
                        // The page number moves forward before the request; getCommentList's error
                        // handler moves it back.
                        mPageNum++;
                        getCommentList(mPageNum, mSortBy, false);
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mLlChapterFab.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Fetches the single book through the list request; with refresh the cached response is
     * dropped first so the server is asked again.
     */
    private void getBookDto(final boolean refresh) {
        BookListRequest request = new BookListRequest(Collections.singletonList(mBookId));
        if (refresh) {
            ApiManger.getInstance().clearCache(request);
        }
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BookListResponse>() {
            @Override
            public void onSuccess(BookListResponse result) {
                // A null result is ignored; an empty list shows "book not found" and keeps the
                // current mBookDto.
                if (result != null) {
                    if (result.getBookList() != null && !result.getBookList().isEmpty()) {
                        mBookDto = result.getBookList().get(0);
                        showBookDto();
                    } else {
                        ToastUtils.showShortToast(activity, getString(R.string.error_book_not_found));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The server's message is compared with the localized "invalid parameter" text and
                // replaced by the invalid book message on a match.
                if (errorMsg.equals(getString(R.string.invalid_parameter))) {
                    ToastUtils.showShortToast(activity, R.string.invalid_book);
                } else {
                    ToastUtils.showShortToast(activity, errorMsg);
                }
            }
        }, this));
    }

    /**
     * Fills the header and toolbar title; nothing happens while mBookDto is null.
     */
    private void showBookDto() {
        if (mBookDto == null) {
            return;
        }
        if (mBookDto.getBookInfo() != null) {
            mChapterHeaderView.setBookInfo(mBookDto);
            mTvChapterBookName.setText(mBookDto.getBookInfo().getBookName());
        }

        if (mBookDto.getStatistics() != null) {
            if (!StringUtils.isNullOrEmpty(mBookDto.getStatistics().getExtend1())) {
                mChapterHeaderView.setBookUpdateInfo(mBookDto.getStatistics().getExtend1());
            }
            mChapterHeaderView.setBookLikeCount(StringUtils.convertCount(mBookDto.getStatistics().getLikeCount()));
            // Update text and like count can change the header height, so the scroll distances are
            // measured again.
            getHeaderAndToolbarHeight();
        }
    }

    /**
     * Accepts only a detail with a non-empty chapter list; anything else shows "book not found".
     * With refresh the cached response is cleared first.
     */
    private void getBookDetail(final boolean refresh) {
        BookDetailRequest request = new BookDetailRequest(mBookId);
        if (refresh) {
            ApiManger.getInstance().clearCache(request);
        }
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BookDetailResponse>() {
            @Override
            public void onSuccess(BookDetailResponse result) {
                if (result != null
                        && result.getBookDetail() != null
                        && result.getBookDetail().getChapterList() != null
                        && result.getBookDetail().getChapterList().size() > 0) {
                    // Chapters are sorted in ChapterInfo's natural order before use, so get(0) in
                    // showBookDetail is the first chapter in that order.
                    Collections.sort(result.getBookDetail().getChapterList());
                    mBookDetailDto = result.getBookDetail();
                    showBookDetail();
                } else {
                    ToastUtils.showShortToast(activity, getString(R.string.error_book_not_found));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A failed detail request still stops the refresh spinner, since showBookDetail,
                // which normally stops it, is not reached.
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                if (errorMsg.equals(getString(R.string.invalid_parameter))) {
                    ToastUtils.showShortToast(activity, R.string.invalid_book);
                } else {
                    ToastUtils.showShortToast(activity, errorMsg);
                }
            }
        }, this));
    }

    private void showBookDetail() {
        // Stopping the spinner here ends a pull to refresh once the detail arrives, whatever the
        // state of the comments.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (mBookDetailDto != null && mBookDetailDto.getChapterList() != null
                && mBookDetailDto.getChapterList().size() > 0) {
            // A current chapter id above zero is looked up in the list; if no chapter matches,
            // mReadChapterInfo and the read button keep their previous state.
            int currentChapterId = mDBHelper.queryCurrentChapter(mBookId);
            if (currentChapterId > 0) {
                for (ChapterInfo chapterInfo : mBookDetailDto.getChapterList()) {
                    if (currentChapterId == chapterInfo.getChapterId()) {
                        mReadChapterInfo = chapterInfo;
                        if (!StringUtils.isNullOrEmpty(chapterInfo.getChapterName())) {
                            mChapterHeaderView.setReadButton(String.format("%s%s",
                                    getString(R.string.chapter_btn_read), chapterInfo.getChapterName()));
                        }
                        break;
                    }
                }
            } else {
                // With no current chapter recorded, the read button points at the first chapter.
                mReadChapterInfo = mBookDetailDto.getChapterList().get(0);
                if (!StringUtils.isNullOrEmpty(mBookDetailDto.getChapterList().get(0).getChapterName())) {
                    mChapterHeaderView.setReadButton(String.format("%s%s",
                            getString(R.string.chapter_btn_read), mBookDetailDto.getChapterList().get(0).getChapterName()));
                }
            }

            // The drawer and the header's chapter adapter get the same chapter list, bought list,
            // read history and selected chapter; the header adapter is rebuilt on every call.
            List<Integer> readChapterIds = mDBHelper.queryChapterReadHistory(mBookId);
            mDrawerChapterList.showChapterList(mReadChapterInfo,
                    mBookDetailDto.getChapterList(), mBookDetailDto.getBoughtList(),
                    readChapterIds, this);

            ChapterInfoAdapter adapter = new ChapterInfoAdapter(this, mReadChapterInfo,
                    mBookDetailDto.getChapterList(), mBookDetailDto.getBoughtList(),
                    readChapterIds, this);
            mChapterHeaderView.setChapterInfoAdapter(adapter);
            getHeaderAndToolbarHeight();
        }
    }

    /**
     * clear marks a first page for a new sort or refresh: cached own comments and child comments
     * are first removed from the database by time, with 180000L as the argument, before the new
     * page is merged with what remains.
     */
    private void getCommentList(final int pageNum, final int sortBy, final boolean clear) {
        if (clear) {
            mDBHelper.deleteCommentDtoByTime(180000L);
            mDBHelper.deleteChildCommentDtoByTime(180000L);
        }
        BookCommentListRequest request = new BookCommentListRequest(mBookId, pageNum, sortBy);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BookCommentListResponse>() {
            @Override
            public void onSuccess(BookCommentListResponse result) {
                // A response missing the list or statistics is dropped; for a later page the gate
                // stays closed, so paging stops.
                if (result == null || result.getCommentList() == null || result.getBookStatistics() == null) {
                    return;
                }
                // Counted before merging and filtering, so local additions or removals cannot
                // change the paging decision in showCommentList.
                final int serverCount = result.getCommentList().size();

                if (pageNum == 0) {
                    // first page of "newest": add locally cached comments
                    if (sortBy == 0) {
                        // Only page 0 of "newest" gets the user's locally stored comments for this
                        // book, chapter 0, merged in.
                        CommentUtils.mergeCommentList(result.getCommentList(), mDBHelper.queryCommentDtoByBookIdAndChapterId(mBookId, 0));
                    }
                    // Comments deleted by the user are filtered from every page in both sort
                    // orders, and so are deleted child comments below.
                    CommentUtils.removeDeletedComment(result.getCommentList(), mDBHelper.queryAllDeletedCommentId());
                    for (CommentDto dto : result.getCommentList()) {
                        if (dto != null && dto.getComment() != null) {
                            CommentUtils.mergeChildCommentList(dto, mDBHelper.queryChildCommentDtoByCommentId(dto.getComment().getId()));
                            if (dto.getChildCommentList() != null) {
                                CommentUtils.removeDeletedChildComment(dto, mDBHelper.queryAllDeletedChildCommentId());
                            }
                        }
                    }
                } else {
                    // later pages: drop comments already shown from the local cache
                    if (sortBy == 0) {
                        // Later "newest" pages drop server comments that are also in the local
                        // cache, since page 0 already showed them through the merge.
                        CommentUtils.removeLocalCommentDtoFromServer(
                                result.getCommentList(),
                                mDBHelper.queryCommentDtoByBookIdAndChapterId(mBookId, 0)
                        );
                    }
                    CommentUtils.removeDeletedComment(result.getCommentList(), mDBHelper.queryAllDeletedCommentId());
                    for (CommentDto dto : result.getCommentList()) {
                        if (dto != null && dto.getComment() != null) {
                            CommentUtils.mergeChildCommentList(dto, mDBHelper.queryChildCommentDtoByCommentId(dto.getComment().getId()));
                            if (dto.getChildCommentList() != null) {
                                CommentUtils.removeDeletedChildComment(dto, mDBHelper.queryAllDeletedChildCommentId());
                            }
                        }
                    }
                }

                showCommentList(result.getCommentList(), serverCount, result.getBookStatistics(), clear);
            }

            @Override
            public void onError(String errorMsg) {
                // A failed later page is asked for again on the next scroll to the bottom.
                if (!clear && pageNum == mPageNum) {
                    mPageNum--;
                    mCanLoadMore = true;
                }
                ToastUtils.showShortToast(activity, errorMsg);
            }
        }, this));
    }

    /**
     * Builds a page 0 request only to name the URL whose cached responses are cleared before a
     * pull to refresh reloads comments.
     */
    private void clearCommentListCache() {
        BookCommentListRequest request = new BookCommentListRequest(mBookId, 0, 0);
        ApiManger.getInstance().clearCacheByUrl(request);
    }

    private void showCommentList(List<CommentDto> commentDtoList, int serverCount, BookStatistics bookStatistics, boolean clear) {
        // Closed first, so a null list also ends paging.
        mCanLoadMore = false;
        if (commentDtoList != null) {
            // Paging continues only while pages are full. A page with fewer than 10 items is taken
            // as the last one. The count is the server's, taken before local merging and
            // filtering.
            mCanLoadMore = serverCount >= 10;
            // An empty list after filtering leaves the adapter and counts untouched, even when
            // clear is set.
            if (!commentDtoList.isEmpty()) {
                if (clear) {
                    // A first page replaces the list; later pages are appended.
                    mChapterAdapter.setCommentList(commentDtoList);
                } else {
                    mChapterAdapter.addCommentList(commentDtoList);
                }
                if (bookStatistics != null) {
                    // The total is written to both the pinned tab and the header.
                    mTvChapterCommentNum.setText(String.format("(%s)", bookStatistics.getCommentCount()));
                    mChapterHeaderView.setCommentCount(bookStatistics.getCommentCount());
                }
            }
        }
    }

    /**
     * Works only when isRefresh is true: reloads the user's favorites from the server, then
     * redraws the favorite icon for this book.
     */
    private void getFavoriteList(final boolean isRefresh) {
        if (isRefresh) {
            UserInfoHelper.getInstance().refreshFavoriteList(new OnLoadLifefulListener<>(new OnLoadListener<GetFavoriteResponse>() {
                @Override
                public void onSuccess(GetFavoriteResponse result) {
                    showFavoriteIcon(mBookId);
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showShortToast(activity, errorMsg);
                }
            }, this));
        }
    }

    private void showFavoriteIcon(int bookId) {
        // The flag and the icon are always set together so onFavorite's choice matches what the
        // user sees.
        if (UserInfoHelper.getInstance().isBookInFavoriteList(bookId)) {
            mIsFavorite = true;
            mChapterHeaderView.setFavorite(R.drawable.ic_favorite_added);
        } else {
            mIsFavorite = false;
            mChapterHeaderView.setFavorite(R.drawable.ic_favorite_add);
        }
    }

    /**
     * Asks a user without avatar to set one before commenting.
     *
     * @return true if the dialog was shown
     */
    private boolean showChangeAvatarDialog() {
        // Shown only while the reminder is on, its postpone time has passed and the user has no
        // avatar; otherwise the caller goes on.
        if (SPrefsUtils.isRemindChangeAvatarInComment()
                && System.currentTimeMillis() > SPrefsUtils.getChangeAvatarRemindTime()) {
            if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
                mChangeAvatarDialog = new ChangeAvatarDialog(this);
                mChangeAvatarDialog.setData(getString(R.string.permission_no_avatar_title),
                        getString(R.string.permission_avatar_context));
                mChangeAvatarDialog.setOnChangeAvatarClickListener(this);
                mChangeAvatarDialog.setOnCancelListener(dialog -> {
                    SPrefsUtils.setRemindChangeAvatarInComment(true);
                    // Cancelling keeps the reminder on but postpones it by 1000 * 60 * 60 * 24 =
                    // 86,400,000 ms, one day.
                    SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
                });
                mChangeAvatarDialog.show();
                return true;
            }
        }
        return false;
    }

    private void getHeaderAndToolbarHeight() {
        // Each of the four posted reads stores one height and recomputes; they may finish in any
        // order, since calculateScrollDistance waits until the heights it needs are non-zero.
        mToolbar.post(() -> {
            mToolbarHeight = mToolbar.getMeasuredHeight();
            calculateScrollDistance();
        });

        mChapterHeaderView.post(() -> {
            mChapterHeaderViewHeight = mChapterHeaderView.getMeasuredHeight();
            calculateScrollDistance();
        });

        mChapterHeaderView.getCoverImageView().post(() -> {
            mCoverHeight = mChapterHeaderView.getCoverImageView().getMeasuredHeight();
            calculateScrollDistance();
        });

        mChapterHeaderView.getCommentTab().post(() -> {
            mCommentTabHeight = mChapterHeaderView.getCommentTab().getMeasuredHeight();
            calculateScrollDistance();
        });
    }

    private void calculateScrollDistance() {
        // The cover distance needs cover and toolbar heights; the tab distance also needs tab and
        // header heights. Example: cover 600 and toolbar 150 give 450; header 1200, tab 100 and
        // toolbar 150 give 950.
        if (mCoverHeight == 0) {
            return;
        }
        if (mToolbarHeight == 0) {
            return;
        }
        mCoverScrollDistance = (mCoverHeight - mToolbarHeight);

        if (mCommentTabHeight == 0) {
            return;
        }
        if (mChapterHeaderViewHeight == 0) {
            return;
        }
        mCommentTabScrollDistance = mChapterHeaderViewHeight - mCommentTabHeight - mToolbarHeight;
    }

    private void initData() {
        // Paging stays closed until the first comment page returns.
        mCanLoadMore = false;
        mScrollY = 0;
        // DTOs handed in through the holder are shown at once; a missing one is fetched, the
        // detail with its cache cleared.
        if (mBookDto == null) {
            getBookDto(false);
        } else {
            showBookDto();
        }

        if (mBookDetailDto == null) {
            getBookDetail(true);
        } else {
            showBookDetail();
        }
        // The screen opens with the "hot" order, which also requests the first comment page.
        onCommentHotClicked();
    }

    @Override
    public void onRefresh() {
        // Book, detail and comments are all fetched again bypassing caches; the spinner is stopped
        // when the detail returns or fails.
        getBookDto(true);
        getBookDetail(true);
        clearCommentListCache();
        onCommentHotClicked();
    }

    private void showShareDialog(int bookId, int chapterId) {
        // The share dialog gets the Facebook callback manager so results arriving in
        // onActivityResult reach it.
        ShareDialog shareDialog = new ShareDialog(this, bookId, chapterId);
        shareDialog.setFacebookCallbackManager(mFBCallbackManager);
        shareDialog.show();
    }

    /**
     * Approximate vertical scroll offset; items after the header add the header height.
     */
    private int getRecyclerScrollY() {
        // Position 0 is the header, whose offset is just the negative top. Later positions add the
        // header height, e.g. position 3, item height 200, top -50, header 1200 gives 600 + 50 +
        // 1200 = 1850.
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstItem = mLayoutManager.findViewByPosition(position);
        int itemHeight = firstItem.getHeight();
        if (position == 0) {
            return position * itemHeight - firstItem.getTop();
        }
        return position * itemHeight - firstItem.getTop() + mChapterHeaderViewHeight;
    }

    @Override
    public void onChapterItemClicked(ChapterInfo chapterInfo) {
        if (chapterInfo == null) {
            return;
        }
        // A chapter id of 0 opens the full chapter drawer instead of a chapter.
        if (chapterInfo.getChapterId() == 0) {
            mDrawerLayout.openDrawer(Gravity.END);
            return;
        }

        if (mBookDetailDto == null || mBookDetailDto.getChapterList() == null) {
            return;
        }

        // A trial book requires login; the user is sent to the login screen instead of the reader.
        if (TrailBookUtils.isTrailBookAndNotLogin(mBookDto)) {
            startActivity(new Intent(this, LoginActivity.class));
            ToastUtils.showLongToast(this, R.string.trail_book_please_login);
            return;
        }

        // Adult chapters first show a notice while the setting allows it; a checked box turns the
        // notice off for later. Reading continues from the dialog's action, and the drawer is left
        // as it is on this path.
        if (chapterInfo.getAdult() == 1 && SPrefsUtils.isShowAdultNotification()) {
            AdultDialog adultDialog = new AdultDialog(this);
            adultDialog.setOnActionClickListener(checked -> {
                SPrefsUtils.setShowAdultNotification(!checked);
                adultDialog.dismiss();
                checkIfChapterCanRead(chapterInfo);
            });
            adultDialog.show();
            return;
        }

        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

        checkIfChapterCanRead(chapterInfo);
    }

    private void checkIfChapterCanRead(ChapterInfo chapterInfo) {
        // The check decides whether the chapter can be read and reports a Boolean result or an
        // error message.
        CheckChapterUtils.checkChapterIfCanRead(this, BuyEvents.BuyPosition.CHAPTER_PAGE,
                mBookDto, chapterInfo, mBookDetailDto,
                new OnLoadLifefulListener<>(new OnLoadListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // A true result shows the purchase success toast to non-VIP users; the
                        // reader is opened with unlock set to the negated result.
                        if (!UserInfoHelper.getInstance().isVip() && result) {
                            ToastUtils.showShortToast(ChapterActivity.this, R.string.buy_chapter_success_notify);
                        }
                        startReaderActivity(chapterInfo, !result);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showShortToast(ChapterActivity.this, errorMsg);
                        // Errors are told apart by their localized text: both ticket shortage
                        // messages open the charge dialog for this chapter, the diamond shortage
                        // message opens the recharge dialog, and every error is toasted first.
                        if (errorMsg.equals(getString(R.string.error_buy_chapter_ticket_or_diamond_not_enough)) ||
                                errorMsg.equals(getString(R.string.error_buy_chapter_ticket_not_enough))) {
                            ShowRewardUtil showRewardUtil = new ShowRewardUtil();
                            showRewardUtil.showChargeDialog(ChapterActivity.this,
                                    BuyEvents.BuyPosition.CHAPTER_PAGE, mBookId, chapterInfo.getChapterId(), null);
                        }

                        if (errorMsg.equals(getString(R.string.error_buy_chapter_diamond_not_enough))) {
                            ShowRewardUtil showRewardUtil = new ShowRewardUtil();
                            showRewardUtil.showRechargeDialog(ChapterActivity.this);
                        }
                    }
                }, this));
    }

    private void startReaderActivity(ChapterInfo chapterInfo, boolean unlock) {
        // The reader needs the id, book and detail; mBookDto.getBookInfo() below is read for the
        // event, so book info must also be present.
        if (mBookId <= 0 || mBookDto == null || mBookDetailDto == null) {
            ToastUtils.showShortToast(this, R.string.error_book_not_found);
            return;
        }
        if (chapterInfo == null) {
            ToastUtils.showShortToast(this, R.string.error_chapter_not_found);
            return;
        }
        BookEvents.enterReader(BookEvents.EnterReaderPosition.CHAPTER_PAGE, mBookDto.getBookInfo().getBookId(), chapterInfo.getChapterId());
        MangaReaderActivity.start(this, mBookDto, mBookDetailDto, chapterInfo, unlock);
    }

    @Override
    public void onOutterListClicked() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    @OnClick(R.id.iv_chapter_comment_top)
    public void onTopClicked() {
        mRvChapterContent.smoothScrollToPosition(0);
    }

    @OnClick(R.id.tv_chapter_make_a_comment)
    public void onMakeCommentClicked() {
        // Writing needs login and, if the reminder applies, an avatar; then the reply box, the
        // dimming mask and the keyboard open together.
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (showChangeAvatarDialog()) {
                return;
            }
            mRvReplyView.setVisibility(View.VISIBLE);
            mViewMask.setVisibility(View.VISIBLE);
            mRvReplyView.openKeyboard(this);
        }
    }

    @OnClick(R.id.iv_chapter_back)
    public void onChapterBackClicked() {
        onBack();
    }

    @OnClick(R.id.iv_chapter_share)
    public void onChapterShareClicked() {
        onShare();
    }

    @OnClick(R.id.tv_chapter_comment_newest)
    public void onCommentNewestClicked() {
        // Both the header's tab and the pinned tab are switched so they show the same order; page
        // 0 is reloaded with clear set.
        mChapterHeaderView.setCommentNewest(true);
        mChapterHeaderView.setCommentHot(false);
        mTvChapterCommentNewest.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mIvChapterCommentNewest.setVisibility(View.VISIBLE);
        mTvChapterCommentHot.setTextColor(Color.BLACK);
        mIvChapterCommentHot.setVisibility(View.GONE);
        mSortBy = 0;
        mPageNum = 0;
        getCommentList(mPageNum, mSortBy, true);
    }

    @OnClick(R.id.tv_chapter_comment_hot)
    public void onCommentHotClicked() {
        mChapterHeaderView.setCommentNewest(false);
        mChapterHeaderView.setCommentHot(true);
        mTvChapterCommentNewest.setTextColor(Color.BLACK);
        mIvChapterCommentNewest.setVisibility(View.GONE);
        mTvChapterCommentHot.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mIvChapterCommentHot.setVisibility(View.VISIBLE);
        // Same as the "newest" handler but with sort 1.
        mSortBy = 1;
        mPageNum = 0;
        getCommentList(mPageNum, mSortBy, true);
    }

    @OnClick(R.id.view_mask)
    public void onViewMaskClicked() {
        // Touching the mask hides the reply box without sending and closes the keyboard.
        mRvReplyView.setVisibility(View.GONE);
        mViewMask.setVisibility(View.GONE);
        mRvReplyView.closeKeyboard(this);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onShare() {
        showShareDialog(mBookId, 0);
    }

    @Override
    public void onFavorite() {
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        showLoadingDialog();
        if (mIsFavorite) {
            UserInfoHelper.getInstance().removeFavorite(mBookId, new OnLoadLifefulListener<>(new OnLoadListener<GetFavoriteResponse>() {
                @Override
                public void onSuccess(GetFavoriteResponse result) {
                    hideLoadingDialog();
                    EventBus.getDefault().post(new FavoriteEvent());
                    ToastUtils.showShortToast(activity, getString(R.string.reader_tip_remove_favorite_success));
                }

                @Override
                public void onError(String errorMsg) {
                    hideLoadingDialog();
                    ToastUtils.showShortToast(activity, errorMsg);
                }
            }, this));
            // Icon and flag switch right away, before the server answers; success only hides the
            // loading dialog, posts FavoriteEvent and shows a toast.
            mChapterHeaderView.setFavorite(R.drawable.ic_favorite_add);
            mIsFavorite = false;
            BookEvents.removeFavorite(mBookId, 0);
        } else {
            UserInfoHelper.getInstance().addFavorite(mBookId, new OnLoadLifefulListener<>(new OnLoadListener<GetFavoriteResponse>() {
                @Override
                public void onSuccess(GetFavoriteResponse result) {
                    hideLoadingDialog();
                    EventBus.getDefault().post(new FavoriteEvent());
                    ToastUtils.showShortToast(activity, getString(R.string.reader_tip_add_favorite_success));
                }

                @Override
                public void onError(String errorMsg) {
                    hideLoadingDialog();
                    ToastUtils.showShortToast(activity, errorMsg);
                }
            }, this));
            mChapterHeaderView.setFavorite(R.drawable.ic_favorite_added);
            mIsFavorite = true;
            BookEvents.addFavorite(mBookId, 0);
        }
    }

    @Override
    public void onRead() {
        // Opens the chapter from the read button through the same checks as a list click; nothing
        // happens before the detail has set a chapter.
        if (mReadChapterInfo != null) {
            onChapterItemClicked(mReadChapterInfo);
        }
    }

    @Override
    public void onExpand() {
        // Expanding the header changes its height, so the scroll distances are measured again.
        getHeaderAndToolbarHeight();
    }

    @Override
    public void onViewAll() {
        // Opens the chapter drawer if closed, otherwise closes it.
        if (!mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.openDrawer(Gravity.END);
        } else {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    public void onCommentNewest() {
        onCommentNewestClicked();
    }

    @Override
    public void onCommentHot() {
        onCommentHotClicked();
    }

    @Override
    public void onCommitClicked(String commentContext) {
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (showChangeAvatarDialog()) {
            return;
        }

        if (StringUtils.isNullOrEmptyAfterTrim(commentContext)) {
            ToastUtils.showShortToast(this, getString(R.string.please_input_context));
            return;
        }

        if (CommentUtils.checkIfHasShieldedWords(commentContext)) {
            ToastUtils.showShortToast(activity, getString(R.string.error_comment_shield_words));
            return;
        }

        // reject the same comment again within one minute
        AddCommentRequest request = new AddCommentRequest(mBookId, 0, commentContext);
        AddCommentRequest lastComment = SPrefsUtils.getLastComment();
        if (lastComment != null && lastComment.equals(request)) {
            if (lastComment.getTimestamp() + 60 * 1000 > System.currentTimeMillis()) {
                ToastUtils.showShortToast(this, getString(R.string.do_not_make_the_same_comment));
                return;
            }
        }

        showLoadingDialog();
        addChapterComment(mBookId, commentContext);
        mRvReplyView.closeKeyboard(this);
    }

    @Override
    public void onChangeAvatarClicked() {
        // Opens the user info screen and closes the avatar dialog.
        UserInfoActivity.start(this, true);
        mChangeAvatarDialog.dismiss();
    }

    @Override
    public void onCommentClicked(int commentId) {
        // Opens the comment's detail screen with chapter id 0, as for all comments on this screen.
        CommentDetailActivity.start(this, mBookId, 0, commentId);
    }

    @Override
    public boolean onCommentLongClicked(int commentId, int userId) {
        // A new options dialog is made for every long press and kept in the field so the report
        // and delete handlers can dismiss it; the false return is passed back to the adapter.
        mCommentOptionsDialog = new CommentOptionsDialog(this);
        mCommentOptionsDialog.setComment(commentId, userId);
        mCommentOptionsDialog.setOnCommentOptionsClickListener(this);
        mCommentOptionsDialog.show();
        return false;
    }

    @Override
    public void onLikeCommentClicked(int commentId, int likedCount) {
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // A comment already recorded as liked in the database is ignored without any message.
        List<LikedComment> likedCommentList = mDBHelper.queryLikeCommentByType("parent_comment");
        for (LikedComment likedComment : likedCommentList) {
            if (likedComment != null && likedComment.getCommentId() == commentId) {
                return;
            }
        }
        showLoadingDialog();
        likeComment(commentId, likedCount);
    }

    @Override
    public void onReportClicked(int parentCommentId, int childCommentId, int sendUserId) {
        // Nothing happens unless both the comment and sender ids are non-zero.
        if (parentCommentId == 0 || sendUserId == 0) {
            // The login check follows the id check, so invalid ids never lead to the login screen.
            return;
        }
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Reports with chapter id 0, then closes the options dialog without waiting for the
        // result.
        showLoadingDialog();
        reportComment(mBookId, 0, parentCommentId, childCommentId, sendUserId);
        mCommentOptionsDialog.dismiss();
    }

    @Override
    public void onDeleteClicked(int commentId, int userId) {
        // An id of 0 is ignored; the options dialog stays open in that case.
        if (commentId == 0) {
            return;
        }
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        showLoadingDialog();
        deleteComment(mBookId, commentId);
        mCommentOptionsDialog.dismiss();
    }

    private void addChapterComment(int bookId, final String commentContext) {
        // Same book, chapter 0 and text as the request built in onCommitClicked, so the stored
        // copy matches a later duplicate check.
        final AddCommentRequest request = new AddCommentRequest(bookId, 0, commentContext);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<AddCommentResponse>() {
            @Override
            public void onSuccess(AddCommentResponse result) {
                hideLoadingDialog();
                mRvReplyView.clearInput();
                mRvReplyView.setVisibility(View.GONE);
                mViewMask.setVisibility(View.GONE);
                // Stored only on success, so a failed send never blocks an immediate retry.
                SPrefsUtils.setLastComment(request);
                TaskHelper.getInstance().recordBookComment(ChapterActivity.this, ServerTimer.getInstance().getServerTime(), mBookId);

                if (result != null) {
                    // The local copy uses the id returned by the server and is saved in the
                    // database; the "newest" page 0 merge shows it later even under "hot".
                    CommentDto localDto = CommentUtils.makeLocalComment(bookId, 0, result.getCommentId(), commentContext);
                    mDBHelper.addCommentDto(bookId, 0, result.getCommentId(), localDto);
                    // Only in "newest" order is the new comment inserted into the visible list and
                    // the header count raised by one.
                    if (mSortBy == 0) {
                        if (mChapterAdapter.getCommentDtoList() != null) {
                            mChapterAdapter.addComment(localDto);
                            mChapterHeaderView.setCommentCount(mChapterHeaderView.getCommentCount() + 1);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showShortToast(ChapterActivity.this, errorMsg);
            }
        }, this));
    }

    private void likeComment(int commentId, int likedCount) {
        // Likes are sent for chapter 0; the final 0 is passed as given.
        LikeCommentRequest request = new LikeCommentRequest(mBookId, 0, commentId, 0);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                hideLoadingDialog();

                // Recorded with the like count passed in from the click, then the adapter reloads
                // the liked list so the comment shows as liked.
                LikedComment likedComment = new LikedComment("parent_comment", commentId, likedCount);
                mDBHelper.addLikeComment(likedComment);

                mChapterAdapter.setLikedCommentList(mDBHelper.queryLikeCommentByType("parent_comment"));

                CommentEvents.likeComment(commentId, 0, mBookId, 0);
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showShortToast(activity, errorMsg);
            }
        }, this));
    }

    private void reportComment(int bookId, int chapterId, int commentId, int childCommentId, int reportUserId) {
        // Sent with an empty string as the last argument.
        ReportCommentRequest request = new ReportCommentRequest(bookId, chapterId, commentId, childCommentId, reportUserId, "");
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                hideLoadingDialog();
                ToastUtils.showShortToast(ChapterActivity.this, R.string.report_success);
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showShortToast(ChapterActivity.this, errorMsg);
            }
        }, this));
    }

    private void deleteComment(int bookId, int commentId) {
        DeleteCommentRequest request = new DeleteCommentRequest(bookId, 0, commentId, 0);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                hideLoadingDialog();
                // The id goes into the deleted table so later page loads filter it out, and any
                // local copy of the comment is removed.
                mDBHelper.addDeletedComment(commentId);
                mDBHelper.deleteCommentDtoByCommentId(commentId);
                List<CommentDto> commentDtoList = mChapterAdapter.getCommentDtoList();
                if (commentDtoList != null) {
                    // The list is changed inside the for-each loop, so the break right after
                    // removal keeps iteration from going on over the changed list.
                    for (CommentDto commentDto : commentDtoList) {
                        if (commentDto != null && commentDto.getComment() != null && commentDto.getComment().getId() == commentId) {
                            commentDtoList.remove(commentDto);
                            mChapterHeaderView.setCommentCount(mChapterHeaderView.getCommentCount() - 1);
                            mChapterAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showShortToast(ChapterActivity.this, errorMsg);
            }
        }, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no EventBus event reaches this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
