/*
 * Hosts a tabbed pager of child list fragments on the home screen, one tab per menu entry, plus
 * search, message and mission shortcuts with red-dot indicators. afterViewCreated wires the
 * listeners and, when the activity's yyMenuCode matches this fragment's menuCode, fills menuCodes
 * from the activity's cached list or from a background request. showMenus then turns menuCodes
 * into pages and titles. onResume and onHiddenChanged refresh the red dots, the message one only
 * for a logged-in user, and onHiddenChanged also broadcasts a local intent saying whether the
 * fragment is hidden.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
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

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.FragmentPageAdapter;
import com.rentarix.appstore.domain.MenuCodeBean;
import com.rentarix.appstore.domain.MessageListBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.MenuListResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.MessageListActivity;
import com.rentarix.appstore.ui.activity.MyMissionActivity;
import com.rentarix.appstore.ui.activity.NewSerachActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.PagerSlidingHomeTabStrip;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class HomeNewAppTrendsFragment extends OkHttpBaseFragment {
	/**
	 * Filled either from the activity's cached list or from a server response, then read by
	 * showMenus.
	 */
	public List<MenuCodeBean> menuCodes;

	private MainActivity mainActivity;
	private ViewPager viewPager;
	private PagerSlidingHomeTabStrip tabStrip;
	private List<Fragment> fragments;
	private List<String> titles;
	private RelativeLayout noNetworkLayout;
	private BaseQuabevikFragment fragment;
	private LinearLayout emptyLayout;
	private Intent broadcastIntent;
	private static final String USER_ID = "user_id";
	private User user;
	/**
	 * Menu code sent with the sub-menu request and compared with the activity's codes to decide
	 * whether to load at all.
	 */
	private String menuCode = "YY0101";
	@BindView(R.id.status_bar_fix)
	View status_bar_fix;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mainActivity = (MainActivity) getActivity();
		return View.inflate(mainActivity, R.layout.fragment_new_app, null);
	}

	@Override
	public void initViews() {
		super.initViews();
		// One Intent is created here and reused by onHiddenChanged, which overwrites its flag
		// extra each time, so initViews must run before any hide or show.
		broadcastIntent = new Intent("android.intent.action.MVF_CHANGED");
		user = UserManager.getUser();
	}


	@Override
	protected void afterViewCreated(View view) {
		super.afterViewCreated(view);
		StatusBarHelper.fitStatusBar(mainActivity, status_bar_fix, true);

		emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);
		noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
		viewPager = (ViewPager) view.findViewById(R.id.label_pager);
		tabStrip = (PagerSlidingHomeTabStrip) view.findViewById(R.id.label_tabs);

		noNetworkLayout.setOnClickListener(this);
		mVideoSearch.setOnClickListener(this);
		messageRl.setOnClickListener(this);
		mMissionRl.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		fragment = new HomeMainTrendsNewNomalFragment();

		titles = new ArrayList<String>();
		// With no network the overlay is shown instead, and nothing loads until the user taps it,
		// which goes through handleClick.
		if (NetworkUtils.isNetworkAvailable(mainActivity)){
			noNetworkLayout.setVisibility(View.GONE);
			// When the activity's yyMenuCode differs from menuCode, nothing is loaded here and the
			// pager is left without an adapter.
			if (mainActivity.yyMenuCode.equals(menuCode)){
				if (mainActivity.menuListExtra != null){
					menuCodes = mainActivity.menuListExtra;
					showMenus();
				}else {
					loadMenusAsync();
				}
			}
		} else {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void handleClick(View v) {
		super.handleClick(v);
		Intent intent = null;
		switch (v.getId()) {
		// Retry from the no-network layout. Unlike the first load, it picks the cache by comparing
		// menuCode with homeMenuCode: the home list when they match, the extra list otherwise.
		// Either way it fetches when that cache is null.
		case R.id.layout_nonetwork:
			if (NetworkUtils.isNetworkAvailable(mainActivity)) {
				if (menuCode == null){
					return;
				}
				noNetworkLayout.setVisibility(View.GONE);
				if (menuCode.equals(mainActivity.homeMenuCode)){
					if (mainActivity.menuListHome != null){
						menuCodes = mainActivity.menuListHome;
						showMenus();
					} else {
						loadMenusAsync();
					}
				} else {
					if (mainActivity.menuListExtra != null){
						menuCodes = mainActivity.menuListExtra;
						showMenus();
					} else {
						loadMenusAsync();
					}
				}

			} else {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.search_rl:
			intent = new Intent(mainActivity, NewSerachActivity.class);
			intent.putExtra("com.rentarix.appstore.SEARCH_TYPE", 1);
			break;
		case R.id.message_rl: 
			// The message red dot is hidden on tap, before the login check, so it clears even when
			// the user is sent to log in.
			trackMenuClick("消息模块");
			mMessageRedDot.setVisibility(View.GONE);
			if(UserManager.isLogin()){
				intent = new Intent(getActivity(), MessageListActivity.class);
			}else{
				goToLogin();
			}
			break;
		case R.id.mission_rl:
			trackMenuClick("我的任务");
			if(UserManager.isLogin()){
				intent = new Intent(getActivity(),MyMissionActivity.class);

			}else{
				// Uses the same request code 100 as goToLogin; the mission red dot is not hidden
				// here and changes only through refreshMissionRedDot.
				ActivityUtils.startActivityForResult(getActivity(), LoginActivity.class, 100);

			}
			break;
		}
		// Only the search branch and the logged-in branches set intent; the retry and login
		// branches leave it null, so nothing starts here.
		if (intent != null) startActivity(intent);
	}
	
	private void goToLogin() {
		ActivityUtils.startActivityForResult(getActivity(), LoginActivity.class, 100);

	}

    @Override
    public void onResume() {
		super.onResume();
        user = UserManager.getUser();
		SharedPreferences preferencesTime = mainActivity.getSharedPreferences(
				"informationtime", mainActivity.MODE_PRIVATE);
		// Defaults to an empty string when the key is absent; refreshMessageRedDot compares it
		// with the time of the first returned notification.
		String lastTime = preferencesTime.getString("time", "");
        // refreshMessageRedDot dereferences user, so it is called only for a logged-in user; the
        // mission dot needs no user.
        if(user != null) {
			refreshMessageRedDot(lastTime);

		}
        refreshMissionRedDot();

    }


    @BindView(R.id.iv_reddot_mission)
    ImageView mMissionRedDot;

    public void refreshMissionRedDot() {
        // Visibility follows hasSeenToday alone: hidden once seen today, shown otherwise.
        if (MyMissionActivity.hasSeenToday()) {
            mMissionRedDot.setVisibility(View.GONE);
        } else {
            mMissionRedDot.setVisibility(View.VISIBLE);
        }

    }
    @BindView(R.id.iv_reddot_message)
    ImageView mMessageRedDot;

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Both branches send the same action with the ishidd extra set to the new hidden
			// state, so receivers can tell hide from show.
			broadcastIntent.putExtra("ishidd", true);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					broadcastIntent);
		} else {
			broadcastIntent.putExtra("ishidd", false);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					broadcastIntent);
            // On becoming visible the user and the message red dot are re-read as in onResume, but
            // the mission red dot is not refreshed here.
            user = UserManager.getUser();
			SharedPreferences preferencesTime = mainActivity.getSharedPreferences(
					"informationtime", mainActivity.MODE_PRIVATE);
			String lastTime = preferencesTime.getString("time", "");
			if(user != null) {
				refreshMessageRedDot(lastTime);

			}
            StatusBarHelper.fitStatusBar(mainActivity, status_bar_fix, true);
        }
	}
	
	@BindView(R.id.search_rl)
	RelativeLayout mVideoSearch;
	@BindView(R.id.message_rl)
	RelativeLayout messageRl;
	@BindView(R.id.mission_rl)
	RelativeLayout mMissionRl;
	@BindView(R.id.message_iv)
	ImageView messageIv;

	public void showMenus() {

		// For each menu entry one child fragment is tagged with the trimmed menu code and one
		// title is added, so fragments and titles stay index-aligned for the adapter.
		for (int i = 0; i < menuCodes.size(); i++) {
			fragment = new HomeMainTrendsNewNomalFragment();
			fragment.setTag(menuCodes.get(i).getMenu_code().trim());
			fragments.add(fragment);
			// Titles longer than five characters are cut to their first five: a seven-character
			// name keeps characters 0 to 4, while a name of five or fewer is kept whole.
			if (menuCodes.get(i).getMenu_name().length() > 5) {
				titles.add(menuCodes.get(i).getMenu_name().substring(0, 5));
			} else {
				titles.add(menuCodes.get(i).getMenu_name());
			}

		}
		FragmentPageAdapter pagerAdapter = new FragmentPageAdapter(
				getChildFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		// The offscreen limit equals the page count, so every page stays alive once built.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int position) {
				if (titles != null && titles.size() > 0) {
					// position indexes titles directly, relying on the index alignment built
					// above.
					EventTracker.trackEvent("menuclick", titles.get(position), "menu02", titles.get(position));
				}
			}
		});
		viewPager.setCurrentItem(0);
		tabStrip.setViewPager(viewPager);
		// The first page is reported once here, apart from later selections reported by the
		// listener.
		if (titles != null && titles.size() > 0) {
			EventTracker.trackEvent("menuclick", titles.get(0), "menu02", titles.get(0));
		}
		// With zero or one page the tab strip is hidden; the empty layout is hidden in every case.
		if (fragments.size() <= 1) {
			tabStrip.setVisibility(View.GONE);
		}
		emptyLayout.setVisibility(View.GONE);
	}

	private void loadMenusAsync() {
		// Runs fetchSubMenus on the app thread pool rather than on the calling thread.
		ThreadPool.execute2(new Runnable() {
			@Override
			public void run() {
				fetchSubMenus();
			}
		});
	}

	private void fetchSubMenus() {

		// When not connected it returns without showing the no-network overlay, so the screen
		// stays as it was.
		if (!NetworkUtils2.isConnected()) {
			return;
		}
		// Location values come from the app_location preferences and default to empty strings when
		// absent; they are sent along with the code and user id.
		String latitude = SpUtils.getString2(AppContext.getAppContext(), "app_location", "latitude", "");
		String longitude = SpUtils.getString2(AppContext.getAppContext(), "app_location", "longitude", "");
		String address = SpUtils.getString2(AppContext.getAppContext(), "app_location", "address", "");

		RequestParams params = buildParams("getsubmenulist");
		params.addFormDataPart("code", menuCode);
		params.addFormDataPart("latitude", latitude);
		params.addFormDataPart("longitude", longitude);
		params.addFormDataPart("address", address);
		User user = UserManager.getUser();
		if (user != null) {
			params.addFormDataPart("user_id", user.getUser_id());
		}else{
			// A logged-out request still sends user_id, with an empty value.
			params.addFormDataPart("user_id", "");
		}
		HttpRequest.get("https://api.appstore.example/api//api/v1/content/getsubmenulist", params, new ApiResponseCallback<MenuListResponse>() {
			@Override
			public void onResponse(MenuListResponse menu) {
				// Null data leaves the screen unchanged; an error code instead shows the
				// no-network overlay so the user can retry by tapping it.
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


	//最新消息时间与本地记录的时间不同时显示红点

	public void refreshMessageRedDot(final String lastTime) {
		// Requests page 1 with one item per page; only the first returned item's runtime is
		// compared.
		RequestParams params = buildParams("listnotifies");
		params.addFormDataPart(USER_ID, user.getUser_id());
		params.addFormDataPart("last_time", "");
		params.addFormDataPart("per_page", 1);
		params.addFormDataPart("page", 1);
		HttpRequest.get("https://api.appstore.example/api//api/v1/member/notify/listnotifies", params, new ApiResponseCallback<StringResponse>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResponse(StringResponse response) {
				try {
					List<MessageListBean> list = JsonUtils.fromJsonArray(response.getData(), MessageListBean[].class);

					if(list != null && list.size() > 0) {

						// Example: a stored time A and a server time B show the dot, a matching
						// time hides it, and an empty list hides it too.
						String time = list.get(0).getRuntime();
						if (time.equals(lastTime)) {
							mMessageRedDot.setVisibility(View.GONE);
						} else {
							mMessageRedDot.setVisibility(View.VISIBLE);
						}
					}else{
						mMessageRedDot.setVisibility(View.GONE);

					}
				} catch (Exception e) {
					// A parse failure, or a null runtime failing at equals, is logged and leaves
					// the dot as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}
		});
	}


	/**
	 * Logs a menu click event with category 1 for non-null labels; the message and mission clicks
	 * pass fixed labels.
	 */
	public void trackMenuClick(String menu){
		if (menu != null){
			EventTracker.trackEvent("menuclick",menu,"1", menu);

		}

	}


}
