/*
 * Shows a daily and a weekly ranking list. Both are VideoRankingListFragment instances, told apart
 * only by tags taken from string resources. initData creates the two fragments and logs a category
 * event. initWidget wires the clicks, then either builds a two-tab ViewPager or shows a no-network
 * layout; tapping that layout retries the same check. The radio buttons instead swap one of the
 * same fragments into the fragccontent container through changeFragment. The back text and the
 * back key both finish the activity.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.FragmentPageAdapter;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.fragment.VideoRankingListFragment;
import com.rentarix.appstore.ui.view.PagerSlidingTabStrip;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点排行的Activity
 *
 */
public class RankingVideoActivity extends BaseActivity {

  /**
   * These two instances are shared by the pager adapter and by the radio-button path through
   * showFragment.
   */
  private BaseQuabevikFragment dailyRankingFragment;
  private BaseQuabevikFragment weekRankingFragment;
  private ViewPager viewPager;
  @BindView(R.id.status_bar_fix) View status_bar_fix;
  @BindView(R.id.tvBack) public TextView tvBack;
  @BindView(R.id.rbGameRecord) RadioButton mGameRbtn;
  @BindView(R.id.rbVideoRecord) RadioButton mVideoRbtn;
  private List<Fragment> fragments;
  private List<String> titles;
  private PagerSlidingTabStrip tabStrip;
  private FragmentPageAdapter adapter;
  private RelativeLayout noNetworkLayout;

  @Override public void setRootView() {
    setContentView(R.layout.aty_ranking_list);
  }

  @Override public void initData() {
    super.initData();
    dailyRankingFragment = new VideoRankingListFragment();
    // The tag is the only thing that differs between the two otherwise identical fragment
    // instances.
    dailyRankingFragment.setTag(getResources().getString(R.string.menucode_daily_ranking));
    weekRankingFragment = new VideoRankingListFragment();
    weekRankingFragment.setTag(getResources().getString(R.string.menucode_week_ranking));
    EventTracker.trackEvent("categoryclick", "热点排行", "热点排行", "热点排行");
  }

  @Override public void initWidget() {
    super.initWidget();
    StatusBarHelper.fitStatusBar(this, status_bar_fix, true);

    tabStrip = (PagerSlidingTabStrip) findViewById(R.id.label_tabs);
    viewPager = (ViewPager) findViewById(R.id.label_pager);
    noNetworkLayout = (RelativeLayout) findViewById(R.id.layout_nonetwork);

    mGameRbtn.setOnClickListener(this);
    mVideoRbtn.setOnClickListener(this);
    tvBack.setOnClickListener(this);

    fragments = new ArrayList<Fragment>();
    titles = new ArrayList<String>();
    // setChecked does not fire the click listener, so no fragment is swapped into fragccontent at
    // startup.
    mVideoRbtn.setChecked(true);
    // The pager is built only if the network is available here or on a later tap of the no-network
    // layout. Until then, fragments and titles stay empty.
    if (NetworkUtils.isNetworkAvailable(this)) {
      noNetworkLayout.setVisibility(View.GONE);
      setupViewPager();
    } else {
      noNetworkLayout.setVisibility(View.VISIBLE);
    }

    noNetworkLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(RankingVideoActivity.this)) {
          noNetworkLayout.setVisibility(View.GONE);
          setupViewPager();
        } else {
          noNetworkLayout.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  // 初始化ViewPager界面
  public void setupViewPager() {
    // Appends to the lists created in initWidget, so this relies on initWidget having run first.
    // Fragments and titles are kept index-aligned for the adapter.
    fragments.add(dailyRankingFragment);
    fragments.add(weekRankingFragment);
    titles.add("日排行");
    titles.add("周排行");
    // 配置ViewPager的Adapter
    adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
    viewPager.setAdapter(adapter);
    // The limit equals the page count, 2, so both ranking pages stay loaded once created.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int position) {

        // Logs the title at the selected index, which works because titles and pages share
        // positions.
        if (titles != null && titles.size() > 0) {
          EventTracker.trackEvent("menuclick", titles.get(position),
              "menu02", titles.get(position));
        }
      }

      @Override public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override public void onPageScrollStateChanged(int arg0) {

      }
    });
    // The first tab is logged explicitly below, because it is shown without the user selecting it.
    viewPager.setCurrentItem(0);
    tabStrip.setViewPager(viewPager);
    if (titles != null && titles.size() > 0) {
      EventTracker.trackEvent("menuclick", titles.get(0),
          "menu02", titles.get(0));
    }
  }

  @Override public void widgetClick(View v) {
    super.widgetClick(v);
    switch (v.getId()) {
      // The video button shows the daily fragment and the game button the weekly one, replacing
      // the content of fragccontent.
      case R.id.rbVideoRecord:
        showFragment(this.dailyRankingFragment);
        break;
      case R.id.rbGameRecord:
        showFragment(this.weekRankingFragment);
        break;
      case R.id.tvBack:
        finish();
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  public void showFragment(BaseQuabevikFragment fragment) {
    super.changeFragment(R.id.fragccontent, fragment);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back finishes the activity directly and consumes the event. All other keys go to the default
    // handling.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:

        finish();
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
