/*
 * Shows the daily task list with a score header and a footer, and routes clicks from the toolbar,
 * the header, the items and the social-media bar. onCreate binds the views, registers with the
 * EventBus and builds the adapter, header and footer. It then requests the task list, and the
 * loading dialog opened before the request is closed by whichever fetch callback runs. A login
 * event refreshes the header's score until onDestroy unregisters the activity. Actions that need
 * an account send a user who is not logged in to the login screen instead.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.Task;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.task.EventTarget;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.ui.adapter.DailyTaskAdapter;
import com.evmeria.raymanga.ui.widget.DailyTaskHeaderView;
import com.evmeria.raymanga.ui.widget.SocialMediaView;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.IntentUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务活动
 */
public class DailyTaskActivity extends BaseActivity implements ToolbarView.OnBackClickListener,
    DailyTaskHeaderView.OnHeaderClickListener, SocialMediaView.OnSocialClickListener {

  @BindView(R.id.toolbar)
  ToolbarView mToolbar;

  @BindView(R.id.rv_daily_task)
  RecyclerView mRvDailyTask;

  @BindView(R.id.smv_social_media)
  SocialMediaView mSmvSocialMedia;

  private DailyTaskAdapter mDailyTaskAdapter;
  private DailyTaskHeaderView mDailyTaskHeaderView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_daily_task);
    ButterKnife.bind(this);

    // onLoginEvent uses the header view created in initData. This subscription stays active until
    // the unregister in onDestroy.
    EventBus.getDefault().register(this);

    initData();
  }

  private void initData() {
    // Only the getDailyTask callbacks close this dialog, so both the success path and the failure
    // path must hide it.
    showLoadingDialog();
    mToolbar.setOnBackClickListener(this);

    mDailyTaskAdapter = new DailyTaskAdapter(R.layout.item_daily_task);
    mDailyTaskAdapter.setOnItemClickListener((adapter, view, position) -> {
          Task task = mDailyTaskAdapter.getItem(position);
          if (task == null) return;
          // Only tasks that target a book or a chapter open anything. A task with book id 0 is
          // ignored as well, since there is no book to pass to ChapterActivity.
          boolean isClick = task.getTargetId() == EventTarget.BOOK.getTargetId() || task.getTargetId() == EventTarget.CHAPTER.getTargetId();
          if (!isClick || task.getBookId() == 0) return;
          ChapterActivity.start(this, (task.getBookId()), null, null);
        }
    );
    mDailyTaskHeaderView = new DailyTaskHeaderView(this);
    // The header shows balance 3 from UserInfoHelper. onLoginEvent reads the same balance again
    // after a login.
    mDailyTaskHeaderView.setScoreCount(UserInfoHelper.getInstance().getUserBalance(3));
    mDailyTaskHeaderView.setOnHeaderClickListener(this);
    mDailyTaskAdapter.addHeaderView(mDailyTaskHeaderView);

    // With a null parent, the layout attributes on the footer's XML root are not applied at
    // inflation.
    View footerView = LayoutInflater.from(this).inflate(R.layout.layout_daily_task_footer_view, null);
    mDailyTaskAdapter.addFooterView(footerView);
    mRvDailyTask.setLayoutManager(new LinearLayoutManager(this));
    mRvDailyTask.setAdapter(mDailyTaskAdapter);

    // The fetch starts after the adapter is attached, so the success callback fills a list that is
    // already on screen.
    getDailyTask();

    mSmvSocialMedia.setSocialMediaTitle(R.string.social_media_1);
    mSmvSocialMedia.setOnSocialClickListener(this);

  }

  private void getDailyTask() {
    TaskHelper.getInstance().getTaskList(new TaskHelper.OnFetchTaskListener() {
      @Override
      public void onFetchSuccess(List<Task> taskList) {
        hideLoadingDialog();
        // setNewData replaces the adapter's items while keeping the header and footer added above.
        mDailyTaskAdapter.setNewData(taskList);
      }

      @Override
      public void onFetchFail(String msg) {
        hideLoadingDialog();
        ToastUtils.showShortToast(DailyTaskActivity.this, msg);
      }
    });
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginEvent(LoginEvent event) {
    // The score is read again because the balance can change once a user logs in.
    mDailyTaskHeaderView.setScoreCount(UserInfoHelper.getInstance().getUserBalance(3));
  }


  @Override
  public void onBackClicked() {
    finish();
  }

  @Override
  public void onLuckyDrawClicked() {
    // A user who is not logged in is sent to LoginActivity, and the lucky draw page is not opened.
    if (!UserInfoHelper.getInstance().isLogin()) {
      startActivity(new Intent(this, LoginActivity.class));
      return;
    }
    WebActivity.start(this, UrlUtil.getLuckyDrawUrl());
  }

  @Override
  public void onCheckInClicked() {
    if (!UserInfoHelper.getInstance().isLogin()) {
      startActivity(new Intent(this, LoginActivity.class));
      return;
    }
    // Language ids 1, 3 and 2 each open their own check-in page, and any other id opens nothing.
    // The {token} and {lang} placeholders are passed to WebActivity exactly as written.
    switch (SPrefsUtils.getLanguageId()) {

      case 1:
        WebActivity.start(this, "https://act.comics.example/web/continuouslogin/id/continuouslogin.html?token={token}&lang={lang}");
        break;
      case 3:
        WebActivity.start(this, "https://act.comics.example/web/continuouslogin/zh/continuouslogin.html?token={token}&lang={lang}");
        break;
      case 2:
        WebActivity.start(this, "https://act.comics.example/web/continuouslogin/my/continuouslogin.html?token={token}&lang={lang}");
        break;
    }
  }

  @Override
  public void onFacebookClicked() {
    // Each social button passes the current language id to IntentUtils to build the intent it
    // starts.
    startActivity(IntentUtils.getFacebookIntent(this, SPrefsUtils.getLanguageId()));
  }

  @Override
  public void onInstagramClicked() {
    startActivity(IntentUtils.getInstagramIntent(this, SPrefsUtils.getLanguageId()));
  }

  @Override
  public void onWhatsAppClicked() {
    startActivity(IntentUtils.getWhatsAppIntent(this, SPrefsUtils.getLanguageId()));
  }

  @Override
  public void onYoutubeClicked() {
    startActivity(IntentUtils.getYoutubeIntent(this, SPrefsUtils.getLanguageId()));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops login events from reaching a destroyed activity and its header view.
    EventBus.getDefault().unregister(this);
  }
}
