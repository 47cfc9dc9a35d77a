/*
 * Robolectric tests of the video detail page and its VR player. They register playable sources
 * with the media shadows, drive the page and check screen text, toasts, started intents and
 * backend JSON. openVideo opens a page by id after registering sources. It then waits until the
 * comment count is filled in, which these tests treat as the sign that the detail has loaded.
 * playing reads, through reflection, the data source of the page's inner MediaPlayer, so a test
 * can tell which file plays or that nothing plays. runUntil polls the looper in 100 ms steps, so a
 * wait ends as soon as its state shows up.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.asha.vrlib.MDVRLibrary;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.fragment.VideoDownloadInfoFragment;
import com.rentarix.appstore.utils.VideoHistoryDao;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadState;
import com.rentarix.appstore.utils.download.DownloadTask;

import com.umeng.socialize.PlatformClient;
import com.vo.sdk.VPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The video page (info, episodes, related, comments, share, download) and its player, online and local. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends AppHost {

    /**
     * Robolectric's players play a source only when the test registers it: each url (with {HOST}, the
     * backend) or any source containing a part is a 60 s video; a player with no source reports 0 ms.
     */
    private static void playable(String... sources) {
        // Registers an "idle" source with zero duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("idle"), new ShadowMediaPlayer.MediaInfo(0, 0));
        // Every new player is pointed at the idle source as it is created, so a player the page
        // never sets still has media info to report.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("idle")));
        // The provider is asked about each source a player is set to. It matches by substring
        // after putting the live backend host in place of {HOST}. So
        // "{HOST}/file/video-103-hd.mp4" matches only that url, while "M1002F1.mp4" matches any
        // path that contains it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (String part : sources) {
                if (ReflectionHelpers.<String>getField(source, "dataSource").contains(part.replace("{HOST}", backend.getHost()))) {
                    // MediaInfo takes a duration of 60000 ms and a preparation delay of 100 ms.
                    return new ShadowMediaPlayer.MediaInfo(60000, 100);
                }
            }
            return null;
        });
    }

    private static VideoDetailWithPlayerActivity openVideo(int id, String... playable) throws Exception {
        // Each call sets Wi-Fi again and replaces the source list, so sources registered by an
        // earlier openVideo no longer play.
        onWifi();
        playable(playable);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailWithPlayerActivity.class);
        // The page reads the video id from this extra.
        intent.putExtra("com.rentarix.appstore.VIDEO_ID", id);
        VideoDetailWithPlayerActivity page = open(intent);
        // The null check covers the layout not being inflated yet; an empty count means the detail
        // request has not answered.
        runUntil(() -> page.findViewById(R.id.tv_video_comment_times) != null
                && !text(page, R.id.tv_video_comment_times).isEmpty());
        return page;
    }

    /** The source the page's player holds while it plays, or null. */
    private static String playing(GeleeVrPlayerActivity page) {
        // Returns null both before the player exists and while it is paused, so asserting null
        // shows that nothing plays.
        if (page.mediaPlayer == null || !page.mediaPlayer.isPlaying()) {
            return null;
        }
        // page.mediaPlayer wraps an android MediaPlayer in its field "mediaPlayer"; the shadow's
        // DataSource keeps the source string in its private field "dataSource".
        Object player = ReflectionHelpers.getField(page.mediaPlayer, "mediaPlayer");
        return ReflectionHelpers.getField(shadowOf((android.media.MediaPlayer) player).getDataSource(), "dataSource");
    }

    /** Runs the looper until the condition holds (at most 20 s). */
    private static void runUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // The deadline is wall-clock time, not looper time. After 20 s the loop returns without
        // failing, so the assertion that follows reports the failure.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            run(100);
        }
    }

    /** The playback SDK answers once its auth daemon is up (the page starts it again on each open). */
    private static boolean sdkReady() {
        // Asks the SDK for play info on the fixed ids used by the paid video's file; it counts as
        // ready once the answer carries a current product.
        PlayInfo info = VPlay.GetInstance().getPlayInfo("M1002", "M1002F1", "1", "0");
        return info != null && info.getCurrentProduct() != null;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The stand-in's comments on video 103. */
    private static int comments() {
        int n = 0;
        // Counts the backend's comment entries whose "mid" is 103, so the tests can compare the
        // label with the count before and after a comment.
        for (com.google.gson.JsonElement c : backend.data().getAsJsonArray("itemComments")) {
            n += c.getAsJsonObject().get("mid").getAsInt() == 103 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void detailShowsInfoPlaysAndTakesAComment() throws Exception {
        logIn();
        // Only the HD url of video 103 is registered, so playing it proves the page picked that
        // clarity.
        VideoDetailWithPlayerActivity page = openVideo(103, "{HOST}/file/video-103-hd.mp4");
        assertEquals("极限过山车", text(page, R.id.tv_video_name));
        assertEquals("体验", text(page, R.id.tv_video_category));
        assertEquals(View.VISIBLE, page.findViewById(R.id.relate_video_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.relate_geme_layout).getVisibility());
        runUntil(() -> playing(page) != null);
        assertEquals(backend.getHost() + "/file/video-103-hd.mp4", playing(page));
        // The label must equal the backend's own count before the new comment is posted.
        int before = comments();
        assertEquals(String.valueOf(before), text(page, R.id.tv_video_comment_times));

        ((EditText) page.findViewById(R.id.edit_text)).setText("  第一视角很真实  ");
        page.findViewById(R.id.btn_comment).performClick();
        runUntil(() -> text(page, R.id.tv_video_comment_times).equals(String.valueOf(before + 1)));
        assertEquals(String.valueOf(before + 1), text(page, R.id.tv_video_comment_times));
        assertTrue(backend.data().getAsJsonArray("itemComments").toString().contains("\"contents\":\"第一视角很真实\""));

        // The share button opens the share panel after a short delay, hence the 500 ms run.
        page.findViewById(R.id.ibtn_video_share).performClick();
        run(500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_share_player).getVisibility());
    }

    @Test
    public void firstCommentOnAVideoWithNoneCanBeRepliedTo() throws Exception {
        VideoDetailWithPlayerActivity page = openVideo(107, "{HOST}/file/video-107-hd.mp4");
        // The adapter is taken by reflection, and a one-item mutable list is handed to it because
        // video 107 has no comments of its own.
        com.rentarix.appstore.adapter.CommentNewsAdapter adapter = ReflectionHelpers.getField(page, "commentAdapter");
        com.rentarix.appstore.domain.CommentInfo.ResultSetBean comment = new com.rentarix.appstore.domain.CommentInfo.ResultSetBean();
        comment.setUser_name("过山车迷");
        adapter.setComments(new java.util.ArrayList<>(java.util.Collections.singletonList(comment)));
        // With no parent passed, tapping reply in the first row puts "@" plus the user name and a
        // colon into the comment box.
        adapter.getView(0, null, null).findViewById(R.id.tv_reply).performClick();
        assertEquals("@过山车迷:", text(page, R.id.edit_text));
    }

    @Test
    public void sharedToWeChatTheShareTaskPaysOnce() throws Exception {
        logIn();
        // Installing a package named com.tencent.mm makes the share step treat WeChat as present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        VideoDetailWithPlayerActivity page = openVideo(103, "{HOST}/file/video-103-hd.mp4");
        page.findViewById(R.id.ibtn_video_share).performClick();
        run(500);
        page.findViewById(R.id.iv_share_wechat).performClick();
        run(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The last entry recorded by PlatformClient holds the platform, the title and the link for
        // video 103.
        assertArrayEquals(new String[] { "WEIXIN", "极限过山车", backend.getHost() + "/share/2/103" },
                PlatformClient.SHARED.get(PlatformClient.SHARED.size() - 1));

        Activity missions = open(new Intent(RuntimeEnvironment.getApplication(), MyMissionActivity.class));
        run(2000);
        com.google.gson.JsonObject account = backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("account");
        // Experience is read before the claim, so the check expects exactly 10 more.
        int experience = account.get("experience").getAsInt();
        MissionScreensTest.shown(missions.findViewById(R.id.day_mission_lv), "领奖励").performClick();
        run(2000);
        assertEquals(experience + 10, account.get("experience").getAsInt());
        // After the claim the row shows "已领取" and is disabled, which is why the share task pays
        // once.
        assertFalse(MissionScreensTest.shown(missions.findViewById(R.id.day_mission_lv), "已领取").isEnabled());
    }

    @Test
    public void downloadsTheChosenClarity() throws Exception {
        VideoDetailWithPlayerActivity page = openVideo(103, "{HOST}/file/video-103-hd.mp4");
        page.findViewById(R.id.ibtn_video_download).performClick();
        // More than two fragments means the clarity rows have been added to the download chooser.
        runUntil(() -> page.getSupportFragmentManager().getFragments().size() > 2);
        View standardRow = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The row with index 1 is the standard clarity, whose url ends in sd.mp4 as the check
            // below shows.
            if (f instanceof VideoDownloadInfoFragment && ReflectionHelpers.<Integer>getField(f, "index") == 1) {
                standardRow = f.getView().findViewById(R.id.ll_videodata);
            }
        }
        standardRow.performClick();
        assertEquals("已添加至缓存列表", ShadowToast.getTextOfLatestToast());
        // The page writes 800 into the record preferences under the video id "103".
        assertEquals(800, RuntimeEnvironment.getApplication().getSharedPreferences("rentarix_video_download_record",
                Context.MODE_PRIVATE).getInt("103", 0));
        // Waits until the saved file holds bytes before checking which url it came from.
        runUntil(() -> new File(DownloadManager2.getInstance().findByFileName("极限过山车").getFileSavePath()).length() > 0);
        assertEquals(backend.getHost() + "/file/video-103-sd.mp4", DownloadManager2.getInstance().findByFileName("极限过山车").getUrl());
        assertTrue(new File(DownloadManager2.getInstance().findByFileName("极限过山车").getFileSavePath()).length() > 0);
        DownloadTask task = DownloadManager2.getInstance().findByFileName("极限过山车");
        runUntil(() -> task.getState() == DownloadState.FINISHED || task.getState() == DownloadState.ERROR);
        assertEquals(DownloadState.FINISHED, task.getState()); // a file under 1 MB would be marked ERROR
    }

    @Test
    public void videoCollectedOnItsPageIsInTheCollectionsUntilUnticked() throws Exception {
        logIn();
        VideoDetailWithPlayerActivity page = openVideo(107, "{HOST}/file/video-107-hd.mp4");
        CheckBox box = page.findViewById(R.id.cb_video_collect);
        assertFalse(box.isChecked());
        page.findViewById(R.id.rl_video_collect).performClick();
        // The box flips only after the backend answers the collect request.
        runUntil(box::isChecked);
        String collections = VideoListsTest.shown(VideoListsTest.load(CollectionActivity.class));
        assertTrue(collections, collections.contains("丛林探险"));

        // Reopening the page shows the box checked from backend data, not from the earlier page.
        VideoDetailWithPlayerActivity again = openVideo(107, "{HOST}/file/video-107-hd.mp4");
        CheckBox shown = again.findViewById(R.id.cb_video_collect);
        runUntil(shown::isChecked);
        assertTrue(shown.isChecked());
        again.findViewById(R.id.rl_video_collect).performClick();
        runUntil(() -> !shown.isChecked());
        // Unticking removes the video's entry with rel_id 107 from the backend collections.
        assertFalse(backend.data().getAsJsonArray("collections").toString().contains("\"rel_id\":107"));
    }

    /** Taps the row at position of the list in the popup the player opened last. */
    private static void chooseInPopup(int position) throws Exception {
        // Reads the list from the popup the application opened last, looked up by
        // R.id.id_listview.
        android.widget.ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_listview);
        // populateItems fills in the list's child views so that getChildAt(position) returns a
        // row.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        run(500);
    }

    @Test
    public void fullPlayerGoesToGlassModeAndSwitchesDefinition() throws Exception {
        // Both the HD and SD urls are registered, so the clarity switch has a source to move to.
        VideoDetailWithPlayerActivity page = openVideo(103, "{HOST}/file/video-103-hd.mp4", "{HOST}/file/video-103-sd.mp4");
        runUntil(() -> playing(page) != null);
        // Glass mode is reached from the fullscreen player, so fullscreen comes first.
        page.findViewById(R.id.iv_small_fullscreen).performClick();
        page.findViewById(R.id.iv_vr_mode).performClick();
        run(500);
        assertEquals(MDVRLibrary.DISPLAY_MODE_GLASS, page.getVrLibrary().getDisplayMode());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_split_line).getVisibility());

        page.findViewById(R.id.ll_definition).performClick();
        run(1000);
        // Row 1 of the clarity popup is "标清", the SD source.
        chooseInPopup(1);
        runUntil(() -> playing(page) != null && playing(page).endsWith("sd.mp4"));
        assertEquals("标清", text(page, R.id.tv_definition));
        assertEquals(backend.getHost() + "/file/video-103-sd.mp4", playing(page));
        assertEquals("极限过山车", VideoHistoryDao.getVideoHistoryById("103").getTitle()); // the switch kept the place
    }

    @Test
    public void localFilePlaysInTheChosenFormat() throws Exception {
        // Any 1 KB file will do, because playability comes only from registering its path.
        File movie = new File(RuntimeEnvironment.getApplication().getFilesDir(), "环游.mp4");
        try (FileOutputStream out = new FileOutputStream(movie)) {
            out.write(new byte[1024]);
        }
        playable(movie.getPath());
        // videoFormat 1 is shown as "2D普通"; videoLocal and moviePath make the player use the file
        // instead of a server url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeleeVrPlayerActivity.class)
                .putExtra("videoLocal", true).putExtra("videoFormat", 1).putExtra("moviePath", movie.getPath())
                .putExtra("videoTitle", "环游").putExtra("videoId", 0);
        GeleeVrPlayerActivity player = open(intent);
        runUntil(() -> playing(player) != null);
        assertEquals(movie.getPath(), playing(player));
        assertEquals("2D普通", text(player, R.id.tv_video_format));

        player.findViewById(R.id.tv_video_format).performClick();
        run(500);
        // Row 2 of the format popup shows "360全景"; the same file keeps playing, so changing format
        // does not reload the source.
        chooseInPopup(2);
        assertEquals("360全景", text(player, R.id.tv_video_format));
        assertEquals(movie.getPath(), playing(player));
    }

    @Test
    public void paidVideoStaysLockedUntilBought() throws Exception {
        logIn();
        // Only sources containing M1002F1.mp4 play, so nothing can start until the SDK hands out
        // that file.
        VideoDetailWithPlayerActivity page = openVideo(102, "M1002F1.mp4");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_buy_container).getVisibility());
        assertTrue(text(page, R.id.tv_buy_tip).contains("10")); // prices: 102 costs 10
        assertNull(playing(page));

        page.findViewById(R.id.btn_buy_video).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), buy.getComponent().getClassName());
        // A cancelled purchase leaves the video locked and silent.
        shadowOf(page).receiveResult(buy, Activity.RESULT_CANCELED, null);
        run(1000);
        assertNull(playing(page));

        // Marks video 102 as bought for user 10001, the logged-in user the bridge tests also see.
        backend.markBought("10001", 102);
        // The result is delivered only once the SDK answers, since the page asks it for the file
        // when the purchase returns.
        runUntil(VideoDetailTest::sdkReady);
        shadowOf(page).receiveResult(buy, Activity.RESULT_OK, null);
        runUntil(() -> playing(page) != null);
        assertEquals(View.GONE, page.findViewById(R.id.rl_buy_container).getVisibility());
        assertTrue(playing(page).contains("M1002F1.mp4"));
    }

    @Test
    public void filmTheSdkChargesForDoesNotPlay() throws Exception {
        // The film's file is registered as playable, so a null result shows that the page refused
        // it, not that the shadow did.
        VideoDetailWithPlayerActivity page = openVideo(101, "M1001F1.mp4");
        runUntil(VideoDetailTest::sdkReady);
        // The extra two seconds give any delayed start time to happen before the check.
        run(2000);
        assertNull(playing(page));
    }

    @Test
    public void commentingNeedsALogin() throws Exception {
        // No logIn here, so a guest presses comment.
        VideoDetailWithPlayerActivity page = openVideo(103, "{HOST}/file/video-103-hd.mp4");
        int before = comments();
        ((EditText) page.findViewById(R.id.edit_text)).setText("好看");
        page.findViewById(R.id.btn_comment).performClick();
        run(500);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The backend count is unchanged, so nothing was posted for the guest.
        assertEquals(before, comments());
    }

    @Test
    public void downloadIsRefusedWhenTheRightsForbidIt() throws Exception {
        // Video 105's rights forbid download, so the tap only shows the toast.
        VideoDetailWithPlayerActivity page = openVideo(105, "{HOST}/file/video-105-hd.mp4");
        page.findViewById(R.id.ibtn_video_download).performClick();
        run(500);
        assertEquals("因版权原因，该片只支持线上观看", ShadowToast.getTextOfLatestToast());
        // No download task is created under the video's title.
        assertNull(DownloadManager2.getInstance().findByFileName("雪山滑翔"));
    }

    @Test
    public void seriesListsItsEpisodesAndIsForVipsOnly() throws Exception {
        logIn();
        // The first episode is registered, so a null playing result shows that the VIP lock
        // stopped it.
        VideoDetailWithPlayerActivity page = openVideo(104, "video-104-e1");
        runUntil(() -> !text(page, R.id.tv_buy_tip).isEmpty());
        assertEquals("共3集", text(page, R.id.tv_all));
        assertEquals(page.getString(R.string.player_buy_vip_only), text(page, R.id.tv_buy_tip));
        // With VIP-only content there is no single-purchase button.
        assertEquals(View.GONE, page.findViewById(R.id.btn_buy_video).getVisibility());
        assertNull(playing(page));
    }
}
