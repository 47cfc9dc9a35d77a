/*
 * Seeds two watch records through VideoHistoryDao, each with an episode marker in the
 * "playhistory" preferences, and opens VideoHistoryActivity through VideoListsTest.load. The tests
 * check the rendered rows and their order, that tapping a row opens the detail page with that
 * video's id, and that clear-all or a long-press delete removes entries from both the DAO and the
 * preferences. Deletions go through a confirmation dialog, whose btn_ok is clicked before the
 * looper runs.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.response.VideoHistoryResponse;
import com.rentarix.appstore.utils.VideoHistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Watch history (MyFragment ll_history): what the player stored, newest first; delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class VideoHistoryTest extends AppHost {

    /**
     * Keyed by video id; every delete path must remove the key together with the DAO row.
     */
    private static SharedPreferences played() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("playhistory", Context.MODE_PRIVATE);
    }

    /** As the player leaves a watched video: a history row and the episode under the video's id. */
    private static void watched(String id, String title, int type) {
        VideoHistoryResponse.DataBean.ResultSetBean bean = new VideoHistoryResponse.DataBean.ResultSetBean();
        bean.setProgram_id(id);
        bean.setVideo_id(id);
        bean.setType(type);
        bean.setProgram_type(type);
        bean.setVideo_format("2");
        bean.setTitle(title);
        // 75 seconds shows on screen as "观看至 01:15".
        bean.setPlay_time(75);
        VideoHistoryDao.saveVideoHistory(bean);
        played().edit().putInt(id, 1).commit();
    }

    private static VideoHistoryActivity openHistory() throws Exception {
        watched("101", "星际漫游", 1);
        // Saved after 101, so newest-first puts 104 at row 0 and 101 at row 1, the row the tests
        // tap.
        watched("104", "古城探秘-第2期-夜探古城", 4);
        return VideoListsTest.load(VideoHistoryActivity.class);
    }

    @Test
    public void historyNewestFirstOpensAndClears() throws Exception {
        VideoHistoryActivity history = openHistory();
        String screen = VideoListsTest.shown(history);
        // The pattern needs the title bar, then the episode row's text in the "|"-joined form
        // VideoListsTest.shown produces, and only after it the older 星际漫游 row.
        assertTrue(screen, screen.matches(".*观看历史.*夜探古城\\|古城探秘\\|观看至 01:15.*星际漫游.*"));

        ViewGroup list = history.findViewById(R.id.recycleView);
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the id under the same extra key that VideoDetailTest opens it with.
        assertEquals(101, detail.getIntExtra("com.rentarix.appstore.VIDEO_ID", 0));

        history.findViewById(R.id.ll_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        run(200);
        assertTrue(VideoHistoryDao.getVideoHistories().isEmpty());
        // Clear-all also empties the episode preferences, not just the DAO.
        assertTrue(played().getAll().isEmpty());
        assertFalse(VideoListsTest.shown(history).contains("星际漫游"));
    }

    @Test
    public void longPressDeletesOneRecord() throws Exception {
        VideoHistoryActivity history = openHistory();
        ViewGroup list = history.findViewById(R.id.recycleView);
        // A long press on row 1 (video 101) opens a popup whose first child is the delete entry.
        list.getChildAt(1).performLongClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick(); // 删除
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        run(200);

        // Only 104 remains, both in the DAO and in the preferences.
        assertEquals(1, VideoHistoryDao.getVideoHistories().size());
        assertFalse(played().contains("101"));
        assertTrue(played().contains("104"));
        String screen = VideoListsTest.shown(history);
        assertTrue(screen, !screen.contains("星际漫游") && screen.contains("夜探古城"));
    }
}
