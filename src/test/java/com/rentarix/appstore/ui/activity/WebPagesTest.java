/*
 * Robolectric tests of the app's web-view screens and of the payment and share callbacks reached
 * from them. page builds an intent carrying the url in the BRANCH_URL extra, and webIn finds the
 * WebView inside an activity's view tree. Tests call the bridge methods directly, as a page's
 * script would. They then check the loaded url, link handling, started activities, backend orders,
 * toasts and payment listener results.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.pay2.PayConfig;
import com.rentarix.appstore.utils.pay2.PayManager;
import com.rentarix.appstore.utils.pay2.PayManager2;
import com.rentarix.appstore.utils.pay2.PayResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Web pages with the app's JS bridge, and the Weibo share callback. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppHost {

    private static Intent page(Class<?> screen, String url) {
        // onWifi returns the application used as the intent's context, so building a page intent
        // also sets the network to Wi-Fi.
        return new Intent(AppHost.onWifi(), screen).putExtra("com.rentarix.appstore.BRANCH_URL", url);
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none; the loop condition stops at views that are not ViewGroups.
     */
    static WebView webIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webIn(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    private static String started(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the start
        // after it.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void h5PageLoadsItsUrlAndTheBridgeKnowsTheUser() throws Exception {
        AppHost.logIn();
        String url = AppHost.backend.getHost() + "/h5/invite.html";
        H5InviteWebActivity h5 = open(page(H5InviteWebActivity.class, url));
        AppHost.run(500);
        assertEquals(url, shadowOf(webIn(h5.getWindow().getDecorView())).getLastLoadedUrl());
        // After logIn the bridge reports user 10001; for a guest it returns the empty string.
        assertEquals("10001", h5.getUserID());
        h5.toPrizesCenter(); // as the page's script calls it
        AppHost.run(100);
        assertEquals(PrizesListActivity.class.getName(), started(h5));
    }

    @Test
    public void bridgeSendsAGuestToLoginForPrizes() throws Exception {
        H5InviteWebActivity h5 = open(page(H5InviteWebActivity.class, AppHost.backend.getHost() + "/h5/invite.html"));
        assertEquals("", h5.getUserID());
        h5.toPrizesCenter();
        AppHost.run(100);
        assertEquals(LoginActivity.class.getName(), started(h5));
    }

    @Test
    public void backWithPageHistoryGoesBackAndKeepsThePage() throws Exception {
        H5InviteWebActivity h5 = open(page(H5InviteWebActivity.class, AppHost.backend.getHost() + "/h5/invite.html"));
        WebView web = webIn(h5.getWindow().getDecorView());
        shadowOf(web).setCanGoBack(true); // a link was followed in the page
        // Both the down and up events are dispatched. The check then expects one goBack on the
        // WebView while the activity stays open.
        h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(h5.isFinishing());
    }

    @Test
    public void linksToAnotherSiteGoToTheBrowserNotTheBridgedPage() throws Exception {
        String host = AppHost.backend.getHost();
        // Both bridged screens are opened so the same link rules are checked on each.
        Activity[] screens = { open(page(H5InviteWebActivity.class, host + "/h5/invite.html")),
                open(page(H5actWebActivity.class, host + "/h5/rotate.html")) };
        AppHost.run(500);
        for (Activity screen : screens) {
            WebView web = webIn(screen.getWindow().getDecorView());
            String start = shadowOf(web).getLastLoadedUrl();
            // A link to another host leaves the loaded url as it was and starts an ACTION_VIEW
            // intent for the browser instead.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page.html");
            assertEquals(start, shadowOf(web).getLastLoadedUrl());
            Intent browser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://other.example/page.html", browser.getDataString());
            // A link on the backend's own host loads inside the same WebView.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, host + "/h5/rules.html");
            assertEquals(host + "/h5/rules.html", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void lotteryPagePaymentLeavesAnUnpaidOrder() throws Exception {
        AppHost.logIn();
        H5actWebActivity lottery = open(page(H5actWebActivity.class, AppHost.backend.getHost() + "/h5/rotate.html"));
        AppHost.run(500);
        lottery.dopay("1", "1"); // Alipay, as the page's script calls it
        AppHost.run(1500);
        JsonArray orders = AppHost.backend.data().getAsJsonArray("activityOrders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("10001", order.get("user_id").getAsString());
        // The order is recorded for the user but stays unpaid, and the toast reports a cancelled
        // payment.
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentsOfflineTellThisPaymentsListener() throws Exception {
        H5actWebActivity lottery = open(page(H5actWebActivity.class, AppHost.backend.getHost() + "/h5/rotate.html"));
        // A null active network makes the device look offline to both payment managers.
        shadowOf((ConnectivityManager) lottery.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PayConfig config = new PayConfig.PayConfigBuilder().withProductId("1").withPayType(PayConfig.PayType.AliPay)
                .withUserId("10001").withOrderTitle("13800000001").withOrderToken("vr2024").build();
        // Both slots start at -1, so the assertion proves that each listener was called, with type
        // 0.
        int[] failure = {-1, -1};
        PayManager.getInstance(lottery).pay3(config, listener(failure, 0)); // the lottery page's payment
        PayManager2.getInstance(lottery).pay4(config, listener(failure, 1)); // the VIP page's
        assertArrayEquals(new int[] {0, 0}, failure); // 0: no network
    }

    /**
     * Writes the failure type into slot i; the other callbacks do nothing, so a success, cancel or
     * pending result leaves -1.
     */
    private static PayResultListener listener(int[] failure, int i) {
        return new PayResultListener() {
            public void onPaySuccess(PayConfig c) { }
            public void onPayFailure(PayConfig c, int type) { failure[i] = type; }
            public void onPayCancel(PayConfig c) { }
            public void onPayPending(PayConfig c) { }
        };
    }

    @Test
    public void wechatH5PayPageSendsTheRefererAndHandsWeixinLinksToWechat() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppHost.backend.getHost() + "/h5/wxpay.html");
        // Html5Activity reads its url from a Bundle stored under the "bundle" extra.
        Html5Activity pay = open(new Intent(AppHost.onWifi(), Html5Activity.class).putExtra("bundle", bundle));
        WebView web = webIn(pay.getWindow().getDecorView());
        assertEquals(AppHost.backend.getHost() + "/h5/wxpay.html", shadowOf(web).getLastLoadedUrl());
        // The page is loaded with this Referer header.
        assertEquals("http://api.pay-referer.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // A weixin: link is taken over by the app, which returns true and starts an activity for
        // result with that link as data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        Intent wechat = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("weixin://wap/pay?prepayid=wx1", wechat.getDataString());
        shadowOf(pay).receiveResult(wechat, Activity.RESULT_CANCELED, null); // back from WeChat: unpaid
        assertTrue(pay.isFinishing());
    }

    @Test
    public void adSplashCountsDownToMainAndAdWebBackGoesToMain() throws Exception {
        AdsActivity ad = open(new Intent(AppHost.onWifi(), AdsActivity.class)
                .putExtra("imgurl", AppHost.backend.getHost() + "/img/ad.png").putExtra("linkurl", ""));
        // After 5.5 s the countdown has ended and MainActivity has been started.
        AppHost.run(5500);
        assertEquals(MainActivity.class.getName(), started(ad));
        assertTrue(ad.isFinishing());

        AdsWebActivity web = open(new Intent(AppHost.onWifi(), AdsWebActivity.class)
                .putExtra("weburl", AppHost.backend.getHost() + "/h5/ad.html"));
        assertEquals(AppHost.backend.getHost() + "/h5/ad.html", shadowOf(webIn(web.getWindow().getDecorView())).getLastLoadedUrl());
        // Back on the ad web page also goes to MainActivity rather than only closing the page.
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(web));
    }

    @Test
    public void weiboShareCallbackTakesTheResultAndCloses() throws Exception {
        // An error code of 0 with "ok" is the share result the callback reads before it closes.
        Activity callback = open(new Intent(AppHost.onWifi(), WBShareActivity.class)
                .putExtra("_weibo_resp_errcode", 0).putExtra("_weibo_resp_errstr", "ok"));
        assertTrue(callback.isFinishing());
    }
}
