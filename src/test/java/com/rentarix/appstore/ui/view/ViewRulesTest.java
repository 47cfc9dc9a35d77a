/*
 * Inflates the real screen layouts under Robolectric and drives three custom views through their
 * public calls. PagerSlidingTabStrip is bound to a ViewPager with a throwaway adapter,
 * LoadMoreHelper is attached to a bare ListView whose adapter is swapped between checks, and
 * SearchView is driven through the EditText inside its layout. Every test uses the one plain
 * Activity from the field initialiser as context, and the paging test also makes it host the list.
 */
package com.rentarix.appstore.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentarix.appstore.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rules of the list and search views, on the layouts the screens inflate: a tab turns its page,
 * paging asks for more only after a full page, and the search bar reports queries except while a
 * search runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tabTurnsItsPage() {
        View root = LayoutInflater.from(activity).inflate(R.layout.aty_ranking_list, null);
        ViewPager pager = (ViewPager) root.findViewById(R.id.label_pager);
        // Three empty pages; only the count and the titles matter, since the assertion below reads
        // a tab's text back as the title built from its position.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
            @Override public CharSequence getPageTitle(int position) { return "第" + position + "页"; }
        });
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) root.findViewById(R.id.label_tabs);
        tabs.setViewPager(pager);
        // The strip's first child is taken as the row holding the tabs, so child 2 is the third
        // tab, titled from position 2.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        assertEquals("第2页", ((TextView) row.getChildAt(2)).getText().toString());
        // Clicking that tab is expected to move the pager to the page at the same index.
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void pagingAsksForMoreOnlyAfterAFullPage() {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        final int[] asked = {0};
        // Page size 2; the callback only counts requests in a one-element array, which lets the
        // anonymous class change a value the test then reads.
        LoadMoreHelper helper = new LoadMoreHelper(2, list, activity, new LoadMoreHelper.LoadMoreCallback() {
            @Override public void onLoadMore() { asked[0]++; }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // Measured and laid out after each adapter change so the list has real rows on screen when
        // the idle scroll state is reported.
        layout(list);
        helper.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Three rows against a page size of two leave a last page holding one row, which the
        // helper is expected to treat as the end of the data.
        assertEquals("3 rows: the last page was short", 0, asked[0]);

        // Two rows fill exactly one page, so the first idle report should ask for more; the second
        // arrives while that load is pending and must not ask again.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        layout(list);
        helper.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        helper.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("one request while loading", 1, asked[0]);
        // While a load is pending the helper is expected to show one footer; onLoadFinished takes
        // it away again.
        assertEquals(1, list.getFooterViewsCount());
        helper.onLoadFinished();
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void searchBarReportsQueriesExceptWhileSearching() {
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_newsearch, null);
        SearchView bar = (SearchView) root.findViewById(R.id.sarchview_layout);
        final List<String> heard = new ArrayList<>();
        bar.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override public void onQueryChanged(String query) { heard.add("query " + query); }
            @Override public void onSearchSubmitted(View view, String query) { heard.add("submit " + query); }
        });
        EditText input = (EditText) root.findViewById(R.id.search_edit);
        // Text typed while no search runs is reported to the listener as a query change.
        input.setText("vr");
        // With the search state on, the following text change must not reach the listener.
        bar.setSearchState(true);
        input.setText("history keyword");
        bar.setSearchState(false);
        // The IME search action after the state is cleared is expected to submit the field's
        // current text, so the listener hears exactly one query and then one submit.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("query vr", "submit history keyword"), heard);
    }

    /**
     * Lays the view out at a fixed 480 by 800 pixels with exact specs, so the result does not
     * depend on any window size.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
