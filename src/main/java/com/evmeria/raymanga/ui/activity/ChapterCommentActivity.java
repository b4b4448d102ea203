/*
 * Shows the paged comment list for one chapter and lets the user post, like, report and delete
 * comments. Each page request first purges the local comment tables. On page 0 it merges the
 * user's saved comments (newest sort only) and saved child comments into the server list, then
 * strips locally deleted ones before the adapter replaces its list; later pages are appended
 * instead. Scroll paging, pull-to-refresh and the two sort tabs share mPageNum, mSortBy and
 * mCanLoadMore, and the swipe layout's enabled flag marks a request in flight. EventBus events
 * re-read the database so that likes and child-comment changes made on other screens reach this
 * list.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.CommentEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.CommentDto;
import com.evmeria.raymanga.api.requests.AddCommentRequest;
import com.evmeria.raymanga.api.requests.ChapterCommentListRequest;
import com.evmeria.raymanga.api.requests.DeleteCommentRequest;
import com.evmeria.raymanga.api.requests.LikeCommentRequest;
import com.evmeria.raymanga.api.requests.ReportCommentRequest;
import com.evmeria.raymanga.api.response.AddCommentResponse;
import com.evmeria.raymanga.api.response.ChapterCommentListResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.LikedComment;
import com.evmeria.raymanga.events.AddChildCommentEvent;
import com.evmeria.raymanga.events.DeleteChildCommentEvent;
import com.evmeria.raymanga.events.DeleteCommentEvent;
import com.evmeria.raymanga.events.LikeCommentEvent;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.adapter.ChapterCommentAdapter;
import com.evmeria.raymanga.ui.widget.ChangeAvatarDialog;
import com.evmeria.raymanga.ui.widget.CommentOptionsDialog;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.OnCommitClickListener;
import com.evmeria.raymanga.ui.widget.ReplyView;
import com.evmeria.raymanga.utils.CommentUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the listener for adapter clicks, the reply box and both dialogs, so every
 * user action enters through one of the callbacks below.
 */
