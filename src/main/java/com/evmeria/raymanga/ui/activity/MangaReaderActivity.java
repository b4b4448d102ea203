/*
 * Runs the vertical manga reader for one book. start hands over the book, its detail and the first
 * chapter through BookInfoHolder, and initData reads them. Chapter switches from the drawer or the
 * previous/next controls go through onSwitchChapter, then getChapterPageList, then
 * showChapterList. showChapterList resets per-chapter state and fills a zoomable RecyclerView
 * whose footers hold chapter actions, recommendations, a banner and comments. The scroll offset in
 * mCurrentChapterPosition, measured against the summed page height, drives analytics, the
 * navigation bar and the back-press prompts. EventBus events refresh comments and favorite state,
 * and read positions are saved per chapter.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.Advert;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.ads.ShowRewardUtil;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.analycits.BuyEvents;
import com.evmeria.raymanga.analycits.CommentEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDetailDto;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.model.ChapterPage;
import com.evmeria.raymanga.api.model.ChapterStatistics;
import com.evmeria.raymanga.api.model.Comment;
import com.evmeria.raymanga.api.model.CommentDto;
import com.evmeria.raymanga.api.model.StatisticsChapter;
import com.evmeria.raymanga.api.model.UserBuyChapter;
import com.evmeria.raymanga.api.requests.AddCommentRequest;
import com.evmeria.raymanga.api.requests.BookDetailRequest;
import com.evmeria.raymanga.api.requests.BookPageRecommendRequest;
import com.evmeria.raymanga.api.requests.ChapterCommentListRequest;
import com.evmeria.raymanga.api.requests.ChapterDetailRequest;
import com.evmeria.raymanga.api.requests.LikeChapterRequest;
import com.evmeria.raymanga.api.requests.LikeCommentRequest;
import com.evmeria.raymanga.api.requests.SubmitReadScoreRequest;
import com.evmeria.raymanga.api.response.AddCommentResponse;
import com.evmeria.raymanga.api.response.BookDetailResponse;
import com.evmeria.raymanga.api.response.BookPageRecommendResponse;
import com.evmeria.raymanga.api.response.ChapterCommentListResponse;
import com.evmeria.raymanga.api.response.ChapterDetailResponse;
import com.evmeria.raymanga.api.response.GetFavoriteResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.LikedChapter;
import com.evmeria.raymanga.db.model.LikedComment;
import com.evmeria.raymanga.events.AddChildCommentEvent;
import com.evmeria.raymanga.events.AddCommentEvent;
import com.evmeria.raymanga.events.FavoriteEvent;
import com.evmeria.raymanga.events.LikeChapterEvent;
import com.evmeria.raymanga.events.LikeCommentEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.events.ReadHistoryEvent;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.adapter.MangaReaderAdapter;
import com.evmeria.raymanga.ui.widget.AdultDialog;
import com.evmeria.raymanga.ui.widget.BookRecommendView;
import com.evmeria.raymanga.ui.widget.BookResearchDialog;
import com.evmeria.raymanga.ui.widget.ChangeAvatarDialog;
import com.evmeria.raymanga.ui.widget.ChapterFooterView;
import com.evmeria.raymanga.ui.widget.DrawerChapterList;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.MessageDialog;
import com.evmeria.raymanga.ui.widget.OnChapterListClickedListener;
import com.evmeria.raymanga.ui.widget.OnCommitClickListener;
import com.evmeria.raymanga.ui.widget.OnReaderNaviItemClickListener;
import com.evmeria.raymanga.ui.widget.PreReadLoadView;
import com.evmeria.raymanga.ui.widget.ReaderCommentView;
import com.evmeria.raymanga.ui.widget.ReaderNavigationView;
import com.evmeria.raymanga.ui.widget.ShareDialog;
import com.evmeria.raymanga.ui.widget.ZoomRecyclerView;
import com.evmeria.raymanga.utils.CommentUtils;
import com.evmeria.raymanga.utils.FaceBookAnalyticsUtil;
import com.evmeria.raymanga.utils.IntentUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ScaleUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.BookChapterUtils;
import com.evmeria.raymanga.utils.bookutils.BookInfoHolder;
import com.evmeria.raymanga.utils.bookutils.CheckChapterUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画阅读器
 * 使用DrawerLayout实现的抽屉章節列表
 */
