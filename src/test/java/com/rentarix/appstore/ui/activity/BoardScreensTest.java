package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.widget.RecyclerView;

/** The anonymous board (C1-C7): list, post, read with votes, reports and comments. */
@RunWith(RobolectricTestRunner.class)
public class BoardScreensTest extends AppHost {

    private static Intent to(Class<?> screen) {
        return new Intent(AppHost.onWifi(), screen);
    }

    private static JsonArray state(String key) {
        return AppHost.backend.data().getAsJsonArray(key);
    }

    /** The text of a view in the list's first row, after a layout pass as on screen. */
    static String firstText(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void boardListsArticlesNewestFirst() throws Exception {
        ArticleCommentListActivity board = open(to(ArticleCommentListActivity.class));
        AppHost.run(1500);
        JsonArray articles = state("articles"); // kept in posting order: the newest comes first
        assertEquals(articles.get(articles.size() - 1).getAsJsonObject().get("content").getAsString(),
                firstText(board.findViewById(R.id.gv_game), R.id.tv_title));
    }

    @Test
    public void postingAnArticleAddsItToTheBoard() throws Exception {
        AppHost.logIn();
        AddArticleActivity add = open(to(AddArticleActivity.class).putExtra("article_id", 0));
        EditText text = add.findViewById(R.id.et_comment);
        text.requestFocusFromTouch();
        text.setText("周末一起看VR演唱会");
        add.findViewById(R.id.tv_right).performClick();
        AppHost.run(1500);
        JsonObject posted = state("articles").get(state("articles").size() - 1).getAsJsonObject();
        assertEquals("周末一起看VR演唱会", posted.get("content").getAsString());
        assertEquals("10001", posted.get("user_id").getAsString());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingAnArticleShowsItAndCountsOneVote() throws Exception {
        AppHost.logIn();
        ArticleDetailsInfoActivity detail = open(to(ArticleDetailsInfoActivity.class).putExtra("ArticleBean", 1));
        AppHost.run(1500);
        assertEquals("有人玩过VR过山车吗？", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        detail.findViewById(R.id.cb_praise).performClick();
        AppHost.run(1000);
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_praise)).getText().toString());
        assertEquals(1, state("praises").size());
    }
}
