/*
 * Tests the wallet's purchase paths against the test server, with BillingClient switched between
 * paid and unpaid answers through a static flag. Each test logs in, may seed a paid_orders row
 * through DBHelper, and opens WalletActivity. It then uses waitFor to pump the main looper one
 * frame at a time until balances, dialogs or toasts change. Balances are read per index: 1 holds
 * diamonds, which start at 100 for the seeded reader, and 2 holds tickets, which start at 5.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.requests.GetOrderRequest;
import com.evmeria.raymanga.api.response.GetOrderResponse;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.widget.MessageDialog;
import com.evmeria.raymanga.ui.widget.RechargeDialog;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying packs and subscribing in the wallet through the billing stand-in, and recovering
 * orders left in the paid_orders table.
 */
public class WalletActivityWalletTest extends AppTestCase {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Both settings are static, so they are reset after each test; otherwise paid mode or
        // paused frames would carry over to the next test in the same JVM.
        BillingClient.setTestPurchasesPaid(false);
        ShadowChoreographer.setPaused(false);
    }

    /**
     * RechargeDialog rotates its background forever, and frames that run on their own (advancing the
     * clock each time) would keep the main looper from ever being idle. So frames are paused and this
     * wait lets the clock on by one frame per round.
     */
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 20 second limit in wall-clock time, not on the looper's virtual clock.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Moves the paused main looper on by 17 ms, about one frame at 60 fps, running that
            // frame and any posted work due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                // The real sleep gives background threads, such as network calls to the test
                // server, time to post their results to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, since the wait cannot go on.
                throw new AssertionError(e);
            }
        }
    }

    private WalletActivity openWallet() {
        return Robolectric.buildActivity(WalletActivity.class, new Intent(mApp, WalletActivity.class)).setup().get();
    }

    /** The product tile (the clickable view) that shows the given title, once the products are listed. */
    private static View productTile(WalletActivity wallet, String title) {
        View root = wallet.getWindow().getDecorView();
        // Products come from the server, so this waits until a view with the title exists.
        waitFor(() -> TestServer.findText(root, title) != null);
        View view = TestServer.findText(root, title);
        // The text view itself is not clickable, so this climbs to its first clickable ancestor,
        // the tile; such an ancestor must exist.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String tileCount(View tile) {
        return ((TextView) tile.findViewById(R.id.tv_product_count)).getText().toString();
    }

    private static String rechargeCount() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if another dialog, such as a MessageDialog, is on top.
        assertTrue(dialog instanceof RechargeDialog);
        return ((TextView) dialog.findViewById(R.id.tv_recharge_count)).getText().toString();
    }

    @Test
    public void buyingDiamondPackCreditsDiamondsAndShowsRechargeDialog() {
        TestServer.login();
        // Set before the wallet opens, so the purchase the click starts is answered as paid.
        BillingClient.setTestPurchasesPaid(true);
        WalletActivity wallet = openWallet();
        // Each tile shows the amount of its own kind: diamonds for a diamond pack, days for a VIP pack.
        assertEquals("30 days", tileCount(productTile(wallet, "VIP 30 days")));
        assertEquals("550", tileCount(productTile(wallet, "550 Diamonds")));

        productTile(wallet, "100 Diamonds").performClick();

        // Diamonds start at 100 and a 100 pack brings them to 200. The dialog then shows the
        // credited amount, "100", and the paid-order row is gone once credited.
        waitFor(() -> UserInfoHelper.getInstance().getUserBalance(1) == 200);
        assertEquals("100", rechargeCount());
        assertTrue(new DBHelper(mApp).queryAllPaidOrder().isEmpty());
    }

    @Test
    public void subscribingToVipMakesUserVipForThirtyDays() {
        // VIP is kept per language; the default language (0) has none.
        SPrefsUtils.setLanguageId(1);
        // The language is set before login, so both the login and the later VIP check use language
        // 1.
        TestServer.login();
        assertFalse(UserInfoHelper.getInstance().isVip());
        BillingClient.setTestPurchasesPaid(true);
        WalletActivity wallet = openWallet();

        productTile(wallet, "VIP Monthly").performClick();

        waitFor(() -> UserInfoHelper.getInstance().isVip());
        // The recharge dialog shows the 30 VIP days.
        assertEquals("30", rechargeCount());
        assertTrue(new DBHelper(mApp).queryAllPaidOrder().isEmpty());
    }

    @Test
    public void storedOrderConsumedByGoogleIsCreditedWhenWalletOpens() {
        TestServer.login();
        // Creates the order on the server first, so the stored row has an id the server accepts
        // when it is retried.
        String orderId = serverOrder("rm_ticket_10");
        // The purchase's JSON carries the same order id, product and token as its fields.
        Purchase purchase = new Purchase("GPA.test-1", "rm_ticket_10", "token-1",
                "{\"orderId\":\"GPA.test-1\",\"productId\":\"rm_ticket_10\",\"purchaseToken\":\"token-1\"}", "");
        DBHelper db = new DBHelper(mApp);
        // Stored as an interrupted purchase would leave it; opening the wallet is what retries it.
        db.addPaidOrder(orderId, purchase, sku("rm_ticket_10"), true, false);

        openWallet();

        // Tickets start at 5, and the stored 10-ticket order brings them to 15 without any click.
        waitFor(() -> UserInfoHelper.getInstance().getUserBalance(2) == 15);
        assertEquals("10", rechargeCount());
        assertTrue(db.queryAllPaidOrder().isEmpty());
    }

    /** The stand-in answers unpaid: nothing is stored or credited. */
    @Test
    public void unpaidPurchaseChangesNothing() {
        TestServer.login();
        WalletActivity wallet = openWallet();

        productTile(wallet, "10 Tickets").performClick();
        // Waits until the purchase dialog is closed, then checks that neither the balance nor the
        // table changed: tickets stay at 5.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(5, UserInfoHelper.getInstance().getUserBalance(2));
        assertTrue(new DBHelper(mApp).queryAllPaidOrder().isEmpty());
    }

    @Test
    public void productClickNeedsLoginAndVerifiedEmail() {
        WalletActivity wallet = openWallet();
        productTile(wallet, "10 Tickets").performClick();
        // Logged out, a product click opens login instead of billing.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        // Finished so that the second wallet's started intents are checked on their own.
        wallet.finish();

        // Email registration logs in a new account whose email is not verified.
        UserInfoHelper.getInstance().registerByEmail("new@comicsite.example", "New", "newpass123", 0,
                Config.getInstance().getUniqueInfo(mApp), new OnLoadLifefulListener<>(null, () -> true));
        waitFor(() -> UserInfoHelper.getInstance().isLogin());
        WalletActivity second = openWallet();
        productTile(second, "10 Tickets").performClick();
        assertEquals(mApp.getString(R.string.wallet_error_unverified_email), TestServer.toastText());
        // Stopped before billing: only the toast, and no activity started.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    /** An order the server does not know stays stored; the error dialog copies its ids and opens Messenger. */
    @Test
    public void failedRetryKeepsOrderAndContactCopiesOrderIds() {
        TestServer.login();
        Purchase purchase = new Purchase("GPA.lost", "rm_diamond_100", "token-lost", "{}", "");
        DBHelper db = new DBHelper(mApp);
        // RM-unknown was never created on the server, so the retry fails.
        db.addPaidOrder("RM-unknown", purchase, sku("rm_diamond_100"), true, false);

        WalletActivity wallet = openWallet();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message_dialog_context)).getText().toString()
                .contains("RM-unknown"));
        // The failed order stays stored, and diamonds stay at their starting 100.
        assertEquals(1, db.queryAllPaidOrder().size());
        assertEquals(100, UserInfoHelper.getInstance().getUserBalance(1));

        // The dialog is drawn (attached) before its ButterKnife-bound button is clicked, and the frame
        // after the click lets ButterKnife's debouncing re-enable clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        dialog.findViewById(R.id.btn_message_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        // The positive button copies the order ids, including GPA.lost, to the clipboard, and also
        // starts an activity.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("GPA.lost"));
        assertNotNull(shadowOf(wallet).getNextStartedActivity());
    }

    private static SkuDetails sku(String sku) {
        // One inapp product at $0.99; the long gives the same price in millionths, 990000.
        return new SkuDetails(sku, "inapp", "$0.99", 990000L, "USD");
    }

    private static String serverOrder(String sku) {
        // An AtomicReference, because the callback may run on a thread other than the waiting
        // test.
        AtomicReference<String> orderId = new AtomicReference<>();
        ApiManger.getInstance().postRequest(new GetOrderRequest(sku, 1), new OnLoadListener<GetOrderResponse>() {
            @Override
            public void onSuccess(GetOrderResponse response) {
                orderId.set(response.getOrderId());
            }

            @Override
            public void onError(String errMsg) {
                // An error also ends the wait, as a string starting with "error" instead of an id,
                // so a failed request fails the test later instead of timing out.
                orderId.set("error " + errMsg);
            }
        });
        // waitFor pumps the main looper so the callback can be delivered.
        waitFor(() -> orderId.get() != null);
        return orderId.get();
    }

    /** The app shows its messages in a custom toast view. */
}
