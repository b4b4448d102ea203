/*
 * Shows the user's messages in a pull-to-refresh list that merges notices and user messages from
 * one server request, sorted together. Read state comes from message ids stored in a local
 * database. onCreate binds views, then initData builds the adapter and starts the first load, and
 * initView attaches click handlers. Tapping an item handles it and records it as read; tapping an
 * item's child view deletes it on the server. After a delete or a pull, the list request's cache
 * is cleared and the list is reloaded in place.
 */
package com.evmeria.raymanga.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.Message;
import com.evmeria.raymanga.api.requests.DeleteMessageRequest;
import com.evmeria.raymanga.api.requests.MessageListRequest;
import com.evmeria.raymanga.api.response.DeleteMessageResponse;
import com.evmeria.raymanga.api.response.MessageListResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.adapter.MessageAdapter;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.MessageUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>消息列表</p>
 */
public class MessageActivity extends BaseActivity implements ToolbarView.OnBackClickListener,
    SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.toolbar)
  ToolbarView mToolbar;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mSwipeRefresh;
  @BindView(R.id.recyclerView)
  RecyclerView mRvMessage;

  private MessageAdapter mMessageAdapter;
  private DBHelper mDBHelper;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    // Binding must come before initData, which uses mSwipeRefresh and mRvMessage right away.
    ButterKnife.bind(this);
    initData();
    initView();
  }

  private void initData() {
    mDBHelper = new DBHelper(this);
    mSwipeRefresh.setOnRefreshListener(this);
    mMessageAdapter = new MessageAdapter(R.layout.item_message);
    mMessageAdapter.setEmptyView(
        UIUtils.generateEmptyView(this, getString(R.string.message_box_is_empty), 18));
    // Passes the already stored read ids to the adapter before any data arrives.
    mMessageAdapter.setReadMessageIdList(mDBHelper.queryAllReadMessageId());
    mRvMessage.setLayoutManager(new LinearLayoutManager(this));
    mRvMessage.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mRvMessage.setAdapter(mMessageAdapter);
    // The first load appends to the still empty adapter; only refreshes replace its data.
    getMessageList(false);
  }

  private void initView() {
    mToolbar.setOnBackClickListener(this);
    mMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
      // The item is looked up by position in the adapter's current data, and a null entry is
      // ignored.
      Message message = mMessageAdapter.getData().get(position);
      if (message != null) {
        MessageUtils.handleMessage(this, message);
        // The id is stored before the table is re-queried, so the list handed back to the adapter
        // already includes this message.
        mDBHelper.addReadMessageId(message.getMessageId());
        mMessageAdapter.setReadMessageIdList(mDBHelper.queryAllReadMessageId());
      }
    });
    mMessageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      Message message = mMessageAdapter.getData().get(position);
      if (message != null) {
        deleteMessage(message.getMessageId());
      }
    });
  }

  /**
   * 获取消息列表
   */
  private void getMessageList(boolean isRefresh) {
    MessageListRequest request = new MessageListRequest();
    ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(
        new OnLoadListener<MessageListResponse>() {
          @Override
          public void onSuccess(MessageListResponse response) {
            // The refresh spinner is turned off on both success and error; the null check covers a
            // callback arriving while the field is unset.
            if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
              mSwipeRefresh.setRefreshing(false);
            }
            // A null response leaves the current list unchanged, and either sublist may be null or
            // empty without failing.
            if (response != null) {
              List<Message> messageList = new ArrayList<>();
              if (response.getNoticeList() != null && !response.getNoticeList().isEmpty()) {
                messageList.addAll(response.getNoticeList());
              }
              if (response.getUserMsgList() != null && !response.getUserMsgList().isEmpty()) {
                messageList.addAll(response.getUserMsgList());
              }
              // The order comes from Message's compareTo, not from which sublist a message came
              // from.
              Collections.sort(messageList);
              // On a reload with isRefresh false, the old rows would stay and the fresh ones be
              // appended after them. For example, four shown messages would become eight instead
              // of being replaced.
              if (isRefresh) {
                mMessageAdapter.replaceData(messageList);
              } else {
                mMessageAdapter.addData(messageList);
              }
            }
          }

          @Override
          public void onError(String errMsg) {
            if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
              mSwipeRefresh.setRefreshing(false);
            }
            ToastUtils.showShortToast(activity, errMsg);
          }
        }, this));
  }

  /**
   * 删除消息
   *
   * @param messageId 消息ID
   */
  private void deleteMessage(String messageId) {
    DeleteMessageRequest request = new DeleteMessageRequest(messageId);
    ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(
        new OnLoadListener<DeleteMessageResponse>() {
          @Override
          public void onSuccess(DeleteMessageResponse response) {
            // The local read marker is dropped only after the server confirms the delete. Then the
            // whole list is reloaded rather than one row being removed.
            mDBHelper.deleteReadMessageId(messageId);
            onRefresh();
          }

          @Override
          public void onError(String errMsg) {
            ToastUtils.showShortToast(activity, errMsg);
          }
        }, this));
  }

  /**
   * 消息列表刷新
   */
  @Override
  public void onRefresh() {
    // Clears the API manager's cache for the list request first, so the reload is not answered
    // from that cache.
    ApiManger.getInstance().clearCache(new MessageListRequest());
    getMessageList(true);
  }

  @Override
  public void onBackClicked() {
    finish();
  }
}
