/*
 * Serves the app's own adverts as one ad channel. Splash and interstitial loads ask the advert
 * server for a group's advert list, pick one advert that passes user, version and date filters and
 * per-day frequency caps, and download its image before reporting success. Load state lives in
 * mSelectMode, mDiyAdvertList, mDiyAdvert and mIsLoaded: queryAdServer resets it, and the network
 * and download callbacks fill it. Show calls then open an activity or dialog for mDiyAdvert, log
 * an event, and update a per-advert show record in shared preferences that checkIfCanShow reads on
 * later picks. Banners are built on demand by banner views, and reward is reported as unsupported.
 */
package com.evmeria.raymanga.ads.channels;

import android.content.Context;
import android.view.View;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.ads.AdSPrefsUtils;
import com.evmeria.raymanga.ads.AdShowRecord;
import com.evmeria.raymanga.ads.BaseAdChannel;
import com.evmeria.raymanga.ads.channels.firstpart.AdActivity;
import com.evmeria.raymanga.ads.channels.firstpart.AdBanner;
import com.evmeria.raymanga.ads.channels.firstpart.AdDialog;
import com.evmeria.raymanga.ads.channels.firstpart.AdImageUtils;
import com.evmeria.raymanga.ads.channels.firstpart.AdProfileBanner;
import com.evmeria.raymanga.analycits.RayMangaChannelEvent;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.DiyAdvert;
import com.evmeria.raymanga.api.requests.GetDiyAdvertByGroupIdRequest;
import com.evmeria.raymanga.api.response.GetDiyAdvertByGroupIdResponse;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.AndroidUtils;
import com.evmeria.raymanga.utils.DownloadTask;
import com.evmeria.raymanga.utils.FileUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AdChannelRayManga extends BaseAdChannel implements DownloadTask.OnDownloadListener 
{

	private static final String TAG = "AdChannelRayManga";
	
	/**
	 * Upper bound used when pruning the ad image directory before a new download; it is compared
	 * against FileUtils.getDirSize.
	 */
	private static final int	MAX_AD_IMAGE_COUNT = 30;
	
	/**
	 * 86,400,000 ms; filterAllDiyAdvert multiplies it by an advert's registration-day limit.
	 */
	private static final long MILLISECONDS_IN_A_DAY = 24 * 60  * 60 * 1000;
	
	/**
	 * Selection strategy from the last server response: 1 draws by weight among showable adverts,
	 * and 2 takes the first showable advert after sorting. Any other value yields no advert.
	 */
	private int  mSelectMode;
	
	private List<DiyAdvert> mDiyAdvertList;
	
	private DiyAdvert mDiyAdvert;
	
	/**
	 * True only after the chosen advert's image is on disk; each ready check except small banner
	 * returns it.
	 */
	private boolean mIsLoaded = false;
	
	@Override
	protected void loadBanner(Context context) 
	{
	}

	@Override
	protected void loadSmallBanner(Context context) 
	{
	}

	@Override
	protected void loadInterstitial(Context context) 
	{
		// Interstitial adverts are requested and filtered with type 2.
		queryAdServer(2);
	}

	@Override
	protected void loadSplash(Context context) 
	{
		// Splash adverts are requested and filtered with type 1.
		queryAdServer(1);
	}

	@Override
	protected void loadReward(Context context) 
	{
		// Reward adverts are not served, so the load fails at once.
		onAdLoadFail("42001");
	}
	
	private void queryAdServer(int diyAdvertType)
	{
		// Cleared first so a show call made during the request treats the previous advert as not
		// loaded.
		mIsLoaded = false;
		int sex = UserInfoHelper.getInstance().getUserSex();
		// The unit id must be a numeric group id; a non-numeric value throws NumberFormatException
		// here, before any request is sent.
		int groupId = Integer.parseInt(getUnitId());
		GetDiyAdvertByGroupIdRequest request = 
				new GetDiyAdvertByGroupIdRequest(sex, groupId);

		ApiManger.getInstance().postRequest(request, new OnLoadListener<GetDiyAdvertByGroupIdResponse>() 
		{
			@Override
			public void onError(String error) 
			{
				mIsLoaded = false;
				onAdLoadFail("42002");
			}
			
			@Override
			public void onSuccess(GetDiyAdvertByGroupIdResponse response) 
			{
				if (response != null 
						&& response.getAdList() != null)
				{
					// The response replaces both the mode and the whole list, so
					// getAvailableAdvert works only on the latest server data.
					mSelectMode = response.getSelectMode();
					mDiyAdvertList = response.getAdList();
					mDiyAdvert = getAvailableAdvert(diyAdvertType);
					if (mDiyAdvert == null)
					{
						mIsLoaded = false;
						onAdLoadFail("42002");
					}
					else
					{
						// Load success is reported only from the download callbacks, not here.
						downloadImage(mDiyAdvert);
					}
				}
				else
				{
					mIsLoaded = false;
					onAdLoadFail("42002");
				}
			}
		});
	}
	
	private void downloadImage(DiyAdvert diyAdvert)
	{
		if (diyAdvert != null
				&& !StringUtils.isNullOrEmpty(diyAdvert.getUrl()))
		{
			String dir = AdImageUtils.getAdImageDir(App.getInstance());
			// If the directory check or creation throws, the error is logged and the method
			// returns with mIsLoaded still false.
			try
			{
				if (!FileUtils.checkDirExists(dir))
				{
					new File(dir).mkdir();
				}
			}
			catch (Exception e)
			{
				Logger.e(TAG, e);
				return;
			}
			
			String imgUrl = UrlUtil.getImageUrl(diyAdvert.getUrl());
			String fileName = StringUtils.urlToFileName(imgUrl);
			
			// A URL that maps to no file name is handled as a failed download.
			if (StringUtils.isNullOrEmpty(fileName))
			{
				onDownloadFailure();
				return;
			}
			
			String filePath = dir + File.separator + fileName;
			
			// A cached image from an earlier load counts as success without any network access.
			if (FileUtils.checkFileExists(filePath))
			{
				onDownloadSuccess();
			}
			else
			{
				// Deletes the oldest file repeatedly until getDirSize is no longer above
				// MAX_AD_IMAGE_COUNT, keeping the cache bounded before another file is added.
				while (FileUtils.getDirSize(dir) > MAX_AD_IMAGE_COUNT)
				{
					FileUtils.deleteOlderFile(dir);
				}
				
				// Runs asynchronously and reports back through onDownloadSuccess or
				// onDownloadFailure on this channel.
				new DownloadTask(filePath, this).execute(imgUrl);
			}
		}
		else
		{
			onAdLoadFail("42003");
		}
	}

	@Override
	public void onDownloadSuccess() 
	{
		// Set before notifying, so a listener that checks readiness inside the callback already
		// sees true.
		mIsLoaded = true;
		onAdLoadSuccess();
	}

	@Override
	public void onDownloadFailure() 
	{
		onAdLoadFail("42004");
	}

	@Override
	protected boolean isBannerReady() 
	{
		return mIsLoaded;
	}

	@Override
	protected boolean isSmallBannerReady() 
	{
		return false;
	}

	@Override
	protected boolean isRewardReady() 
	{
		return mIsLoaded;
	}

	@Override
	protected boolean isInterstitialReady() 
	{
		return mIsLoaded;
	}

	@Override
	protected boolean isSplashReady()
	{
		return mIsLoaded;
	}

	@Override
	public void destroy(Context context) 
	{
		
	}
	
	/**
	 * Filters the cached list by type and targeting rules, then applies mSelectMode. Returns null
	 * on an empty list, no matching advert, no showable advert, or an unknown mode.
	 */
	public DiyAdvert getAvailableAdvert(int adType)
	{
		if (mDiyAdvertList == null 
				|| mDiyAdvertList.size() == 0)
		{
			return null;
		}
		
		if (adType == 2)
		{
			// Saves the full list for interstitials so showInterstitial can rebuild its choice
			// from preferences when mDiyAdvertList is null.
			AdSPrefsUtils.setInterstitialRecord(mDiyAdvertList);
		}
		
    	List<DiyAdvert> adList = new ArrayList<>();
    	filterAllDiyAdvert(adType, adList);
		if (adList.isEmpty())
		{
			return null;
		}
		
		DiyAdvert diyAdvert = null;
		// Only adverts that pass checkIfCanShow enter the weighted draw, so a capped advert's
		// weight is shared out among the others.
		if (mSelectMode == 1)//权重轮询
		{
			List<DiyAdvert> showableList = new ArrayList<>();
			for (DiyAdvert ad : adList)
			{
				if (checkIfCanShow(ad))
				{
					showableList.add(ad);
				}
			}
			diyAdvert = getDiyAdvertByPower(showableList);
		}
		
		if (mSelectMode == 2)//优先级排序
		{
			// Order comes from DiyAdvert's compareTo; the first advert in that order that can
			// still be shown wins.
			Collections.sort(adList);
			for (DiyAdvert ad : adList)
			{
				if (checkIfCanShow(ad))
				{
					diyAdvert = ad;
					break;
				}
			}
		}

		return diyAdvert;
	}
	
	/**
	 * Draws r in [0, total) and returns the advert whose cumulative power range contains it.
	 * Example: powers 3, 1 and 6 give total 10 and ranges [0,3), [3,4) and [4,10), so r = 5
	 * selects the third advert. Returns null when the list is empty or the powers sum to zero or
	 * less.
	 */
	private DiyAdvert getDiyAdvertByPower(List<DiyAdvert> advertList)
	{
		int TotalPower = 0;
		for (DiyAdvert advert : advertList)
		{
			if (advert != null)
			{
				TotalPower += advert.getPower();
			}
		}
		
		if (TotalPower > 0)
		{
			int count = 0;
			int randomPower = new Random(System.currentTimeMillis()).nextInt(TotalPower);
			for (DiyAdvert advert : advertList)
			{
				if (advert != null)
				{
					// An advert with power 0 has an empty range and is never selected.
					if(count <= randomPower && randomPower < (advert.getPower() + count))
					{
						return advert;
					}
					count = count + advert.getPower();
				}
			}
		}
		return null;
	}
	
	/**
	 * Appends to list each advert of the given type that meets all of its set constraints. A value
	 * of 0 means that constraint is not checked, except start and end dates, which are always
	 * compared with server time.
	 */
	private void filterAllDiyAdvert(int adType, List<DiyAdvert> list)
	{
		for (DiyAdvert advert : mDiyAdvertList)
		{
			if( advert != null 
					&& advert.getType() == adType)
			{
	    		int startVersion = advert.getVersionStart();
	    		int endVersion = advert.getVersionEnd();
	    		long startRegTime = advert.getRegStart();
	    		long endRegTime = advert.getRegEnd();
	    		int days = advert.getRegLimit();
	    		int isVerify = advert.getIsVerify();
	    		int isVip = advert.getIsVip();
	    		long startTime = advert.getStartDate();
	    		long endTime = advert.getEndDate();
				
				
				// Example: regLimit 7 excludes the advert once server time passes the registration
				// time plus 604,800,000 ms. For isVerify and isVip, 1 requires the user to be
				// verified or VIP, 2 requires the user not to be, and 0 ignores the flag.
				if ((startVersion != 0 && startVersion > AndroidUtils.getVersionCode(App.getInstance()))
						|| ((endVersion != 0) && endVersion < AndroidUtils.getVersionCode(App.getInstance()))
						|| ((startRegTime != 0) && UserInfoHelper.getInstance().getRegisterTime() < startRegTime)
						|| ((endRegTime != 0) && UserInfoHelper.getInstance().getRegisterTime() > endRegTime)
						|| (days != 0 
								&& UserInfoHelper.getInstance().getRegisterTime() 
								+ days * MILLISECONDS_IN_A_DAY 
								< ServerTimer.getInstance().getServerTimeWithMercy())
						|| (isVerify == 1 && !UserInfoHelper.getInstance().isVerified())
						|| (isVerify == 2 && UserInfoHelper.getInstance().isVerified())
						|| (isVip == 1 && !UserInfoHelper.getInstance().isVip())
						|| (isVip == 2 && UserInfoHelper.getInstance().isVip())
						|| (startTime > ServerTimer.getInstance().getServerTime())
						|| (endTime < ServerTimer.getInstance().getServerTimeWithMercy()))
				{
					continue;
				}
				else
				{
					list.add(advert);
				}
			}
		}
	}
	
	/**
	 * Returns true when there is no record or the record is from another day. Otherwise the
	 * interval in minutes must have passed since the last show and, when count is nonzero, today's
	 * shows must be below count. Example: interval 30 and count 3, with two shows today and the
	 * last one 40 minutes ago, gives true.
	 */
	private boolean checkIfCanShow(DiyAdvert advert)
	{
		if (advert == null)
		{
			return false;
		}

		try
		{
			AdShowRecord record = AdSPrefsUtils.getAdShowRecord(advert.getAdId());

			if (record == null)
			{
				return true;
			}
			else
			{
				SimpleDateFormat dateFormat =
						new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
				Date date = new Date();
				String currentDate = dateFormat.format(date);
				// The date is formatted in the device's default time zone, so daily caps restart
				// at local midnight.
				if (!record.getRecordDate().equals(currentDate))
				{
					return true;
				}
				else
				{
					long interval = advert.getIntervalTime() * 60 * 1000L;
					if (record.getLastShowTime() 
							< System.currentTimeMillis() - interval)
					{
						if (advert.getCount() != 0 &&
								record.getShowCount() 
								>= advert.getCount())
						{
							return false;
						}
						else
						{
							return true;
						}
					}
					else
					{
						return false;
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, e);
			// A record that cannot be read or compared is deleted, and the advert is skipped this
			// time.
			AdSPrefsUtils.cleanAdShowRecord(advert.getAdId());
		}
		
		return false;
	}
	
	/**
	 * Keeps no record for ad types 3 and 5. Otherwise it starts a fresh record on a new day, adds
	 * one to the count and stores the show time.
	 */
	private void recordAdShow(DiyAdvert advert)
	{
		try
		{
			if (getAdType() == 3
					|| getAdType() == 5)
			{
				return;
			}

			AdShowRecord record = AdSPrefsUtils.getAdShowRecord(advert.getAdId());
			Date date = new Date();
			SimpleDateFormat dateFormat =
					new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			String currentDate = dateFormat.format(date);
			if (record == null || !record.getRecordDate().equals(currentDate))
			{
				record = new AdShowRecord();
			}
			record.setRecordDate(currentDate);
			int count = record.getShowCount();
			record.setShowCount(count + 1);
			record.setLastShowTime(date.getTime());

			AdSPrefsUtils.setAdShowRecord(advert.getAdId(), record);
		}
		catch (Exception e)
		{
			Logger.e(TAG, e);
			AdSPrefsUtils.cleanAdShowRecord(advert.getAdId());
		}
	}

	@Override
	protected String getChannelName() 
	{
		return "RayManga";
	}

	@Override
	public View getBanner(Context context)
	{
		try
		{
			// Place id 24 uses the profile banner view and other places use the standard banner;
			// both load their own advert by group id.
			if (getPlaceId() == 24)
			{
				AdProfileBanner adBanner = new AdProfileBanner(context);
				adBanner.loadBanner(Integer.parseInt(getUnitId()), 
						getPlaceId(),
						getAdType(), this);
				return adBanner;
			}
			else
			{
				AdBanner adBanner = new AdBanner(context);
				adBanner.loadBanner(Integer.parseInt(getUnitId()), 
						getPlaceId(),
						getAdType(), this);
				return adBanner;
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, e);
			onAdImpressionFail("42007" + e.getMessage());
			return null;
		}
	}

	@Override
	public View getSmallBanner(Context context)
	{
		return null;
	}

	@Override
	public boolean showInterstitial(Context context) 
	{
		try
		{
			// When this instance holds no list, the choice is rebuilt from the interstitial list
			// saved in getAvailableAdvert.
			if (mDiyAdvertList == null)
			{
				mDiyAdvertList = AdSPrefsUtils.getInterstitialRecord();
				mDiyAdvert = getAvailableAdvert(2);
			}

			if (mDiyAdvert == null
					|| StringUtils.isNullOrEmpty(mDiyAdvert.getUrl()))
			{
				Logger.d(TAG, getChannelName(), "interstitial not init");
				onAdImpressionFail("42005");
				
				return false;
			}
			else if (!mIsLoaded)
			{
				Logger.d(TAG, getChannelName(), "interstitial not loaded");
				onAdImpressionFail("42006");
				
				return false;
			}
			else
			{
				showAdDialog(context, mDiyAdvert);
				return true;
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, e);
			onAdImpressionFail("42007" + e.getMessage());
			return false;
		}
	}
	
	@Override
	public boolean showReward(Context context)
	{
		Logger.d(TAG, getChannelName(), "not support reward");
		onAdImpressionFail("42001");
		
		return false;
	}

	@Override
	public boolean showSplash(Context context)
	{
		try
		{
			if (mDiyAdvert == null
					|| StringUtils.isNullOrEmpty(mDiyAdvert.getUrl()))
			{
				Logger.d(TAG, getChannelName(), "splash not init");
				onAdImpressionFail("42005");
				
				return false;
			}
			else if (!mIsLoaded)
			{
				Logger.d(TAG, getChannelName(), "splash not loaded");
				onAdImpressionFail("42006");
				
				return false;
			}
			else
			{
				showAdActivity(context, mDiyAdvert);
				return true;
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, e);
			onAdImpressionFail("42007");
			return false;
		}
	}
	
	private void showAdActivity(Context context, DiyAdvert diyAdvert)
	{
		try
		{
			// The event and the show record are written only if starting the activity does not
			// throw.
			AdActivity.startAdActivity(context, diyAdvert, getPlaceId(), getAdType(), AdChannelRayManga.this);
			RayMangaChannelEvent.showAd(getPlaceId(), getAdType(), diyAdvert.getAdId());
			recordAdShow(diyAdvert);
		}
		catch (Exception e)
		{
			Logger.e(TAG, e);
			onAdImpressionFail(e.getMessage());
		}
	}
	
	private AdDialog mAdDialog;
	
	private void showAdDialog(Context context, DiyAdvert diyAdvert)
	{
		// Dismisses any dialog still showing so that only one interstitial dialog is open.
		if (mAdDialog != null && mAdDialog.isShowing())
		{
			mAdDialog.dismiss();
			mAdDialog = null;
		}
		mAdDialog = new AdDialog(context);
		mAdDialog.setData(diyAdvert, getPlaceId(), getAdType(), AdChannelRayManga.this);
		mAdDialog.show();
		// The event and the show record are written after show() returns.
		RayMangaChannelEvent.showAd(getPlaceId(), getAdType(), diyAdvert.getAdId());
		recordAdShow(diyAdvert);
	}
	
}
