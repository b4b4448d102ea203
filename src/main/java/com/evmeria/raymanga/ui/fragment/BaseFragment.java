/*
 * Base fragment that inflates a layout id supplied by the subclass, binds its views with
 * ButterKnife, and delays loading until the view exists and the page is visible. onCreateView and
 * setUserVisibleHint both run isCanLoadData, which calls lazyLoad when visible and stopLoad when a
 * loaded page is hidden. onDestroyView resets both flags and releases the bindings. As a Lifeful
 * it reports alive only while the host activity is neither finishing nor destroyed.
 */
package com.evmeria.raymanga.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smile.lifeful.Lifeful;

/**
 * Description:拥有生命感知的{@link Fragment}基类
 **/

public abstract class BaseFragment extends Fragment implements Lifeful {

    private static final String TAG = "BaseFragment";

    /**
     * 所在Activity
     */
    private Activity mActivity;

    private View rootView;

    private Unbinder mUnBinder;

    /**
     * isInit is true only between onCreateView and onDestroyView; setUserVisibleHint can arrive
     * before the view exists, so isCanLoadData returns early until it is set.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other Context throws ClassCastException
        // here.
        this.mActivity = (Activity) context;
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        // Must be set before isCanLoadData runs, otherwise a page that is already visible at
        // creation would never get lazyLoad.
        isInit = true;
        mUnBinder = ButterKnife.bind(this, rootView);
        isCanLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
        mUnBinder.unbind();
    }

    /**
     * 获取布局ID
     *
     * @return
     */
    protected abstract int setContentView();

    protected void lazyLoad() {

    }

    protected void stopLoad() {

    }

    protected View getContentView() {
        return rootView;
    }

    protected <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    @Override
    public boolean isAlive() {
        if (mActivity == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !mActivity.isDestroyed() && !mActivity.isFinishing();
        } else {
            return !mActivity.isFinishing();
        }
    }
}
