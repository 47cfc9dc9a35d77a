package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.service.UpdateUserInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Games: detail (install, buy, comment, share), package, lists, topics and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GamesTest extends AppHost {

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static GameDetailInfoActivity game(int id) throws Exception {
        Application app = AppHost.onWifi();
        GameDetailInfoActivity detail = AppHost.open(new Intent(app, GameDetailInfoActivity.class)
                .putExtra("com.rentarix.appstore.GAME_ID", id));
        AppHost.run(3000);
        return detail;
    }

    @Test
    public void gameDetailShowsTheGameAndTakesAComment() throws Exception {
        AppHost.logIn();
        GameDetailInfoActivity detail = game(202);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("赛车狂飙|竞速|") && shown.contains("30VR币") && shown.contains("开发商：星轨工作室")
                && shown.contains("密室逃脱") && shown.contains("画面很流畅"));

        ((EditText) detail.findViewById(R.id.edit_text)).setText("手柄很跟手");
        detail.findViewById(R.id.btn_comment).performClick();
        AppHost.run(2000);
        assertEquals("手柄很跟手", AppHost.backend.data().getAsJsonArray("comments").get(1).getAsJsonObject().get("contents").getAsString());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("手柄很跟手|"));
    }

    @Test
    public void paidGameIsLockedUntilBoughtWithEnoughCoins() throws Exception {
        AppHost.logIn();
        Application app = AppHost.onWifi();
        game(202).findViewById(R.id.game_install_btn).performClick();
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(30, buy.getIntExtra("item_vrcoin", 0));

        AppHost.open(buy).findViewById(R.id.btn_pay).performClick(); // balance 0: to the wallet, nothing bought
        AppHost.run(1000);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppHost.backend.data().getAsJsonArray("purchases").size());

        AppHost.backend.setBalance("10001", 50);
        app.startService(new Intent(app, UpdateUserInfoService.class));
        AppHost.run(1000);
        BuyOneActivity pay = AppHost.open(buy);
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.run(1000);
        assertEquals(2, shadowOf(pay).getResultCode());
        assertEquals(20, AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("account").get("vrcoin").getAsInt());
        assertFalse(texts(game(202).getWindow().getDecorView()).contains("VR币"));
    }

    @Test
    public void gamePackageIsBoughtWithCoinsAndThenShownBought() throws Exception {
        AppHost.logIn();
        Application app = AppHost.onWifi();
        AppHost.backend.setBalance("10001", 100);
        app.startService(new Intent(app, UpdateUserInfoService.class));
        Intent open = new Intent(app, GamePackageDetailinfoActivity.class).putExtra("categoryid", 301);
        GamePackageDetailinfoActivity pkg = AppHost.open(open);
        AppHost.run(2000);
        String shown = texts(pkg.getWindow().getDecorView());
        assertTrue(shown, shown.contains("竞速解谜合集|") && shown.contains("打包价：40VR币") && shown.contains("密室逃脱"));

        pkg.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(pkg).getNextStartedActivity();
        assertEquals(3, buy.getIntExtra("item_type", 0));
        BuyOneActivity pay = AppHost.open(buy);
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.run(1000);
        assertEquals(2, shadowOf(pay).getResultCode());
        assertEquals(60, AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("account").get("vrcoin").getAsInt());
        pkg = AppHost.open(open);
        AppHost.run(2000);
        assertTrue(texts(pkg.getWindow().getDecorView()).contains("已购买|"));
    }
}
