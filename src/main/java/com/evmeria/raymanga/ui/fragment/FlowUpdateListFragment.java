/*
 * Shows a seven-page pager of daily update lists and fills the shared UpdateListHolder from two
 * network requests made one after the other. On the first lazy load it wires retry and page
 * tracking, shows the loading view and requests today's list for the user's sex. That success
 * stores today's entry, builds the pager from the returned weekday, then requests the whole week,
 * whose success stores the rest and posts GetUpdateListEvent. EventBus carries page changes out
 * and ChangeDailyUpdateListEvent back in.
 */
package com.evmeria.raymanga.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnPageChange;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.requests.FlowUpdateListRequest;
import com.evmeria.raymanga.api.requests.FlowUpdateListTodayRequest;
import com.evmeria.raymanga.api.response.FlowUpdateListResponse;
import com.evmeria.raymanga.api.response.FlowUpdateListTodayResponse;
import com.evmeria.raymanga.events.ChangeDailyUpdateListEvent;
import com.evmeria.raymanga.events.GetUpdateListEvent;
import com.evmeria.raymanga.events.UpdateListPageChangedEvent;
import com.evmeria.raymanga.ui.adapter.UpdateListPagerAdapter;
import com.evmeria.raymanga.ui.widget.ErrorView;
import com.evmeria.raymanga.ui.widget.LoadingView;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.bookutils.UpdateListHolder;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowUpdateListFragment extends BaseFragment {


    /**
     * Indexed in setUpViewPager by a weekday value minus one, so a value of 1 maps to the first
     * entry.
     */
    @BindArray(R.array.Weekday)
    String[] mWeekdayArray;

    @BindView(R.id.tabLayout)
    TabLayout mWeekdayTab;

    @BindView(R.id.viewPager)
    ViewPager mUpdateListViewPager;

    @BindView(R.id.liv_loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.ev_error_view)
    ErrorView mErrorView;

    private UpdateListPagerAdapter mUpdateListPagerAdapter;

    /**
     * Selected page index, updated by the page listener in initView; the default 6 is the last of
     * the seven pages, the one titled with the today string, and setUpViewPager reselects this
     * index after each rebuild.
     */
    private int mCurrentPage = 6;
    /**
     * Set after the first lazy load, so views and requests are set up only once per instance even
     * if lazyLoad runs again.
     */
    private boolean mIsLoadedData=false;
    public static FlowUpdateListFragment newInstance() {
        return new FlowUpdateListFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_flow_update_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment gets ChangeDailyUpdateListEvent
        // for its whole life, not just while visible.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // initView must run first: it shows the loading view that the request callbacks later
        // hide.
        if(!mIsLoadedData){
            initView();
            initData();
        }
        mIsLoadedData=true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        // Retry empties the holder and removes the old page fragments first, so the rebuilt pager
        // and the re-added data replace the earlier ones instead of stacking on them.
        mErrorView.setOnErrorActionClickListener(() -> {
            resetPagerStatus();
            loadTodayContent();
        });
        // Only records the selected position; the listener added in the view binding is what posts
        // UpdateListPageChangedEvent.
        mUpdateListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (null != mLoadingView) {
            mLoadingView.showLoad(true);
        }
    }

    private void initData() {
        loadTodayContent();
    }

    private void loadTodayContent(){
        FlowUpdateListTodayRequest mFlowUpdateListTodayRequest = new FlowUpdateListTodayRequest(UserInfoHelper.getInstance().getUserSex());
        ApiManger.getInstance().postRequest(mFlowUpdateListTodayRequest, new OnLoadLifefulListener<FlowUpdateListTodayResponse>(new OnLoadListener<FlowUpdateListTodayResponse>() {
            @Override
            public void onSuccess(FlowUpdateListTodayResponse flowUpdateListTodayResponse) {
                // A null response or list skips both the store and the pager build, but the week
                // request below still runs.
                if (null != flowUpdateListTodayResponse && null != flowUpdateListTodayResponse.getUpdateList()) {
                    UpdateListHolder.getInstance().addFlowUpdateDto(flowUpdateListTodayResponse.getUpdateList());
                    setUpViewPager(flowUpdateListTodayResponse.getUpdateList().getWeekDay());
                }
                // The week request starts only from here, after today's entry has been stored and
                // the pager built.
                getWeekdayContent();
            }

            @Override
            public void onError(String msg) {
                if (null != mLoadingView) {
                    mLoadingView.showLoad(false);
                }
                if (null != mErrorView) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setErrorMsg(msg);
                }
                ToastUtils.showShortToast(getActivity(), msg);
            }

        }, this));
    }

    private void resetPagerStatus() {
        // Empties the shared holder that the page fragments read from.
        UpdateListHolder.getInstance().clear();
        if (null != mUpdateListPagerAdapter) {
            mUpdateListPagerAdapter.removeAllFragment();
        }
    }

    private void setUpViewPager(int weekDay) {
        // The list is read at indexes 0 to 6, so it must hold at least seven values.
        List<Integer> weekday = TimeUtils.getWeekdayList(weekDay);
        List<String> weekdays = new ArrayList<>();
        // The first five tabs are named from the weekday array: a value of 3 at index 0 gives the
        // title mWeekdayArray[2].
        for (int mInt = 0; mInt < 5; mInt++) {
            weekdays.add(mWeekdayArray[weekday.get(mInt) - 1]);
        }
        // The last two tabs are fixed as yesterday and then today, so they are pages 5 and 6.
        weekdays.add(getString(R.string.time_utils_yesterday));
        weekdays.add(getString(R.string.time_utils_today));

        List<Fragment> fragments = new ArrayList<>();
        for (int mInt = 0; mInt < 7; mInt++) {
            // Each page fragment gets its own position and the weekday value at that position.
            fragments.add(DailyUpdateListFragment.newInstance(mInt, weekday.get(mInt)));
        }
        mUpdateListPagerAdapter = new UpdateListPagerAdapter(getChildFragmentManager(), weekdays, fragments);
        mUpdateListViewPager.setAdapter(mUpdateListPagerAdapter);
        // With a limit of seven, no page is destroyed when it is scrolled out of view.
        mUpdateListViewPager.setOffscreenPageLimit(fragments.size());
        mUpdateListViewPager.setCurrentItem(mCurrentPage);
        // Tabs are attached after the adapter is set and the current item chosen, so they follow
        // the pager.
        mWeekdayTab.setupWithViewPager(mUpdateListViewPager);
    }

    private void getWeekdayContent(){
        FlowUpdateListRequest mFlowUpdateListRequest = new FlowUpdateListRequest(UserInfoHelper.getInstance().getUserSex());
        ApiManger.getInstance().postRequest(mFlowUpdateListRequest, new OnLoadLifefulListener<FlowUpdateListResponse>(new OnLoadListener<FlowUpdateListResponse>() {
            @Override
            public void onSuccess(FlowUpdateListResponse flowUpdateListResponse) {
                // The loading view is hidden and the error view cleared only once the week request
                // succeeds, not after today's request.
                if (null != mLoadingView) {
                    mLoadingView.showLoad(false);
                }
                if (null != mErrorView) {
                    mErrorView.setVisibility(View.GONE);
                }
                if (null != flowUpdateListResponse && null != flowUpdateListResponse.getUpdateList()) {
                    UpdateListHolder.getInstance().addFlowUpdateDtoList(flowUpdateListResponse.getUpdateList());
                    // Posted only when a week list arrived, telling listeners that the holder now
                    // has data.
                    EventBus.getDefault().post(new GetUpdateListEvent());
                }
            }
            @Override
            public void onError(String msg) {
                if (null != mLoadingView) {
                    mLoadingView.showLoad(false);
                }
                if (null != mErrorView) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setErrorMsg(msg);
                }
                ToastUtils.showShortToast(getActivity(), msg);
            }
        }, this));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDailyUpdateListEvent(ChangeDailyUpdateListEvent event) {
        // The event index is one-based: index 1 selects page 0, and 0 or below is ignored.
        if (event != null && event.getIndex() > 0) {
            mUpdateListViewPager.setCurrentItem(event.getIndex() - 1, true);
        }
    }

    @OnPageChange(R.id.viewPager)
    public void onPageChanged(int position) {
        // Called from the listener that the view binding adds, on each page selection.
        EventBus.getDefault().post(new UpdateListPageChangedEvent(position));
    }
}
