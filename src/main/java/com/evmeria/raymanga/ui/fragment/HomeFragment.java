/*
 * Shows the home list with a gallery and content blocks fetched by one main-page request for the
 * user's sex. The first lazy load builds the adapter, adds two banner ads for non-VIP users,
 * attaches the adapter and wires pull-to-refresh and error retry. It then calls createData, the
 * single load path that refresh, retry, sex-change and login events also use. Each lazy load and
 * stop pair measures time on screen and reports it.
 */
package com.evmeria.raymanga.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.analycits.ActionEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.requests.MainPageRequest;
import com.evmeria.raymanga.api.response.MainPageResponse;
import com.evmeria.raymanga.events.ChangeSexEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.ui.adapter.HomeFragmentAdapter;
import com.evmeria.raymanga.ui.widget.ErrorView;
import com.evmeria.raymanga.ui.widget.LoadingView;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.homeListView)
    ListView mHomeListView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.loadImageView)
    LoadingView mLoadingView;

    @BindView(R.id.errorRL)
    ErrorView mErrorView;

    /**
     * Start of the current visible period in milliseconds, set on each lazy load and read in
     * stopLoad.
     */
    private long mStayTime;
    private HomeFragmentAdapter mHomeAdapter;
    /**
     * True until the first stopLoad, so only a lazy load before that point builds the adapter and
     * starts loading.
     */
    private boolean isLoad = true;
    private MainPageResponse mMainPageResponse;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so sex or login changes reload data even while
        // it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        // After a stopLoad, later lazy loads skip setup and only restart the stay timer.
        if (isLoad) {
            initView();
            initData();
        }
        mStayTime = System.currentTimeMillis();
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
        isLoad = false;
        // The elapsed milliseconds are cast to int, so a stay longer than about 24.8 days would
        // wrap.
        ActionEvents.pageStay(ActionEvents.StayFragment.COLLECTION, -1, (int) (System.currentTimeMillis() - mStayTime));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSexEvent(ChangeSexEvent event) {
        createData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        createData();
    }

    private void initView() {
        mHomeAdapter = new HomeFragmentAdapter(getContext());
    }

    private void initData() {
        // Ad slots 28 and 29 are added only when the fragment is attached and the user is not VIP,
        // before the adapter is set on the list.
        if (getActivity() != null && !UserInfoHelper.getInstance().isVip()) {
            mHomeAdapter.addBannerAds(AdHelper.getInstance().getAd(28));
            mHomeAdapter.addBannerAds(AdHelper.getInstance().getAd(29));
        }
        mHomeListView.setAdapter(mHomeAdapter);

        // Refresh waits 1000 ms before reloading, and createData stops the spinner when the
        // request finishes.
        mRefreshLayout.setOnRefreshListener(() -> mRefreshLayout.postDelayed(this::createData, 1000));
        mErrorView.setOnErrorActionClickListener(() -> {
            // The error view is hidden before the reload, and it shows again if the reload fails.
            mErrorView.setVisibility(View.GONE);
            createData();
        });
        createData();
    }

    private void createData() {
        // The null checks let event-driven reloads run safely before or after the views are bound.
        if (null != mLoadingView) {
            mLoadingView.showLoad(true);
        }

        MainPageRequest mainPageRequest = new MainPageRequest(UserInfoHelper.getInstance().getUserSex());
        ApiManger.getInstance().postRequest(mainPageRequest,
                new OnLoadLifefulListener<MainPageResponse>(new OnLoadListener<MainPageResponse>() {
                    @Override
                    public void onSuccess(MainPageResponse mainPageResponse) {
                        mMainPageResponse = mainPageResponse;
                        if (mMainPageResponse != null) {
                            if (null != mLoadingView) {
                                mLoadingView.showLoad(false);
                            }
                            if (null != mErrorView) {
                                mErrorView.setVisibility(View.GONE);
                            }
                            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            // The adapter is updated only when both gallery and block list are
                            // present, so a partial response still hides the loading and error
                            // views but leaves the old content.
                            if (mHomeAdapter != null && mMainPageResponse.getGallery() != null && mMainPageResponse.getBlockList() != null) {
                                mHomeAdapter.setData(mMainPageResponse.getGallery(), mMainPageResponse.getBlockList());
                            }

                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        if (null != mLoadingView) {
                            mLoadingView.showLoad(false);
                        }
                        if (null != mErrorView) {
                            mErrorView.setVisibility(View.VISIBLE);
                            mErrorView.setErrorMsg(msg);
                        }
                        // A failure keeps any content already shown and adds the error view and a
                        // toast on top.
                        ToastUtils.showShortToast(context, msg);
                    }
                }, this));

    }

}
