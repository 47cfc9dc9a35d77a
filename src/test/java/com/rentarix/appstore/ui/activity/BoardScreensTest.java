/*
 * Drives the anonymous board screens through AppHost. AppHost opens activities and serves a local
 * backend, whose JSON data the tests read back by key: "articles", "praises", "informs" and
 * "itemComments". Each test opens a screen and acts on its views. It then runs the looper for a
 * fixed time so that replies arrive, and checks both the screen and the stored backend state.
 * Steps that need a user call AppHost.logIn first, and "10001" is the user id stored with what
 * they post.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import android.support.v7.widget.RecyclerView;

/** The anonymous board: list, post, read with votes, reports and comments. */
@RunWith(RobolectricTestRunner.class)
public class BoardScreensTest extends AppHost {

    /**
     * Builds an explicit intent from the context that AppHost.onWifi() returns.
     */
    private static Intent to(Class<?> screen) {
        return new Intent(AppHost.onWifi(), screen);
    }

    /**
     * Reads the backend's current array for key, so calls made after an action see what that
     * action stored.
     */
    private static JsonArray state(String key) {
        return AppHost.backend.data().getAsJsonArray(key);
    }

    /** The text of the view in the first row that has it, after a layout pass as on screen. */
    static String firstText(RecyclerView list, int id) {
        // A RecyclerView creates rows only during a layout pass; without this exact 720 by 4000
        // measure and layout, getChildCount stays 0 and the method returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // Rows without the id are skipped; null is returned when no laid-out row has the id.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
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
        // A new post is appended at the end of the stored array.
        JsonObject posted = state("articles").get(state("articles").size() - 1).getAsJsonObject();
        assertEquals("周末一起看VR演唱会", posted.get("content").getAsString());
        assertEquals("10001", posted.get("user_id").getAsString());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
    }

