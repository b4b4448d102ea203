/*
 * Shows one weekday's list of updated books as a lazily loaded page, with ad banners mixed in for
 * non-VIP users and two footers at the bottom. Books come from UpdateListHolder by weekday. They
 * are sorted with favorites first, wrapped as RecyclerViewDataModel rows and handed to the
 * adapter, and EventBus events rebuild or redraw those rows when the list arrives, the user logs
 * in, changes sex or VIP status, buys a chapter or switches pages. Tapping an item's body starts a
 * chain that fetches the book detail, picks the chapter list or the reader, may show an adult
 * notice, checks whether the chapter can be read and then opens the reader.
 */
package com.evmeria.raymanga.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.ads.ShowRewardUtil;
import com.evmeria.raymanga.analycits.ActionEvents;
import com.evmeria.raymanga.analycits.BookEvents;
import com.evmeria.raymanga.analycits.BuyEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.BookDetailDto;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.BookInfo;
import com.evmeria.raymanga.api.model.ChapterInfo;
import com.evmeria.raymanga.api.requests.BookDetailRequest;
import com.evmeria.raymanga.api.requests.LikeChapterRequest;
import com.evmeria.raymanga.api.response.BookDetailResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.LikedChapter;
import com.evmeria.raymanga.events.BuyChapterEvent;
import com.evmeria.raymanga.events.ChangeDailyUpdateListEvent;
import com.evmeria.raymanga.events.ChangeSexEvent;
import com.evmeria.raymanga.events.GetUpdateListEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.events.UpdateListPageChangedEvent;
import com.evmeria.raymanga.events.UserVipChangeEvent;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.ChapterCommentActivity;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.ui.activity.MangaReaderActivity;
import com.evmeria.raymanga.ui.adapter.DailyUpdateListAdapter;
import com.evmeria.raymanga.ui.widget.AdultDialog;
import com.evmeria.raymanga.ui.widget.FlowUpdateListFooter;
import com.evmeria.raymanga.ui.widget.LoadingDialog;
import com.evmeria.raymanga.ui.widget.SocialMediaView;
import com.evmeria.raymanga.ui.widget.UpdateListItemDecoration;
import com.evmeria.raymanga.utils.IntentUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.CheckChapterUtils;
import com.evmeria.raymanga.utils.bookutils.TrailBookUtils;
import com.evmeria.raymanga.utils.bookutils.UpdateListHolder;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for the social-media footer buttons and for the flow footer click.
 */
