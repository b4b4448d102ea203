package com.evmeria.raymanga.ads;

import android.app.Activity;
import android.content.Intent;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.BuyEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.requests.AddRewardsRequest;
import com.evmeria.raymanga.api.response.AddRewardsResponse;
import com.evmeria.raymanga.events.BalanceChangeEvent;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.task.RewardType;
import com.evmeria.raymanga.ui.activity.WalletActivity;
import com.evmeria.raymanga.ui.widget.MessageDialog;
import com.evmeria.raymanga.ui.widget.RechargeDialog;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * 激励视频领取免费阅读券
 * <p>
 * Ticket-shortage flows: a rewarded video (place 30) pays out tickets through ADD_REWARDS; the
 * charge dialog offers that video when tickets run out, the recharge dialog sends a user short of
 * diamonds to the wallet. The listener, when given, gets onSuccess(AddRewardsResponse) once the
 * tickets are added, and onError(message) when no ticket was obtained.
 */
public class ShowRewardUtil {
    private static final String TAG = "ShowRewardUtil";

    /**
     * 播放激励视频，看完后向服务器领取阅读券
     * <p>
     * The video must have been loaded before (MainActivity and ChapterActivity preload place 30).
     * If it is not ready, a load is started for the next try and the failure is reported.
     */
    public void showReward(Activity activity, BuyEvents.BuyPosition position, int bookId, int chapterId,
                           OnLoadLifefulListener<Object> listener) {
        AdHelper adHelper = AdHelper.getInstance();
        adHelper.setListener(AdConstants.AD_PLACE_REWARD_VIDEO,
                new RewardAdListener(activity, position, bookId, chapterId, listener));

        if (!adHelper.showRewardAd(activity, AdConstants.AD_PLACE_REWARD_VIDEO)) {
            // The listener is cleared first, so the load started here reports to nobody.
            adHelper.setListener(AdConstants.AD_PLACE_REWARD_VIDEO, null);
            adHelper.loadAd(activity, AdConstants.AD_PLACE_REWARD_VIDEO);

            String error = activity.getString(R.string.reward_video_not_ready);
            ToastUtils.showShortToast(activity, error);
            BuyEvents.getFreeTicketFail(position, bookId, chapterId, error);
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    /**
     * 阅读券不足弹窗：看广告领取免费阅读券
     * <p>
     * Closing the dialog (close icon or back) counts as not getting a ticket.
     */
    public void showChargeDialog(Activity activity, BuyEvents.BuyPosition position, int bookId, int chapterId,
                                 OnLoadLifefulListener<Object> listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessageTitle(R.string.charge_chapter_dialog_title);
        dialog.setMessageContext(R.string.charge_chapter_dialog_context);
        dialog.setPositive(R.string.charge_chapter_dialog_btn_view_ad);
        dialog.setOnPositiveClickListener(() -> {
            dialog.dismiss();
            showReward(activity, position, bookId, chapterId, listener);
        });
        dialog.setSmallClose();
        dialog.setOnCloseClickListener(dialog::cancel);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onError(activity.getString(R.string.error_buy_chapter_ticket_not_enough));
            }
        });
        dialog.show();

        BuyEvents.popFreeTicketWin(position, bookId, chapterId);
    }

    /**
     * 钻石不足弹窗：前往钱包充值
     */
    public void showRechargeDialog(Activity activity) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessageTitle(R.string.reward_recharge_dialog_title);
        dialog.setMessageContext(R.string.reward_recharge_dialog_context);
        dialog.setPositive(R.string.reward_recharge_dialog_btn_recharge);
        dialog.setOnPositiveClickListener(() -> {
            activity.startActivity(new Intent(activity, WalletActivity.class));
            dialog.dismiss();
        });
        dialog.setSmallClose();
        dialog.setOnCloseClickListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * 向服务器领取奖励。The order number is a fresh random id per reward, so the server can refuse
     * the same reward sent twice (duplicate-order errors).
     */
    private void addRewards(Activity activity, BuyEvents.BuyPosition position, int bookId, int chapterId,
                            int rewardNum, OnLoadLifefulListener<Object> listener) {
        String orderNum = UUID.randomUUID().toString().replace("-", "");
        AddRewardsRequest request = new AddRewardsRequest(orderNum, RewardType.TICKET.getRewardId(), rewardNum);
        ApiManger.getInstance().postRequest(request, new OnLoadListener<AddRewardsResponse>() {
            @Override
            public void onSuccess(AddRewardsResponse response) {
                BuyEvents.getFreeTicketSuccess(position, bookId, chapterId);

                // The server sends totals, so the gain is the new ticket total minus the cached one.
                // Balance token ids follow the RewardType ids (2 = ticket).
                List<UserBalance> userBalanceList = response.getUserBalanceList();
                int count = 0;
                if (userBalanceList != null) {
                    for (UserBalance userBalance : userBalanceList) {
                        if (userBalance.getTokenId() == RewardType.TICKET.getRewardId()) {
                            count = userBalance.getTokenAmount()
                                    - UserInfoHelper.getInstance().getUserBalance(RewardType.TICKET.getRewardId());
                        }
                    }
                }
                UserInfoHelper.getInstance().setUserBalance(userBalanceList);
                EventBus.getDefault().post(new BalanceChangeEvent());

                if (count > 0 && !activity.isFinishing()) {
                    RechargeDialog rechargeDialog = new RechargeDialog(activity);
                    rechargeDialog.setType(RechargeDialog.RechargeType.TICKET);
                    rechargeDialog.setCount(count);
                    rechargeDialog.show();
                }

                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.e(TAG, "add rewards fail:", errorMessage);
                BuyEvents.getFreeTicketFail(position, bookId, chapterId, errorMessage);
                ToastUtils.showShortToast(activity, errorMessage);
                if (listener != null) {
                    listener.onError(errorMessage);
                }
            }
        });
    }

    /**
     * Listens to place 30 for one showing: a reward claims the tickets, a close without a reward
     * is a failure. It removes itself when the video closes, so the reload Advert starts after a
     * close does not reach it.
     */
    private class RewardAdListener implements IAdListener {
        private Activity mActivity;
        private BuyEvents.BuyPosition mPosition;
        private int mBookId;
        private int mChapterId;
        private OnLoadLifefulListener<Object> mListener;
        private boolean mIsRewarded = false;

        RewardAdListener(Activity activity, BuyEvents.BuyPosition position, int bookId, int chapterId,
                         OnLoadLifefulListener<Object> listener) {
            mActivity = activity;
            mPosition = position;
            mBookId = bookId;
            mChapterId = chapterId;
            mListener = listener;
        }

        @Override
        public void onAdLoadSuccess() {
        }

        @Override
        public void onAdLoadFail(String error) {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdImpressionFail(String error) {
            // A failed show is handled where showRewardAd returns false.
        }

        @Override
        public void onAdClicked() {
        }

        /**
         * The network reports the reward before the close, when the video has been watched.
         */
        @Override
        public void onAdClose() {
            AdHelper.getInstance().setListener(AdConstants.AD_PLACE_REWARD_VIDEO, null);
            if (!mIsRewarded) {
                String error = mActivity.getString(R.string.reward_video_not_finished);
                ToastUtils.showShortToast(mActivity, error);
                BuyEvents.getFreeTicketFail(mPosition, mBookId, mChapterId, error);
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        }

        /**
         * @param value the reward amount set for the ad unit, used as the number of tickets
         */
        @Override
        public void onAdReward(String name, int value) {
            mIsRewarded = true;
            addRewards(mActivity, mPosition, mBookId, mChapterId, value, mListener);
        }
    }
}