    /** A photo goes first to the OSS host the code names, which does not answer here: the post is not made. */
    @Test
    public void postingWithAPhotoStopsWhenTheUploadFails() throws Exception {
        AppHost.logIn();
        AddArticleActivity add = open(to(AddArticleActivity.class).putExtra("article_id", 0));
        // Tapping the image opens a popup; after 100 ms its tvPhotoes option starts a picker for a
        // result, which is answered with a small temporary .png file.
        add.findViewById(R.id.img).performClick();
        AppHost.run(100);
        add.getWindow().getDecorView().findViewById(R.id.tvPhotoes).performClick();
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        EditText text = add.findViewById(R.id.et_comment);
        text.setText("看我拍的VR展台");
        int before = state("articles").size();
        // The upload host becomes unreachable here; the loop waits up to 600 × 100 ms = 60 s of
        // looper time for the progress dialog to close.
        SettingsScreensTest.withoutOutsideHosts(() -> {
            add.findViewById(R.id.tv_right).performClick();
            for (int i = 0; i < 600 && ShadowDialog.getLatestDialog().isShowing(); i++) {
                AppHost.run(100);
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed upload adds no article and leaves the screen open.
        assertEquals(before, state("articles").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void readingAnArticleShowsItAndCountsOneVote() throws Exception {
        AppHost.logIn();
        // The extra "ArticleBean" carries the article id 1 as an int.
        ArticleDetailsInfoActivity detail = open(to(ArticleDetailsInfoActivity.class).putExtra("ArticleBean", 1));
        AppHost.run(1500);
        assertEquals("有人玩过VR过山车吗？", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        // The article's stored comment appears in the comment list.
        assertTrue(MissionScreensTest.shown(detail.findViewById(R.id.comment_recycler), "玩过，很刺激") != null);
        detail.findViewById(R.id.cb_praise).performClick();
        AppHost.run(1000);
        // A single tap on praise shows "1" and stores exactly one praise record.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_praise)).getText().toString());
        assertEquals(1, state("praises").size());
    }

    @Test
    public void reportingAnArticleByTypeIsStored() throws Exception {
        AppHost.logIn();
        ArticleDetailsInfoActivity detail = open(to(ArticleDetailsInfoActivity.class).putExtra("ArticleBean", 1));
        AppHost.run(1500);
        detail.findViewById(R.id.tv_report).performClick();
        AppHost.run(100);
        android.widget.ListView types = detail.getWindow().getDecorView().findViewById(R.id.tv_alldata);
        // Position 1 in the type list is stored as inform_type_id "2", with rel_id set to the
        // article's id, 1.
        types.performItemClick(null, 1, 0); // "色情低俗"
        AppHost.run(1000);
        JsonObject inform = state("informs").get(state("informs").size() - 1).getAsJsonObject();
        assertEquals("2", inform.get("inform_type_id").getAsString());
        assertEquals("1", inform.get("rel_id").getAsString());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportPopupWaitsForTheTap() throws Exception {
        ArticleDetailsInfoActivity detail = open(to(ArticleDetailsInfoActivity.class).putExtra("ArticleBean", 1));
        AppHost.run(1500);
        // No popup exists after the article loads; it appears only after the report tap.
        assertEquals(null, detail.getSupportFragmentManager().findFragmentByTag("PopupFragment"));
        detail.findViewById(R.id.tv_report).performClick();
        AppHost.run(100);
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("PopupFragment") != null);
    }

    @Test
    public void reportingWithFreeTextIsStored() throws Exception {
        AppHost.logIn();
        OtherReportActivity report = open(to(OtherReportActivity.class).putExtra("artcileId", 1));
        ((EditText) report.findViewById(R.id.et_report)).setText("内容与VR无关");
        report.findViewById(R.id.tv_right).performClick();
        AppHost.run(1000);
        JsonObject inform = state("informs").get(state("informs").size() - 1).getAsJsonObject();
        // Reports with free text are stored with inform_type_id "-1" and the text in content, and
        // the screen finishes.
        assertEquals("-1", inform.get("inform_type_id").getAsString());
        assertEquals("内容与VR无关", inform.get("content").getAsString());
        assertTrue(report.isFinishing());
    }

    @Test
    public void myPostsListsOnlyMine() throws Exception {
        AppHost.logIn();
        MyArticleListActivity mine = open(to(MyArticleListActivity.class));
        AppHost.run(1500);
        RecyclerView list = mine.findViewById(R.id.gv_game);
        // Called only for its layout pass, so that rows exist before the loop reads them; the
        // return value is ignored.
        firstText(list, R.id.tv_title);
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        assertTrue(titles.contains("求推荐好看的360度纪录片"));
        assertFalse(titles.contains("有人玩过VR过山车吗？")); // another user's
    }

    @Test
    public void commentListAddsACommentAsTheLoggedInUser() throws Exception {
        AppHost.logIn();
        CommentListActivity comments = open(to(CommentListActivity.class).putExtra("com.rentarix.appstore.ID", 2)
                .putExtra("com.rentarix.appstore.TYPE", 8));
        ((EditText) comments.findViewById(R.id.edit_text)).setText("推荐《深海》");
        comments.findViewById(R.id.btn_comment).performClick();
        AppHost.run(1500);
        // The new comment is the first row of the list.
        assertEquals("推荐《深海》", firstText(comments.findViewById(R.id.comment_recycler), R.id.comment_content_tv));
        assertEquals("10001", state("itemComments").get(state("itemComments").size() - 1).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void commentingNeedsLogin() throws Exception {
        CommentListActivity comments = open(to(CommentListActivity.class).putExtra("com.rentarix.appstore.ID", 2)
                .putExtra("com.rentarix.appstore.TYPE", 8));
        int before = state("itemComments").size();
        ((EditText) comments.findViewById(R.id.edit_text)).setText("你好");
        comments.findViewById(R.id.btn_comment).performClick();
        AppHost.run(500);
        // Without a login, the comment tap starts LoginActivity and stores nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, state("itemComments").size());
    }

    @Test
    public void enlargedPictureShowsFullScreenAndTapCloses() throws Exception {
        // The image URL points at the local backend host; width and height are given with it.
        EnlargeImageDetailActivity big = open(to(EnlargeImageDetailActivity.class)
                .putExtra("images", AppHost.backend.getHost() + "/img/article-1.png").putExtra("width", 100).putExtra("height", 80));
        // The screen's content root is the EnlargeImageView itself, and a tap on it finishes the
        // activity.
        View picture = ((android.view.ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(picture instanceof com.rentarix.appstore.ui.view.EnlargeImageView);
        picture.performClick();
        assertTrue(big.isFinishing());
    }
}