public class DailyUpdateListFragment extends BaseFragment implements SocialMediaView.OnSocialClickListener,
    FlowUpdateListFooter.OnFlowUpdateListFooterClickListener {

  private static final String TAG = "DailyUpdateListFragment";

  @BindView(R.id.rv_daily_update_list)
  RecyclerView mRvDailyUpdateList;

  /**
   * Page position of this fragment: compared with UpdateListPageChangedEvent positions, sent in
   * ChangeDailyUpdateListEvent, and 0 means the flow footer is removed.
   */
  private int mIndex;
  /**
   * Key used to fetch this page's books from UpdateListHolder.
   */
  private int mWeekday;
  /**
   * Time of the latest lazyLoad, used by stopLoad to measure how long the page was visible.
   */
  private long mStayTime;

  private List<BookDto> mBookDtoList;
  /**
   * Rows last built by setUpdateListData: book rows plus any inserted banner rows.
   */
  private List<RecyclerViewDataModel> mAdModelList;

  private DailyUpdateListAdapter mDailyUpdateListAdapter;
  private LoadingDialog mLoadingDialog;
  private DBHelper mDBHelper;
  private FlowUpdateListFooter mFlowUpdateListFooter;
  /**
   * Lets lazyLoad run the setup only once, even though lazyLoad may be called on every visit.
   */
  private boolean mIsLoadedData = false;

  /**
   * The arguments are read back in initData on the first lazyLoad, not in onCreate.
   */
  public static DailyUpdateListFragment newInstance(int index, int weekday) {
    Bundle args = new Bundle();
    args.putInt("index", index);
    args.putInt("weekday", weekday);
    DailyUpdateListFragment fragment = new DailyUpdateListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int setContentView() {
    return R.layout.fragment_daily_update_list;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so events can arrive before lazyLoad has
    // built the adapter; handlers guard on null fields for that case.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void lazyLoad() {
    super.lazyLoad();
    // initData must run before initView, because initView ends by passing mBookDtoList to
    // setUpdateListData.
    if (!mIsLoadedData) {
      initData();
      initView();
    }
    mIsLoadedData = true;
    // Reset on every lazyLoad, so each visit is timed separately.
    mStayTime = System.currentTimeMillis();
  }

  @Override
  protected void stopLoad() {
    super.stopLoad();
    // Milliseconds since the last lazyLoad, sent as an int; for example, 90 seconds of visibility
    // reports 90000.
    long interval = System.currentTimeMillis() - mStayTime;
    ActionEvents.pageStay(ActionEvents.StayFragment.UPDATE, mIndex, (int) interval);
  }

  private void initData() {
    if (getArguments() != null) {
      mIndex = getArguments().getInt("index");
      mWeekday = getArguments().getInt("weekday");
      // May be null or empty if the holder has no list yet; onGetUpdateListEvent fills it in
      // later.
      mBookDtoList = UpdateListHolder.getInstance().getFlowUpdateList(mWeekday);
    }
    mDBHelper = new DBHelper(getContext());
    mLoadingDialog = new LoadingDialog(getContext());
    // Not cancelable by the user, so it stays up until one of the request callbacks dismisses it.
    mLoadingDialog.setCancelable(false);
    mLoadingDialog.setCanceledOnTouchOutside(false);
  }

  private void initView() {
    // Without a context the adapter stays null, and the setUpdateListData call below then does
    // nothing.
    if (getContext() != null) {
      mRvDailyUpdateList.setLayoutManager(new LinearLayoutManager(getContext()));
      mRvDailyUpdateList.addItemDecoration(new UpdateListItemDecoration(UIUtils.dp2px(getContext(), 4.0F)));
      mDailyUpdateListAdapter = new DailyUpdateListAdapter(R.layout.item_flow_update_list);
      mRvDailyUpdateList.setAdapter(mDailyUpdateListAdapter);

      SocialMediaView socialMediaView = new SocialMediaView(getActivity());
      socialMediaView.setSocialMediaTitle(R.string.social_media_2);
      socialMediaView.setOnSocialClickListener(this);
      // The social view is added before the flow footer, so the flow footer sits last.
      mDailyUpdateListAdapter.addFooterView(socialMediaView);

      mFlowUpdateListFooter = new FlowUpdateListFooter(getActivity());
      mFlowUpdateListFooter.setOnFlowUpdateListFooterClickListener(this);
      mDailyUpdateListAdapter.addFooterView(mFlowUpdateListFooter);

      mDailyUpdateListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        if (getActivity() != null) {
          // Rows can be banners as well as books, so the instanceof check below skips taps on
          // non-book rows.
          RecyclerViewDataModel recyclerViewDataModel = (RecyclerViewDataModel) adapter.getData().get(position);
          if (recyclerViewDataModel.getData() != null && recyclerViewDataModel.getData() instanceof BookDto) {
            BookDto bookDto = (BookDto) recyclerViewDataModel.getData();
            if (bookDto != null) {
              ChapterInfo chapterInfo = bookDto.getLastChapterInfo();
              BookInfo bookInfo = bookDto.getBookInfo();
              // Both are needed because every branch uses the book id and the latest chapter id.
              if (chapterInfo != null && bookInfo != null) {
                switch (view.getId()) {
                  // Tapping the body goes through the detail-fetch chain, while tapping the title
                  // opens the chapter list directly.
                  case R.id.cl_update_list_context:
                    if (getActivity() != null) {
                      BookEvents.clickUpdate(bookInfo.getBookId(), chapterInfo.getChapterId());
                      doBeforeEnterReader(bookDto);
                    }
                    break;
                  case R.id.cl_update_list_title:
                    if (getActivity() != null) {
                      ChapterActivity.start(getActivity(), bookInfo.getBookId(), bookDto, null);
                      BookEvents.clickUpdateTitle(bookInfo.getBookId(), chapterInfo.getChapterId());
                    }
                    break;
                  case R.id.ll_update_list_comment:
                    if (getActivity() != null) {
                      ChapterCommentActivity.start(getActivity(), bookInfo.getBookId(), chapterInfo.getChapterId());
                    }
                    break;
                  case R.id.ll_update_list_like:
                    // Statistics are required because their like count is stored with the local
                    // like record.
                    if (bookDto.getStatistics() != null) {
                      attemptLikeChapter(bookInfo.getBookId(), chapterInfo.getChapterId(), bookDto.getStatistics().getLikeCount());
                      BookEvents.likeChapter(bookInfo.getBookId(), chapterInfo.getChapterId());
                    }
                    break;
                }
              }
            }
          }
        }
      });
    }
    setUpdateListData(mBookDtoList);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetUpdateListEvent(GetUpdateListEvent event) {
    // Fills the list only if it is still missing, so a later event does not rebuild a page that
    // already has data.
    if (mBookDtoList == null || mBookDtoList.isEmpty()) {
      mBookDtoList = UpdateListHolder.getInstance().getFlowUpdateList(mWeekday);
      setUpdateListData(mBookDtoList);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginEvent(LoginEvent event) {
    if (event != null && event.isLogin()) {
      // A login may change VIP status, so it reuses the VIP handler, which strips banners if the
      // user is now VIP.
      onUserStatusChangeEvent(new UserVipChangeEvent());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChangeSexEvent(ChangeSexEvent event) {
    // Rebuilds the rows because the comparator reads the current user sex.
    if (mBookDtoList != null) {
      setUpdateListData(mBookDtoList);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserStatusChangeEvent(UserVipChangeEvent event) {
    // Does nothing for non-VIP users; banners return only when setUpdateListData runs again.
    // mAdModelList itself keeps the banner rows, and only the adapter receives the filtered copy.
    if (UserInfoHelper.getInstance().isVip() && mAdModelList != null) {
      List<RecyclerViewDataModel> list = new ArrayList<>();
      for (RecyclerViewDataModel recyclerViewDataModel : mAdModelList) {
        // item type 1 is an ad banner
        if (recyclerViewDataModel.getItemType() != 1) {
          list.add(recyclerViewDataModel);
        }
      }
      mDailyUpdateListAdapter.setNewData(list);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBuyChapterEvent(BuyChapterEvent event) {
    if (mDailyUpdateListAdapter != null) {
      // The data is unchanged; the rows are only redrawn so the purchase state can show.
      mDailyUpdateListAdapter.notifyDataSetChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateListPageChangedEvent(UpdateListPageChangedEvent event) {
    if (event != null) {
      // Only the page whose index matches the event position redraws, and only for non-VIP users.
      if (!UserInfoHelper.getInstance().isVip() && mIndex == event.getPosition()) {
        if (mDailyUpdateListAdapter != null) {
          mDailyUpdateListAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Builds the adapter rows in order: sort the books, wrap each one as a row, insert banners for
   * non-VIP users, then replace the adapter data.
   */
  private void setUpdateListData(List<BookDto> list) {
    if (mDailyUpdateListAdapter != null) {
      List<BookDto> bookDtoList = sortBookList(list);

      mAdModelList = new ArrayList<>();
      // A null list from sortBookList yields an empty row list.
      if (bookDtoList != null) {
        for (BookDto bookDto : bookDtoList) {
          mAdModelList.add(new RecyclerViewDataModel(bookDto));
        }
      }

      if (!UserInfoHelper.getInstance().isVip()) {
        // Each call receives the list returned by the previous call, so the four config ids are
        // applied one after another.
        mAdModelList = AdHelper.getInstance().insertBannerByConfig(mAdModelList, 20);
        mAdModelList = AdHelper.getInstance().insertBannerByConfig(mAdModelList, 21);
        mAdModelList = AdHelper.getInstance().insertBannerByConfig(mAdModelList, 26);
        mAdModelList = AdHelper.getInstance().insertBannerByConfig(mAdModelList, 27);
      }

      mDailyUpdateListAdapter.replaceData(mAdModelList);
      // The flow footer is added once in initView and removed here on every rebuild of page 0.
      if (mIndex == 0) {
        mDailyUpdateListAdapter.removeFooterView(mFlowUpdateListFooter);
      }
    }
  }

  @Override
  public void onFooterClicked() {
    // Only posts this page's index; whoever subscribes decides what happens next.
    EventBus.getDefault().post(new ChangeDailyUpdateListEvent(mIndex));
  }

  private List<BookDto> sortBookList(List<BookDto> list) {
    // Null or empty input is returned unchanged.
    if (list == null || list.size() == 0) {
      return list;
    }

    List<BookDto> favoriteList = new ArrayList<>();
    List<BookDto> tempList = new ArrayList<>();

    for (BookDto bookDto : list) {
      // Books without BookInfo always go to the non-favorite group.
      if (bookDto.getBookInfo() != null && UserInfoHelper.getInstance().isBookInFavoriteList(bookDto.getBookInfo().getBookId())) {
        favoriteList.add(bookDto);
      } else {
        tempList.add(bookDto);
      }
    }

    // Each group is sorted on its own and the favorites are placed first; for example, favorites
    // with tops 3 and 7 and an other book with top 5 give the order 7, 3, 5. Collections.sort is
    // stable, so ties keep their input order.
    Collections.sort(favoriteList, new BookDtoComparator());
    Collections.sort(tempList, new BookDtoComparator());
    favoriteList.addAll(tempList);

    return favoriteList;
  }

  /**
   * Sorts in descending order of a ranking field chosen by user sex: sex 1 uses maleTop and any
   * other value uses femaleTop.
   */
  private class BookDtoComparator implements Comparator<BookDto> {

    @Override
    public int compare(BookDto o1, BookDto o2) {
      // Null books or books without BookInfo compare as equal and stay where they are.
      if (o1 == null || o2 == null || o1.getBookInfo() == null || o2.getBookInfo() == null) {
        return 0;
      }
      if (UserInfoHelper.getInstance().getUserSex() == 1) {
        // The arguments are swapped to get descending order; for o1 = 2 and o2 = 5 this returns 1,
        // so o2 comes first.
        return Integer.compare(o2.getBookInfo().getMaleTop(), o1.getBookInfo().getMaleTop());
      }
      return Integer.compare(o2.getBookInfo().getFemaleTop(), o1.getBookInfo().getFemaleTop());
    }
  }

  private void attemptLikeChapter(int bookId, int chapterId, int likeCount) {
    // A logged-out user is sent to login and no like request is made.
    if (!UserInfoHelper.getInstance().isLogin()) {
      if (getActivity() != null) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
      }
      return;
    }
    // Chapters already liked, as recorded in the local database, are skipped, so the same chapter
    // is not posted twice.
    List<LikedChapter> list = mDBHelper.queryLikeChapter(bookId);
    for (LikedChapter likedChapter : list) {
      if (chapterId == likedChapter.getChapterId()) {
        return;
      }
    }

    LikeChapterRequest likeChapterRequest = new LikeChapterRequest(bookId, chapterId);
    ApiManger.getInstance().postRequest(likeChapterRequest, new OnLoadLifefulListener<>(
        new OnLoadListener<BaseResponse>() {
          @Override
          public void onSuccess(BaseResponse object) {
            // The like is recorded locally only after the server accepts it, with the count as it
            // was at tap time; the rows are then redrawn.
            mDBHelper.addLikeChapter(new LikedChapter(bookId, chapterId, likeCount));
            mDailyUpdateListAdapter.notifyDataSetChanged();
            // Both task records use the server time rather than the device clock.
            TaskHelper.getInstance().recordLikeBook(getContext(), ServerTimer.getInstance().getServerTime(), bookId);
            TaskHelper.getInstance().recordLikeChapter(getContext(), ServerTimer.getInstance().getServerTime(), chapterId);
          }

          @Override
          public void onError(String message) {
            // On failure nothing is stored locally, so the user can tap like again.
            ToastUtils.showShortToast(context, message);
          }
        }, this));
  }

  private void doBeforeEnterReader(BookDto bookDto) {
    if (bookDto == null || bookDto.getBookInfo() == null) {
      ToastUtils.showShortToast(context, R.string.error_book_not_found);
      return;
    }
    // A trail book opened by a logged-out user leads to login instead of the reader.
    if (TrailBookUtils.isTrailBookAndNotLogin(bookDto)) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
      ToastUtils.showLongToast(getActivity(), R.string.trail_book_please_login);
      return;
    }
    // Shown before the request; each later failure branch, and each branch that ends the chain,
    // dismisses it.
    mLoadingDialog.show();
    BookDetailRequest bookDetailRequest = new BookDetailRequest(bookDto.getBookInfo().getBookId());
    ApiManger.getInstance().clearCache(bookDetailRequest);
    ApiManger.getInstance().postRequest(bookDetailRequest, new OnLoadLifefulListener<>(
        new OnLoadListener<BookDetailResponse>() {
          @Override
          public void onSuccess(BookDetailResponse object) {
            if (object != null && object.getBookDetail() != null) {
              checkEnterChapterOrReader(bookDto, object.getBookDetail());
            } else {
              mLoadingDialog.dismiss();
              ToastUtils.showShortToast(context, R.string.error_book_not_found);
            }
          }

          @Override
          public void onError(String message) {
            mLoadingDialog.dismiss();
            // The server's invalid-parameter message is shown as the invalid-book message; any
            // other message is shown as is.
            if (message.equals(getString(R.string.invalid_parameter))) {
              ToastUtils.showShortToast(context, R.string.invalid_book);
            } else {
              ToastUtils.showShortToast(context, message);
            }
          }
        }, this));
  }

  /**
   * Decides whether the tap opens the chapter list or moves on to the reader checks.
   */
  private void checkEnterChapterOrReader(BookDto bookDto, BookDetailDto bookDetailDto) {
    if (bookDto == null || bookDto.getBookInfo() == null ||
        bookDetailDto == null || bookDetailDto.getChapterList() == null) {
      ToastUtils.showShortToast(context, R.string.error_chapter_not_found);
      mLoadingDialog.dismiss();
      return;
    }
    ChapterInfo lastChapterInfo = bookDto.getLastChapterInfo();
    if (lastChapterInfo == null) {
      ToastUtils.showShortToast(context, R.string.error_chapter_not_found);
      mLoadingDialog.dismiss();
      return;
    }
    // Read history for this book; its last element is treated as the last chapter read.
    List<Integer> list = mDBHelper.queryChapterReadHistory(bookDto.getBookInfo().getBookId());
    List<ChapterInfo> chapterInfoList = bookDetailDto.getChapterList();
    if (chapterInfoList.isEmpty()) {
      ToastUtils.showShortToast(context, R.string.error_chapter_not_found);
      mLoadingDialog.dismiss();
      return;
    }

    // Sorts the server's chapter list in place by ChapterInfo's natural order, which the
    // previous-chapter lookup below relies on.
    Collections.sort(chapterInfoList);
    boolean isShowChapterList = true;
    // A single chapter always goes to the reader and an empty history always shows the list.
    // Otherwise the reader is used if the last read id equals the entry just before the latest
    // chapter, or is at least the latest id. For example, with the sorted ids 10, 11, 12 and
    // latest 12, a history ending in 11 goes to the reader, and one ending in 9 shows the list.
    if (chapterInfoList.size() != 1) {
      if (!list.isEmpty()) {
        int lastReadChapterId = list.get(list.size() - 1);
        ChapterInfo lastUpdateChapter = null;
        for (ChapterInfo chapterInfo : chapterInfoList) {
          if (chapterInfo.getChapterId() == lastChapterInfo.getChapterId()) {
            int index = chapterInfoList.indexOf(chapterInfo);
            // If the latest chapter is the first entry there is no previous entry, the loop keeps
            // scanning, and lastUpdateChapter stays null.
            if (index > 0) {
              lastUpdateChapter = chapterInfoList.get(index - 1);
              break;
            }
          }
        }

        if (lastUpdateChapter != null && lastReadChapterId == lastUpdateChapter.getChapterId()) {
          isShowChapterList = false;
        }

        if (lastReadChapterId >= lastChapterInfo.getChapterId()) {
          isShowChapterList = false;
        }
      } else {
        isShowChapterList = true;
      }
    } else {
      isShowChapterList = false;
    }

    // Without an activity the chapter list cannot start, so the code falls through to the reader
    // checks.
    if (!isShowChapterList || getActivity() == null) {
      // Adult chapters show a notice while notifications are enabled. Its checkbox turns future
      // notices off, and the reader checks continue once the notice is dismissed.
      if (lastChapterInfo.getAdult() == 1 && SPrefsUtils.isShowAdultNotification() && getActivity() != null) {
        AdultDialog adultDialog = new AdultDialog(getActivity());
        adultDialog.setOnActionClickListener(noShow -> {
          SPrefsUtils.setShowAdultNotification(!noShow);
          adultDialog.dismiss();
          checkNeedByChapter(bookDto, bookDetailDto, lastChapterInfo);
        });
        adultDialog.show();
      } else {
        checkNeedByChapter(bookDto, bookDetailDto, lastChapterInfo);
      }
    } else {
      ChapterActivity.start(getActivity(), bookDto.getBookInfo().getBookId(), bookDto, bookDetailDto);
      mLoadingDialog.dismiss();
    }
  }

  private void checkNeedByChapter(BookDto bookDto, BookDetailDto bookDetailDto, ChapterInfo chapterInfo) {
    // Returns at once whether reading can go ahead; the listener later reports whether an unlock
    // took place.
    boolean canRead = CheckChapterUtils.checkChapterIfCanRead(getActivity(),
        BuyEvents.BuyPosition.UPDATE_LIST, bookDto, chapterInfo, bookDetailDto,
        new OnLoadLifefulListener<>(
            new OnLoadListener<Boolean>() {
              @Override
              public void onSuccess(Boolean isShowUnlock) {
                mLoadingDialog.dismiss();
                // When isShowUnlock is true, non-VIP users see the purchase message and the reader
                // opens with showAd false; when it is false, showAd is true.
                if (!UserInfoHelper.getInstance().isVip() && isShowUnlock) {
                  ToastUtils.showShortToast(getContext(), R.string.buy_chapter_success_notify);
                }
                enterReader(bookDto, bookDetailDto, chapterInfo, !isShowUnlock);
              }

              @Override
              public void onError(String message) {
                mLoadingDialog.dismiss();
                ToastUtils.showShortToast(context, message);
                // Errors are matched against string resources, so only server text identical to
                // these strings opens the dialogs. A ticket or combined shortage opens the charge
                // dialog, and if that dialog fails the chapter list opens instead.
                if (message.equals(getString(R.string.error_buy_chapter_ticket_or_diamond_not_enough))
                    || message.equals(getString(R.string.error_buy_chapter_ticket_not_enough))) {
                  ShowRewardUtil util = new ShowRewardUtil();
                  util.showChargeDialog(getActivity(), BuyEvents.BuyPosition.UPDATE_LIST, bookDto.getBookInfo().getBookId(),
                      chapterInfo.getChapterId(),
                      new OnLoadLifefulListener<>(new OnLoadListener<Object>() {
                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onError(String message) {
                          if (getActivity() != null) {
                            ChapterActivity.start(getActivity(), bookDto.getBookInfo().getBookId(), bookDto, bookDetailDto);
                            if (bookDto.getLastChapterInfo() != null) {
                              BookEvents.clickUpdate(bookDto.getBookInfo().getBookId(), bookDto.getLastChapterInfo().getChapterId());
                            }
                          }
                        }
                      }, DailyUpdateListFragment.this));
                }
                // A diamond-only shortage opens the recharge dialog.
                if (message.equals(getString(R.string.error_buy_chapter_diamond_not_enough))) {
                  ShowRewardUtil util = new ShowRewardUtil();
                  util.showRechargeDialog(getActivity());
                }
              }
            }, this));
    // When the check returns false the loading dialog is dismissed here as well.
    if (!canRead) {
      mLoadingDialog.dismiss();
    }
  }

  private void enterReader(BookDto bookDto, BookDetailDto bookDetailDto, ChapterInfo chapterInfo, boolean showAd) {
    // Repeats the null checks because it is reached through asynchronous callbacks; these returns
    // show a toast without dismissing anything.
    if (bookDto == null || bookDto.getBookInfo() == null ||
        bookDetailDto == null || bookDetailDto.getChapterList() == null) {
      ToastUtils.showShortToast(context, R.string.error_book_not_found);
      return;
    }
    if (chapterInfo == null) {
      ToastUtils.showShortToast(context, R.string.error_chapter_not_found);
      return;
    }
    // The reader and its analytics event only start while the fragment is attached.
    if (getActivity() != null) {
      BookEvents.enterReader(BookEvents.EnterReaderPosition.UPDATE_LIST, bookDto.getBookInfo().getBookId(), chapterInfo.getChapterId());
      MangaReaderActivity.start(getActivity(), bookDto, bookDetailDto, chapterInfo, showAd);
    }
  }

  /**
   * The four social handlers each open an intent built from the stored language id, and only while
   * attached.
   */
  @Override
  public void onFacebookClicked() {
    if (getActivity() != null) {
      startActivity(IntentUtils.getFacebookIntent(getActivity(),
          SPrefsUtils.getLanguageId()));
    }
  }

  @Override
  public void onInstagramClicked() {
    if (getActivity() != null) {
      startActivity(IntentUtils.getInstagramIntent(getActivity(),
          SPrefsUtils.getLanguageId()));
    }
  }

  @Override
  public void onWhatsAppClicked() {
    if (getActivity() != null) {
      startActivity(IntentUtils.getWhatsAppIntent(getActivity(),
          SPrefsUtils.getLanguageId()));
    }
  }

  @Override
  public void onYoutubeClicked() {
    if (getActivity() != null) {
      startActivity(IntentUtils.getYoutubeIntent(getActivity(),
          SPrefsUtils.getLanguageId()));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate, so no events reach the fragment after it is destroyed.
    EventBus.getDefault().unregister(this);
  }
}