public class ChapterCommentActivity extends BaseActivity
implements SwipeRefreshLayout.OnRefreshListener,
		ChapterCommentAdapter.OnCommentClickListener,
		ChapterCommentAdapter.OnCommentLongClickListener,
		ChapterCommentAdapter.OnLikeCommentClickListener,
		OnCommitClickListener, ChangeAvatarDialog.OnChangeAvatarClickListener,
		CommentOptionsDialog.OnCommentOptionsClickListener {

	private static final String TAG = "ChapterCommentActivity";
	/**
	 * Page size expected from the server; a shorter page ends scroll loading, as decided in the
	 * list request's onSuccess.
	 */
	private static final int PER_PAGE_COUNT = 10;

	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mSwipeRefresh;
	@BindView(R.id.tv_chapter_comment_hot)
	TextView mTvCommentHot;
	@BindView(R.id.iv_chapter_comment_hot)
	ImageView mIvCommentHot;
	@BindView(R.id.tv_chapter_comment_newest)
	TextView mTvCommentNewest;
	@BindView(R.id.iv_chapter_comment_newest)
	ImageView mIvCommentNewest;
	@BindView(R.id.rv_chapter_comment)
	RecyclerView mRvChapterComment;
	@BindView(R.id.rv_reply_view)
	ReplyView mRvReplyView;
	@BindView(R.id.gv_guide_view)
	GuideView mGvGuideView;

	private ChapterCommentAdapter mChapterCommentAdapter;
	private DBHelper mDBHelper;
	/**
	 * Recreated on every long click, so report and delete always dismiss the dialog for the latest
	 * long-pressed comment.
	 */
	private CommentOptionsDialog mCommentOptionsDialog;
	/**
	 * Created only when showChangeAvatarDialog decides to remind, and dismissed from
	 * onChangeAvatarClicked.
	 */
	private ChangeAvatarDialog mChangeAvatarDialog;

	private int mBookId;
	private int mChapterId;
	/**
	 * Zero-based page index sent with each list request; advanced before a scroll load and rolled
	 * back in onError when that load fails.
	 */
	private int mPageNum;
	private int mSortBy; //Sort by 0:newest, 1:hot
	/**
	 * False until a successful page comes back full, and reset to false whenever the sort tab
	 * changes.
	 */
	private boolean mCanLoadMore;

	/**
	 * The extra keys written here must match the ones initData reads back.
	 */
	public static void start(Context context, int bookId, int chapterId) {
		Intent intent = new Intent(context, ChapterCommentActivity.class);
		intent.putExtra("book_id", bookId);
		intent.putExtra("chapter_id", chapterId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_comment);
		ButterKnife.bind(this);
		// Paired with the unregister in onDestroy; the subscribers below run on the main thread
		// and touch the adapter directly.
		EventBus.getDefault().register(this);
		// initData must run before initView, because initView configures the adapter and database
		// helper that initData creates.
		initData();
		initView();
	}

	private void initData() {
		// If reading either extra throws, the error is only logged, the field keeps its default of
		// 0, and loading continues with that value.
		try {
			mBookId = getIntArg("book_id", true);
			mChapterId = getIntArg("chapter_id", true);
		} catch (Exception e) {
			Logger.e(TAG, e, "book id or chapter id not set");
		}
		//show hot comment as default
		mSortBy = 1;
		mPageNum = 0;
		mCanLoadMore = false;
		mDBHelper = new DBHelper(this);
		mChapterCommentAdapter = new ChapterCommentAdapter(this);
		showLoadingDialog();
		// First load is page 0 in hot sort; its callback is what enables pull-to-refresh.
		getChapterComment(mChapterId, mPageNum, mSortBy);
	}

	private void initView() {
		// The guide appears once; the flag is saved right after show is called, not when the guide
		// is closed.
		if(!SPrefsUtils.isCommentGuidesShown()) {
			mGvGuideView.show(this, "is_comment_guides_shown");
			SPrefsUtils.setCommentGuidesShown(true);
		}
		mChapterCommentAdapter.setOnCommentClickListener(this);
		mChapterCommentAdapter.setOnCommentLongClickListener(this);
		mChapterCommentAdapter.setOnLikeCommentClickListener(this);
		// Liked state comes only from the local database, filtered to top-level comments.
		mChapterCommentAdapter.setLikedCommentList(mDBHelper
				.queryLikeCommentByType("parent_comment"));
		mRvChapterComment.setLayoutManager(new LinearLayoutManager(this));
		mRvChapterComment.setAdapter(mChapterCommentAdapter);
		mRvChapterComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads the next page only when scrolling has stopped at the bottom, the last page
				// was full, and no request is in flight. Disabling refresh first blocks repeat
				// triggers until a callback enables it again.
				if(newState == RecyclerView.SCROLL_STATE_IDLE
						&& UIUtils.isRecyclerViewSlideToBottom(mRvChapterComment)
						&& mCanLoadMore && mSwipeRefresh.isEnabled()) {
					mSwipeRefresh.setEnabled(false);
					// The index is advanced before the request is sent; onError undoes this if the
					// load fails.
					mPageNum++;
					getChapterComment(mChapterId, mPageNum, mSortBy);
				}
			}
		});

		mSwipeRefresh.setOnRefreshListener(this);
		//refresh stays disabled until the first page is loaded
		mSwipeRefresh.setEnabled(false);
		mRvReplyView.setOnCommitClickListener(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLikeCommentEvent(LikeCommentEvent event) {
		// Re-reads the liked list from the database; the event's own contents are not used.
		mChapterCommentAdapter.setLikedCommentList(mDBHelper
				.queryLikeCommentByType("parent_comment"));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeleteCommentEvent(DeleteCommentEvent event) {
		// Removes only the first matching top-level comment; the break right after remove ends the
		// for-each before its iterator is used again.
		List<CommentDto> list = mChapterCommentAdapter.getCommentDtoList();
		if(list != null) {
			for(CommentDto commentDto : list) {
				if(commentDto != null && commentDto.getComment() != null
						&& commentDto.getComment().getId() == event.getCommentId()) {
					list.remove(commentDto);
					mChapterCommentAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddChildCommentEvent2(AddChildCommentEvent event) {
		if(mChapterCommentAdapter.getCommentDtoList() != null) {
			// Rebuilds the child lists of every loaded comment from the database; the event itself
			// is not read.
			for(CommentDto commentDto : mChapterCommentAdapter.getCommentDtoList()) {
				if(commentDto != null && commentDto.getComment() != null) {
					CommentUtils.mergeChildCommentList(commentDto,mDBHelper
							.queryChildCommentDtoByCommentId(commentDto.getComment().getId()));
				}
			}
			mChapterCommentAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeleteChildCommentEvent(DeleteChildCommentEvent event) {
		if(mChapterCommentAdapter.getCommentDtoList() != null) {
			// Only comments that already have a child list are filtered against the full set of
			// locally deleted child ids.
			for(CommentDto commentDto : mChapterCommentAdapter.getCommentDtoList()) {
				if(commentDto != null && commentDto.getChildCommentList() != null) {
					CommentUtils.removeDeletedChildComment(commentDto, mDBHelper
							.queryAllDeletedChildCommentId());
				}
			}
			mChapterCommentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 0 with the current sort, so the success path replaces the
		// adapter list instead of appending to it.
		mPageNum = 0;
		getChapterComment(mChapterId, mPageNum, mSortBy);
	}

	/**
	 * Comment commit click event
	 */
	@Override
	public void onCommitClicked(String content) {
		//if not logged in,open LoginActivity
		if(!UserInfoHelper.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		//show the change avatar reminding dialog if needed
		if(showChangeAvatarDialog()) {
			return;
		}
		//if comment is null or empty
		if(StringUtils.isNullOrEmptyAfterTrim(content)) {
			ToastUtils.showShortToast(this, getString(R.string.please_input_context));
			return;
		}
		//if has shielded words in comment
		if(CommentUtils.checkIfHasShieldedWords(content)) {
			ToastUtils.showShortToast(activity,
					getString(R.string.error_comment_shield_words));
			return;
		}
		//can not make the same comment within 1 minute
		AddCommentRequest currentRqst = new AddCommentRequest(mBookId, mChapterId, content);
		AddCommentRequest lastRqst = SPrefsUtils.getLastComment();
		if(lastRqst!=null && lastRqst.equals(currentRqst) &&
				(lastRqst.getTimestamp() + 60000L)> System
				.currentTimeMillis()) {
			ToastUtils.showShortToast(this,
					getString(R.string.do_not_make_the_same_comment));
			return;
		}
		showLoadingDialog();
		addChapterComment(mBookId, mChapterId, content);
	}

	/**
	 * Comment click event
	 */
	@Override
	public void onCommentClicked(int commentId) {
		CommentDetailActivity.start(this, mBookId, mChapterId, commentId);
	}

	/**
	 * Comment long click event
	 */
	@Override
	public boolean onCommentLongClicked(int commentId, int userId) {
		// A fresh dialog is built for each long press and carries that comment's id and author id.
		mCommentOptionsDialog = new CommentOptionsDialog(this);
		mCommentOptionsDialog.setComment(commentId, userId);
		mCommentOptionsDialog.setOnCommentOptionsClickListener(this);
		mCommentOptionsDialog.show();
		return false;
	}

	/**
	 * Comment like click event
	 */
	@Override
	public void onLikeCommentClicked(int commentId, int likedCount) {
		if(!UserInfoHelper.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		//a comment that has already been liked can not be liked again
		List<LikedComment> likedCommentList = mDBHelper.queryLikeCommentByType("parent_comment");
		for(LikedComment likedComment : likedCommentList) {
			if(likedComment != null) {
				if(likedComment.getCommentId() == commentId) {
					return;
				}
			}
		}
		showLoadingDialog();
		//like parent comment
		likeComment(commentId, likedCount);
	}

	/**
	 * Back click event
	 */
	@OnClick(R.id.iv_back)
	public void onBackClicked() {
		finish();
	}

	/**
	 * Comment hot click event
	 */
	@OnClick(R.id.tv_chapter_comment_hot)
	public void onCommentHotClicked() {
		mTvCommentHot.setTextColor(ContextCompat.getColor(this, R.color.white));
		mIvCommentHot.setVisibility(View.VISIBLE);
		mTvCommentNewest.setTextColor(Color.parseColor("#AAFFFFFF"));
		mIvCommentNewest.setVisibility(View.GONE);
		//refresh stays disabled until the list is loaded
		mSwipeRefresh.setEnabled(false);
		// Switching tabs resets paging, and mCanLoadMore false stops scroll loading until the new
		// page 0 replaces the list.
		mSortBy = 1;
		mPageNum = 0;
		mCanLoadMore = false;
		showLoadingDialog();
		getChapterComment(mChapterId, mPageNum, mSortBy);
	}

	/**
	 * Comment newest click event
	 */
	@OnClick(R.id.tv_chapter_comment_newest)
	public void onCommentNewestClicked() {
		mTvCommentNewest.setTextColor(ContextCompat.getColor(this, R.color.white));
		mIvCommentNewest.setVisibility(View.VISIBLE);
		mTvCommentHot.setTextColor(Color.parseColor("#AAFFFFFF"));
		mIvCommentHot.setVisibility(View.GONE);
		//refresh stays disabled until the list is loaded
		mSwipeRefresh.setEnabled(false);
		// Same reset as the hot tab, with sort 0, which also turns on local comment merging in the
		// list callback.
		mSortBy = 0;
		mPageNum = 0;
		mCanLoadMore = false;
		showLoadingDialog();
		getChapterComment(mChapterId, mPageNum, mSortBy);
	}

	/**
	 * Change avatar click event
	 */
	@Override
	public void onChangeAvatarClicked() {
		// Opens the profile screen with the flag set to true, then closes the reminder.
		UserInfoActivity.start(this, true);
		mChangeAvatarDialog.dismiss();
	}

	/**
	 * Report click event
	 */
	@Override
	public void onReportClicked(int commentId, int childCommentId, int sendUserId) {
		// The comment and sender ids must be non-zero; otherwise the click is ignored and the
		// options dialog stays open.
		if(commentId == 0 || sendUserId == 0) {
			return;
		}
		//if not logged in,open LoginActivity
		if(!UserInfoHelper.getInstance().isLogin()) {
			// A logged-out user is sent to LoginActivity and the options dialog stays open.
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		showLoadingDialog();
		reportComment(mBookId, mChapterId, commentId, childCommentId, sendUserId);
		// The dialog is dismissed only after the request has been sent; every early return above
		// leaves it open.
		mCommentOptionsDialog.dismiss();
	}

	/**
	 * Delete click event
	 */
	@Override
	public void onDeleteClicked(int commentId, int userId) {
		// A zero comment id is ignored and the options dialog stays open.
		if(commentId == 0) {
			return;
		}
		//if not logged in,open LoginActivity
		if(!UserInfoHelper.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		showLoadingDialog();
		deleteComment(mBookId, mChapterId, commentId);
		mCommentOptionsDialog.dismiss();
	}

	private void getChapterComment(int chapterId, int pageNum,int sortBy) {
		//delete expired comment from database each time get comment list
		mDBHelper.deleteCommentDtoByTime(180000L);
		mDBHelper.deleteChildCommentDtoByTime(180000L);
		mDBHelper.deleteDeletedCommentByTime(180000L);
		mDBHelper.deleteDeletedChildCommentByTime(180000L);

		ChapterCommentListRequest request = new ChapterCommentListRequest(chapterId,
				pageNum, sortBy);
		ApiManger.getInstance().postRequest(request,
				new OnLoadLifefulListener<>(new OnLoadListener<ChapterCommentListResponse>() {
					@Override
					public void onSuccess(ChapterCommentListResponse response) {
						hideLoadingDialog();
						// Both callbacks stop any refresh animation and enable the layout again,
						// which also releases the scroll-paging guard.
						if(mSwipeRefresh.isRefreshing()) {
							mSwipeRefresh.setRefreshing(false);
						}
						if(!mSwipeRefresh.isEnabled()) {
							mSwipeRefresh.setEnabled(true);
						}
						if(response != null && response.getCommentList() != null) {
							final int serverCount = response.getCommentList().size();
							// pageNum is the value captured when the request was made, while
							// mSortBy is read when the response arrives.
							if(pageNum == 0) {
								//local comments are merged only when sorted by newest
								if(mSortBy == 0) {
									//compare local comment dto with server
									CommentUtils.mergeCommentList(response.getCommentList(),
											mDBHelper.queryCommentDtoByBookIdAndChapterId(mBookId,
													mChapterId));
								}
								//drop comments that were deleted locally
								CommentUtils.removeDeletedComment(response.getCommentList(),
										mDBHelper.queryAllDeletedCommentId());
								//merge locally saved child comments
								for(CommentDto commentDto : response.getCommentList()) {
									// Null entries, and entries without a comment, stay in the
									// list but skip the child merge.
									if(commentDto != null && commentDto.getComment() != null) {
										CommentUtils.mergeChildCommentList(commentDto, mDBHelper
												.queryChildCommentDtoByCommentId(commentDto
														.getComment().getId()));
										//check the deleted list
										if(commentDto.getChildCommentList() != null) {
											CommentUtils.removeDeletedChildComment(commentDto,
													mDBHelper.queryAllDeletedChildCommentId());
										}
									}
								}
								// Page 0 replaces the whole adapter list.
								mChapterCommentAdapter.setCommentList(response.getCommentList());
							} else {
								//local comments are handled only when sorted by newest
								if(mSortBy == 0) {
									//remove existed localCommentDto added before
									CommentUtils.removeLocalCommentDtoFromServer(response
													.getCommentList(),
											mDBHelper.queryCommentDtoByBookIdAndChapterId(mBookId,
													mChapterId));
								}
								//drop comments that were deleted locally
								CommentUtils.removeDeletedComment(response.getCommentList(),
										mDBHelper.queryAllDeletedCommentId());
								//merge locally saved child comments
								for(CommentDto commentDto : response.getCommentList()) {
									if(commentDto != null && commentDto.getComment() != null) {
										CommentUtils.mergeChildCommentList(commentDto, mDBHelper
												.queryChildCommentDtoByCommentId(commentDto
														.getComment().getId()));
										//check the deleted list
										if(commentDto.getChildCommentList() != null) {
											CommentUtils.removeDeletedChildComment(commentDto,
													mDBHelper.queryAllDeletedChildCommentId());
										}
									}
								}
								// Later pages are appended to the list already shown rather than
								// replacing it.
								mChapterCommentAdapter.addCommentList(response.getCommentList());
							}
							// A page shorter than PER_PAGE_COUNT is treated as the last one. For
							// example, 7 items on page 2 stop further loading, while exactly 10
							// allow one more request, which may come back empty. When the response
							// or its list is null, the flag keeps its previous value. The server's
							// count is used, taken before local merging and filtering.
							mCanLoadMore = (serverCount >= PER_PAGE_COUNT);
						}
					}

					@Override
					public void onError(String msg) {
						hideLoadingDialog();
						if(mSwipeRefresh.isRefreshing()) {
							mSwipeRefresh.setRefreshing(false);
						}
						if(!mSwipeRefresh.isEnabled()) {
							mSwipeRefresh.setEnabled(true);
						}
						// Rolls back the scroll increment only if no tab change or refresh has
						// reset mPageNum since. Example: page 2 fails while mPageNum is 2, so it
						// returns to 1 and the next scroll retries page 2. A failed page 0 leaves
						// the index alone.
						if(pageNum > 0 && mPageNum == pageNum) {
							mPageNum--;
						}
						ToastUtils.showShortToast(ChapterCommentActivity.this, msg);
					}
				}, this));
	}

	private void addChapterComment(final int bookId, final int chapterId, final String content) {
		// This same request object is stored on success and feeds the duplicate check in
		// onCommitClicked.
		final AddCommentRequest request = new AddCommentRequest(bookId, chapterId, content);
		ApiManger.getInstance().postRequest(request,
				new OnLoadLifefulListener<>(new OnLoadListener<AddCommentResponse>() {
					@Override
					public void onSuccess(AddCommentResponse response) {
						hideLoadingDialog();
						mRvReplyView.clearInput();
						SPrefsUtils.setLastComment(request);
						// Both task records use server time, not the device clock.
						TaskHelper.getInstance().recordBookComment(ChapterCommentActivity.this,
								ServerTimer.getInstance().getServerTime(), mBookId);
						TaskHelper.getInstance().recordChapterComment(ChapterCommentActivity.this,
								ServerTimer.getInstance().getServerTime(), mChapterId);
						if(response != null) {
							// A local copy keyed by the server's new comment id is saved, so later
							// page-0 loads in newest sort can merge it back until the purge
							// removes it.
							CommentDto commentDto = CommentUtils.makeLocalComment(bookId,
									chapterId, response.getCommentId(), content);
							mDBHelper.addCommentDto(bookId, chapterId, response
									.getCommentId(), commentDto);
							//only add comment to adapter when sort by newest
							// and adapter data is not null
							if(ChapterCommentActivity.this.mSortBy == 0 &&
									ChapterCommentActivity.this.mChapterCommentAdapter
											.getCommentDtoList() != null) {
								// In hot sort nothing is inserted here, and hot-sort page-0 loads
								// do not merge the local copy either.
								ChapterCommentActivity.this.mChapterCommentAdapter
										.addComment(commentDto);
							}
						}
					}

					@Override
					public void onError(String msg) {
						hideLoadingDialog();
						ToastUtils.showShortToast(ChapterCommentActivity.this, msg);
					}
				}, this));
	}

	private void likeComment(final int commentId, final int likedCount) {
		LikeCommentRequest request = new LikeCommentRequest(mBookId, mChapterId,
				commentId, 0);
		ApiManger.getInstance().postRequest(request,
				new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						hideLoadingDialog();
						// The likedCount passed in is stored as given; this code does not
						// increment it.
						LikedComment likedComment = new LikedComment("parent_comment",
								commentId, likedCount);
						mDBHelper.addLikeComment(likedComment);
						// After the insert, the adapter's liked state is refreshed straight from
						// the database.
						mChapterCommentAdapter.setLikedCommentList(mDBHelper
								.queryLikeCommentByType("parent_comment"));
						CommentEvents.likeComment(commentId, 0,
								mBookId, mChapterId);
					}

					@Override
					public void onError(String msg) {
						hideLoadingDialog();
						ToastUtils.showShortToast(ChapterCommentActivity.this.activity, msg);
					}
				}, this));
	}

	private void reportComment(final int bookId, final int chapterId, final int commentId,
			final int childCommentId, int reportUserId) {
		// The report is sent with an empty string as its text.
		ReportCommentRequest request = new ReportCommentRequest(bookId, chapterId, commentId,
				childCommentId, reportUserId, "");
		ApiManger.getInstance().postRequest(request,
				new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						hideLoadingDialog();
						ToastUtils.showShortToast(ChapterCommentActivity.this,
								R.string.report_success);
					}

					@Override
					public void onError(String msg) {
						hideLoadingDialog();
						ToastUtils.showShortToast(ChapterCommentActivity.this, msg);
					}
				}, this));
	}

	private void deleteComment(final int bookId, final int chapterId, final int commentId) {
		DeleteCommentRequest request = new DeleteCommentRequest(bookId, chapterId,
				commentId, 0);
		ApiManger.getInstance().postRequest(request,
				new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						hideLoadingDialog();
						// Recording the id as deleted makes later loads strip this comment from
						// server pages even if the server still returns it, until the record is
						// purged.
						mDBHelper.addDeletedComment(commentId);
						// The locally saved copy is removed as well, so newest-sort merges cannot
						// bring it back.
						mDBHelper.deleteCommentDtoByCommentId(commentId);
						List<CommentDto> list = mChapterCommentAdapter.getCommentDtoList();
						if(list != null) {
							for(CommentDto commentDto : list) {
								if(commentDto != null && commentDto.getComment() != null
										&& commentDto.getComment().getId() == commentId) {
									list.remove(commentDto);
									mChapterCommentAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}

					@Override
					public void onError(String msg) {
						hideLoadingDialog();
						ToastUtils.showShortToast(ChapterCommentActivity.this, msg);
					}
				}, this));
	}

	/**
	 * If user has no avatar and reminding is due, then show reminding dialog
	 */
	private boolean showChangeAvatarDialog() {
		// All three must hold: reminders are enabled, the stored remind time has passed, and the
		// user has no avatar.
		if(SPrefsUtils.isRemindChangeAvatarInComment()
				&& System.currentTimeMillis() > SPrefsUtils.getChangeAvatarRemindTime()
				&& StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
			mChangeAvatarDialog = new ChangeAvatarDialog(this);
			mChangeAvatarDialog.setData(getString(R.string.permission_no_avatar_title),
					getString(R.string.permission_avatar_context));
			mChangeAvatarDialog.setOnChangeAvatarClickListener(this);
			// Cancelling keeps reminders on but postpones the next one by 86400000 ms, which is 24
			// hours.
			mChangeAvatarDialog.setOnCancelListener(dialog -> {
				SPrefsUtils.setRemindChangeAvatarInComment(true);
				SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis()
						+ 86400000L);
			});
			mChangeAvatarDialog.show();
			// Returning true makes onCommitClicked stop without sending the comment.
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops event deliveries to this activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
