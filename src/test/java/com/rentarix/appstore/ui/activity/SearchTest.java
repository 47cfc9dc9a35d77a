/*
 * Tests for the search screen in its game mode (type 1) and video mode (type 2). The open helper
 * starts NewSerachActivity with the search type extra and waits for it to load. The shown helper
 * flattens every text in the window through GamesTest.texts, and assertions match runs of those
 * texts joined by "|", so view order matters. Hint and history lists are read from the latest
 * popup window, and saved keywords are read back through DbHelper.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search: hot tags, hints, results and history for games and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SearchTest extends AppHost {

    private static NewSerachActivity open(int type) throws Exception {
        Application app = AppHost.onWifi();
        NewSerachActivity search = AppHost.open(new Intent(app, NewSerachActivity.class)
                .putExtra("com.rentarix.appstore.SEARCH_TYPE", type));
        AppHost.run(1000);
        return search;
    }

    private static String shown(NewSerachActivity search) {
        return GamesTest.texts(search.getWindow().getDecorView());
    }

    @Test
    public void gameSearchWithHotTagsHintsAndHistory() throws Exception {
        NewSerachActivity search = open(1);
        assertTrue(shown(search).contains("游戏|取消|赛车狂飙|动作游戏|星||大家都在玩|密室逃脱|"));
        GamesTest.withText(search.findViewById(R.id.hotTag), "动作游戏").performClick();
        // A hot tag opens that tag's category, passing id 501 as categoryid.
        assertEquals(501, shadowOf(search).getNextStartedActivity().getIntExtra("categoryid", 0));

        EditText box = search.findViewById(R.id.search_edit);
        box.setText("赛车");
        AppHost.run(500);
        // Typing shows matching hints in a popup. The latest popup window's content holds them.
        View hints = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(GamesTest.texts(hints).contains("赛车狂飙"));
        // The keyboard's search action submits the query. The keyword then heads the game history
        // at index 0.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(500);
        assertTrue(shown(search).contains("赛车|搜索结果|赛车狂飙|"));
        assertEquals("赛车", DbHelper.getGameSearchHistory().get(0).getKeyword());

        // After the box is cleared, the popup lists earlier keywords instead of hints.
        search.findViewById(R.id.delete_edit).performClick(); // an empty box shows the history
        AppHost.run(500);
        hints = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(GamesTest.texts(hints).contains("赛车|"));
    }

    @Test
    public void videoSearchWithoutMatchShowsWhatEveryoneWatches() throws Exception {
        NewSerachActivity search = open(2);
        ((EditText) search.findViewById(R.id.search_edit)).setText("火星");
        search.findViewById(R.id.serach_btn).performClick();
        AppHost.run(500);
        String shown = shown(search);
        // A query with no match still saves the keyword and shows the "everyone watches" section
        // with fallback videos. The full text is passed as the assertion message.
        assertTrue(shown, shown.contains("大家都在看|") && shown.contains("古城探秘") && shown.contains("星际漫游"));
        assertEquals("火星", DbHelper.getSearchHistory().get(0).getKeyword());

        search.findViewById(R.id.delete_edit).performClick();
        ((EditText) search.findViewById(R.id.search_edit)).setText("深海");
        search.findViewById(R.id.serach_btn).performClick();
        AppHost.run(500);
        shown = shown(search);
        // A query that matches shows its result and no fallback section.
        assertTrue(shown, shown.contains("深海之旅") && !shown.contains("大家都在看|"));
    }
}
