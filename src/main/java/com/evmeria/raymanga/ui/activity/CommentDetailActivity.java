/*
 * Shows one comment with its replies, loaded a page at a time, and lets the signed-in user reply,
 * like, report or delete from this screen. Each load fetches a page from the server, merges in
 * replies kept in the local database and drops ids recorded as deleted, then hands the list to the
 * adapter. mPageNum, mCanLoadMore and the swipe-refresh enabled flag together control paging, and
 * each request callback resets the loading dialog and swipe state. Successful writes update the
 * local database and post EventBus events.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.CommentEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.ChildCommentDto;
import com.evmeria.raymanga.api.model.User;
import com.evmeria.raymanga.api.requests.ChildCommentListRequest;
import com.evmeria.raymanga.api.requests.DeleteCommentRequest;
import com.evmeria.raymanga.api.requests.LikeCommentRequest;
import com.evmeria.raymanga.api.requests.ReceiveCommentRequest;
import com.evmeria.raymanga.api.requests.ReportCommentRequest;
import com.evmeria.raymanga.api.response.ChildCommentListResponse;
import com.evmeria.raymanga.api.response.ReceiveCommentResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.LikedComment;
import com.evmeria.raymanga.events.AddChildCommentEvent;
import com.evmeria.raymanga.events.DeleteChildCommentEvent;
import com.evmeria.raymanga.events.DeleteCommentEvent;
import com.evmeria.raymanga.events.LikeCommentEvent;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.adapter.CommentDetailAdapter;
import com.evmeria.raymanga.ui.widget.ChangeAvatarDialog;
import com.evmeria.raymanga.ui.widget.CommentOptionsDialog;
import com.evmeria.raymanga.ui.widget.GuideView;
import com.evmeria.raymanga.ui.widget.OnCommitClickListener;
import com.evmeria.raymanga.ui.widget.ReplyView;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.CommentUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity extends BaseActivity implements ToolbarView.OnBackClickListener,
        SwipeRefreshLayout.OnRefreshListener, CommentDetailAdapter.OnCommentClickListener,
        CommentDetailAdapter.OnCommentLongClickListener, CommentDetailAdapter.OnChildCommentClickListener,
        CommentDetailAdapter.OnChildCommentLongClickListener, CommentDetailAdapter.OnLikeCommentClickListener,
        CommentDetailAdapter.OnLikeChildCommentClickListener, ChangeAvatarDialog.OnChangeAvatarClickListener,
        CommentOptionsDialog.OnCommentOptionsClickListener, OnCommitClickListener {

    private static final String TAG = "CommentDetailActivity";

    /**
     * Only compared with the size of the list the server returns; the request itself carries just
     * the page number.
     */
    private static final int PER_PAGE_COUNT = 10;

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null until then.
     */
    @BindView(R.id.toolbar) ToolbarView mToolbar;
    @BindView(R.id.rv_comment) RecyclerView mRvChildComment;
    @BindView(R.id.rv_reply_view) ReplyView mRvReplyView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.gv_guide_view) GuideView mGvGuideView;

    private CommentDetailAdapter mCommentDetailAdapter;
    /**
     * Read from the intent extras in initData; any id not read there keeps the default 0 and is
     * sent as 0 in every request.
     */
    private int mBookId;
    private int mChapterId;
    private int mCommentId;
    /**
     * Zero-based page index. Refresh sets it to 0, scrolling to the bottom increments it, and a
     * failed later page steps it back.
     */
    private int mPageNum;
    private boolean mCanLoadMore;
    /**
     * Author of the main comment, taken from the first response that has a sender. Later loads do
     * not replace it. Replies go to this user when no other receiver is picked.
     */
    private User mCommentUser;
    private DBHelper mDBHelper;
    /**
     * Both dialogs are created again each time they are shown; the fields keep the latest one so
     * the click callbacks can dismiss it.
     */
    private ChangeAvatarDialog mChangeAvatarDialog;
    private CommentOptionsDialog mCommentOptionsDialog;

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void start(Context context, int bookId, int chapterId, int commentId) {
        Intent starter = new Intent(context, CommentDetailActivity.class);
        starter.putExtra("book_id", bookId);
        starter.putExtra("chapter_id", chapterId);
        starter.putExtra("comment_id", commentId);
        context.startActivity(starter);
    }

    /**
     * ButterKnife must bind before initData and initView use the views, and initData must run
     * first because it creates the adapter and DBHelper that initView wires up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    /**
     * All three ids are read in one try block, so if one read throws, the reads after it are
     * skipped and keep 0; the first page request below is still sent.
     */
    private void initData() {
        try {
            mBookId = getIntArg("book_id", true);
            mChapterId = getIntArg("chapter_id", false);
            mCommentId = getIntArg("comment_id", true);
        } catch (Exception e) {
            Logger.e(TAG, e, "book id or chapter id or comment id not set");
        }

        // Paging stays off until the first response decides whether the server page was full.
        mPageNum = 0;
        mCanLoadMore = false;
        mDBHelper = new DBHelper(this);
        mCommentDetailAdapter = new CommentDetailAdapter(this);
        // Either callback of getChildCommentList hides this dialog.
        showLoadingDialog();
        getChildCommentList(mBookId, mChapterId, mCommentId, mPageNum);
    }

    private void initView() {
        // The flag is saved right after show, so the guide appears once whether or not the user
        // finishes it.
        if (!SPrefsUtils.isCommentGuidesShown()) {
            mGvGuideView.show(this, "is_comment_guides_shown");
            // 这种情况提示信息只需要显示一次即可
            SPrefsUtils.setCommentGuidesShown(true);
        }

        mToolbar.setOnBackClickListener(this);
        mCommentDetailAdapter.setOnCommentClickListener(this);
        mCommentDetailAdapter.setOnCommentLongClickListener(this);
        mCommentDetailAdapter.setOnChildCommentClickListener(this);
        mCommentDetailAdapter.setOnChildCommentLongClickListener(this);
        mCommentDetailAdapter.setOnLikeCommentClickListener(this);
        mCommentDetailAdapter.setOnLikeChildCommentClickListener(this);
        // The liked sets come from the local database, so items already liked show that way before
        // any server data arrives; likeComment reloads these sets after each new like.
        mCommentDetailAdapter.setLikedCommentList(mDBHelper.queryLikeCommentByType(
                "parent_comment"));
        mCommentDetailAdapter.setLikedChildCommentList(mDBHelper.queryLikeCommentByType(
                "child_comment"));
        mRvChildComment.setLayoutManager(new LinearLayoutManager(this));
        mRvChildComment.setAdapter(mCommentDetailAdapter);
        mRvChildComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging needs an idle list scrolled to the bottom, a full last page and no page
                // request still loading, which is when swipe refresh is disabled.
                // mCanLoadMore starts false, so nothing pages before the first response. Swipe
                // refresh is disabled so a refresh cannot reset mPageNum while this page loads.
                // Both callbacks enable it again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && UIUtils.isRecyclerViewSlideToBottom(mRvChildComment)
                        && mCanLoadMore && mSwipeRefresh.isEnabled()) {
                    mSwipeRefresh.setEnabled(false);
                    mPageNum++;
                    getChildCommentList(mBookId, mChapterId, mCommentId, mPageNum);
                }
            }
        });
        // Swipe refresh starts disabled and the first load callback enables it, so no refresh can
        // start while the first page is loading.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setEnabled(false);
        mRvReplyView.setOnCommitClickListener(this);
    }

    /**
     * Page 0 goes back through the page-0 branch of the response handler, which replaces the main
     * comment and the whole reply list rather than appending to it.
     */
    @Override
    public void onRefresh() {
        mPageNum = 0;
        getChildCommentList(mBookId, mChapterId, mCommentId, mPageNum);
    }

    /**
     * The checks run in this order: login, avatar reminder, empty text, shielded words, receiver,
     * duplicate. Any failure ends the send, and the text stays in the input.
     */
    @Override
    public void onCommitClicked(String content) {

        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (showChangeAvatarDialog()) {
            return;
        }

        if (StringUtils.isNullOrEmptyAfterTrim(content)) {
            ToastUtils.showShortToast(this, getString(R.string.please_input_context));
            return;
        }

        if (CommentUtils.checkIfHasShieldedWords(content)) {
            ToastUtils.showShortToast(this, getString(R.string.error_comment_shield_words));
            return;
        }

        // If no reply target was picked, the reply goes to the main comment's author. Before any
        // response has set mCommentUser, the send is dropped without a message.
        User receiveUser = mRvReplyView.getReceiveUser();
        if (receiveUser == null) {
            if (mCommentUser != null) {
                receiveUser = mCommentUser;
            } else {
                return;
            }
        }

        // This request is built only for the duplicate check; addChildComment builds its own
        // request from the same values and stores that one on success.
        ReceiveCommentRequest request = new ReceiveCommentRequest(mBookId, mChapterId, mCommentId, receiveUser.getId(), content);

        // 一分钟内不允许重复发送相同的回复
        ReceiveCommentRequest lastRequest = SPrefsUtils.getLastChildComment();
        // Two requests count as the same by ReceiveCommentRequest.equals. For example, with a
        // stored timestamp t, a resend at t+59999 ms is refused and one at t+60000 ms goes
        // through, because the comparison is strict.
        if (lastRequest != null && lastRequest.equals(request)
                && lastRequest.getTimestamp() + 60000L > System.currentTimeMillis()) {
            ToastUtils.showShortToast(this, getString(R.string.do_not_make_the_same_comment));
            return;
        }

        showLoadingDialog();
        addChildComment(mBookId, mChapterId, mCommentId, receiveUser, content);
    }

    /**
     * Sets the main comment's author as the reply target and opens the keyboard; a null user does
     * nothing.
     */
    @Override
    public void onCommentClicked(User user) {
        if (user != null) {
            mRvReplyView.setReceiveUser(user, true);
            mRvReplyView.openKeyboard(this);
        }
    }

    /**
     * Each long press creates a new options dialog for the main comment and stores it in the
     * field, so onReportClicked and onDeleteClicked dismiss this one.
     */
    @Override
    public boolean onCommentLongClicked(int mainCommentId, int commentUserId) {
        mCommentOptionsDialog = new CommentOptionsDialog(this);
        mCommentOptionsDialog.setComment(mainCommentId, commentUserId);
        mCommentOptionsDialog.setOnCommentOptionsClickListener(this);
        mCommentOptionsDialog.show();
        return false;
    }

    /**
     * Same as onCommentClicked but for a reply's author, with false as the flag passed to
     * setReceiveUser.
     */
    @Override
    public void onChildCommentClicked(User user) {
        if (user != null) {
            mRvReplyView.setReceiveUser(user, false);
            mRvReplyView.openKeyboard(this);
        }
    }

    /**
     * Same as onCommentLongClicked, but the dialog also carries the reply id, which later picks
     * the reply branch in reportComment and deleteComment.
     */
    @Override
    public boolean onChildCommentLongClicked(int mainCommentId, int childCommentId, int commentUserId) {
        mCommentOptionsDialog = new CommentOptionsDialog(this);
        mCommentOptionsDialog.setChildComment(mainCommentId, childCommentId, commentUserId);
        mCommentOptionsDialog.setOnCommentOptionsClickListener(this);
        mCommentOptionsDialog.show();
        return false;
    }

    /**
     * A comment already liked in the local database is ignored without a message, so each id is
     * sent at most once from this device.
     */
    @Override
    public void onLikeCommentClicked(int mainCommentId, int likedCount) {
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        for (LikedComment likeComment : mDBHelper.queryLikeCommentByType("parent_comment")) {
            if (likeComment != null) {
                if (likeComment.getCommentId() == mainCommentId) {
                    return;
                }
            }
        }
        showLoadingDialog();
        // A child id of 0 makes likeComment take the main-comment branch.
        likeComment(mainCommentId, 0, likedCount);
    }

    @Override
    public void onLikeChildCommentClicked(int mainCommentId, int childCommentId, int likedCount) {
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Only the reply id is checked, against the child_comment rows.
        for (LikedComment likeComment : mDBHelper.queryLikeCommentByType("child_comment")) {
            if (likeComment != null) {
                if (likeComment.getCommentId() == childCommentId) {
                    return;
                }
            }
        }
        showLoadingDialog();
        likeComment(mainCommentId, childCommentId, likedCount);
    }

    /**
     * An id of 0 is treated as missing. The dialog is dismissed once the request is sent, without
     * waiting for the result; the login redirect leaves it open.
     */
    @Override
    public void onReportClicked(int mainCommentId, int childCommentId, int commentUserId) {
        if (mainCommentId == 0 || commentUserId == 0) {
            return;
        }

        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        showLoadingDialog();
        reportComment(mBookId, mChapterId, mainCommentId, childCommentId, commentUserId);
        mCommentOptionsDialog.dismiss();
    }

    /**
     * A child id of 0 deletes the main comment itself, and deleteComment then closes this screen.
     */
    @Override
    public void onDeleteClicked(int mainCommentId, int childCommentId) {
        if (mainCommentId == 0) {
            return;
        }

        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        showLoadingDialog();
        deleteComment(mBookId, mChapterId, mainCommentId, childCommentId);
        mCommentOptionsDialog.dismiss();
    }

    /**
     * This listener is only set in showChangeAvatarDialog, so mChangeAvatarDialog is set whenever
     * this runs. dismiss() does not fire the dialog's cancel listener, so taking this path does
     * not push back the next reminder.
     */
    @Override
    public void onChangeAvatarClicked() {
        UserInfoActivity.start(this, true);
        mChangeAvatarDialog.dismiss();
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * Before every page request, passes an age of 180000 ms, three minutes, to the pruning of
     * locally stored replies and deleted-reply ids.
     */
    private void getChildCommentList(int bookId, int chapterId, int commentId, int pageNum) {
        mDBHelper.deleteChildCommentDtoByTime(180000L);
        mDBHelper.deleteDeletedChildCommentByTime(180000L);

        ChildCommentListRequest request = new ChildCommentListRequest(bookId,
                chapterId, commentId, pageNum);
        ApiManger.getInstance().postRequest(request,
                new OnLoadLifefulListener<>(new OnLoadListener<ChildCommentListResponse>() {
                    @Override
                    public void onSuccess(ChildCommentListResponse rsp) {
                        // Both callbacks stop the refresh spinner and enable swipe refresh again;
                        // the scroll listener reads that as no page load in flight.
                        hideLoadingDialog();
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        if (!mSwipeRefresh.isEnabled()) {
                            mSwipeRefresh.setEnabled(true);
                        }

                        if (rsp != null && rsp.getComment() != null) {
                            // Counted before local replies are merged or deleted ones removed, so
                            // local changes never affect the paging decision.
                            final int serverCount = rsp.getComment().getChildCommentList() != null
                                    ? rsp.getComment().getChildCommentList().size() : 0;
                            // 如果所加载的页数是从第一页加载的，那先设置评论显示，然后再设置子评论显示
                            if (pageNum == 0) {
                                // A null reply list is replaced with an empty one so the local
                                // replies have a list to merge into. Deleted ids are removed after
                                // the merge, so they are filtered out of the merged local replies
                                // too.
                                mCommentDetailAdapter.setCommentDto(rsp.getComment());
                                if (rsp.getComment().getChildCommentList() == null) {
                                    rsp.getComment().setChildCommentList(new ArrayList<ChildCommentDto>());
                                }
                                CommentUtils.mergeChildCommentList(rsp.getComment(),
                                        mDBHelper.queryChildCommentDtoByCommentId(commentId));
                                CommentUtils.removeDeletedChildComment(rsp.getComment(),
                                        mDBHelper.queryAllDeletedChildCommentId());
                                mCommentDetailAdapter.setChildCommentDtoList(rsp.getComment().getChildCommentList());
                            } else if (rsp.getComment().getChildCommentList() != null) {
                                CommentUtils.removeLocalChildCommentDtoFromServer(rsp.getComment().getChildCommentList(),
                                        mDBHelper.queryChildCommentDtoByCommentId(commentId));
                                CommentUtils.removeDeletedChildComment(rsp.getComment(),
                                        mDBHelper.queryAllDeletedChildCommentId());
                                mCommentDetailAdapter.addChildCommentDtoList(rsp.getComment().getChildCommentList());
                            }

                            if (rsp.getComment().getChildCommentList() != null) {
                                // A server page of at least PER_PAGE_COUNT replies, counted before
                                // local filtering, counts as full and allows another page: 10
                                // allows one, 7 stops paging. When the list is null the previous
                                // value is kept.
                                mCanLoadMore = serverCount >= PER_PAGE_COUNT;
                            }

                            // Only the first response that has a sender sets this; later refreshes
                            // keep the same user.
                            if (mCommentUser == null && rsp.getComment().getSendUser() != null) {
                                mCommentUser = rsp.getComment().getSendUser();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorContent) {
                        hideLoadingDialog();
                        // Steps back only if the failed page is still the latest one asked for.
                        // For example, page 2 fails while mPageNum is 2, so it drops to 1 and the
                        // next scroll to the bottom asks for page 2 again. If a refresh has
                        // already reset mPageNum to 0, nothing changes.
                        if (pageNum > 0 && pageNum == mPageNum) {
                            mPageNum--;
                        }
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        if (!mSwipeRefresh.isEnabled()) {
                            mSwipeRefresh.setEnabled(true);
                        }

                        ToastUtils.showShortToast(CommentDetailActivity.this, errorContent);
                    }
                }, this));
    }

    /**
     * The parameter named context is the reply text. On success the reply is shown at once from
     * local data, built from the new id in the response, rather than by reloading from the server.
     */
    private void addChildComment(final int bookId, final int chapterId,
                                 final int commentId, final User receiveUser,
                                 final String context) {
        final ReceiveCommentRequest request = new ReceiveCommentRequest(bookId, chapterId,
                commentId, receiveUser.getId(), context);
        ApiManger.getInstance().postRequest(request,
                new OnLoadLifefulListener<>(new OnLoadListener<ReceiveCommentResponse>() {
                    @Override
                    public void onSuccess(ReceiveCommentResponse rsp) {
                        hideLoadingDialog();

                        // Input, target and the last sent request are updated before the null
                        // check, so they change even when rsp is null and nothing is added to the
                        // list.
                        mRvReplyView.clearInput();
                        mRvReplyView.cleanReceiveUser();
                        SPrefsUtils.setLastChildComment(request);

                        if (rsp != null) {
                            final ChildCommentDto childCommentDto = CommentUtils.makeLocalChildComment(commentId,
                                    rsp.getChildCommentId(), context, receiveUser);
                            // Stored under book, chapter, comment and reply ids, so page-0 loads
                            // can merge the reply back in until pruning removes it.
                            mDBHelper.addChildCommentDto(bookId, chapterId, commentId, rsp.getChildCommentId(), childCommentDto);
                            mCommentDetailAdapter.addChildCommentDto(childCommentDto);

                            // Lets other screens react to the new reply.
                            EventBus.getDefault().post(new AddChildCommentEvent());
                        }
                    }

                    @Override
                    public void onError(String errorContent) {
                        hideLoadingDialog();
                        ToastUtils.showShortToast(CommentDetailActivity.this, errorContent);
                    }
                }, this));
    }

    /**
     * A childCommentId of 0 picks the main-comment branch. The type strings written here must
     * match the ones initView and the click handlers query with.
     */
    private void likeComment(final int mainCommentId, final int childCommentId, final int likedCount) {
        LikeCommentRequest request = new LikeCommentRequest(mBookId, mChapterId, mainCommentId, childCommentId);
        ApiManger.getInstance().postRequest(request,
                new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse rsp) {
                        hideLoadingDialog();

                        // Each branch stores the like with the likedCount it was given, then
                        // reloads that type's liked set into the adapter.
                        if (childCommentId != 0) {
                            mDBHelper.addLikeComment(new LikedComment(
                                    "child_comment", childCommentId, likedCount));
                            mCommentDetailAdapter.setLikedChildCommentList(mDBHelper.queryLikeCommentByType(
                                    "child_comment"));
                            CommentEvents.likeComment(childCommentId, mainCommentId, mBookId, mChapterId);
                        } else {
                            mDBHelper.addLikeComment(new LikedComment(
                                    "parent_comment", mainCommentId, likedCount));
                            mCommentDetailAdapter.setLikedCommentList(mDBHelper.queryLikeCommentByType(
                                    "parent_comment"));
                            CommentEvents.likeComment(mainCommentId, 0, mBookId, mChapterId);
                            // Only likes on the main comment post LikeCommentEvent; reply likes
                            // only log the analytics call.
                            EventBus.getDefault().post(new LikeCommentEvent());
                        }
                    }

                    @Override
                    public void onError(String errorContent) {
                        hideLoadingDialog();
                        ToastUtils.showShortToast(CommentDetailActivity.this, errorContent);
                    }
                }, this));
    }

    /**
     * Success only shows a toast; no local state changes after a report.
     */
    private void reportComment(int bookId, int chapterId, int mainCommentId,
                               int childCommentId, int commentUserId) {
        // The last argument is always an empty string here.
        ReportCommentRequest request = new ReportCommentRequest(bookId, chapterId, mainCommentId, childCommentId, commentUserId, "");
        ApiManger.getInstance().postRequest(request,
                new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse rsp) {
                        hideLoadingDialog();
                        ToastUtils.showShortToast(CommentDetailActivity.this, R.string.report_success);
                    }

                    @Override
                    public void onError(String errorContent) {
                        hideLoadingDialog();
                        ToastUtils.showShortToast(CommentDetailActivity.this, errorContent);
                    }
                }, this));
    }

    /**
     * A childCommentId of 0 deletes the main comment; any other value deletes that reply.
     */
    private void deleteComment(int bookId, int chapterId, final int mainCommentId, final int childCommentId) {
        DeleteCommentRequest request = new DeleteCommentRequest(bookId, chapterId, mainCommentId, childCommentId);
        ApiManger.getInstance().postRequest(request,
                new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse rsp) {
                        hideLoadingDialog();

                        // Records the id as deleted, drops its stored copy and tells other
                        // screens, then closes this screen because the comment it shows is gone.
                        if (childCommentId == 0) {
                            mDBHelper.addDeletedComment(mainCommentId);
                            mDBHelper.deleteCommentDtoByCommentId(mainCommentId);
                            EventBus.getDefault().post(new DeleteCommentEvent(mainCommentId));
                            finish();
                        } else {
                            // The recorded id is what page-0 loads and later pages use to filter
                            // this reply out of server data.
                            mDBHelper.addDeletedChildComment(childCommentId);
                            mDBHelper.deleteChildCommentDtoByCommentId(childCommentId);
                            if (mCommentDetailAdapter.getCommentDto() != null
                                    && mCommentDetailAdapter.getCommentDto().getChildCommentList() != null) {
                                // Removes the first reply with the matching id from the adapter's
                                // list. The break is needed because removing from the list while a
                                // for-each loop keeps going over it would throw
                                // ConcurrentModificationException.
                                for (ChildCommentDto childCommentDto : mCommentDetailAdapter.getCommentDto().getChildCommentList()) {
                                    if (childCommentDto != null && childCommentDto.getChildComment() != null) {
                                        if (childCommentDto.getChildComment().getId() == childCommentId) {
                                            mCommentDetailAdapter.getCommentDto().getChildCommentList().remove(childCommentDto);
                                            mCommentDetailAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                            // Sent even when no matching reply was found in the adapter.
                            EventBus.getDefault().post(new DeleteChildCommentEvent(mainCommentId, childCommentId));
                        }
                    }

                    @Override
                    public void onError(String errorContent) {
                        hideLoadingDialog();
                        ToastUtils.showShortToast(CommentDetailActivity.this, errorContent);
                    }
                }, this));
    }

    /**
     * Shows the reminder only when it is switched on, its next reminder time has passed and the
     * user has no avatar. Returning true stops onCommitClicked, so the reply is not sent and the
     * user must press send again.
     */
    private boolean showChangeAvatarDialog() {
        if (SPrefsUtils.isRemindChangeAvatarInComment()
                && System.currentTimeMillis() > SPrefsUtils.getChangeAvatarRemindTime()
                && StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
            mChangeAvatarDialog = new ChangeAvatarDialog(this);
            mChangeAvatarDialog.setData(getString(R.string.permission_no_avatar_title),
                    getString(R.string.permission_avatar_context));
            mChangeAvatarDialog.setOnChangeAvatarClickListener(this);
            // Only cancelling pushes back the next reminder; while the avatar stays empty, each
            // later send shows the dialog again until the cancel listener has run.
            mChangeAvatarDialog.setOnCancelListener(dialog -> {
                SPrefsUtils.setRemindChangeAvatarInComment(true);
                // 一天后再次提醒
                SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis() + 86400000L);
            });
            mChangeAvatarDialog.show();
            return true;
        }
        return false;
    }

}
