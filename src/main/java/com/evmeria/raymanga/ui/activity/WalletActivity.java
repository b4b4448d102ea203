/*
 * Runs the wallet screen: it shows VIP days, diamond and ticket balances and the product list,
 * sells products through Google Play billing, and reports each purchase to the app server so the
 * account is credited. A purchase goes from onProductClicked (server order id) to the billing
 * flow, then to onPurchasesUpdated. Subscriptions go to subscribeProduct. In-app items are
 * consumed at Google, then onConsumeFinished passes them to consumeProduct. The fields mOrderId,
 * mIsConsumedByGoogle and mIsConsumedByServer describe the one purchase in progress. Each paid
 * order is saved in the local database until both sides finish, and retryFailedOrder resumes it
 * after the billing client is set up.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.Product;
import com.evmeria.raymanga.api.model.UserBalance;
import com.evmeria.raymanga.api.model.UserInfo;
import com.evmeria.raymanga.api.model.UserVip;
import com.evmeria.raymanga.api.requests.ConsumeProductRequest;
import com.evmeria.raymanga.api.requests.GetAllProductRequest;
import com.evmeria.raymanga.api.requests.GetOrderRequest;
import com.evmeria.raymanga.api.requests.SubscriptionsProductRequest;
import com.evmeria.raymanga.api.response.ConsumeProductResponse;
import com.evmeria.raymanga.api.response.GetAllProductResponse;
import com.evmeria.raymanga.api.response.GetOrderResponse;
import com.evmeria.raymanga.api.response.SubscriptionsProductResponse;
import com.evmeria.raymanga.billing.GoogleBillingManager;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.db.model.PaidOrder;
import com.evmeria.raymanga.events.BalanceChangeEvent;
import com.evmeria.raymanga.events.UserVipChangeEvent;
import com.evmeria.raymanga.ui.widget.MessageDialog;
import com.evmeria.raymanga.ui.widget.OnProductClickListener;
import com.evmeria.raymanga.ui.widget.RechargeDialog;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.ui.widget.WalletHeaderView;
import com.evmeria.raymanga.ui.widget.WalletProductView;
import com.evmeria.raymanga.utils.GoogleBillingUtils;
import com.evmeria.raymanga.utils.IntentUtils;
import com.evmeria.raymanga.utils.KeyboardUtils;
import com.evmeria.raymanga.utils.ProductInfoHolder;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for the toolbar back button, the billing manager and the
 * product views, so all callbacks land on this instance.
 */
