/*
 * Shows the games tab of the home screen as a single page holding one trends list. createView
 * inflates the layout and keeps the host activity, initViews prepares the visibility broadcast,
 * and afterViewCreated then wires everything up. It needs both the bound views and that activity:
 * it sets up the search bar, hides the tab strip and message icon, and fills the pager with one
 * child fragment. A tap on the search bar opens search, and every show or hide sends a local
 * broadcast carrying the new hidden state.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.FragmentPageAdapter;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.NewSerachActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.PagerSlidingTabStrip;
import com.rentarix.appstore.ui.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏
 */

public class HomeAppTrendsFragment extends OkHttpBaseFragment {


    @BindView(R.id.message_iv)
    ImageView messageIv;//消息


    private ViewPager viewPager;
    private TextView titleView;
    private PagerSlidingTabStrip tabStrip;
    private List<Fragment> fragments;
    private List<String> titles;
    private MainActivity activity;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    private RelativeLayout searchLayout;
    private BaseQuabevikFragment trendsFragment;

    private Intent changeIntent;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is always MainActivity. The stored activity is reused later
        // for the status bar fix and the search intent.
        activity = (MainActivity) getActivity();
        View view = View.inflate(activity, R.layout.fragment_app, null);

        return view;
    }


    @Override
    public void initViews() {
        super.initViews();
        // One Intent is kept and its hidden extra is overwritten on every onHiddenChanged call, so
        // initViews must run before the fragment is first hidden or shown.
        changeIntent = new Intent("android.intent.action.APPF_CHANGED");
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        StatusBarHelper.applyStatusBarFix(activity, status_bar_fix, true);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);
        titleView = (TextView) view.findViewById(R.id.titlebar_title);
        viewPager = (ViewPager) view.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.label_tabs);
        // With only one page the tab strip would show a single tab. It stays hidden even though it
        // is still attached to the pager below.
        tabStrip.setVisibility(View.GONE);
        messageIv.setVisibility(View.GONE);
        titleView.setText(R.string.bottombar_game);
        searchLayout.setOnClickListener(this);
        trendsFragment = HomeMainTrendsNewNomalFragment.newInstance(true);

        trendsFragment.setMenuCode("YY0101");
        fragments = new ArrayList<>();
        fragments.add(trendsFragment);

        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.bottombar_game));
        FragmentPageAdapter adapter = new FragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, here 1, so every page stays alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager); //绑定viewpager,必须在viewpager写在后面
    }


    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        Intent intent = null;
        switch (v.getId()) {

            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                // Search type 1 marks a search started from this tab; the video tab passes 2
                // instead.
                intent.putExtra("com.rentarix.appstore.SEARCH_TYPE", 1);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            changeIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(changeIntent);

        } else {
            changeIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(changeIntent);
            // The status bar spacer is applied again each time the fragment becomes visible, not
            // only once in afterViewCreated.
            StatusBarHelper.applyStatusBarFix(activity, status_bar_fix, true);
        }
    }


}
