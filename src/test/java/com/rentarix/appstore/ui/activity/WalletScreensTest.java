/*
 * Covers the VR coin wallet flows against a fresh BackendStandIn for each test: top-up through the
 * recharge grid, paying for games, videos and packages in BuyOneActivity, the bill, and the
 * purchase records. Polling, dialog lookup, launch lookup and account access are borrowed from
 * VipScreensTest. loggedIn starts UpdateUserInfoService and waits until UserManager holds an
 * account, so the buying screens read the balance the backend holds. Each test sets balances with
 * setBalance before opening the buying screen. Outcomes are checked on the backend's "orders" and
 * "purchases" arrays and on the account's vrcoin.
 */
package com.rentarix.appstore.ui.activity;

import static com.rentarix.appstore.ui.activity.VipScreensTest.account;
import static com.rentarix.appstore.ui.activity.VipScreensTest.dialogWith;
import static com.rentarix.appstore.ui.activity.VipScreensTest.nextStarted;
import static com.rentarix.appstore.ui.activity.VipScreensTest.texts;
import static com.rentarix.appstore.ui.activity.VipScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.stub.BackendStandIn;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet: top up VR coins, the bill, purchases with VR coins (refused without coins) and their records. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest extends AppHost {

    @Before
    public void freshBackend() throws Exception {
        // backend is static in AppHost, so this swap hands every helper, account() included, a
        // freshly seeded instance.
        backend.stop();
        backend = BackendStandIn.start();
    }

    /** Logged in with the account the backend holds, as after the login screen. */
    private static Application loggedIn() throws Exception {
        Application app = AppHost.onWifi();
        AppHost.logIn();
        // The service is started and the wait below holds until UserManager has an account. A
        // screen opened afterwards sees the balance set through setBalance before this call.
        app.startService(new Intent(app, UpdateUserInfoService.class));
        until(() -> UserManager.getUser().getAccount() != null);
        return app;
    }

    /** Opens the pay page with the extras GameDetailInfoFragment gives a paid game and taps "pay". */
    private static BuyOneActivity payForGame202() throws Exception {
        Intent intent = new Intent(loggedIn(), BuyOneActivity.class);
        // The game costs 30 coins and item_type 1 marks a game, stored later as purchase type "1".
        intent.putExtra("item_vrcoin", 30);
        intent.putExtra("item_id", 202);
        intent.putExtra("item_type", 1);
        intent.putExtra("item_title", "赛车狂飙");
        intent.putExtra("res_package_id", 0);
        BuyOneActivity buy = AppHost.open(intent);
        // Pay is tapped at once, so the outcome depends only on the balance loggedIn fetched.
        buy.findViewById(R.id.btn_pay).performClick();
        return buy;
    }

    @Test
    public void topUpStaysUnpaidUntilThePaymentArrives() throws Exception {
        MyWalletActivity wallet = AppHost.open(new Intent(loggedIn(), MyWalletActivity.class));
        ViewGroup grid = wallet.findViewById(R.id.vr_coin_recycler);
        // The grid offers three top-up amounts once they have loaded; the first, tapped below, is
        // 6 coins.
        until(() -> grid.getChildCount() == 3);
        assertEquals("0", ((TextView) wallet.findViewById(R.id.vr_coin_amount_tv)).getText().toString());
        grid.getChildAt(0).performClick();
        until(() -> dialogWith(R.id.rg_radiogroup) != null);
        Dialog pay = dialogWith(R.id.rg_radiogroup);
        assertEquals("6个VR币", ((TextView) pay.findViewById(R.id.tv_vrcoin)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        until(() -> backend.data().getAsJsonArray("orders").size() == 1);
        AppHost.run(500);
        JsonObject order = backend.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("recharge", order.get("kind").getAsString());
        assertFalse(order.get("paid").getAsBoolean()); // the Alipay stand-in answers "cancelled"
        assertEquals(0, account().get("vrcoin").getAsInt());

        backend.markOrderPaid(order.get("order_no").getAsString()); // the payment notice, by the test alone
        // A new wallet screen reads the balance afresh, so it shows the 6 coins added by the paid
        // order.
        MyWalletActivity again = AppHost.open(new Intent(wallet, MyWalletActivity.class));
        until(() -> "6".equals(((TextView) again.findViewById(R.id.vr_coin_amount_tv)).getText().toString()));
    }

    @Test
    public void buyGameRefusedWithoutCoinsGoesThroughWithCoins() throws Exception {
        BuyOneActivity refused = payForGame202();
        assertEquals("0", ((TextView) refused.findViewById(R.id.tv_mym)).getText().toString());
        // Short of coins, the page sends the user to the wallet and stays open, and no purchase is
        // recorded.
        assertNotNull("short of coins: the wallet opens", nextStarted(MyWalletActivity.class));
        assertFalse(refused.isFinishing());
        assertEquals(0, backend.data().getAsJsonArray("purchases").size());

        // With 35 coins the 30-coin game leaves 35 - 30 = 5.
        backend.setBalance("10001", 35);
        BuyOneActivity buy = payForGame202();
        until(buy::isFinishing);
        // A successful purchase finishes the page with result code 2.
        assertEquals(2, shadowOf(buy).getResultCode());
        assertEquals(5, account().get("vrcoin").getAsInt());
        JsonObject bought = backend.data().getAsJsonArray("purchases").get(0).getAsJsonObject();
        assertEquals(202, bought.get("rel_id").getAsInt());
        assertEquals("1", bought.get("type").getAsString());
    }

    @Test
    public void billListsTheSpending() throws Exception {
        // 30 coins exactly buys the game, so the bill row shows a balance of 0 after -30.
        backend.setBalance("10001", 30);
        BuyOneActivity buy = payForGame202();
        until(buy::isFinishing);
        MyWalletActivity wallet = AppHost.open(new Intent(buy, MyWalletActivity.class));
        wallet.findViewById(R.id.tv_right).performClick();
        VrConsumeDetailActivity bill = AppHost.open(nextStarted(VrConsumeDetailActivity.class));
        ViewGroup list = bill.findViewById(R.id.consume_recylerview);
        until(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("购买游戏"));
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.contains("购买赛车狂飙") && row.contains("-30VR币") && row.contains("余额：0VR币"));
    }

    @Test
    public void purchaseRecordsShowTheBoughtVideoAndGame() throws Exception {
        backend.setBalance("10001", 40);
        // 40 coins: the game takes 30 and the video its full price of 10, leaving 0. A non-VIP
        // pays item_vrcoin, not vip_pay_num.
        until(payForGame202()::isFinishing);
        Intent video = new Intent(loggedIn(), BuyOneActivity.class); // as the player's buy prompt opens it
        video.putExtra("item_vrcoin", 10);
        video.putExtra("item_id", 102);
        video.putExtra("item_type", 2);
        video.putExtra("item_title", "深海之旅");
        video.putExtra("pay_type", 2);
        video.putExtra("vip_pay_num", 6);
        BuyOneActivity buy = AppHost.open(video);
        buy.findViewById(R.id.btn_pay).performClick();
        until(buy::isFinishing);
        assertEquals(0, account().get("vrcoin").getAsInt());

        SpUtils.putString(buy, "gameHideCode", "flag", "1");
        PayRecordActivity records = AppHost.open(new Intent(buy, PayRecordActivity.class));
        // The records screen shows the video list first; the game appears only after switching to
        // the game tab.
        until(() -> texts(records.findViewById(R.id.fragccontent)).contains("深海之旅"));
        assertFalse(texts(records.findViewById(R.id.fragccontent)).contains("赛车狂飙"));
        records.findViewById(R.id.rbGameRecord).performClick();
        until(() -> texts(records.findViewById(R.id.fragccontent)).contains("赛车狂飙"));
        assertTrue(texts(records.findViewById(R.id.fragccontent)).contains("支付：30VR币"));
    }

    @Test
    public void vipPaysTheVipPriceOfAVideo() throws Exception {
        backend.setBalance("10001", 6);
        // account() returns the live backend object, so these properties make user 10001 a VIP on
        // the backend before loggedIn fetches the account.
        account().addProperty("is_vip", true);
        account().addProperty("vip_endtime", "2099-01-01 00:00:00");
        Intent video = new Intent(loggedIn(), BuyOneActivity.class);
        video.putExtra("item_vrcoin", 10);
        video.putExtra("item_id", 102);
        video.putExtra("item_type", 2);
        video.putExtra("pay_type", 2);
        video.putExtra("vip_pay_num", 6);
        BuyOneActivity buy = AppHost.open(video);
        // Price 10 against the VIP price of 6 gives the 10 - 6 = 4 discount on the button. The
        // 6-coin balance then drops to 0.
        assertEquals("立即支付(已优惠4VR币)", ((TextView) buy.findViewById(R.id.btn_pay)).getText().toString());
        buy.findViewById(R.id.btn_pay).performClick();
        until(buy::isFinishing);
        assertEquals(0, account().get("vrcoin").getAsInt());
        // The purchase record stores the price actually paid, 6, not the list price 10.
        assertEquals(6, backend.data().getAsJsonArray("purchases").get(0).getAsJsonObject().get("vrcoin").getAsInt());
    }

    @Test
    public void walletWithoutLoginSendsToLogin() throws Exception {
        MyWalletActivity wallet = AppHost.open(new Intent(AppHost.onWifi(), MyWalletActivity.class));
        ViewGroup grid = wallet.findViewById(R.id.vr_coin_recycler);
        until(() -> grid.getChildCount() == 3);
        // A guest sees the not-logged-in notice. Tapping a top-up amount opens login, and no order
        // is created even after waiting.
        assertEquals(android.view.View.VISIBLE, wallet.findViewById(R.id.no_login_tv).getVisibility());
        grid.getChildAt(2).performClick();
        assertNotNull(nextStarted(LoginActivity.class));
        AppHost.run(500);
        assertEquals(0, backend.data().getAsJsonArray("orders").size());
    }

    @Test
    public void packageIsBoughtAsAWhole() throws Exception {
        // The balance equals the 15-coin package price, so the whole package is paid in one
        // purchase of type "3" and 0 coins remain.
        backend.setBalance("10001", 15);
        Intent pack = new Intent(loggedIn(), BuyOneActivity.class); // as the video package page opens it
        pack.putExtra("item_vrcoin", 15);
        pack.putExtra("item_id", 401);
        pack.putExtra("item_type", 3);
        pack.putExtra("item_title", "深海与夜景合集");
        BuyOneActivity buy = AppHost.open(pack);
        buy.findViewById(R.id.btn_pay).performClick();
        until(buy::isFinishing);
        assertEquals(2, shadowOf(buy).getResultCode());
        assertEquals(0, account().get("vrcoin").getAsInt());
        assertEquals("3", backend.data().getAsJsonArray("purchases").get(0).getAsJsonObject().get("type").getAsString());
    }
}
