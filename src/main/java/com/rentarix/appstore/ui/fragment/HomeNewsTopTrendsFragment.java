/*
 * Shows a titled pager of child news fragments, one tab per menu entry, with the search box and
 * message icon hidden. afterViewCreated fills menuCodes from the activity's menuListZx cache or,
 * when that is null, requests the sub-menus for the activity's zxMenuCode. showMenus then builds
 * the pages, titles and tab strip. A tap on the no-network overlay repeats the same cache-or-fetch
 * choice, and onHiddenChanged broadcasts a local intent saying whether the fragment is hidden.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.FragmentPageAdapter;
import com.rentarix.appstore.domain.MenuCodeBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.MenuListResponse;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.NewSerachActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.PagerSlidingTabStrip;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsTopTrendsFragment extends OkHttpBaseFragment {
	public List<MenuCodeBean> menuCodes;

	private MainActivity mainActivity;
	private LinearLayout titleBar;
	private TextView titleText;
	private RelativeLayout searchLayout;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;//顶部tab页签
	private List<Fragment> fragments;
	private List<String> titles;
	private FragmentPageAdapter pagerAdapter;


	private RelativeLayout noNetworkLayout;
	private BaseQuabevikFragment fragment;
	private LinearLayout emptyLayout;
	private Intent broadcastIntent;
	@BindView(R.id.status_bar_fix)
	View status_bar_fix;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mainActivity = (MainActivity) getActivity();
		return View.inflate(mainActivity, R.layout.fragment_news, null);
	}

	@Override
	public void initViews() {
		super.initViews();
		// Reused by every onHiddenChanged call, which overwrites the ishidd extra on this one
		// Intent.
		broadcastIntent = new Intent("android.intent.action.MVF_CHANGED");
	}
	
	@Override
	protected void afterViewCreated(View view) {
		super.afterViewCreated(view);
		StatusBarHelper.fitStatusBar(mainActivity, status_bar_fix, true);
		messageIv.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);
		titleText = (TextView) view.findViewById(R.id.titlebar_title);;
		noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
		searchLayout = (RelativeLayout) view.findViewById(R.id.search_rl);
		viewPager = (ViewPager) view.findViewById(R.id.label_pager);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.label_tabs);
		titleBar = (LinearLayout) view.findViewById(R.id.titlebar);
		// The title is fixed text set here, and search is hidden even though its click listener is
		// still set.
		titleText.setText("圈子");
		messageIv.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		noNetworkLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);

		fragments = new ArrayList<Fragment>();
		fragment = new HomeMainTrendsNewsFragment();

		titles = new ArrayList<String>();
		if (NetworkUtils.isNetworkAvailable(mainActivity)) {
			noNetworkLayout.setVisibility(View.GONE);
			// Unlike the app-trends tab there is no menu-code check: the cached list is used
			// whenever it is non-null.
			if (mainActivity.menuListZx != null){
				menuCodes = mainActivity.menuListZx;
				showMenus();
			} else {
				// Called directly on the current thread, not handed to a thread pool.
				fetchSubMenus();
			}
		} else {
			// Nothing loads until the overlay is tapped while a network is available.
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void handleClick(View v) {
		super.handleClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_nonetwork:
			if (NetworkUtils.isNetworkAvailable(mainActivity)) {
				noNetworkLayout.setVisibility(View.GONE);
				if (mainActivity.menuListZx != null){
					menuCodes = mainActivity.menuListZx;
					showMenus();
				} else {
					fetchSubMenus();
				}

			} else {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.search_rl:
			intent = new Intent(mainActivity, NewSerachActivity.class);
			// Search type 2 here; the app-trends tab passes 1.
			intent.putExtra("com.rentarix.appstore.SEARCH_TYPE",2);
			break;
		}
		if (intent != null) startActivity(intent);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			broadcastIntent.putExtra("ishidd", true);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					broadcastIntent);
		} else {
			broadcastIntent.putExtra("ishidd", false);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					broadcastIntent);
            // Only the status bar is refitted on show; this tab keeps no red dots.
            StatusBarHelper.fitStatusBar(mainActivity, status_bar_fix, true);
        }
	}
	
	@BindView(R.id.message_iv)
	ImageView messageIv;
	public void showMenus() {
		// One child fragment per entry, tagged with the trimmed menu code, with its title appended
		// at the same index so the adapter pairs them.
		for (int i = 0; i < menuCodes.size(); i++) {
			fragment = new HomeMainTrendsNewsFragment();
			fragment.setTag(menuCodes.get(i).getMenu_code().trim());
			fragments.add(fragment);
			// A name longer than five characters keeps only its first five; shorter names are kept
			// whole.
			if (menuCodes.get(i).getMenu_name().length() > 5) {
				this.titles.add(menuCodes.get(i).getMenu_name().substring(0, 5));
			} else {
				this.titles.add(menuCodes.get(i).getMenu_name());
			}

		}
		// The adapter is stored in a field, unlike in the app-trends tab, which keeps it local.
		pagerAdapter = new FragmentPageAdapter(
				getChildFragmentManager(), fragments, this.titles);
		viewPager.setAdapter(pagerAdapter);
		// Every page stays alive because the offscreen limit equals the page count.
		viewPager.setOffscreenPageLimit(fragments.size());
		// The full OnPageChangeListener interface is used, so the two unused callbacks must still
		// be present.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (titles != null && titles.size() > 0) {
					EventTracker.trackEvent("menuclick", titles.get(position), "menu02", titles.get(position));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setCurrentItem(0);
		tabStrip.setViewPager(viewPager);
		// Page 0 is reported once here, apart from later selections reported by the listener.
		if (titles != null && titles.size() > 0) {
			EventTracker.trackEvent("menuclick", titles.get(0), "menu02", titles.get(0));
		}
		// A single page needs no tabs, so the strip is hidden for zero or one entries.
		if (fragments.size() <= 1) {
			tabStrip.setVisibility(View.GONE);
		}
		emptyLayout.setVisibility(View.GONE);
	}

	private void fetchSubMenus() {
		// With no connection it returns quietly and the overlay is not shown.
		if (!NetworkUtils2.isConnected()) {
			return;
		}
		String latitude = SpUtils.getString2(AppContext.getAppContext(), "app_location", "latitude", "");
		String longitude = SpUtils.getString2(AppContext.getAppContext(), "app_location", "longitude", "");
		String address = SpUtils.getString2(AppContext.getAppContext(), "app_location", "address", "");

		RequestParams params = buildParams("getsubmenulist");
		// The activity's zxMenuCode selects which sub-menu list is requested, along with location
		// and a user id that is empty when logged out.
		params.addFormDataPart("code", mainActivity.zxMenuCode);
		params.addFormDataPart("latitude", latitude);
		params.addFormDataPart("longitude", longitude);
		params.addFormDataPart("address", address);
		User user = UserManager.getUser();
		if (user != null) {
			params.addFormDataPart("user_id", user.getUser_id());
		}else{
			params.addFormDataPart("user_id", "");
		}
		HttpRequest.get("https://api.appstore.example/api//api/v1/content/getsubmenulist", params, new ApiResponseCallback<MenuListResponse>() {
			@Override
			public void onResponse(MenuListResponse menu) {
				// A response with null data changes nothing; an error code shows the no-network
				// overlay for a retry.
				if (menu.getData() != null) {
					menuCodes = menu.getData();
					showMenus();
				}
			}

			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		});
	}
}
