/*
 * Shows one message, passed in as JSON in the intent's "message" extra, with its avatar, creation
 * time and HTML body. It also offers a delete button that removes the message on the server, drops
 * its local read marker and closes the screen. onCreate binds views, then initData parses the
 * extra and initView fills the views. Both onDeleteClicked and the back button depend on that
 * parse having run.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.Message;
import com.evmeria.raymanga.api.requests.DeleteMessageRequest;
import com.evmeria.raymanga.api.response.DeleteMessageResponse;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.JsonUtil;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.glide.GlideApp;
import com.evmeria.raymanga.utils.glide.GlideUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

/**
 * <p>消息详情</p>
 */
public class MessageDetailActivity extends BaseActivity implements ToolbarView.OnBackClickListener {

  private static final String TAG = "MessageDetailActivity";

  @BindView(R.id.toolbar)
  ToolbarView mToolbar;
  @BindView(R.id.iv_message_avatar)
  ImageView mIvMessageAvatar;
  @BindView(R.id.iv_message_delete)
  ImageView mIvMessageDelete;
  @BindView(R.id.tv_message_time)
  TextView mTvMessageTime;
  @BindView(R.id.tv_message_context)
  TextView mTvMessageContext;

  private Message mMessage;
  private DBHelper mDBHelper;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_detail);
    ButterKnife.bind(this);
    initData();
  }

  private void initData() {
    mDBHelper = new DBHelper(this);
    Intent intent = getIntent();
    // A parse failure is only logged; initView then does not run, so the views stay empty and the
    // back listener is not set.
    try {
      mMessage = JsonUtil.parseObject(intent.getStringExtra("message"), Message.class);
      initView(mMessage);
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
  }

  private void initView(Message message) {
    mToolbar.setOnBackClickListener(this);
    // The back listener is set before the null check, so a null message still leaves the back
    // button working.
    if (message == null) {
      return;
    }
    // Without an image URL, the avatar falls back by sex: 1 uses the male default and 2 the female
    // default. Any other value shows the launcher icon cropped to a 130 by 130 circle and also
    // hides the delete button; for example, sex 0 gives a message that cannot be deleted from this
    // screen.
    if (StringUtils.isNullOrEmpty(message.getImgUrl())) {
      if (message.getSex() == 1) {
        mIvMessageAvatar.setImageResource(R.drawable.img_default_avatar_male);
      } else if (message.getSex() == 2) {
        mIvMessageAvatar.setImageResource(R.drawable.img_default_avatar_female);
      } else {
        mIvMessageDelete.setVisibility(View.GONE);
        GlideApp.with(this)
            .load(R.mipmap.ic_launcher)
            .override(130, 130)
            .circleCrop()
            .into(mIvMessageAvatar);
      }
    } else {
      // With a URL, the full avatar address is built from the stored value and loaded
      // circle-cropped at the same 130 by 130 size.
      GlideUtils.loadImageCircleCropOverride(this, UrlUtil.getAvatarUrl(message.getImgUrl()), 130,
          130, mIvMessageAvatar);
    }
    // mMessage and message are the same object here, since initData passes mMessage in.
    mTvMessageTime.setText(TimeUtils.convertTime(this, mMessage.getCreateTime()));
    mTvMessageContext.setText(Html.fromHtml(message.getContext()));
  }

  @Override
  public void onBackClicked() {
    finish();
  }

  @OnClick(R.id.iv_message_delete)
  public void onDeleteClicked(View view) {
    // Covers the case where parsing failed or produced null.
    if (mMessage == null) {
      return;
    }
    deleteMessage(mMessage.getMessageId());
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
            // On success, the stored read id is removed and the screen closes. On error, a toast
            // shows the error text and the screen stays open.
            mDBHelper.deleteReadMessageId(messageId);
            finish();
          }

          @Override
          public void onError(String errMsg) {
            ToastUtils.showShortToast(activity, errMsg);
          }
        }, this));
  }
}
