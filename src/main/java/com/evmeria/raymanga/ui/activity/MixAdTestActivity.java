/*
 * A test screen for the ad code. Most buttons come in load/show pairs that ask AdHelper to load an
 * ad under a number and then show it under the same number. The two banner "show" buttons build a
 * seven-item list, let AdHelper insert banners into it, and hand it to the RecyclerView adapter.
 * One more button drives a rewarded video directly through the Mobile Ads SDK, keeping a single
 * RewardedVideoAd in a field that onDestroy releases. ButterKnife wires the views and click
 * handlers in onCreate, and ThirdPartAdsUtil is told about each resume and pause.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.ads.ThirdPartAdsUtil;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.adapter.MixAdTestAdapter;
import com.evmeria.raymanga.utils.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class MixAdTestActivity extends Activity {
    private static final String TAG = "MixAdTestActivity";

    /**
     * Created on the first click of the AdMob button and reused by later clicks; it is null before
     * that and again after onDestroy.
     */
    private RewardedVideoAd mRewardedVideoAd;
    //adapter
    private MixAdTestAdapter mMixAdTestAdapter;
    /**
     * The adapter is built with this list, but each banner "show" click puts a new list here and
     * passes it through replaceData, so later this field holds the latest list rather than the one
     * given to the constructor.
     */
    private List<RecyclerViewDataModel>mModelList;
    //ui
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.rv_load_banner)
    RecyclerView mRvAdBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adtest);
        // Must come after setContentView so the views exist; it fills mLlContainer and mRvAdBanner
        // and hooks up the @OnClick methods that initRecyclerView and the buttons rely on.
        ButterKnife.bind(this);
        initData();
        initRecyclerView();
    }

    private void initData() {
        // Runs in onCreate, so AdHelper is initialised with this activity before any button can
        // reach its load or show methods.
        AdHelper.getInstance().init(this);
        mModelList=new ArrayList<>();
    }
    private void initRecyclerView() {
        mMixAdTestAdapter=new MixAdTestAdapter(mModelList);
        //添加recyclerView
        mRvAdBanner.setLayoutManager(new LinearLayoutManager(this));
        mRvAdBanner.setAdapter(mMixAdTestAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThirdPartAdsUtil.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ThirdPartAdsUtil.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Only the AdMob button creates this ad, so it can still be null here; setting it to null
        // after destroy keeps a destroyed ad from being used again.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
            mRewardedVideoAd = null;
        }
        super.onDestroy();
    }

    /**
     * Each load button and its show button pass AdHelper the same number: 11 here, and 12, 30, 20
     * and 21 for the other pairs.
     */
    @OnClick(R.id.btn_adtest_load_interstitial1)
    public void onLoadInterstitial1Clicked(View view) {
        AdHelper.getInstance().loadAd(this,11);
    }

    @OnClick(R.id.btn_adtest_show_interstitial1)
    public void onInterstitial1Clicked(View view) {
        AdHelper.getInstance().showInterstitial(this,11);
    }

    @OnClick(R.id.btn_adtest_load_interstitial2)
    public void onLoadInterstitial2Clicked(View view) {
        AdHelper.getInstance().loadAd(this,12);
    }

    @OnClick(R.id.btn_adtest_show_interstitial2)
    public void onInterstitial2Clicked(View view) {
        AdHelper.getInstance().showInterstitial(this,12);
    }

    @OnClick(R.id.btn_adtest_load_reward)
    public void onLoadRewardClicked(View view) {
        AdHelper.getInstance().loadAd(this,30);
    }

    @OnClick(R.id.btn_adtest_show_reward)
    public void onRewardClicked(View view) {
        // The reward pair uses showRewardAd instead of showInterstitial, with the same number 30
        // that its load button passes.
        AdHelper.getInstance().showRewardAd(this,30);

    }

    @OnClick(R.id.btn_adtest_load_banner1)
    public void onLoadBanner1Clicked() {
        AdHelper.getInstance().loadAd(this,20);
    }

    @OnClick(R.id.btn_adtest_show_banner1)
    public void onBanner1Clicked() {
        // A fresh list of seven plain Object models is built on every click, so repeated clicks
        // start from seven items again instead of adding banners onto the previous list.
        mModelList =new ArrayList<>();
        for(int i=0;i<7;i++){
            mModelList.add(new RecyclerViewDataModel(new Object()));
        }
        // Banners are inserted under number 20 before the adapter receives the list, so the
        // adapter shows the list as AdHelper leaves it.
        AdHelper.getInstance().insertBannerByConfig(mModelList,20);
        mMixAdTestAdapter.replaceData(mModelList);
    }

    @OnClick(R.id.btn_adtest_load_banner2)
    public void onLoadBanner2Clicked() {
        AdHelper.getInstance().loadAd(this,21);
    }

    @OnClick(R.id.btn_adtest_show_banner2)
    public void onBanner2Clicked() {
        // The same steps as the first banner button, but under number 21.
        mModelList =new ArrayList<>();
        for(int i=0;i<7;i++){
            mModelList.add(new RecyclerViewDataModel(new Object()));
        }
        AdHelper.getInstance().insertBannerByConfig(mModelList,21);
        mMixAdTestAdapter.replaceData(mModelList);
    }

    @OnClick(R.id.btn_adtest_admob_banner)
    public void onAdmobBannerClicked() {

        // If an ad from an earlier click has finished loading, it is shown first. The same click
        // then requests another ad, so the first click only loads and a later click shows.
        RewardedVideoAd previousRewardedVideoAd = mRewardedVideoAd;
        if (previousRewardedVideoAd != null && previousRewardedVideoAd.isLoaded())
            previousRewardedVideoAd.show();
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            // The listener only writes each callback to the log under TAG; nothing else in this
            // activity reacts to a load, a failure or a reward.
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Logger.d(TAG, "onRewardedVideoAdLoaded");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Logger.d(TAG, "onRewardedVideoAdOpened");
                }

                @Override
                public void onRewardedVideoStarted() {
                    Logger.d(TAG, "onRewardedVideoStarted");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Logger.d(TAG, "onRewardedVideoAdClosed");
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Logger.d(TAG, "Type : " + rewardItem.getType() +
                            " Amount : " + rewardItem.getAmount());
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Logger.d(TAG, "onRewardedVideoAdLeftApplication");
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    // The error code is logged as a bare number without interpretation.
                    Logger.d(TAG, "onRewardedVideoAdFailedToLoad Code : " + errorCode);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Logger.d(TAG, "onRewardedVideoCompleted");
                }
            });
        }
        // A user sex of 1 sends gender 1; any other value, such as 0 or 2, sends gender 2.
        AdRequest adRequest=UserInfoHelper.getInstance().getUserSex()==1
                ? new AdRequest.Builder().setGender(1).build(): new AdRequest.Builder().setGender(2).build();
        // Every click starts a new load with the request built above, even right after showing an
        // ad.
        mRewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID",adRequest);
    }
}
