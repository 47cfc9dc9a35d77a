/*
 * Exercises the VIP purchase, result, agreement and activation-code screens end to end, against a
 * fresh BackendStandIn for each test. Results are read both from the UI and from the backend's
 * JSON data. The work is asynchronous, so tests poll with until, which advances the main looper in
 * 100 ms steps until a condition holds. dialogWith finds a dialog by a view it contains,
 * nextStarted finds a launched screen by class, and account reads user 10001's stored account.
 * Payments never complete by themselves; a test marks an order paid on the backend directly.
 * WalletScreensTest imports these helpers statically.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.stub.BackendStandIn;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** VIP: buy a term (Alipay / VR coins), the result page, the agreement, activation codes and their history. */
@RunWith(RobolectricTestRunner.class)
public class VipScreensTest extends AppHost {

    /** Each test starts from the seed: no coins, no VIP, no orders. */
    @Before
    public void freshBackend() throws Exception {
        // backend is a static field of AppHost, so replacing it here redirects every helper that
        // reads it, account() included, to the new seeded instance.
        backend.stop();
        backend = BackendStandIn.start();
    }

    static void until(BooleanSupplier done) throws Exception {
        // At most 100 rounds of 100 ms, about ten seconds of simulated time. The condition is
        // checked before each round, so a condition that already holds costs no time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.run(100);
        }
        // The condition is checked once more after the loop, so a timeout fails here with a fixed
        // message rather than at some later, unrelated assertion.
        assertTrue("condition not reached", done.getAsBoolean());
    }

    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs includes every dialog shown so far in the test, so the dialog must
            // still be showing and the view must be shown. The first match in that list is
            // returned, and null if none matches.
            if (dialog.isShowing() && dialog.findViewById(id) != null && dialog.findViewById(id).isShown()) {
                return dialog;
            }
        }
        return null;
    }

    static JsonObject account() {
        for (JsonElement e : backend.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals("10001")) {
                // Gson returns the stored object itself, so callers that add properties to it
                // change the backend's data directly, as WalletScreensTest does to make the user a
                // VIP.
                return e.getAsJsonObject().getAsJsonObject("account");
            }
        }
        // Reached only when the seed has no user 10001.
        throw new AssertionError();
    }

    static Intent nextStarted(Class<? extends Activity> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents for other classes are taken off the queue and dropped, so a later call cannot
        // find them. The method returns null when the queue runs out without a match.
        while (next != null && !next.getComponent().getClassName().equals(cls.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the VIP page logged in (as "me" does), waits for the plans and taps the first plan's buy button. */
    private MyVipActivity tapFirstPlan() throws Exception {
        AppHost.logIn();
        MyVipActivity vip = AppHost.open(new Intent(AppHost.onWifi(), MyVipActivity.class));
        ListView plans = vip.findViewById(R.id.lv_select_vip);
        // the page shows its own four plans first, then the server's
        until(() -> plans.getChildCount() == 4 && UserManager.getUser().getAccount() != null
                && "包月".equals(((TextView) plans.getChildAt(0).findViewById(R.id.befor_price_tv)).getText().toString()));
        // The button is tapped only once the account is loaded, so the payment dialog knows the
        // balance the backend holds at this moment.
        plans.getChildAt(0).findViewById(R.id.tv_btn_tobuy).performClick();
        until(() -> dialogWith(R.id.rg_radiogroup) != null);
        return vip;
    }

    @Test
    public void buyVipWithAlipayLeavesTheOrderUnpaid() throws Exception {
        tapFirstPlan();
        Dialog pay = dialogWith(R.id.rg_radiogroup);
        // The first plan is priced 20 yuan.
        assertEquals("¥20元", ((TextView) pay.findViewById(R.id.tv_monery)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        until(() -> backend.data().getAsJsonArray("orders").size() == 1);
        // Half a second more lets the app handle the cancelled payment answer before the order and
        // the VIP flags are read.
        AppHost.run(500);
        JsonObject order = backend.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("vip", order.get("kind").getAsString());
        assertFalse(order.get("paid").getAsBoolean()); // the Alipay stand-in answers "cancelled"
        assertFalse(account().get("is_vip").getAsBoolean());
        // Both the backend's account and the client-side UserManager must still say not VIP.
        assertFalse(UserManager.isVip());

        backend.markOrderPaid(order.get("order_no").getAsString()); // the payment notice, by the test alone
        // markOrderPaid sets is_vip in the backend's data directly; the app plays no part in this
        // step.
        assertTrue(account().get("is_vip").getAsBoolean());
    }

    @Test
    public void vrCoinsWithoutBalanceOfferRechargeWithBalanceMakeVip() throws Exception {
        MyVipActivity vip = tapFirstPlan();
        Dialog pay = dialogWith(R.id.rg_radiogroup);
        pay.findViewById(R.id.rb_vrcoin_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.run(300);
        Dialog recharge = dialogWith(R.id.btn_ok);
        // With 0 coins, choosing VR coins opens a recharge prompt instead of charging; its confirm
        // button leads to the wallet.
        assertNotNull("refused: recharge offered", recharge);
        recharge.findViewById(R.id.btn_ok).performClick();
        assertNotNull(nextStarted(MyWalletActivity.class));
        assertFalse(account().get("is_vip").getAsBoolean());
        // The first page is closed before a second one is opened, so the plan list and dialogs
        // looked up next belong to the new page.
        vip.finish();

        // 25 coins against the 20-coin plan leaves 25 - 20 = 5, as asserted below.
        backend.setBalance("10001", 25);
        vip = tapFirstPlan();
        pay = dialogWith(R.id.rg_radiogroup);
        pay.findViewById(R.id.rb_vrcoin_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // vip is reassigned above, so it is copied into an effectively final local that the lambda
        // can capture.
        MyVipActivity page = vip;
        until(() -> UserManager.isVip() && page.findViewById(R.id.vip_level_icon).getVisibility() == View.VISIBLE);
        assertEquals(5, account().get("vrcoin").getAsInt());
        String validity = ((TextView) vip.findViewById(R.id.tv_validity)).getText().toString();
        // Only the first ten characters of the stored end time are compared with the validity text
        // on the page.
        assertTrue(validity, validity.contains(account().get("vip_endtime").getAsString().substring(0, 10)));
    }

    @Test
    public void serverRefusalOpensTheFailedResult() throws Exception {
        backend.setBalance("10001", 25);
        tapFirstPlan();
        // The page read 25 coins when it loaded, so the client lets the coin payment go ahead, and
        // the backend refuses it with 0.
        backend.setBalance("10001", 0); // spent elsewhere after the page read the balance
        Dialog pay = dialogWith(R.id.rg_radiogroup);
        pay.findViewById(R.id.rb_vrcoin_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The test waits for any screen start, then nextStarted skips starts of other classes to
        // reach the result screen.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = nextStarted(BuyVipResultActivity.class);
        assertNotNull(result);
        // Robolectric only records the start, so the result screen is built by hand from the
        // recorded intent.
        BuyVipResultActivity page = AppHost.open(result);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_fail_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pay_success_layout).getVisibility());
        assertEquals("支付失败", ((TextView) ((ViewGroup) page.findViewById(R.id.pay_fail_layout)).getChildAt(0)).getText().toString());
        assertFalse(account().get("is_vip").getAsBoolean());
    }

    @Test
    public void agreementOpensFromTheVipPage() throws Exception {
        MyVipActivity vip = AppHost.open(new Intent(AppHost.onWifi(), MyVipActivity.class));
        vip.findViewById(R.id.service_protocol_tv).performClick();
        VipAgreementActivity agreement = AppHost.open(nextStarted(VipAgreementActivity.class));
        // The WebView is read from the private field named "webView" by reflection; renaming that
        // field breaks this test.
        WebView web = ReflectionHelpers.getField(agreement, "webView");
        assertEquals("http://www.appstore.example/info/useragreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void redeemCodeThenSeeItInTheHistory() throws Exception {
        AppHost.logIn();
        CashingVipActivity cashing = AppHost.open(new Intent(AppHost.onWifi(), CashingVipActivity.class));
        ((EditText) cashing.findViewById(R.id.et_crashingVIP)).setText("VR2026ABCD1234EF");
        cashing.findViewById(R.id.btn_tocrashing).performClick();
        // An emptied input field is the sign that the code was accepted.
        until(() -> ((EditText) cashing.findViewById(R.id.et_crashingVIP)).getText().length() == 0); // cleared on success
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您已成功兑换"));
        assertTrue(account().get("is_vip").getAsBoolean());

        cashing.findViewById(R.id.tv_right).performClick();
        VipCashingHistoryActivity history = AppHost.open(nextStarted(VipCashingHistoryActivity.class));
        android.view.ViewGroup list = history.findViewById(R.id.consume_recylerview);
        // The history loads asynchronously, so the test polls until the first row carries the card
        // name before reading it.
        until(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("VIP月卡"));
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.contains("VIP月卡") && row.contains("激活码：VR2026ABCD1234EF"));
    }

    @Test
    public void usedOrUnknownCodeIsRefused() throws Exception {
        AppHost.logIn();
        // The seed's second code is assigned to another user, 10002, so the first attempt below is
        // expected to meet an already used code.
        backend.data().getAsJsonArray("vipCodes").get(1).getAsJsonObject().addProperty("user_id", "10002");
        CashingVipActivity cashing = AppHost.open(new Intent(AppHost.onWifi(), CashingVipActivity.class));
        EditText code = cashing.findViewById(R.id.et_crashingVIP);
        code.setText("VR2026WXYZ5678GH");
        cashing.findViewById(R.id.btn_tocrashing).performClick();
        until(() -> "兑换码已被使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        code.setText("VR2026NONE0000XX");
        cashing.findViewById(R.id.btn_tocrashing).performClick();
        until(() -> "兑换码不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(account().get("is_vip").getAsBoolean());
        // Neither refused attempt may leave an activation record or grant VIP.
        assertEquals(0, backend.data().getAsJsonArray("activations").size());
    }

    /**
     * Unlike VideoListsTest.shown, visibility is ignored here, so text in hidden views is
     * included; callers only test with contains.
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
