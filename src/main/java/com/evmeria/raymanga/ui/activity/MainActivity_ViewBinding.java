/*
 * Wires MainActivity's views and resources to its fields. The two-argument constructor looks up
 * each required view by id in the source hierarchy and assigns it to its field. Five of those
 * views get debounced click listeners that call the activity's handlers. It then loads an
 * animation, a string array and three avatar drawables from the source's context. unbind undoes
 * only the view part: it nulls the view fields, detaches each listener through the stored view
 * fields, and may run only once.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.FxViewPager;
import com.evmeria.raymanga.ui.widget.ToolbarAvatarView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each of these view fields keeps a view that received a click listener, so that unbind can
   * later remove that listener.
   */
  private View view2131296664;

  private View view2131296669;

  private View view2131296670;

  private View view2131296495;

  private View view2131296667;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error; castView then checks the type, so one lookup serves both the field
    // and the click binding.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_avatar_view, "field 'mIvToolbarAvatar' and method 'onViewClicked'");
    target.mIvToolbarAvatar = Utils.castView(view, R.id.iv_toolbar_avatar_view, "field 'mIvToolbarAvatar'", ToolbarAvatarView.class);
    view2131296664 = view;
    // The avatar, message, search and daily task views all route to the same onViewClicked, which
    // gets the clicked view to tell them apart. The debouncing listener ignores clicks that follow
    // too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvToolbarUsername = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_username, "field 'mTvToolbarUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_message, "field 'mIvToolbarMessage' and method 'onViewClicked'");
    target.mIvToolbarMessage = Utils.castView(view, R.id.iv_toolbar_message, "field 'mIvToolbarMessage'", ImageView.class);
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_search, "field 'mIvToolbarSearch' and method 'onViewClicked'");
    target.mIvToolbarSearch = Utils.castView(view, R.id.iv_toolbar_search, "field 'mIvToolbarSearch'", ImageView.class);
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get only a field and no listener, so unbind just nulls them.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fxViewPager, "field 'mViewPager'", FxViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mLlMainBonus = Utils.findRequiredViewAsType(source, R.id.ll_main_fab, "field 'mLlMainBonus'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_main_bonus_bg, "field 'mFabMainBonusBg' and method 'onFabMainBonusClicked'");
    target.mFabMainBonusBg = Utils.castView(view, R.id.fab_main_bonus_bg, "field 'mFabMainBonusBg'", ImageView.class);
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the toolbar handler, the bonus handler takes no argument.
        target.onFabMainBonusClicked();
      }
    });
    // This is a click binding only, with no field on the activity; the view is kept solely so its
    // listener can be detached in unbind.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_daily_task, "method 'onViewClicked'");
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // Resources come from the source view's context; with the one-argument constructor that is the
    // decor view's context. unbind does not clear these resource fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mAnimRotate = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_round);
    target.mTabTitles = res.getStringArray(R.array.MainTabText);
    target.mDefaultAvatarUnknown = ContextCompat.getDrawable(context, R.drawable.img_default_avatar_unknown);
    target.mDefaultAvatarMale = ContextCompat.getDrawable(context, R.drawable.img_default_avatar_male);
    target.mDefaultAvatarFemale = ContextCompat.getDrawable(context, R.drawable.img_default_avatar_female);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before anything else, so a second unbind fails at once with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarAvatar = null;
    target.mTvToolbarUsername = null;
    target.mIvToolbarMessage = null;
    target.mIvToolbarSearch = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mLlMainBonus = null;
    target.mFabMainBonusBg = null;

    // The anonymous listeners capture the activity, so each one is detached before its stored view
    // is dropped.
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
  }
}
