/*
 * Tests for the news detail and news category screens. The news helper builds the detail Intent
 * with the item id under the package-qualified ID extra, and text reads a TextView's current
 * string. The tests cover a logged-in like and comment, a like while logged out, a paid item whose
 * comments open only after a tip, and a category list. Results are checked in the views and in the
 * backend's itemComments and account data. Comment rows are read with BoardScreensTest.firstText.
 */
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

/** News: an item with its votes and comments, and a category's list. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest extends AppHost {

    private static Intent news(int id) {
        return new Intent(AppHost.onWifi(), NewsInfoActivity.class).putExtra("com.rentarix.appstore.ID", id);
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readingNewsShowsItTakesOneLikeAndAComment() throws Exception {
        AppHost.logIn();
        NewsInfoActivity item = open(news(301));
        AppHost.run(1500);
        assertEquals("新一代VR头显评测", text(item, R.id.tv_title));
        item.findViewById(R.id.tv_praise).performClick();
        AppHost.run(1000);
        // One like raises the shown count by exactly one, to 41.
        assertEquals("41", text(item, R.id.tv_praise));

        ((EditText) item.findViewById(R.id.edit_text)).setText("期待上市");
        item.findViewById(R.id.btn_comment).performClick();
        AppHost.run(1500);
        JsonArray comments = AppHost.backend.data().getAsJsonArray("itemComments");
        // The newest comment is taken as the last element of itemComments. It must carry type 7
        // and the typed contents, and it must appear first in the comment list.
        JsonObject last = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals(7, last.get("type").getAsInt());
        assertEquals("期待上市", last.get("contents").getAsString());
        assertEquals("期待上市", BoardScreensTest.firstText(item.findViewById(R.id.comment_recycler), R.id.comment_content_tv));
    }

    @Test
    public void aLikeWhileLoggedOutLeavesTheButtonsForAfterLogin() throws Exception {
        // No logIn here, so the like only asks for a login. Both vote buttons must stay clickable
        // so the vote can still be made after logging in.
        NewsInfoActivity item = open(news(301));
        AppHost.run(1500);
        item.findViewById(R.id.tv_praise).performClick(); // asks to log in
        assertTrue(item.findViewById(R.id.tv_praise).isClickable() && item.findViewById(R.id.tv_dispraise).isClickable());
    }

    @Test
    public void paidNewsHidesCommentsUntilTipped() throws Exception {
        AppHost.logIn();
        NewsInfoActivity item = open(news(302));
        AppHost.run(1500);
        // Before a tip, ll_getcomment is visible and the comment editor ll_edcomment is gone. The
        // pay button shows a price of 5.
        assertEquals(View.VISIBLE, item.findViewById(R.id.ll_getcomment).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ll_edcomment).getVisibility());
        assertEquals("打赏5VR币", text(item, R.id.btn_pay));

        // The balance is set to exactly the tip price, so a successful tip leaves vrcoin at 0.
        AppHost.backend.setBalance("10001", 5);
        item.findViewById(R.id.btn_pay).performClick();
        AppHost.run(1000);
        // A fresh instance is opened so the tipped state must come back from the backend, not from
        // the first screen's fields.
        NewsInfoActivity again = open(news(302)); // tipped: the comments show, no second tip asked
        AppHost.run(1500);
        assertEquals(View.GONE, again.findViewById(R.id.ll_getcomment).getVisibility());
        assertEquals(0, AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("account").get("vrcoin").getAsInt());
    }

    @Test
    public void categoryListShowsItsNews() throws Exception {
        // No login is needed for a category list. The titlename and code extras pick the category.
        NewsListInfoActivity list = open(new Intent(AppHost.onWifi(), NewsListInfoActivity.class)
                .putExtra("titlename", "评测").putExtra("code", 1));
        AppHost.run(1500);
        String first = BoardScreensTest.firstText(list.findViewById(R.id.gv_game), R.id.tv_title);
        // Either of the two titles is accepted first, so the test does not depend on the order the
        // backend returns them in.
        assertTrue(first.equals("新一代VR头显评测") || first.equals("全景相机入门"));
    }
}