public class WalletActivity extends BaseActivity implements ToolbarView.OnBackClickListener,
        GoogleBillingManager.OnBillingUpdatesListener, OnProductClickListener {

    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.whv_wallet_header)
    WalletHeaderView mWalletHeader;
    @BindView(R.id.wpv_wallet_product)
    WalletProductView mWalletProduct;

    /**
     * Product catalog and Google SKU details, taken from the process-wide ProductInfoHolder cache;
     * a null list means that part was never loaded and makes onBillingClientSetupSuccess reload
     * everything.
     */
    private List<Product> mProductList;
    private List<SkuDetails> mInAppSkuDetailsList;
    private List<SkuDetails> mSubsSkuDetailsList;

    /**
     * Server order id for the purchase in progress; set in onProductClicked and read when Google
     * reports the purchase in onPurchasesUpdated.
     */
    private String mOrderId;
    private GoogleBillingManager mGoogleBillingManager;
    /**
     * Progress flags for the current order, reset for each new order and stored with every
     * PaidOrder row so a retry knows which step is left.
     */
    private boolean mIsConsumedByGoogle;
    private boolean mIsConsumedByServer;

    /**
     * Local store of paid orders whose Google consume or server credit has not finished yet.
     */
    private DBHelper mDBHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);

        // Registration lets the two @Subscribe methods refresh the header; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    private void initData() {
        // Building the manager starts billing setup; product display and order retry wait for
        // onBillingClientSetupSuccess.
        mGoogleBillingManager = new GoogleBillingManager(this, this);

        mProductList = ProductInfoHolder.getInstance().getProductList();
        mInAppSkuDetailsList = ProductInfoHolder.getInstance().getInAppSkuDetailList();
        mSubsSkuDetailsList = ProductInfoHolder.getInstance().getSubsSkuDetailList();

        mDBHelper = new DBHelper(this);
    }

    private void initView() {
        mToolbar.setOnBackClickListener(this);

        // balance type 1: diamond, 2: ticket
        mWalletHeader.setVip(UserInfoHelper.getInstance().getVipRemainsDay());
        mWalletHeader.setDiamond(UserInfoHelper.getInstance().getUserBalance(1));
        mWalletHeader.setTicket(UserInfoHelper.getInstance().getUserBalance(2));
    }

    @Override
    public void onBackClicked() {
        finish();
    }


    /**
     * Posted by handleResponse after a purchase changes the VIP list; MAIN thread mode lets it
     * touch the header view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusChangeEvent(UserVipChangeEvent event) {
        mWalletHeader.setVip(UserInfoHelper.getInstance().getVipRemainsDay());
    }

    /**
     * Reads balances from UserInfoHelper rather than the event, so handleResponse must store the
     * new balances before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChangeEvent(BalanceChangeEvent event) {
        mWalletHeader.setTicket(UserInfoHelper.getInstance().getUserBalance(2));
        mWalletHeader.setDiamond(UserInfoHelper.getInstance().getUserBalance(1));
    }

    @Override
    public void onBillingClientSetupSuccess() {
        // All three cached lists must be present to draw both product sections; if any is missing,
        // the cache is cleared and the whole catalog is fetched again.
        if (mProductList != null && mInAppSkuDetailsList != null && mSubsSkuDetailsList != null) {
            mWalletProduct.setSubs(mProductList, mSubsSkuDetailsList, this);
            mWalletProduct.setOnce(mProductList, mInAppSkuDetailsList, this);
        } else {
            ProductInfoHolder.getInstance().clear();
            showLoadingDialog();
            queryAllProductFromServer();
        }

        // Runs whether the catalog came from cache or is still loading, since pending orders do
        // not depend on the product list.
        retryFailedOrder();
    }

    /**
     * Resumes every saved order by stage. An in-app order not yet consumed at Google is consumed
     * again if Google still lists it. One consumed at Google but not credited is sent to the
     * server. A subscription is always re-sent to the server.
     */
    private void retryFailedOrder() {
        final List<PaidOrder> paidOrderList = mDBHelper.queryAllPaidOrder();
        if (paidOrderList != null && !paidOrderList.isEmpty()) {
            showLoadingDialog();
            // Asks Google for the purchases the user still owns; the order list is checked inside
            // the async callback.
            mGoogleBillingManager.queryPurchases(new GoogleBillingManager.OnQueryPurchasesListener() {
                @Override
                public void onQuerySuccess(List<Purchase> purchaseList) {
                    for (PaidOrder paidOrder : paidOrderList) {
                        if ("inapp".equals(paidOrder.getSkuDetails().getType())
                                && !paidOrder.isConsumedByGoogle()) {
                            for (Purchase purchase : purchaseList) {
                                // Saved orders are matched to owned purchases by Google order id.
                                if (purchase.getOrderId().equals(paidOrder.getPurchase().getOrderId())) {
                                    mGoogleBillingManager.consumeAsync(paidOrder.getOrderId(),
                                            purchase, paidOrder.getSkuDetails());
                                    break;
                                } else {
                                    // A saved order is deleted as soon as a listed purchase has a
                                    // different Google order id; with an empty purchase list the
                                    // inner loop never runs and the row stays.
                                    hideLoadingDialog();
                                    mDBHelper.deletePaidOrderByOrderId(paidOrder.getOrderId());
                                }
                            }
                        } else if ("inapp".equals(paidOrder.getSkuDetails().getType())
                                && paidOrder.isConsumedByGoogle() && !paidOrder.isConsumedByServer()) {
                            // Marks the Google side as done so that a successful server call in
                            // consumeProduct deletes the row instead of saving it again.
                            mIsConsumedByGoogle = true;
                            consumeProduct(paidOrder.getOrderId(), paidOrder.getPurchase(),
                                    paidOrder.getSkuDetails());
                        } else if ("subs".equals(paidOrder.getSkuDetails().getType())) {
                            subscribeProduct(paidOrder.getOrderId(), paidOrder.getPurchase(),
                                    paidOrder.getSkuDetails());
                        }
                    }
                }

                @Override
                public void onQueryFail(int errorCode) {
                    hideLoadingDialog();
                }
            });

            // Runs right after the async query is started, not after it returns, so every saved
            // subscription order shows the support dialog at once.
            for (PaidOrder paidOrder : paidOrderList) {
                if ("subs".equals(paidOrder.getSkuDetails().getType())) {
                    showMessageDialog(paidOrder.getOrderId(), paidOrder.getPurchase().getOrderId());
                }
            }
        }
    }

    @Override
    public void onBillingClientSetupFail(int errorCode) {
        ToastUtils.showShortToast(this, GoogleBillingUtils.getErrorMsg(errorCode));
    }

    @Override
    public void onPurchasesUpdated(int errorCode, List<Purchase> purchaseList) {
        if (errorCode == BillingClient.BillingResponse.OK) {
            // Each purchase is classified by looking up its SKU among catalog products; a match on
            // a type 4 product means a subscription.
            for (Purchase purchase : purchaseList) {
                // product type 4 is a subscription
                boolean isSubs = false;
                for (Product product : mProductList) {
                    if (product != null && product.getType() == 4
                            && purchase.getSku().equals(product.getThirdProductId())) {
                        isSubs = true;
                        break;
                    }

                }

                // Subscriptions are not consumed at Google, so the row is saved with the Google
                // flag already true before the server call.
                if(isSubs) {
                    SkuDetails skuDetails = GoogleBillingUtils.getSkuDetailByPurchase(purchase, mSubsSkuDetailsList);
                    if (skuDetails != null) {
                        // Saving before any network call means an interrupted purchase can still
                        // be found by retryFailedOrder.
                        mDBHelper.addPaidOrder(mOrderId, purchase, skuDetails,
                                true, mIsConsumedByServer);
                        subscribeProduct(mOrderId, purchase, skuDetails);
                    }
                } else if (purchase != null) {
                    // In-app items are looked up in the in-app SKU list, saved, then consumed at
                    // Google; the result comes back in onConsumeFinished.
                    SkuDetails skuDetails = GoogleBillingUtils.getSkuDetailByPurchase(purchase, mInAppSkuDetailsList);
                    if (skuDetails != null) {
                        mDBHelper.addPaidOrder(mOrderId, purchase, skuDetails,
                                mIsConsumedByGoogle, mIsConsumedByServer);
                        mGoogleBillingManager.consumeAsync(mOrderId, purchase, skuDetails);
                    }
                }
            }
        } else {
            // Any non-OK code, such as a user cancel, only hides the loading dialog; nothing is
            // saved.
            hideLoadingDialog();
        }
    }

    @Override
    public void onConsumeFinished(int errorCode, String orderId, Purchase purchase,
                                  SkuDetails skuDetails) {
        // ITEM_NOT_OWNED also counts as consumed, because Google no longer holds the item. The
        // server call below runs whatever the code was.
        mIsConsumedByGoogle = errorCode == BillingClient.BillingResponse.OK ||
                errorCode == BillingClient.BillingResponse.ITEM_NOT_OWNED;

        consumeProduct(orderId, purchase, skuDetails);
    }

    /**
     * Fetches the full catalog, splits the Google product ids into in-app (types 1 to 3) and
     * subscription (type 4), caches the catalog, then asks Google for details of each group.
     */
    private void queryAllProductFromServer() {
        GetAllProductRequest request = new GetAllProductRequest();
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(
                new OnLoadListener<GetAllProductResponse>() {
                    @Override
                    public void onSuccess(GetAllProductResponse response) {
                        if (response != null && response.getProductList() != null) {
                            List<Product> productList = response.getProductList();
                            List<String> inAppProductId = new ArrayList<>();
                            List<String> subsProductId = new ArrayList<>();

                            if (!productList.isEmpty()) {
                                for (Product product : productList) {
                                    if (product != null) {
                                        // types 1-3 are in-app products, type 4 is a subscription
                                        switch (product.getType()) {

                                            case 1:
                                            case 2:
                                            case 3:
                                                inAppProductId.add(product.getThirdProductId());
                                                break;

                                            case 4:
                                                subsProductId.add(product.getThirdProductId());
                                                break;
                                        }
                                    }
                                }

                                mProductList = productList;
                                ProductInfoHolder.getInstance().setProductList(productList);

                                // query product list from google billing
                                if (!inAppProductId.isEmpty()) {
                                    // The HashSet removes ids shared by several catalog products;
                                    // the order of ids is not kept.
                                    List<String> distinctList = new ArrayList<>(new HashSet<>(inAppProductId));
                                    queryProductFromGoogle("inapp", distinctList);
                                }

                                // Subscription details are only requested when the device's
                                // billing client reports subscription support.
                                if (!subsProductId.isEmpty() && mGoogleBillingManager.areSubscriptionsSupported()) {
                                    List<String> distinctList = new ArrayList<>(new HashSet<>(subsProductId));
                                    queryProductFromGoogle("subs", distinctList);
                                }
                            } else {
                                // An empty catalog, or a null response or list below, just closes
                                // the loading dialog.
                                hideLoadingDialog();
                            }

                        } else {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        hideLoadingDialog();
                        ToastUtils.showShortToast(WalletActivity.this, errMsg);
                    }
                }, this));
    }

    /**
     * Each Google reply hides the loading dialog, so when both groups are queried it closes on
     * whichever reply comes first. Successful details are cached and handed to the matching
     * product section.
     */
    private void queryProductFromGoogle(final String skuType, List<String> productIds) {
        mGoogleBillingManager.querySkuDetailsAsync(skuType, productIds, (errorCode, skuDetailList) -> {
            hideLoadingDialog();
            if (errorCode == BillingClient.BillingResponse.OK) {
                if (skuDetailList != null) {
                    if ("inapp".equals(skuType)) {
                        mInAppSkuDetailsList = skuDetailList;
                        ProductInfoHolder.getInstance().setInAppSkuDetailList(skuDetailList);
                        mWalletProduct.setOnce(mProductList, mInAppSkuDetailsList, this);
                    }

                    if ("subs".equals(skuType)) {
                        mSubsSkuDetailsList = skuDetailList;
                        ProductInfoHolder.getInstance().setSubsSkuDetailList(skuDetailList);
                        mWalletProduct.setSubs(mProductList, mSubsSkuDetailsList, this);
                    }

                } else {
                    ToastUtils.showShortToast(activity, R.string.billing_error_search_product_error);
                }
            } else {
                ToastUtils.showShortToast(activity, GoogleBillingUtils.getErrorMsg(errorCode));
            }
        });
    }

    @Override
    public void onProductClicked(View view, Product product, SkuDetails skuDetails) {
        // Buying needs a logged-in user with a verified email; otherwise the user is sent to login
        // or shown a toast.
        if (!UserInfoHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (!UserInfoHelper.getInstance().isVerified()) {
            ToastUtils.showShortToast(this, R.string.wallet_error_unverified_email);
            return;
        }

        // block repeated clicks for a few seconds
        view.setEnabled(false);
        // Re-enables the clicked view after 3000 ms, so a second click in that window cannot start
        // a second order.
        view.postDelayed(() -> view.setEnabled(true), 3000L);

        showLoadingDialog();
        // The server must issue an order id before the Google flow starts; the SKU id ties the
        // order to the product.
        GetOrderRequest request = new GetOrderRequest(skuDetails.getSku(), 1);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(
                new OnLoadListener<GetOrderResponse>() {
                    @Override
                    public void onSuccess(GetOrderResponse response) {
                        if (response != null && !StringUtils.isNullOrEmpty(response.getOrderId())) {
                            mOrderId = response.getOrderId();
                            // Both flags are cleared so the state left by an earlier purchase does
                            // not carry into this one.
                            mIsConsumedByGoogle = false;
                            mIsConsumedByServer = false;
                            // The error callback hides the loading dialog and shows the billing
                            // error; a successful purchase arrives in onPurchasesUpdated instead.
                            mGoogleBillingManager.initPurchasesFlow(skuDetails, errorCode -> {
                                hideLoadingDialog();
                                ToastUtils.showShortToast(
                                        WalletActivity.this, GoogleBillingUtils.getErrorMsg(errorCode));
                            });
                        } else {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        hideLoadingDialog();
                        ToastUtils.showShortToast(WalletActivity.this, errMsg);
                    }
                }, this));
    }

    /**
     * Reports an in-app purchase to the server for crediting. On success the user data is updated,
     * and the row is deleted if Google consumption is done, or kept with the server flag set so a
     * retry only needs to consume at Google.
     */
    private void consumeProduct(final String orderId, final Purchase purchase, final SkuDetails skuDetails) {
        if (purchase == null || skuDetails == null) {
            return;
        }

        ConsumeProductRequest request = GoogleBillingUtils.makeConsumeRequest(orderId, skuDetails, purchase);
        if (request != null) {
            ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(
                    new OnLoadListener<ConsumeProductResponse>() {
                        @Override
                        public void onSuccess(ConsumeProductResponse response) {
                            hideLoadingDialog();
                            mIsConsumedByServer = true;
                            if (response != null) {
                                handleResponse(response.getUserInfo(), response.getUserBalanceList());
                            }

                            if(!mIsConsumedByGoogle) {
                                mDBHelper.addPaidOrder(orderId, purchase, skuDetails,
                                        false, mIsConsumedByServer);
                            } else {
                                mDBHelper.deletePaidOrderByOrderId(orderId);
                            }
                        }

                        @Override
                        public void onError(String errMsg) {
                            hideLoadingDialog();

                            // An error whose text contains the duplicate-reward or token-error
                            // string, with Google consumption done, closes the order by deleting
                            // its row. Matching is done on the message text against string
                            // resources.
                            if ((errMsg.contains(getString(R.string.add_reword_duplicate))
                                    || errMsg.contains(getString(R.string.consume_product_token_error)))
                                    && mIsConsumedByGoogle) {
                                mDBHelper.deletePaidOrderByOrderId(orderId);
                            } else {
                                // Any other failure shows the support dialog and saves the row
                                // with the server flag false, so retryFailedOrder sends it again.
                                showMessageDialog(orderId, purchase.getOrderId());
                                mIsConsumedByServer = false;
                                mDBHelper.addPaidOrder(orderId, purchase, skuDetails,
                                        mIsConsumedByGoogle, false);
                                ToastUtils.showShortToast(WalletActivity.this, errMsg);
                            }
                        }
                    }, this));
        }
    }

    /**
     * Reports a subscription purchase to the server. Success deletes the row, since no Google
     * consume step exists for it. A duplicate or token error also deletes it, whatever the Google
     * flag is.
     */
    private void subscribeProduct(final String orderId, final Purchase purchase, final SkuDetails skuDetails) {
        if (purchase == null || skuDetails == null) {
            return;
        }

        SubscriptionsProductRequest request = GoogleBillingUtils.makeSubscriptionsRequest(orderId, skuDetails, purchase);
        if (request != null) {
            ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(
                    new OnLoadListener<SubscriptionsProductResponse>() {
                        @Override
                        public void onSuccess(SubscriptionsProductResponse response) {
                            hideLoadingDialog();
                            mIsConsumedByServer = true;
                            if (response != null) {
                                // Subscription replies carry only user info, so no balance change
                                // is handled.
                                handleResponse(response.getUserInfo(), null);
                            }
                            mDBHelper.deletePaidOrderByOrderId(orderId);
                        }

                        @Override
                        public void onError(String errMsg) {
                            hideLoadingDialog();

                            if ((errMsg.contains(getString(R.string.add_reword_duplicate))
                                    || errMsg.contains(getString(R.string.consume_product_token_error)))) {
                                mDBHelper.deletePaidOrderByOrderId(orderId);
                            } else {
                                showMessageDialog(orderId, purchase.getOrderId());
                                mIsConsumedByServer = false;
                                mDBHelper.addPaidOrder(orderId, purchase, skuDetails,
                                        mIsConsumedByGoogle, false);
                                ToastUtils.showShortToast(WalletActivity.this, errMsg);
                            }
                        }
                    }, this));
        }
    }

    /**
     * Compares the server's new VIP and balance data with the cached values, shows a dialog for
     * each change, then stores the new data and posts events so the header refreshes.
     */
    private void handleResponse(UserInfo userInfo, List<UserBalance> userBalanceList) {
        if (userInfo != null && userInfo.getVipList() != null) {
            for (UserVip userVip : userInfo.getVipList()) {
                // Only the VIP entry for the current language setting is considered.
                if (userVip.getLanguageId() == SPrefsUtils.getLanguageId()) {
                    if (userVip.getVipType() > 0) {
                        long vipDeltaTime;
                        // For a user who is already VIP, the gain is how far the end time moved;
                        // otherwise it is the whole new period.
                        if (UserInfoHelper.getInstance().isVip()) {
                            vipDeltaTime = userVip.getVipEnd() - UserInfoHelper.getInstance().getVipEndTime();
                        } else {
                            vipDeltaTime = userVip.getVipEnd() - userVip.getVipStart();
                        }

                        if (vipDeltaTime != 0) {
                            // milliseconds to whole days, rounded up
                            int vipDay =
                                    (int) Math.ceil(vipDeltaTime / 1d / 86400000L);
                            showRechargeDialog(RechargeDialog.RechargeType.VIP, vipDay);

                            // The VIP list is stored and the event posted only when the end time
                            // actually changed.
                            UserInfoHelper.getInstance().setUserVip(userInfo.getVipList());
                            EventBus.getDefault().post(new UserVipChangeEvent());
                        }
                    }
                }
            }
        }

        if (userBalanceList != null) {
            for (UserBalance userBalance : userBalanceList) {
                // Count and type are reset for each entry; a token id other than 1 or 2 leaves
                // count at 0, so no dialog is shown.
                int count = 0;
                RechargeDialog.RechargeType type = RechargeDialog.RechargeType.DIAMOND;

                if (userBalance.getTokenId() == 1) {
                    // Example: a cached diamond balance of 100 and a new amount of 150 give a
                    // count of 50. A drop gives a negative count, which is non-zero, so it is also
                    // shown.
                    count +=
                            userBalance.getTokenAmount() - UserInfoHelper.getInstance().getUserBalance(1);
                    type = RechargeDialog.RechargeType.DIAMOND;
                }

                if (userBalance.getTokenId() == 2) {
                    count +=
                            userBalance.getTokenAmount() - UserInfoHelper.getInstance().getUserBalance(2);
                    type = RechargeDialog.RechargeType.TICKET;
                }

                if (count != 0) {
                    showRechargeDialog(type, count);
                }
            }

            // Must come after the loop, because each delta above reads the old cached balance; the
            // event then refreshes the header.
            UserInfoHelper.getInstance().setUserBalance(userBalanceList);
            EventBus.getDefault().post(new BalanceChangeEvent());
        }
    }

    private void showRechargeDialog(RechargeDialog.RechargeType type, int count) {
        RechargeDialog rechargeDialog = new RechargeDialog(this);
        rechargeDialog.setType(type);
        rechargeDialog.setCount(count);
        rechargeDialog.show();
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside touch, containing the user name,
     * the server order id and the Google order id. The positive button copies these to the
     * clipboard and opens the messaging intent; the negative button runs retryFailedOrder again.
     */
    private void showMessageDialog(String orderId, String purchaseOrderId) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageTitle(R.string.purchase_error);

        // The three lines are kept separately so exactly this block is copied for customer
        // service.
        final String copyContext = String.format("%s\n%s\n%s", UserInfoHelper.getInstance().getUserName(),
                orderId, purchaseOrderId);
        final String messageContext = String.format("%s\n\n%s",
                getString(R.string.consume_order_failed_contact_to_customer_service), copyContext);
        messageDialog.setMessageContext(messageContext);

        messageDialog.setPositive(R.string.contact_customer_service);
        messageDialog.setNegative(R.string.retry_failed_order);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setSmallClose();
        messageDialog.setOnPositiveClickListener(() -> {
            KeyboardUtils.copyToClipboard(this, copyContext);
            startActivity(IntentUtils.getMessagerIntent(this));
        });
        messageDialog.setOnNegativeClickListener(() -> {
            // Retries every saved order, not just the one this dialog was opened for.
            retryFailedOrder();
            messageDialog.dismiss();
        });
        messageDialog.setOnCloseClickListener(messageDialog::dismiss);
        messageDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate, so events stop reaching the destroyed activity.
        EventBus.getDefault().unregister(this);

        if (mGoogleBillingManager != null) {
            // Releases the billing connection; the null check covers an activity destroyed before
            // initData ran.
            mGoogleBillingManager.destroy();
        }
    }
}