public class MangaReaderActivity extends BaseActivity implements OnReaderNaviItemClickListener,
                                                                 OnChapterListClickedListener,
                                                                 ChapterFooterView.OnChapterFooterClickListener,
                                                                 BookRecommendView.OnRecommendBookClickListener,
                                                                 MangaReaderAdapter.OnMangaLoaderListener,
                                                                 ReaderCommentView.OnCommentItemClickListener,
                                                                 ReaderCommentView.OnMoreCommentClickListener,
                                                                 OnCommitClickListener,
                                                                 ChangeAvatarDialog.OnChangeAvatarClickListener {

    /**
     * Intent extra key that initData reads through getBooleanArg. When the extra is absent it
     * defaults to true, and it decides whether a non-VIP user sees an interstitial on entry.
     */
    private static final String ARG_SHOW_INTERSTITIAL = "show_interstitial";

    /**
     * Views bound by ButterKnife in onCreate. They stay null until bind runs, so nothing may touch
     * them before that call.
     */
    @BindView(R.id.reader_base_drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.reader_base_drawer_content) DrawerChapterList mDrawerContent;
    @BindView(R.id.rnv_reader_navigation) ReaderNavigationView mReaderNavi;
    @BindView(R.id.manga_recycler_view) ZoomRecyclerView mRvManga;
    @BindView(R.id.prlv_read_load_view) PreReadLoadView mLoadView;
    @BindView(R.id.gv_guide_view) GuideView mGvGuideView;

    /**
     * Created only by showAddFavoriteDialog, so it stays null until the first add-favorite prompt.
     * That is why onLoginEvent and onFavoriteClicked check it for null before calling isShowing.
     */
    private MessageDialog mAddFavoriteDialog;
    private BookRecommendView mBookRecommendView;
    private MangaReaderAdapter mMangaReaderAdapter;
    private LinearLayoutManager mMangaLayoutManager;
    private ReaderCommentView mReaderCommentView;
    private ChangeAvatarDialog mChangeAvatarDialog;
    private ChapterFooterView mChapterFooterView;
    private DBHelper mDBHelper;
    private CallbackManager mFBCallbackManager;
    private BookDetailDto mBookDetailDto;
    private BookDto mBookDto;
    /**
     * Chapter currently on screen. initData sets it to the requested chapter, and showChapterList
     * replaces it only after the new chapter's pages have loaded. While a switch is pending,
     * likes, comments, shares and saved positions still refer to the previous chapter.
     */
    private ChapterInfo mCurrentChapterInfo;
    /**
     * Feed the drawer chapter list. Both start empty and are replaced by the BookDetailDto lists
     * once the detail is known, either in initData or in getBookDetail.
     */
    private List<ChapterInfo> mChapterInfoList;
    private List<UserBuyChapter> mBoughtChapterList;
    private List<ChapterPage> mChapterPageList;
    private int mBookId;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Vertical scroll offset inside the current chapter, in unzoomed pixels. onScrolled adds each
     * dy divided by the zoom factor, and showChapterList resets it to 0. onPause and the
     * previous/next handlers store it per chapter so it can be restored later.
     */
    private int mCurrentChapterPosition;
    /**
     * Summed on-screen height of all page images at screen width, set in showChapterList.
     * getYPositionProgress uses it as the basis of the scrollable range.
     */
    private int mChapterTotalLength;
    /**
     * Bounds of a 180dp square centered on the screen; clickScreen toggles the navigation bar only
     * for taps inside it. Top holds center plus half the side, the larger y value, and Bottom
     * holds center minus half.
     */
    private int mCenterTouchAreaLeft;
    private int mCenterTouchAreaRight;
    private int mCenterTouchAreaTop;
    private int mCenterTouchAreaBottom;
    private boolean mHasShownResearchDialog;
    /**
     * Makes the read-chapter analytics event fire once per chapter view. The scroll listener sets
     * it and showChapterList clears it.
     */
    private boolean mIsLoggedEvent;
    private boolean mIsLikedChapter;
    private boolean mIsSendingComment;
    private boolean mIsSendingLike;
    private boolean mIsFavorite;
    private boolean mHasShownAddFavoriteDialog;
    /**
     * Becomes true once scrolling stops past 80% of the chapter. Until then onBackPressed finishes
     * at once without the research or favorite prompt, and showChapterList resets it for each
     * chapter.
     */
    private boolean mCanShowAddFavoriteDialog;
    /**
     * Keeps the show-chapter timing event to one per load even if onImageLoadSuccess is called
     * more than once. onLoadChapterStart clears it.
     */
    private boolean mHasUploadedChapterEvent;
    /**
     * Start time of the current chapter load, set by onLoadChapterStart. Both the show-chapter and
     * read-chapter events report the milliseconds elapsed since then.
     */
    private long mLoadingTime;

    /**
     * Records how a switch was started. NO_SWITCH is used for the first chapter, a detail reload
     * or a retry; it skips the adult notice and the switch toast. NEXT, LAST and CHAPTER_LIST pick
     * which toast showChapterList shows.
     */
    private static final int SWITCH_TYPE_NO_SWITCH = 0;
    private static final int SWITCH_TYPE_NEXT = 1;
    private static final int SWITCH_TYPE_LAST = 2;
    private static final int SWITCH_TYPE_CHAPTER_LIST = 3;

    /**
     * Puts the book, detail and chapter into the BookInfoHolder singleton rather than the Intent,
     * and sends only the interstitial flag as an extra. When the book has no BookInfo, nothing is
     * stored and the reader is not started.
     */
    public static void start(@NonNull Activity activity, @NonNull BookDto bookDto,
                             @NonNull BookDetailDto bookDetailDto, @NonNull ChapterInfo chapterInfo,
                             boolean showInterstitial) {
        if (bookDto.getBookInfo() != null) {
            BookInfoHolder.getInstance().init(bookDto.getBookInfo().getBookId(), bookDto,
                                              bookDetailDto, chapterInfo);
            activity.startActivity(new Intent(activity, MangaReaderActivity.class)
                                           .putExtra(ARG_SHOW_INTERSTITIAL, showInterstitial));
        }
    }

    /**
     * EventBus registration and initData both run after ButterKnife binding, because subscriber
     * methods and the loads that initData starts touch the bound views.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);// prevent Screenshot
        setContentView(R.layout.activity_manga_reader);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    /**
     * Takes the hand-off from BookInfoHolder and clears the holder. It then resets the flags,
     * computes the tap area, preloads ads for non-VIP users and records read history. Finally it
     * either shows the chapter directly or first fetches the book detail.
     */
    private void initData() {
        boolean showInterstitial;
        try {
            mBookId = BookInfoHolder.getInstance().getBookId();
            mBookDto = BookInfoHolder.getInstance().getBookDto();
            mBookDetailDto = BookInfoHolder.getInstance().getBookDetailDto();
            mCurrentChapterInfo = BookInfoHolder.getInstance().getChapterInfo();
            showInterstitial = getBooleanArg(ARG_SHOW_INTERSTITIAL, true);
            // Throwing here sends every missing-data case, together with any exception from the
            // getters above, down the same toast-and-finish path in the catch.
            if (mBookDto == null ||
                mBookDto.getBookInfo() == null ||
                mCurrentChapterInfo == null) {
                throw new Exception();
            }
            // Reached only after the checks pass, so on failure the holder keeps its values.
            BookInfoHolder.getInstance().clear();
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, getString(R.string.error_chapter_not_found));
            finish();
            return;
        }
        mChapterInfoList = new ArrayList<>();
        mBoughtChapterList = new ArrayList<>();
        mDBHelper = new DBHelper(this);
        mFBCallbackManager = CallbackManager.Factory.create();
        mIsLoggedEvent = false;
        mIsFavorite = false;
        mHasShownAddFavoriteDialog = false;
        mHasShownResearchDialog = false;
        mCanShowAddFavoriteDialog = false;

        mScreenWidth = UIUtils.getScreenWidth(this);
        mScreenHeight = UIUtils.getScreenHeight(this);
        // Example: on a 1080px-wide screen at 3x density, 180dp is 540px, so the area spans x from
        // 540 - 270 = 270 to 540 + 270 = 810.
        mCenterTouchAreaLeft = mScreenWidth / 2 - UIUtils.dp2px(this, 180) / 2;
        mCenterTouchAreaRight = mScreenWidth / 2 + UIUtils.dp2px(this, 180) / 2;
        // Top gets the larger y (center plus half) and Bottom the smaller. clickScreen compares y
        // against them with Bottom as the lower limit and Top as the upper limit.
        mCenterTouchAreaTop = mScreenHeight / 2 + UIUtils.dp2px(this, 180) / 2;
        mCenterTouchAreaBottom = mScreenHeight / 2 - UIUtils.dp2px(this, 180) / 2;

        // VIP users get no ad loads and no entry interstitial. Slots 22 and 23 are used later by
        // showChapterList for in-chapter banners, and slot 12 for the chapter-switch interstitial.
        // Slot 11 serves the entry interstitial right below.
        if (!UserInfoHelper.getInstance().isVip()) {
            AdHelper.getInstance().loadAd(this, 22);
            AdHelper.getInstance().loadAd(this, 23);
            AdHelper.getInstance().loadAd(this, 11);
            AdHelper.getInstance().loadAd(this, 12);
            if (showInterstitial) {
                AdHelper.getInstance().showInterstitial(this, 11);
            }
        }
        // History is written with the starting chapter's name before any page data loads. Each
        // later chapter is recorded separately in showChapterList.
        mDBHelper.addBookReadHistory(SPrefsUtils.getLanguageId(), mBookDto,
                                     mCurrentChapterInfo.getChapterName());
        if (UserInfoHelper.getInstance().isLogin()) {
            TaskHelper.getInstance().recordReadBook(this,
                                                    ServerTimer.getInstance().getServerTime(),
                                                    mBookId);
        }
        // Without the detail, the chapter and bought lists are unknown, so getBookDetail fetches
        // them and calls onSwitchChapter once they arrive; onSwitchChapter returns at once for a
        // null detail. With the detail already present, only non-null lists replace the empty
        // defaults.
        if (mBookDetailDto == null) {
            getBookDetail(mBookId);
        } else {
            if (mBookDetailDto.getChapterList() != null) {
                mChapterInfoList = mBookDetailDto.getChapterList();
            }
            if (mBookDetailDto.getBoughtList() != null) {
                mBoughtChapterList = mBookDetailDto.getBoughtList();
            }
            // NO_SWITCH with no interstitial: the first chapter skips the adult notice and the
            // switch toast, and the entry interstitial has already been handled above.
            onSwitchChapter(mCurrentChapterInfo, mBookDetailDto, SWITCH_TYPE_NO_SWITCH, false);
        }
    }

    /**
     * Builds the reader UI: a one-time guide overlay, the navigation listeners, and the linear
     * image list with three items of prefetch. Footers are added in this order: chapter footer,
     * recommendations, then an optional banner. getCommentList adds the comment view later, so it
     * always comes after these.
     */
    private void initView() {
        if (!SPrefsUtils.isReaderGuidesShown()) {
            // The preference is set right after show, so the guide appears only on the first
            // reader launch even if the user leaves before finishing it.
            mGvGuideView.show(this, "is_reader_guides_shown");
            SPrefsUtils.setReaderGuidesShown(true);
        }

        mReaderNavi.setOnCommitClickListener(this);
        mReaderNavi.setOnReaderNaviItemClickedListener(this);
        mMangaLayoutManager = new LinearLayoutManager(this);
        mMangaLayoutManager.setItemPrefetchEnabled(true);
        mMangaLayoutManager.setInitialPrefetchItemCount(3);
        mRvManga.setLayoutManager(mMangaLayoutManager);
        // The adapter starts empty. showChapterList supplies both the page list and the display
        // models with ads once a chapter loads.
        mMangaReaderAdapter = new MangaReaderAdapter(this, null, null);
        mMangaReaderAdapter.setOnMangaLoaderListener(this);
        mMangaReaderAdapter.bindToRecyclerView(mRvManga);
        mRvManga.setAdapter(mMangaReaderAdapter);

        mRvManga.setEnableScale(true);
        // Every tap is passed to clickScreen, which ignores taps outside the central area.
        mRvManga.setTouchListener(this::clickScreen);

        mChapterFooterView = new ChapterFooterView(this);
        mChapterFooterView.setOnChapterFooterClickListener(this);
        mMangaReaderAdapter.addFooterView(mChapterFooterView);

        mBookRecommendView = new BookRecommendView(this);
        mBookRecommendView.setOnRecommendBookClickListener(this);
        mMangaReaderAdapter.addFooterView(mBookRecommendView);

        // A banner footer is added only when slot 25 has an ad and that ad returns a view.
        Advert advert = AdHelper.getInstance().getAd(25);
        if (advert != null) {
            View bannerView = advert.getBanner(this);
            if (bannerView != null) {
                mMangaReaderAdapter.addFooterView(bannerView);
            }
        }

        // Reading progress drives two things. When scrolling stops past 80%, the read-chapter
        // event is logged once per chapter and the back-press prompts are enabled. During
        // scrolling, the navigation bar is shown once progress passes 100%, meaning the images are
        // done and the footers are in view, and it is hidden again below that.
        mRvManga.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getYPositionProgress(mCurrentChapterPosition) > 80) {
                        if (!mIsLoggedEvent) {
                            mIsLoggedEvent = true;
                            BookEvents.readChapter(mBookId,
                                                   mCurrentChapterInfo.getChapterId(),
                                                   (int) (System.currentTimeMillis()
                                                          - mLoadingTime));
                        }
                        mCanShowAddFavoriteDialog = true;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is measured in pixels of the zoomed view. Dividing by the zoom factor keeps
                // the offset in the same unzoomed units as mChapterTotalLength. Example: at zoom
                // 2.0, a 300px scroll adds 150. The int cast drops any fraction on each step.
                mCurrentChapterPosition +=
                        (int) (dy / mRvManga.getScaleFactor());
                if (getYPositionProgress(mCurrentChapterPosition) > 100) {
                    if (!mReaderNavi.isUserVisible()) {
                        mReaderNavi.show();
                    }
                } else {
                    if (mReaderNavi.isUserVisible()) {
                        mReaderNavi.hide();
                    }
                }
            }
        });
    }

    /**
     * Comment likes, new comments and replies made on other screens all refresh this chapter's
     * comment footer. They pass isRefresh true, so cached and aged local comment data is dropped
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentEvent(LikeCommentEvent event) {
        getCommentList(mCurrentChapterInfo, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddChapterCommentEvent(AddCommentEvent event) {
        getCommentList(mCurrentChapterInfo, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddChildCommentEvent(AddChildCommentEvent event) {
        getCommentList(mCurrentChapterInfo, true);
    }

    /**
     * Runs after a login. If the add-favorite prompt is still up (for a logged-out user it offered
     * login), the favorite is added now and the prompt is closed. Both favorite icons are then
     * reset from the user's favorite list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // the dialog only exists once the add-favorite prompt has been shown
        if (mAddFavoriteDialog != null && mAddFavoriteDialog.isShowing()) {
            onFavoriteClicked();
            mAddFavoriteDialog.dismiss();
        }
        mIsFavorite = UserInfoHelper.getInstance().isBookInFavoriteList(mBookId);
        mReaderNavi.setFavorite(mIsFavorite
                                ? R.drawable.ic_favorite_highlight
                                : R.drawable.ic_reader_navigation_favorite);
        mChapterFooterView.setFavorite(!mIsFavorite
                                       ? R.drawable.ic_reader_navigation_favorite
                                       : R.drawable.ic_favorite_highlight);
    }

    /**
     * Adapter image callbacks. Success ends the loading view and logs timing; failure shows the
     * retry view for the current chapter.
     */
    @Override public void onImageLoadSuccess() {
        onLoadChapterSuccess(mCurrentChapterInfo);
    }

    @Override public void onImageLoadFailed() {
        onLoadChapterFail(mCurrentChapterInfo, true, getString(R.string.error_chapter_load_fail));
    }

    /**
     * Opens the chapter page of a recommended book; a null book or BookInfo is ignored.
     */
    @Override public void onRecommendBookClicked(BookDto bookDto) {
        if (bookDto == null || bookDto.getBookInfo() == null) {
            return;
        }
        ChapterActivity.start(this, bookDto.getBookInfo().getBookId(), bookDto, null);
    }

    /**
     * Likes a top-level comment. It returns without a request if the comment is null, a like is
     * already in flight, the user is logged out (the login screen opens) or DBHelper already holds
     * a parent_comment like with this id. On success it stores the like with the comment's current
     * count, logs it and reloads the comments. mIsSendingLike is cleared on both outcomes.
     */
    @Override public void onCommentLike(Comment comment) {
        if (comment == null) {
            return;
        }
        if (mIsSendingLike) {
            return;
        }
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Local duplicate check: a comment already liked on this device is not sent again.
        List<LikedComment> likedCommentList =
                mDBHelper.queryLikeCommentByType("parent_comment");
        for (LikedComment likedComment : likedCommentList) {
            if (likedComment.getCommentId() == comment.getId()) {
                return;
            }
        }
        mIsSendingLike = true;
        LikeCommentRequest likeCommentRequest =
                new LikeCommentRequest(mBookId, mCurrentChapterInfo.getChapterId(), comment.getId(),
                                       0);
        ApiManger.getInstance().postRequest(likeCommentRequest,
                                            new OnLoadLifefulListener<>(
                                                    new OnLoadListener<BaseResponse>() {
                                                        @Override
                                                        public void onSuccess(
                                                                BaseResponse baseResponse) {
                                                            LikedComment like =
                                                                    new LikedComment(
                                                                            "parent_comment",
                                                                            comment.getId(),
                                                                            comment.getLikeCount());
                                                            mDBHelper.addLikeComment(like);
                                                            CommentEvents.likeComment(
                                                                    comment.getId(),
                                                                    0,
                                                                    mBookId,
                                                                    mCurrentChapterInfo.getChapterId());
                                                            getCommentList(mCurrentChapterInfo,
                                                                           true);
                                                            mIsSendingLike = false;
                                                        }

                                                        @Override
                                                        public void onError(String msg) {
                                                            mIsSendingLike = false;
                                                            ToastUtils.showShortToast(activity,
                                                                                      msg);
                                                        }
                                                    }, this));
    }

    /**
     * Loads the first page of comments for a chapter and rebuilds the comment footer. With
     * isRefresh it first deletes locally kept comment and reply copies, passing 180000 ms (three
     * minutes), and clears the cached response for the request URL so the list is fetched again.
     * Server comments and replies are merged with local copies from DBHelper before display. An
     * error leaves the current footer as it was.
     */
    private void getCommentList(ChapterInfo chapterInfo, boolean isRefresh) {
        if (isRefresh) {
            mDBHelper.deleteCommentDtoByTime(180000L);
            mDBHelper.deleteChildCommentDtoByTime(180000L);
            ApiManger.getInstance().clearCacheByUrl(
                    new ChapterCommentListRequest(chapterInfo.getChapterId(), 0, 0));
        }
        ChapterCommentListRequest commentListRequest =
                new ChapterCommentListRequest(chapterInfo.getChapterId(), 0, 1);
        ApiManger.getInstance().postRequest(commentListRequest,
                                            new OnLoadLifefulListener<>(new OnLoadListener<ChapterCommentListResponse>() {
                                                                            @Override
                                                                            public void onSuccess(
                                                                                    ChapterCommentListResponse chapterCommentListResponse) {
                                                                                if (chapterCommentListResponse != null) {
                                                                                    final List<LikedComment> likedCommentList
                                                                                            = mDBHelper.queryLikeCommentByType(
                                                                                            "parent_comment");
                                                                                    if (chapterCommentListResponse.getCommentList()
                                                                                        != null) {
                                                                                        List<CommentDto> commentDtoList
                                                                                                = chapterCommentListResponse.getCommentList();
                                                                                        // mergeCommentList gets the server list together
                                                                                        // with the comments stored locally for this book and
                                                                                        // chapter, such as the copy onCommitClicked saves
                                                                                        // after a post.
                                                                                        CommentUtils.mergeCommentList(
                                                                                                commentDtoList,
                                                                                                mDBHelper.queryCommentDtoByBookIdAndChapterId(
                                                                                                        mBookId,
                                                                                                        chapterInfo.getChapterId()));
                                                                                        // Replies are merged only for entries that have both
                                                                                        // a comment and a non-null reply list.
                                                                                        for (CommentDto commentDto : commentDtoList) {
                                                                                            if (commentDto
                                                                                                != null
                                                                                                && commentDto.getComment()
                                                                                                   != null
                                                                                                && commentDto.getChildCommentList()
                                                                                                   != null) {
                                                                                                CommentUtils.mergeChildCommentList(
                                                                                                        commentDto,
                                                                                                        mDBHelper.queryChildCommentDtoByCommentId(
                                                                                                                commentDto.getComment()
                                                                                                                          .getId()));
                                                                                            }
                                                                                        }
                                                                                        // Removing the old view and adding a new one on each
                                                                                        // load keeps a single comment footer at the end of
                                                                                        // the adapter. On the first load the field is still
                                                                                        // null when removeFooterView is called.
                                                                                        mMangaReaderAdapter.removeFooterView(
                                                                                                mReaderCommentView);
                                                                                        mReaderCommentView
                                                                                                = new ReaderCommentView(
                                                                                                MangaReaderActivity.this);
                                                                                        mReaderCommentView.setData(
                                                                                                chapterCommentListResponse.getCommentList(),
                                                                                                likedCommentList);
                                                                                        mReaderCommentView.setOnCommentItemClickListener(
                                                                                                MangaReaderActivity.this);
                                                                                        mReaderCommentView.setOnMoreCommentClickListener(
                                                                                                MangaReaderActivity.this);
                                                                                        mMangaReaderAdapter.addFooterView(
                                                                                                mReaderCommentView);
                                                                                    }
                                                                                    // Statistics are applied even when the response has
                                                                                    // no comment list.
                                                                                    ChapterStatistics chapterStatistics
                                                                                            = chapterCommentListResponse.getChapterStatistics();
                                                                                    if (chapterStatistics
                                                                                        != null) {
                                                                                        // Counts go to the comment footer only once it
                                                                                        // exists, while the navigation bar always receives
                                                                                        // them.
                                                                                        if (mReaderCommentView != null) {
                                                                                        mReaderCommentView.setCommentCount(
                                                                                                chapterStatistics.getCommentCount());
                                                                                        mReaderCommentView.setCommentMore(
                                                                                                chapterStatistics.getCommentCount());
                                                                                        }
                                                                                        mReaderNavi.setCommentCount(
                                                                                                chapterStatistics.getCommentCount());
                                                                                    }
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onError(
                                                                                    String msg) {

                                                                            }
                                                                        }
                                                    , this));
    }

    /**
     * Opens the detail screen for one comment and logs the view; entries without a comment are
     * ignored.
     */
    @Override public void onCommentClick(CommentDto commentDto) {
        if (commentDto == null || commentDto.getComment() == null) {
            return;
        }
        CommentDetailActivity.start(this, mBookId, mCurrentChapterInfo.getChapterId(),
                                    commentDto.getComment().getId());
        CommentEvents.showDetailEvent(commentDto.getComment().getId(),
                                      mBookId,
                                      mCurrentChapterInfo.getChapterId());
    }

    /**
     * The more-comments link opens the full comment list for the current chapter.
     */
    @Override public void onMoreComment() {
        if (mCurrentChapterInfo != null) {
            ChapterCommentActivity.start(this, mBookId, mCurrentChapterInfo.getChapterId());
        }
    }

    /**
     * Likes the current chapter once per chapter view. Logged-out users are sent to login, and an
     * already-liked chapter is ignored. On success the like is stored with the footer count from
     * before the increment, and task progress is recorded for both book and chapter. The footer
     * then shows the liked icon with the count plus one.
     */
    @Override public void onLike() {
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (mIsLikedChapter) {
            return;
        }
        LikeChapterRequest likeChapterRequest =
                new LikeChapterRequest(mBookId, mCurrentChapterInfo.getChapterId());
        ApiManger.getInstance().postRequest(likeChapterRequest,
                                            new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
                                                @Override
                                                public void onSuccess(BaseResponse baseResponse) {
                                                    // Storing the pre-like count lets showChapterList
                                                    // tell later whether the server count already
                                                    // includes this like.
                                                    LikedChapter likedChapter =
                                                            new LikedChapter(mBookId,
                                                                             mCurrentChapterInfo.getChapterId(),
                                                                             mChapterFooterView.getChapterLikeCount());
                                                    mDBHelper.addLikeChapter(likedChapter);
                                                    TaskHelper.getInstance().recordLikeBook(
                                                            MangaReaderActivity.this,
                                                            ServerTimer.getInstance()
                                                                       .getServerTime(), mBookId);
                                                    TaskHelper.getInstance().recordLikeChapter(
                                                            MangaReaderActivity.this,
                                                            ServerTimer.getInstance()
                                                                       .getServerTime(),
                                                            mCurrentChapterInfo.getChapterId());
                                                    mIsLikedChapter = true;
                                                    mChapterFooterView.setLike(R.drawable.ic_comment_liked);
                                                    mChapterFooterView.setLikeCountVisibility(View.VISIBLE);
                                                    mChapterFooterView
                                                            .setChapterLikeCount(
                                                                    mChapterFooterView
                                                                            .getChapterLikeCount()
                                                                            + 1);
                                                    BookEvents.likeChapter(mBookId,
                                                                           mCurrentChapterInfo
                                                                                   .getChapterId());
                                                    // Lets other screens know the chapter was liked.
                                                    EventBus.getDefault().post(new LikeChapterEvent());
                                                    ToastUtils.showShortToast(activity,
                                                                              getString(R.string.like_success));
                                                }

                                                @Override public void onError(String msg) {
                                                    ToastUtils.showShortToast(
                                                            MangaReaderActivity.this, msg);
                                                }
                                            }, this));
    }

    @Override public void onFavorite() {
        onFavoriteClicked();
    }

    @Override public void onShare() {
        onShareClicked();
    }

    @Override public void onFacebook() {
        startActivity(IntentUtils.getFacebookIntent(this, SPrefsUtils.getLanguageId()));
    }

    @Override public void onProgressChanged(int progress) {

    }

    /**
     * Closes the drawer if it is open, then switches to the picked chapter. The adult notice and
     * the chapter-switch interstitial are both allowed.
     */
    @Override public void onChapterItemClicked(ChapterInfo chapterInfo) {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        onSwitchChapter(chapterInfo, mBookDetailDto, SWITCH_TYPE_CHAPTER_LIST, true);
    }

    @Override public void onOutterListClicked() {
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * The navigation back button goes through the same path as the system back, including the
     * research and favorite prompts.
     */
    @Override public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Shares the Facebook CallbackManager with the dialog, so onActivityResult can route the share
     * result to it.
     */
    @Override public void onShareClicked() {
        ShareDialog shareDialog =
                new ShareDialog(this, mBookId, mCurrentChapterInfo.getChapterId());
        shareDialog.setFacebookCallbackManager(mFBCallbackManager);
        shareDialog.show();
    }

    /**
     * Saves the offset of the chapter being left, so showChapterList can scroll back there when it
     * is reopened. Then it switches to the previous chapter, or shows a toast when there is none.
     */
    @Override public void onPreviousClicked() {

        mDBHelper.addChapterReadPosition(mCurrentChapterInfo.getChapterId(),
                                         mCurrentChapterPosition);
        ChapterInfo prevChapter =
                BookChapterUtils.getPrevChapter(mCurrentChapterInfo.getChapterId(), mBookDetailDto);
        if (prevChapter != null) {
            onSwitchChapter(prevChapter, mBookDetailDto, SWITCH_TYPE_LAST, true);
        } else {
            ToastUtils.showShortToast(activity, getString(R.string.error_no_prev_chapter));
        }
    }

    /**
     * Works like onPreviousClicked but moves forward. The position is saved even when no next
     * chapter exists.
     */
    @Override public void onNextClicked() {

        mDBHelper.addChapterReadPosition(mCurrentChapterInfo.getChapterId(),
                                         mCurrentChapterPosition);
        ChapterInfo nextChapter =
                BookChapterUtils.getNextChapter(mCurrentChapterInfo.getChapterId(), mBookDetailDto);
        if (nextChapter != null) {
            onSwitchChapter(nextChapter, mBookDetailDto, SWITCH_TYPE_NEXT, true);
        } else {
            ToastUtils.showShortToast(activity, getString(R.string.error_no_prev_chapter));
        }
    }

    /**
     * Posts a comment after a chain of checks that each return early: a send already in flight, no
     * login (the login screen opens), a due avatar reminder with no avatar set, empty or blank
     * text, a repeat of the last text within 60 seconds, or shielded words. Example: a comment
     * sent at time T blocks identical text until T + 60000 ms.
     */
    @Override public void onCommitClicked(String commentContext) {
        if (mIsSendingComment) {
            return;
        }
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (SPrefsUtils.isRemindChangeAvatarInComment()
                   && System.currentTimeMillis() > SPrefsUtils.getChangeAvatarRemindTime()
                   && StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
            // The avatar prompt appears only when the remind flag is set, its remind time has
            // passed and the user has no avatar. Cancelling it moves the reminder a day ahead.
            showChangeAvatarDialog();
            return;
        }
        if (StringUtils.isNullOrEmptyAfterTrim(commentContext)) {
            ToastUtils.showShortToast(this, getString(R.string.please_input_context));
            return;
        }
        // The last sent request and its timestamp are kept in preferences by the success branch
        // below.
        AddCommentRequest lastComment = SPrefsUtils.getLastComment();
        if (lastComment != null
            && lastComment.getContext() != null
            && lastComment.getContext().equals(commentContext)
            && lastComment.getTimestamp() + 60 * 1000 > System.currentTimeMillis()) {
            ToastUtils.showShortToast(activity, getString(R.string.do_not_make_the_same_comment));
            return;
        }
        if (CommentUtils.checkIfHasShieldedWords(commentContext)) {
            ToastUtils.showShortToast(activity, getString(R.string.error_comment_shield_words));
            return;
        }

        // Set before the request and cleared in both callbacks, so a double tap sends only once.
        mIsSendingComment = true;
        final AddCommentRequest newCommentRequest =
                new AddCommentRequest(mBookId, mCurrentChapterInfo.getChapterId(), commentContext);
        ApiManger.getInstance().postRequest(newCommentRequest,
                                            new OnLoadLifefulListener<>(new OnLoadListener<AddCommentResponse>() {
                                                @Override
                                                public void onSuccess(
                                                        AddCommentResponse addCommentResponse) {
                                                    if (addCommentResponse != null) {
                                                        getCommentList(mCurrentChapterInfo, true);
                                                        CommentEvents.sendComment(
                                                                addCommentResponse.getCommentId(),
                                                                mBookId,
                                                                mCurrentChapterInfo.getChapterId());
                                                        // A local copy is stored under the new comment id,
                                                        // so getCommentList can merge it into the server
                                                        // list.
                                                        CommentDto localCommentDto =
                                                                CommentUtils.makeLocalComment(
                                                                        mBookId,
                                                                        mCurrentChapterInfo.getChapterId(),
                                                                        addCommentResponse.getCommentId(),
                                                                        commentContext);
                                                        mDBHelper.addCommentDto(mBookId,
                                                                                mCurrentChapterInfo.getChapterId(),
                                                                                addCommentResponse
                                                                                        .getCommentId(),
                                                                                localCommentDto);
                                                        // This activity also receives AddCommentEvent, so
                                                        // its own handler reloads the comments a second
                                                        // time.
                                                        EventBus.getDefault().post(new AddCommentEvent());
                                                    }
                                                    // These run even when the response body is null, so
                                                    // the input is cleared and the text is recorded as
                                                    // the last comment in that case too.
                                                    mIsSendingComment = false;
                                                    mReaderNavi.clearInput();
                                                    SPrefsUtils.setLastComment(newCommentRequest);
                                                    ToastUtils.showShortToast(activity, getString(
                                                            R.string.send_success));
                                                }

                                                @Override public void onError(String msg) {
                                                    mIsSendingComment = false;
                                                    ToastUtils.showShortToast(activity, msg);
                                                }
                                            }, this));
        // Runs as soon as the request is queued, not after the response arrives.
        mReaderNavi.closeKeyboard(this);
    }

    /**
     * Opens the profile screen with the avatar option and closes the prompt.
     */
    @Override public void onChangeAvatarClicked() {
        UserInfoActivity.start(this, true);
        mChangeAvatarDialog.dismiss();
    }

    /**
     * Toggles the chapter drawer, which opens from the end side.
     */
    @Override public void onChapterListClicked() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Toggles the book's favorite state. Logged-out users are sent to login. The icons and
     * mIsFavorite change right away, before the request completes; the callbacks only post
     * FavoriteEvent, show a toast and log. Adding also closes the add-favorite prompt if it is
     * open.
     */
    @Override public void onFavoriteClicked() {
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (mIsFavorite) {
            UserInfoHelper.getInstance().removeFavorite(mBookId,
                                                        new OnLoadLifefulListener<>(
                                                                new OnLoadListener<GetFavoriteResponse>() {
                                                                    @Override
                                                                    public void onSuccess(
                                                                            GetFavoriteResponse getFavoriteResponse) {
                                                                        EventBus.getDefault().post(new FavoriteEvent());

                                                                        ToastUtils.showShortToast(
                                                                                activity,
                                                                                getString(R.string.reader_tip_remove_favorite_success));
                                                                        BookEvents.removeFavorite(
                                                                                mBookId,
                                                                                mCurrentChapterInfo.getChapterId());
                                                                    }

                                                                    @Override
                                                                    public void onError(String error) {
                                                                        ToastUtils.showShortToast(
                                                                                activity,
                                                                                error);
                                                                    }
                                                                }, this));

            mReaderNavi.setFavorite(R.drawable.ic_reader_navigation_favorite);
            mChapterFooterView.setFavorite(R.drawable.ic_reader_navigation_favorite);
            mIsFavorite = false;
        } else {
            UserInfoHelper.getInstance().addFavorite(mBookId,
                                                     new OnLoadLifefulListener<>(new OnLoadListener<GetFavoriteResponse>() {
                                                         @Override
                                                         public void onSuccess(
                                                                 GetFavoriteResponse getFavoriteResponse) {
                                                             EventBus.getDefault().post(new FavoriteEvent());
                                                             ToastUtils.showShortToast(activity,
                                                                                       getString(
                                                                                               R.string.reader_tip_add_favorite_success));
                                                             BookEvents.addFavorite(mBookId,
                                                                                    mCurrentChapterInfo
                                                                                            .getChapterId());
                                                         }

                                                         @Override public void onError(
                                                                 String error) {
                                                             ToastUtils.showShortToast(
                                                                     activity, error);
                                                         }
                                                     }, this));
            if (mAddFavoriteDialog != null && mAddFavoriteDialog.isShowing()) {
                mAddFavoriteDialog.dismiss();
            }
            mReaderNavi.setFavorite(R.drawable.ic_favorite_highlight);
            mChapterFooterView.setFavorite(R.drawable.ic_favorite_highlight);

            mIsFavorite = true;
        }
    }

    /**
     * Opens the chapter comment screen and logs the click; nothing happens while no chapter is
     * set.
     */
    @Override public void onCommentClicked() {
        if (mCurrentChapterInfo == null) {
            return;
        }
        ChapterCommentActivity.start(this, mBookId, mCurrentChapterInfo.getChapterId());
        BookEvents.clickComment(mBookId, mCurrentChapterInfo.getChapterId());
    }

    /**
     * Fetches the book detail when none was handed over, keeps it with its chapter and bought
     * lists, and then shows the starting chapter. Only an invalid-parameter error produces a
     * toast, which reports an invalid book.
     */
    private void getBookDetail(int bookId) {
        BookDetailRequest bookDetailRequest = new BookDetailRequest(bookId);
        ApiManger.getInstance().postRequest(bookDetailRequest,
                                            new OnLoadLifefulListener<>(new OnLoadListener<BookDetailResponse>() {
                                                @Override
                                                public void onSuccess(
                                                        BookDetailResponse bookDetailResponse) {
                                                    if (bookDetailResponse != null) {
                                                        BookDetailDto bookDetailDto =
                                                                bookDetailResponse.getBookDetail();
                                                        if (bookDetailDto != null) {
                                                            mBookDetailDto = bookDetailDto;
                                                            mChapterInfoList =
                                                                    bookDetailDto.getChapterList();
                                                            mBoughtChapterList =
                                                                    bookDetailDto.getBoughtList();
                                                            onSwitchChapter(mCurrentChapterInfo,
                                                                            mBookDetailDto,
                                                                            SWITCH_TYPE_NO_SWITCH,
                                                                            false);
                                                        }
                                                    }
                                                }

                                                @Override public void onError(String msg) {
                                                    if (msg.equals(getString(
                                                            R.string.invalid_parameter))) {
                                                        ToastUtils.showShortToast(
                                                                MangaReaderActivity.this,
                                                                R.string.invalid_book);
                                                    }
                                                }
                                            }, this));

    }

    /**
     * Central entry point for showing a chapter; a null chapter or detail returns silently. For
     * user-started switches to an adult chapter, an AdultDialog appears first while the notice is
     * enabled, and ticking its box turns the notice off. Free, bought or VIP chapters then load
     * pages and comments and log the entry. Other chapters go to showBuyChapterDialog, which calls
     * back here.
     */
    private void onSwitchChapter(final ChapterInfo info, final BookDetailDto dto,
                                 int switchType, final boolean showInterstitialAd) {
        if (info == null) {
            return;
        }
        if (dto == null) {
            return;
        }
        // NO_SWITCH skips the notice, so the first chapter opened never shows it.
        if (switchType != SWITCH_TYPE_NO_SWITCH
            && info.getAdult() == 1
            && SPrefsUtils.isShowAdultNotification()) {
            final AdultDialog adultDialog = new AdultDialog(this);
            adultDialog.setOnActionClickListener(isChecked -> {
                SPrefsUtils.setShowAdultNotification(!isChecked);
                adultDialog.dismiss();
                if (!isBoughtChapter(info, dto) && !UserInfoHelper.getInstance().isVip()) {
                    showBuyChapterDialog(info, dto, switchType, showInterstitialAd);
                } else {
                    getChapterPageList(info, switchType, showInterstitialAd);
                    getCommentList(info, false);
                    BookEvents.enterReader(BookEvents.EnterReaderPosition.READER_PAGE,
                                           mBookId, info.getChapterId());
                }
            });
            adultDialog.show();
        } else {
            if (!isBoughtChapter(info, dto) && !UserInfoHelper.getInstance().isVip()) {
                showBuyChapterDialog(info, dto, switchType, showInterstitialAd);
            } else {
                getChapterPageList(info, switchType, showInterstitialAd);
                getCommentList(info, false);
                BookEvents.enterReader(BookEvents.EnterReaderPosition.READER_PAGE, mBookId,
                                       info.getChapterId());
            }
        }
    }

    /**
     * Runs the purchase check through CheckChapterUtils. On success it shows a toast for a non-VIP
     * purchase and calls onSwitchChapter again with the same arguments. On error it shows a toast,
     * then opens the charge dialog for a ticket or ticket-or-diamond shortage, or the recharge
     * dialog for a diamond shortage.
     */
    private void showBuyChapterDialog(final ChapterInfo info, final BookDetailDto dto,
                                      int switchType, final boolean showInterstitialAd) {
        CheckChapterUtils.checkChapterIfCanRead(this, BuyEvents.BuyPosition.CHAPTER_PAGE,
                                                mBookDto, info, dto,
                                                new OnLoadLifefulListener<>(new OnLoadListener<Boolean>() {
                                                    @Override
                                                    public void onSuccess(Boolean isBought) {
                                                        if (!UserInfoHelper.getInstance().isVip()) {
                                                            if (isBought) {
                                                                ToastUtils.showShortToast(
                                                                        MangaReaderActivity.this,
                                                                        R.string.buy_chapter_success_notify);
                                                            }
                                                        }

                                                        // Example: a chapter just bought (isBought true)
                                                        // with showInterstitialAd true passes false, so no
                                                        // ad follows a purchase. When isBought is false the
                                                        // caller's flag is kept.
                                                        onSwitchChapter(info, dto, switchType,
                                                                        !isBought
                                                                        && showInterstitialAd);
                                                    }

                                                    @Override public void onError(String msg) {
                                                        ToastUtils.showShortToast(
                                                                MangaReaderActivity.this, msg);
                                                        if (msg.equals(getString(R.string.error_buy_chapter_ticket_or_diamond_not_enough))
                                                            || msg.equals(getString(
                                                                R.string.error_buy_chapter_ticket_not_enough))) {
                                                            ShowRewardUtil showRewardUtil =
                                                                    new ShowRewardUtil();
                                                            showRewardUtil.showChargeDialog(
                                                                    MangaReaderActivity.this,
                                                                    BuyEvents.BuyPosition.CHAPTER_PAGE,
                                                                    mBookId,
                                                                    info.getChapterId(),
                                                                    null);
                                                        }
                                                        if (msg.equals(getString(R.string.error_buy_chapter_diamond_not_enough))) {
                                                            ShowRewardUtil showRewardUtil =
                                                                    new ShowRewardUtil();

                                                            showRewardUtil.showRechargeDialog(
                                                                    MangaReaderActivity.this);
                                                        }
                                                    }
                                                }, this));
    }

    /**
     * A chapter with neither ticket nor gold cost counts as bought, and null inputs count as not
     * bought. Otherwise BookChapterUtils looks the chapter id up in the detail's bought data.
     */
    private boolean isBoughtChapter(ChapterInfo chapterInfo, BookDetailDto bookDetailDto) {
        if (chapterInfo == null || bookDetailDto == null) {
            return false;
        }
        if (chapterInfo.getTicket() <= 0 && chapterInfo.getGold() <= 0) {
            return true;
        }
        return BookChapterUtils.isChapterBought(chapterInfo.getChapterId(), bookDetailDto);
    }

    /**
     * Fetches the page images of a chapter; a null chapter shows a toast and finishes the
     * activity. The loader appears and the load clock starts before the request. A null response
     * or page list, and any error, show the retry view.
     */
    private void getChapterPageList(final ChapterInfo info, final int switchType,
                                    final boolean shouldShowInterstitialAd) {
        if (info == null) {
            ToastUtils.showShortToast(this, getString(R.string.error_chapter_not_found));
            finish();
            return;
        }
        onLoadChapterStart();
        ChapterDetailRequest chapterDetailRequest =
                new ChapterDetailRequest(info.getChapterId());
        ApiManger.getInstance().postRequest(chapterDetailRequest, new OnLoadLifefulListener<>(
                new OnLoadListener<ChapterDetailResponse>() {
                    @Override
                    public void onSuccess(ChapterDetailResponse chapterDetailResponse) {
                        if (chapterDetailResponse != null
                            && chapterDetailResponse.getPageList() != null) {
                            mChapterPageList = chapterDetailResponse.getPageList();
                            // Collections.sort uses ChapterPage's own ordering, so the display
                            // order is what that ordering defines, not the order the server sent.
                            Collections.sort(mChapterPageList);
                            StatisticsChapter statisticsChapter =
                                    chapterDetailResponse.getStatistics();
                            showChapterList(info, mChapterPageList, statisticsChapter, switchType,
                                            shouldShowInterstitialAd);
                        } else {
                            onLoadChapterFail(info, true,
                                              getString(R.string.reader_error_chapter_page_is_empty));
                        }
                    }

                    @Override public void onError(String msg) {
                        onLoadChapterFail(info, true, msg);
                    }
                }, this));
    }

    /**
     * Fills the drawer with the chapter list, bought chapters and read chapter ids. A missing
     * current chapter or chapter list leaves the drawer unchanged.
     */
    private void showDrawerChapterList(ChapterInfo currentChapterInfo,
                                       List<ChapterInfo> chapterInfoList,
                                       List<UserBuyChapter> boughtChapterList,
                                       List<Integer> readChapterIds) {
        if (currentChapterInfo == null) {
            return;
        }
        if (chapterInfoList == null) {
            return;
        }
        mDrawerContent.showChapterList(currentChapterInfo, chapterInfoList, boughtChapterList,
                                       readChapterIds, this);
    }

    /**
     * Applies a loaded chapter to the screen. It sets the current chapter, favorite icons and
     * titles, resets the per-chapter flags and works out the like count. It toggles previous/next
     * and recommendations, builds the page list with ads for non-VIP users and restores the saved
     * offset. It also records history and task progress, shows a toast by switch type, may show an
     * interstitial and refreshes the drawer.
     */
    private void showChapterList(ChapterInfo info, List<ChapterPage> chapterPageList,
                                 StatisticsChapter statisticsChapter, int switchType,
                                 boolean showInterstitialAd) {

        mCurrentChapterInfo = info;
        // Only a true result changes the icons here; a book not in the list keeps the state shown
        // before.
        if (UserInfoHelper.getInstance().isBookInFavoriteList(mBookId)) {
            mIsFavorite = true;
            mReaderNavi.setFavorite(R.drawable.ic_favorite_highlight);
            mChapterFooterView.setFavorite(R.drawable.ic_favorite_highlight);
        }
        if (!StringUtils.isNullOrEmpty(mCurrentChapterInfo.getChapterName())) {
            mReaderNavi.setTitle(
                    String.format("%s.%s", getString(R.string.reader_title_chapter),
                                  mCurrentChapterInfo.getChapterName()));
            mReaderNavi.setChapter(
                    String.format("%s%s", getString(R.string.chapter_initial),
                                  mCurrentChapterInfo.getChapterName()));
        }

        mIsLoggedEvent = false;
        mIsLikedChapter = false;
        mCanShowAddFavoriteDialog = false;

        mChapterFooterView.setLike(R.drawable.ic_comment_like);
        mChapterFooterView.resetChapterLikeCount();
        List<LikedChapter> likedChapterList = mDBHelper.queryLikeChapter(mBookId);
        LikedChapter hasLikedChapter = null;
        for (LikedChapter likedChapter : likedChapterList) {
            if (likedChapter != null
                && likedChapter.getChapterId() == mCurrentChapterInfo.getChapterId()) {
                mIsLikedChapter = true;
                mChapterFooterView.setLike(R.drawable.ic_comment_liked);
                hasLikedChapter = likedChapter;
                break;
            }
        }
        // The stored count is the value from before this device's like. If the server count has
        // not passed it, the like is not counted yet, so one is added. Example: liked at 5 and the
        // server says 5, so 6 shows; the server says 7, so 7 shows. Without statistics the footer
        // keeps its reset count.
        if (mIsLikedChapter && hasLikedChapter != null) {
            if (statisticsChapter != null) {
                if (statisticsChapter.getLikeCount() <= hasLikedChapter.getLikeCount()) {
                    mChapterFooterView.setLikeCountVisibility(View.VISIBLE);
                    mChapterFooterView
                            .setChapterLikeCount(hasLikedChapter.getLikeCount() + 1);
                } else {
                    mChapterFooterView.setLikeCountVisibility(View.VISIBLE);
                    mChapterFooterView
                            .setChapterLikeCount(statisticsChapter.getLikeCount());
                }
            }
        } else {
            // Not liked on this device: a zero count hides the number, and any other count is
            // shown as the server gave it.
            if (statisticsChapter != null) {
                if (statisticsChapter.getLikeCount() == 0) {
                    mChapterFooterView.setLikeCountVisibility(View.GONE);
                } else {
                    mChapterFooterView.setLikeCountVisibility(View.VISIBLE);
                    mChapterFooterView
                            .setChapterLikeCount(statisticsChapter.getLikeCount());
                }
            }
        }

        boolean hasNextChapter =
                BookChapterUtils.getNextChapter(mCurrentChapterInfo.getChapterId(), mBookDetailDto)
                != null;
        boolean hasPrevChapter =
                BookChapterUtils.getPrevChapter(mCurrentChapterInfo.getChapterId(), mBookDetailDto)
                != null;
        mReaderNavi.setPreviousVisible(hasPrevChapter);
        mReaderNavi.setNextVisible(hasNextChapter);

        // Recommendations are loaded only when there is no next chapter; otherwise the view is
        // hidden.
        if (!hasNextChapter) {
            loadBookRecommend(mCurrentChapterInfo);
        } else {
            mBookRecommendView.setVisibility(View.GONE);
        }

        List<RecyclerViewDataModel> chapterPageDataModelList = new ArrayList<>();
        for (ChapterPage chapterPage : chapterPageList) {
            RecyclerViewDataModel recyclerViewDataModel =
                    new RecyclerViewDataModel(chapterPage);
            chapterPageDataModelList.add(recyclerViewDataModel);
        }

        // AdHelper inserts banners for slot 22, then slot 23, following its config. The second
        // pass works on the result of the first.
        if (!UserInfoHelper.getInstance().isVip()) {
            List<RecyclerViewDataModel> result =
                    AdHelper.getInstance().insertBannerByConfig(chapterPageDataModelList, 22);
            chapterPageDataModelList = AdHelper.getInstance().insertBannerByConfig(result, 23);
        }

        // The adapter gets both the plain page list and the mixed list with ads.
        mMangaReaderAdapter.setChapterPageList(chapterPageList);
        mMangaReaderAdapter.setNewData(chapterPageDataModelList);
        // The offset is reset before the restore scroll below, so the dy values the listener adds
        // start from zero.
        mCurrentChapterPosition = 0;
        mChapterTotalLength = calChapterImageTotalShowLength(chapterPageList);

        mRvManga.scrollToPosition(0);
        int lastReadPosition =
                mDBHelper.queryChapterReadPosition(mCurrentChapterInfo.getChapterId());
        // The restore scroll is posted so it runs after the new data has been laid out. Its dy
        // then passes through onScrolled into mCurrentChapterPosition.
        mRvManga.post(() -> mRvManga.scrollBy(0, lastReadPosition));

        mDBHelper.addCurrentChapter(mBookId, mCurrentChapterInfo.getChapterId());
        mDBHelper.addChapterReadHistory(mBookId, mCurrentChapterInfo.getChapterId());
        if (UserInfoHelper.getInstance().isLogin()) {
            TaskHelper.getInstance().recordReadChapter(this,
                                                       ServerTimer.getInstance().getServerTime(),
                                                       mCurrentChapterInfo.getChapterId());
        }
        // Posted after the history writes above, so listeners see the updated data.
        EventBus.getDefault().post(new ReadHistoryEvent());

        // Shows a toast per switch type. NO_SWITCH shows none, and the chapter-list toast also
        // needs a chapter name.
        if (switchType == SWITCH_TYPE_NEXT) {
            ToastUtils.showShortToast(this, R.string.reader_tip_switch_next_chapter);
        } else if (switchType == SWITCH_TYPE_LAST) {
            ToastUtils.showShortToast(this, R.string.reader_tip_switch_prev_chapter);
        } else if (switchType == SWITCH_TYPE_CHAPTER_LIST
                   && !StringUtils.isNullOrEmpty(mCurrentChapterInfo.getChapterName())) {
            ToastUtils.showShortToast(this, String.format("%s %s",
                                                          getString(R.string.reader_tip_switch_to_chapter),
                                                          mCurrentChapterInfo.getChapterName()));
        }
        FaceBookAnalyticsUtil.logViewedContentEvent("book", "" + mBookId);
        // The chapter interstitial uses slot 12 and shows only for non-VIP users when the caller
        // allowed it.
        if (!UserInfoHelper.getInstance().isVip() && showInterstitialAd) {
            AdHelper.getInstance().showInterstitial(this, 12);
        }

        showDrawerChapterList(mCurrentChapterInfo, mChapterInfoList, mBoughtChapterList,
                              mDBHelper.queryChapterReadHistory(mBookId));
    }

    /**
     * Loads recommended books for the last chapter into the recommendation footer, together with
     * the local book read history for the current language. Errors and empty lists leave the view
     * unchanged.
     */
    private void loadBookRecommend(final ChapterInfo chapterInfo) {
        BookPageRecommendRequest bookPageRecommendRequest =
                new BookPageRecommendRequest(mBookId);
        ApiManger.getInstance().postRequest(bookPageRecommendRequest, new OnLoadLifefulListener<>(
                new OnLoadListener<BookPageRecommendResponse>() {
                    @Override public void onSuccess(
                            BookPageRecommendResponse bookPageRecommendResponse) {
                        if (bookPageRecommendResponse != null
                            && bookPageRecommendResponse.getBookList() != null) {
                            mBookRecommendView.setData(mBookId, chapterInfo.getChapterId(),
                                                       bookPageRecommendResponse.getBookList(),
                                                       mDBHelper.queryBookReadHistory(SPrefsUtils
                                                                                              .getLanguageId()));
                        }
                    }

                    @Override public void onError(String msg) {
                    }
                }, this));
    }

    /**
     * Paired with onLoadChapterSuccess. The flag and start time are reset on every load so the
     * next success logs its own timing.
     */
    private void onLoadChapterStart() {
        if (mLoadView != null) {
            mLoadView.showLoading();
        }
        mLoadingTime = System.currentTimeMillis();
        mHasUploadedChapterEvent = false;
    }

    /**
     * Hides the loader and logs the show-chapter event with its load time, once per load.
     */
    private void onLoadChapterSuccess(ChapterInfo info) {
        if (mLoadView != null) {
            mLoadView.hideLoading();
        }
        if (!mHasUploadedChapterEvent) {
            BookEvents.showChapter(mBookId, info.getChapterId(),
                                   (int) (System.currentTimeMillis() - mLoadingTime));
            mHasUploadedChapterEvent = true;
        }
    }

    /**
     * A retryable failure shows a retry button that reloads the same chapter as NO_SWITCH with no
     * interstitial. Otherwise the loader is just hidden.
     */
    private void onLoadChapterFail(ChapterInfo info, boolean canRetry, String msg) {
        if (canRetry) {
            if (mLoadView != null) {
                mLoadView.showRetry();
                mLoadView.setRetryListener(() -> getChapterPageList(info, SWITCH_TYPE_NO_SWITCH,
                                                                    false));
            }
        } else {
            if (mLoadView != null) {
                mLoadView.hideLoading();
            }
        }
    }

    /**
     * An open drawer closes first. If the reader has not passed 80% of the chapter, the activity
     * finishes. Otherwise a trial book (trial == 1) shows the research dialog once per activity,
     * unless this chapter's survey was already submitted. Other books show the add-favorite prompt
     * when the book is not a favorite, no prompt was shown this session and the book is not in the
     * reminded list. Each prompt takes one back press, and the next press finishes.
     */
    @Override public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else if (!mCanShowAddFavoriteDialog) {
            finish();
        } else {
            if (mBookDto.getBookInfo() != null && mBookDto.getBookInfo().getTrial() == 1) {
                boolean isSubmitted = false;
                List<Integer> submittedList =
                        mDBHelper.queryAllSubmittedResearchChapterIdByBookId(mBookId);
                for (int chapterId : submittedList) {
                    if (mCurrentChapterInfo != null
                        && mCurrentChapterInfo.getChapterId() == chapterId) {
                        isSubmitted = true;
                        break;
                    }
                }

                if (!isSubmitted && !mHasShownResearchDialog) {
                    showResearchDialog();
                } else {
                    finish();
                }
            } else if (!mIsFavorite && !mHasShownAddFavoriteDialog) {
                // Expired reminded entries are purged before the lookup, so a book can be prompted
                // again once its entry expires.
                mDBHelper.deleteExpiredRemindedBook();
                boolean hasBeenReminded = false;
                List<Integer> reminderBookIdList = mDBHelper.queryAllRemindedBook();
                for (int bookId : reminderBookIdList) {
                    if (bookId == mBookId) {
                        hasBeenReminded = true;
                        break;
                    }
                }
                if (!hasBeenReminded) {
                    showAddFavoriteDialog();
                    // The book is marked as reminded as soon as the prompt shows, so later visits
                    // skip it until the entry is purged.
                    mDBHelper.addRemindedBook(mBookId);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Shows the survey dialog; submitting sends the scores and closes it. The flag is set on show,
     * so dismissing without submitting also counts as shown.
     */
    private void showResearchDialog() {
        final BookResearchDialog bookResearchDialog = new BookResearchDialog(this);
        bookResearchDialog.setOnSubmitResearchClickListener(
                (scoreFrame, scorePlot, scoreTranslation, comment) -> {
                    submitBookResearch(scoreFrame, scorePlot, scoreTranslation, comment);
                    bookResearchDialog.dismiss();
                });
        bookResearchDialog.show();
        mHasShownResearchDialog = true;
    }

    /**
     * Sends three scores and a free-text suggestion under fixed keys. On success the book and
     * current chapter are stored as submitted, which onBackPressed checks before prompting again.
     */
    private void submitBookResearch(int scoreFrame, int scorePlot, int scoreTranslation,
                                    String comment) {
        Map<String, String> scoreMap = new ArrayMap<>(4);
        scoreMap.put("Frame", String.valueOf(scoreFrame));
        scoreMap.put("Plot", String.valueOf(scorePlot));
        scoreMap.put("Translate", String.valueOf(scoreTranslation));
        scoreMap.put("Suggestion", comment);

        ApiManger.getInstance().postRequest(
                new SubmitReadScoreRequest(UserInfoHelper.getInstance().getUserId(), mBookId,
                                           scoreMap),
                new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
                    @Override public void onSuccess(BaseResponse baseResponse) {
                        mDBHelper.addSubmittedResearchBook(mBookId,
                                                           mCurrentChapterInfo.getChapterId());
                        ToastUtils.showShortToast(MangaReaderActivity.this,
                                                  getString(R.string.submit_research_success));
                    }

                    @Override public void onError(String msg) {
                        ToastUtils.showShortToast(MangaReaderActivity.this, msg);
                    }
                }, this));
    }

    /**
     * Builds the favorite prompt. For logged-out users, OK opens login, and onLoginEvent then adds
     * the favorite if the dialog is still showing. For logged-in users, OK calls
     * onFavoriteClicked, which also dismisses the dialog. Later marks the book as reminded and
     * finishes.
     */
    private void showAddFavoriteDialog() {
        mAddFavoriteDialog = new MessageDialog(this);
        if (!UserInfoHelper.getInstance().isLogin()) {
            mAddFavoriteDialog.setMessageTitle(R.string.login_title);
            mAddFavoriteDialog.setMessageContext(R.string.login_context);
            mAddFavoriteDialog.setPositive(R.string.ok);
            mAddFavoriteDialog.setOnPositiveClickListener(() -> {
                startActivity(new Intent(this, LoginActivity.class));
            });
        } else {
            mAddFavoriteDialog.setMessageTitle(R.string.you_can_easily_check_the_update_after_collection);
            mAddFavoriteDialog.setPositive(R.string.ok);
            mAddFavoriteDialog.setOnPositiveClickListener(this::onFavoriteClicked);
        }
        mAddFavoriteDialog.setNegative(R.string.later);
        mAddFavoriteDialog.setOnNegativeClickListener(() -> {
            mDBHelper.addRemindedBook(mBookId);
            finish();
        });
        mAddFavoriteDialog.show();
        mHasShownAddFavoriteDialog = true;
    }

    /**
     * Cancelling keeps the remind flag on and sets the next reminder 24 * 60 * 60 * 1000 =
     * 86400000 ms from now. onCommitClicked prompts again only after that.
     */
    private void showChangeAvatarDialog() {
        if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
            mChangeAvatarDialog = new ChangeAvatarDialog(this);
            mChangeAvatarDialog.setData(getString(R.string.permission_no_avatar_title),
                                        getString(R.string.permission_avatar_context));
            mChangeAvatarDialog.setOnChangeAvatarClickListener(this);
            mChangeAvatarDialog.setOnCancelListener(dialog -> {
                SPrefsUtils.setRemindChangeAvatarInComment(true);
                SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis()
                                                      + 24 * 60 * 60 * 1000);
            });
            mChangeAvatarDialog.show();
        }
    }

    /**
     * Taps outside the central area are ignored. Inside it the navigation bar toggles, and hiding
     * the bar also closes the keyboard of the comment input.
     */
    private void clickScreen(float x, float y) {
        if (x < mCenterTouchAreaLeft
            || x > mCenterTouchAreaRight
            || y < mCenterTouchAreaBottom
            || y > mCenterTouchAreaTop) {
            return;
        }
        if (!mReaderNavi.isUserVisible()) {
            mReaderNavi.show();
        } else {
            mReaderNavi.hide();
            mReaderNavi.closeKeyboard(this);
        }
    }

    /**
     * Sums each page's height scaled to the screen width, as ScaleUtils computes it. A null or
     * empty list gives 0.
     */
    private int calChapterImageTotalShowLength(List<ChapterPage> chapterPageList) {
        if (chapterPageList == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < chapterPageList.size(); i++) {
            total += ScaleUtils.calImageLengthInScreen(mScreenWidth,
                                                       chapterPageList.get(i).getImageWidth(),
                                                       chapterPageList.get(i).getImageHeight());
        }
        return total;
    }

    /**
     * Progress as a percent of the scrollable range: the offset divided by the total length minus
     * one screen height. Example: a total of 10000px, a 2000px screen and a 6400px offset give
     * 6400 / 8000 × 100 = 80. Values above 100 mean the view has passed the last image into the
     * footers.
     */
    private int getYPositionProgress(int position) {
        return (int) ((float) position / ((float) mChapterTotalLength - mScreenHeight) * 100);
    }

    /**
     * Forwards activity results to the Facebook CallbackManager, so share results reach the
     * ShareDialog callbacks.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode,
                                              @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFBCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the offset of the current chapter on every pause, so showChapterList can restore it
     * the next time this chapter opens.
     */
    @Override protected void onPause() {
        super.onPause();
        // initData may have finished early without any chapter to save
        if (mDBHelper != null && mCurrentChapterInfo != null) {
            mDBHelper.addChapterReadPosition(mCurrentChapterInfo.getChapterId(),
                                             mCurrentChapterPosition);
        }
    }

    /**
     * Unregisters from EventBus to match onCreate, and releases the adapter if initView created
     * it.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMangaReaderAdapter != null) {
            mMangaReaderAdapter.destroy();
        }
    }
}
