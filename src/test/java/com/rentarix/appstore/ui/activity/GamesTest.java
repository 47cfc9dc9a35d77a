/*
 * Robolectric tests that drive the game screens against a newly started backend. Each test opens
 * an activity through AppHost, advances app time with AppHost.run, then checks the visible text
 * and what the backend recorded. texts flattens every visible TextView into a '|'-joined string so
 * assertions can match runs of adjacent labels. withText finds the TextView with an exact text so
 * a test can reach the row around it and click its button. Because freshBackend replaces
 * AppHost.backend before every test, comments, purchases and balances do not carry over. Download
 * tasks live in DownloadManager2's shared instance, so tests that create one remove it again.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.stub.BackendStandIn;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadTask;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Games: detail (install, buy, comment, share), package, lists, topics and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GamesTest extends AppHost {

    /** Each test buys and comments on a fresh seed. */
    @Before
    public void freshBackend() throws Exception {
        // The old backend is stopped before a new one starts, so every test begins from the seed:
        // three item comments and an empty purchases array.
        AppHost.backend.stop();
        AppHost.backend = BackendStandIn.start();
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE returns an empty string and hides its
     * whole subtree. A TextView adds its text plus '|', and a ViewGroup then appends its children
     * in child order. Buttons and EditTexts are TextViews too, so labels such as a row's two
     * buttons show up as 'title|label|label|'.
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // An empty TextView still contributes '|', which is why expected strings like a list title
        // followed by '||' appear.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Passes the id in the GAME_ID extra and runs 3000 ms of app time so the detail has loaded
     * before the caller reads or clicks anything.
     */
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
        // Game 202 shows its title and category, its 30-coin price, its developer, a related game
        // and a seeded comment, all checked in one assertion whose message is the whole screen
        // text.
        GameDetailInfoActivity detail = game(202);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("赛车狂飙|竞速|") && shown.contains("30VR币") && shown.contains("开发商：星轨工作室")
                && shown.contains("密室逃脱") && shown.contains("画面很流畅"));

        ((EditText) detail.findViewById(R.id.edit_text)).setText("手柄很跟手");
        // The comment is read back from the last element of itemComments, so the backend must
        // append new comments at the end for this check to hold.
        detail.findViewById(R.id.btn_comment).performClick();
        AppHost.run(2000);
        assertEquals("手柄很跟手", AppHost.backend.data().getAsJsonArray("itemComments").get(AppHost.backend.data().getAsJsonArray("itemComments").size() - 1).getAsJsonObject().get("contents").getAsString());
        // The posted text must also appear on screen, followed by its '|' separator.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("手柄很跟手|"));
    }

    @Test
    public void everyListedGameOpensWithItsDetail() throws Exception {
        // The loop iterates the backend's own games array, so any game added to the seed is
        // covered. Each iteration opens a new detail and costs 3000 ms of app time.
        for (com.google.gson.JsonElement listed : AppHost.backend.data().getAsJsonArray("games")) {
            String shown = texts(game(listed.getAsJsonObject().get("id").getAsInt()).getWindow().getDecorView());
            assertTrue(shown, shown.contains(listed.getAsJsonObject().get("title").getAsString()) && shown.contains("开发商："));
        }
    }

    @Test
    public void commentWithoutLoginGoesToLogin() throws Exception {
        GameDetailInfoActivity detail = game(202);
        ((EditText) detail.findViewById(R.id.edit_text)).setText("手柄很跟手");
        detail.findViewById(R.id.btn_comment).performClick();
        AppHost.run(500);
        // Without logIn, clicking comment must start LoginActivity instead of posting, and the
        // backend keeps its three seeded comments.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, AppHost.backend.data().getAsJsonArray("itemComments").size()); // the seed's three
    }

    @Test
    public void vipGameAsksANonVipUserToJoinAndIsShared() throws Exception {
        AppHost.logIn();
        GameDetailInfoActivity detail = game(203);
        // Game 203 carries the VIP badge, and for a user without VIP the buy-VIP link leads to
        // MyVipActivity.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_game_vip).getVisibility());
        detail.findViewById(R.id.tv_buy_vip).performClick();
        assertEquals(MyVipActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.titlebar_share_rl).performClick();
        AppHost.run(1000);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("微信|朋友圈|QQ|QQ空间|微博|取消|"));
        // shareUrl is a private field read by reflection. For game 203 it must be the backend
        // host, then '/share/1/', then the id.
        assertEquals(AppHost.backend.getHost() + "/share/1/203", ReflectionHelpers.getField(detail, "shareUrl"));
    }

    @Test
    public void paidGameIsLockedUntilBoughtWithEnoughCoins() throws Exception {
        AppHost.logIn();
        Application app = AppHost.onWifi();
        // Installing the unbought paid game starts BuyOneActivity instead of a download. The
        // intent is taken from the application's queue of started activities, and item_vrcoin
        // carries the price 30.
        game(202).findViewById(R.id.game_install_btn).performClick();
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(30, buy.getIntExtra("item_vrcoin", 0));

        AppHost.open(buy).findViewById(R.id.btn_pay).performClick(); // balance 0: to the wallet, nothing bought
        AppHost.run(1000);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppHost.backend.data().getAsJsonArray("purchases").size());

        // setBalance changes only the backend. UpdateUserInfoService is started and given 1000 ms
        // so the app's copy of the user is refreshed before the buy screen is reopened from the
        // same intent.
        AppHost.backend.setBalance("10001", 50);
        app.startService(new Intent(app, UpdateUserInfoService.class));
        AppHost.run(1000);
        BuyOneActivity pay = AppHost.open(buy);
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.run(1000);
        // The buy screen finishes with result code 2, and the backend balance drops from 50 to 50
        // - 30 = 20.
        assertEquals(2, shadowOf(pay).getResultCode());
        assertEquals(20, AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("account").get("vrcoin").getAsInt());
        // After the purchase, a new detail of 202 shows no text containing the coin unit, so the
        // price label is gone.
        assertFalse(texts(game(202).getWindow().getDecorView()).contains("VR币"));
    }

    @Test
    public void gamePackageIsBoughtWithCoinsAndThenShownBought() throws Exception {
        AppHost.logIn();
        Application app = AppHost.onWifi();
        AppHost.backend.setBalance("10001", 100);
        app.startService(new Intent(app, UpdateUserInfoService.class));
        // categoryid 301 selects the package. Its screen shows the package title, the bundle price
        // of 40 coins and a game it contains.
        Intent open = new Intent(app, GamePackageDetailinfoActivity.class).putExtra("categoryid", 301);
        GamePackageDetailinfoActivity pkg = AppHost.open(open);
        AppHost.run(2000);
        String shown = texts(pkg.getWindow().getDecorView());
        assertTrue(shown, shown.contains("竞速解谜合集|") && shown.contains("打包价：40VR币") && shown.contains("密室逃脱"));

        pkg.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(pkg).getNextStartedActivity();
        // The package purchase is sent to BuyOneActivity with item_type 3.
        assertEquals(3, buy.getIntExtra("item_type", 0));
        BuyOneActivity pay = AppHost.open(buy);
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.run(1000);
        assertEquals(2, shadowOf(pay).getResultCode());
        // 100 - 40 = 60 coins remain after paying the bundle price.
        assertEquals(60, AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("account").get("vrcoin").getAsInt());
        // Reopening the same intent loads the package again from the backend, which now reports it
        // bought.
        pkg = AppHost.open(open);
        AppHost.run(2000);
        assertTrue(texts(pkg.getWindow().getDecorView()).contains("已购买|"));
    }

    /** The shown TextView whose text is the given one. */
    static TextView withText(View v, String text) {
        // Matches the whole text exactly, so a label that only contains the string is skipped.
        // Visibility is not checked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // The instanceof test in the loop condition makes a non-group view end the search with
        // null. Children are searched depth-first and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recommendedAndCategoryGameListsOpenTheDetail() throws Exception {
        Application app = AppHost.onWifi();
        // RecommendGameListActivity serves both a list chosen by code G_HOT and one chosen by
        // categoryid 501. The titlename extra is the first label shown.
        RecommendGameListActivity list = AppHost.open(new Intent(app, RecommendGameListActivity.class)
                .putExtra("titlename", "热门游戏").putExtra("code", "G_HOT"));
        AppHost.run(2000);
        assertTrue(texts(list.getWindow().getDecorView()).contains("热门游戏||密室逃脱|"));

        list = AppHost.open(new Intent(app, RecommendGameListActivity.class)
                .putExtra("titlename", "动作游戏").putExtra("categoryid", 501));
        AppHost.run(2000);
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("动作游戏||太空射击|下载|查看|赛车狂飙|下载|查看|水果忍者VR|"));
        ((View) withText(list.getWindow().getDecorView(), "赛车狂飙").getParent()).findViewById(R.id.btn_download).performClick();
        assertEquals(202, shadowOf(app).getNextStartedActivity().getIntExtra("com.rentarix.appstore.GAME_ID", 0));
    }

    @Test
    public void topicGameIsBoughtInTheListAndVideoTopicShowsItsVideos() throws Exception {
        AppHost.logIn();
        Application app = AppHost.onWifi();
        // The balance equals the 30-coin price shown in the topic, so the purchase uses all of it.
        AppHost.backend.setBalance("10001", 30);
        app.startService(new Intent(app, UpdateUserInfoService.class));
        TopicListActivity topic = AppHost.open(new Intent(app, TopicListActivity.class)
                .putExtra("categoryid", 502).putExtra("datatype", 1));
        AppHost.run(2000);
        assertTrue(texts(topic.getWindow().getDecorView()).contains("速度与激情，一起飙车|赛车狂飙|"));
        ((View) withText(topic.getWindow().getDecorView(), "30VR币").getParent()).findViewById(R.id.btn_download).performClick();
        Intent buy = shadowOf(topic).getNextStartedActivity();
        BuyOneActivity pay = AppHost.open(buy);
        pay.findViewById(R.id.btn_pay).performClick();
        AppHost.run(1000);
        // The buy screen's result code is handed back to the topic with receiveResult, as would
        // happen on return. The list then drops the row's price label, and the backend holds
        // exactly one purchase.
        shadowOf(topic).receiveResult(buy, shadowOf(pay).getResultCode(), null);
        AppHost.run(1000);
        assertEquals(null, withText(topic.getWindow().getDecorView(), "30VR币"));
        assertEquals(1, AppHost.backend.data().getAsJsonArray("purchases").size());

        // datatype 2 makes the same activity list videos for category 503, while datatype 1 listed
        // games.
        topic = AppHost.open(new Intent(app, TopicListActivity.class).putExtra("categoryid", 503).putExtra("datatype", 2));
        AppHost.run(2000);
        assertTrue(texts(topic.getWindow().getDecorView()).contains("跟着镜头去探险|星际漫游||极限过山车||雪山滑翔|"));
    }

    @Test
    public void topicGameDownloadsOnMobileDataWithoutAskingWhenSetSo() throws Exception {
        Application app = AppHost.onWifi();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TopicListActivity topic = AppHost.open(new Intent(app, TopicListActivity.class)
                .putExtra("categoryid", 502).putExtra("datatype", 1));
        AppHost.run(2000);
        // Builds a connected TYPE_MOBILE network. mTypeName is set by reflection so the info also
        // reports the type name MOBILE, then it becomes the active network.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // Stores '1' under flag in the wifidownload preferences, the setting that lets the
        // download proceed on mobile data without a prompt.
        app.getSharedPreferences("wifidownload", Context.MODE_PRIVATE).edit().putString("flag", "1").commit();
        View row = withText(topic.getWindow().getDecorView(), "星球探索");
        // The title may be nested several levels below the row, so parents are climbed until one
        // holds btn_download. A missing button would end in a NullPointerException at the top of
        // the tree.
        while (row.findViewById(R.id.btn_download) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_download).performClick();
        AppHost.run(2000);
        // A task found by file name shows the download was queued with no dialog in between.
        DownloadTask task = DownloadManager2.getInstance().findByFileName("星球探索");
        assertTrue(task != null);
        DownloadManager2.getInstance().delete2(task); // the other tests start with no download
    }

    @Test
    public void downloadedGameIsListedAndDeleted() throws Exception {
        Application app = AppHost.onWifi();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game(201).findViewById(R.id.game_install_btn).performClick(); // free game: the APK downloads
        AppHost.run(3000);
        File apk = new File(DownloadManager2.getInstance().findByFileName("太空射击").getFileSavePath());
        // 1572864 bytes is 1.5 × 1048576. The list below shows it as 1572864 / 1000000 ≈ 1.57 MB.
        assertEquals(1572864, apk.length());

        SpUtils.putString(app, "gameHideCode", "flag", "1"); // games shown
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 400, 400); // the phone's storage
        // The data directory gets the same 1000 blocks with 400 free and available, so both paths
        // report identical storage.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        MyDownlodActivity downloads = AppHost.open(new Intent(app, MyDownlodActivity.class).putExtra("isApk", true));
        AppHost.run(500);
        View row = withText(downloads.getWindow().getDecorView(), "太空射击");
        String shown = texts(downloads.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|太空射击|1.57 MB|安装|"));
        // The long-click menu belongs to the item_ll row, so parents are climbed from the title
        // until that id is reached.
        while (row.getId() != R.id.item_ll) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The long press opens a popup window. Its delete entry and then the confirmation dialog's
        // OK button remove both the file and the task, leaving the empty-list message.
        withText(shadowOf(app).getLatestPopupWindow().getContentView(), "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.run(500);
        assertFalse(apk.exists());
        assertEquals(null, DownloadManager2.getInstance().findByFileName("太空射击"));
        assertTrue(texts(downloads.getWindow().getDecorView()).contains("还没有下载的游戏"));
    }
}
