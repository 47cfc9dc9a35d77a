package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lists of videos opened from the home page: daily new, day/week ranking, a section's full list, a brand's videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class VideoListsTest extends AppHost {

    /** The texts of the visible views under v, in screen order, "|" after each. */
    static String shown(View v) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so text inside hidden or
        // gone sections never reaches the assertions.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and other TextView subclasses count as text too, and a view is written before
        // its children. The result is depth-first preorder, so a title bar gives its back label,
        // then its title, as in "返回|热门推荐|".
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /** Opens the screen from an intent built as its opener builds it, on Wi-Fi, and lets its first page load. */
    static <T extends Activity> T load(Class<T> screen, Object... extras) throws Exception {
        Intent intent = new Intent(onWifi(), screen);
        // Extras alternate key, value. An Integer goes through the int putExtra and anything else
        // is cast to String. An odd count therefore throws ArrayIndexOutOfBoundsException, and any
        // other value type throws ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        T activity = open(intent);
        // Two simulated seconds let the first page request answer and the list fill; later pages
        // are never requested by the test.
        run(2000);
        return activity;
    }

    @Test
    public void dailyNewVideosNewestFirst() throws Exception {
        String screen = shown(load(VideoDayUpdateActivity.class));

        assertTrue(screen, screen.matches(".*城市夜景.*雪山滑翔.*极限过山车.*"));
        assertTrue(screen, screen.contains("没有更多了")); // 3 < 18: the last page
    }

    @Test
    public void rankingShowsTheDayAndTheWeekLists() throws Exception {
        RankingVideoActivity ranking = load(RankingVideoActivity.class);
        // Index 0 is taken as the day list and 1 as the week list, in the order the fragment
        // manager reports them. Each assertion also checks that the other list's title is absent,
        // so two tabs showing the same data fail.
        View day = ranking.getSupportFragmentManager().getFragments().get(0).getView();
        View week = ranking.getSupportFragmentManager().getFragments().get(1).getView();

        assertTrue(shown(ranking), shown(day).contains("雪山滑翔") && !shown(day).contains("古城探秘"));
        assertTrue(shown(week).contains("古城探秘") && !shown(week).contains("雪山滑翔"));
    }

    @Test
    public void sectionListShowsAllItsVideos() throws Exception {
        RecommendVideoListActivity list = load(RecommendVideoListActivity.class,
                "titlename", "热门推荐", "id", 2, "code", "R_HOT", "layoutype", 2);
        String screen = shown(list);

        assertTrue(screen, screen.startsWith("返回|热门推荐|"));
        assertTrue(screen, screen.matches(".*星际漫游.*深海之旅.*极限过山车.*古城探秘.*雪山滑翔.*星空下的约定.*丛林探险.*"));
    }

    @Test
    public void brandListShowsTheBrandsVideosAndOpensOne() throws Exception {
        BrandListActivity brand = load(BrandListActivity.class, "id", 13, "code", "R_BRAND", "titlename", "品牌专区");
        String screen = shown(brand);
        assertTrue(screen, screen.matches(".*品牌专区.*极限过山车.*雪山滑翔.*丛林探险.*"));

        ViewGroup grid = (ViewGroup) brand.findViewById(R.id.gv_game);
        // getChildAt(1) is the second cell currently laid out in the grid; the assertions below
        // fix its target at the video detail screen with video id 105.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailWithPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(105, next.getIntExtra("com.rentarix.appstore.VIDEO_ID", 0));
    }

    @Test
    public void unknownSectionShowsNoVideos() throws Exception {
        // Only a title and an unknown code are passed, with no id or layoutype. The check only
        // proves that a known title is absent, so either an empty list or an error state passes.
        String screen = shown(load(RecommendVideoListActivity.class, "titlename", "旧栏目", "code", "R_GONE"));

        assertFalse(screen, screen.contains("星际漫游"));
    }
}
