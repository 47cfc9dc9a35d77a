/*
 * Shows the video tab of the home screen: a pager of trends lists, one per sub menu, with search,
 * message and mission rows on the title bar. afterViewCreated reuses the sub menu list cached on
 * MainActivity for the home or VIP menu code, or else fetches it on a pool thread. bindMenuPages
 * then turns that list into pages and tab titles. onResume and each reshow ask the server for one
 * notification to set the message red dot, and the mission dot follows MyMissionActivity. Tapping
 * the no network layout runs the same menu loading again.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.Context;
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

public class HomeMVTrendsFragment extends OkHttpBaseFragment {
    @BindView(R.id.search_rl)
    RelativeLayout mVideoSearch;
    @BindView(R.id.message_rl)
    RelativeLayout messageRl;//消息

    @BindView(R.id.iv_reddot_message)
    ImageView mMessageRedDot;

    @BindView(R.id.mission_rl)
    RelativeLayout mMissionRl;
    @BindView(R.id.iv_reddot_mission)
    ImageView mMissionRedDot;

    @BindView(R.id.message_iv)
    ImageView messageIv;//消息

    private ViewPager viewPager;
    private PagerSlidingHomeTabStrip tabStrip;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Filled either from MainActivity's cached list or from the server response. bindMenuPages
     * reads it and needs it to be non-null.
     */
    public List<MenuCodeBean> menuList;

    private MainActivity activity;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    private RelativeLayout noNetworkLayout;

    private BaseQuabevikFragment trendsFragment;
    private Intent changeIntent;
    private User user;
    /**
     * Set once in initViews from getMenuCode. It picks which cached list applies and is sent as
     * the code of the sub menu request.
     */
    private String menuCode;
    private LinearLayout emptyView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View view = View.inflate(activity, R.layout.fragment_mv, null);
        return view;
    }


    @Override
    public void initViews() {
        super.initViews();
        changeIntent = new Intent("android.intent.action.MVF_CHANGED");
        user = UserManager.getUser();
        menuCode = getMenuCode();
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        StatusBarHelper.applyStatusBarFix(activity, status_bar_fix, true);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        viewPager = (ViewPager) view.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingHomeTabStrip) view.findViewById(R.id.label_tabs);
        emptyView = (LinearLayout) view.findViewById(R.id.list_empty);
        noNetworkLayout.setOnClickListener(this);
        mVideoSearch.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        mMissionRl.setOnClickListener(this);
        fragments = new ArrayList<>();
        trendsFragment = new HomeMainTrendsNewNomalFragment();
        titles = new ArrayList<>();
        // When offline, no loading is tried here; the user retries by tapping the no network
        // layout, which runs the same branch again.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            // The home code selects menuListHome and any other code selects menuListVip. A cached
            // list skips the network; otherwise loadMenuList fetches the list.
            if (activity.homeMenuCode.equals(menuCode)) {
                if (activity.menuListHome != null) {
                    menuList = activity.menuListHome;
                    bindMenuPages();
                } else {
                    loadMenuList();
                }
            } else {
                if (activity.menuListVip != null) {
                    menuList = activity.menuListVip;
                    bindMenuPages();
                } else {
                    loadMenuList();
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
            case R.id.layout_nonetwork:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Without a menu code there is nothing to request, so the tap is ignored and
                    // the no network layout stays visible.
                    if (menuCode == null) {
                        return;
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                    if (menuCode.equals(activity.homeMenuCode)) {
                        if (activity.menuListHome != null) {
                            menuList = activity.menuListHome;
                            bindMenuPages();
                        } else {
                            loadMenuList();
                        }
                    } else {
                        if (activity.menuListVip != null) {
                            menuList = activity.menuListVip;
                            bindMenuPages();
                        } else {
                            loadMenuList();
                        }
                    }
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.message_rl:
                // The red dot is hidden on every tap, even when the user is sent to log in
                // instead.
                mMessageRedDot.setVisibility(View.GONE);
                /**
                 * 点击消息，判断用户是否登录，如果登录则进入消息界面，如果未登录，则进入登录界面
                 */
                if (UserManager.isLoggedIn()) {
                    intent = new Intent(getActivity(), MessageListActivity.class);
                } else {
                    goToLogin();
                }
                break;
            case R.id.mission_rl:
                if (UserManager.isLoggedIn()) {
                    intent = new Intent(getActivity(), MyMissionActivity.class);
                } else {
                    goToLogin();
                }
                break;
            case R.id.search_rl:
                intent = new Intent(activity, NewSerachActivity.class);
                intent.putExtra("com.rentarix.appstore.SEARCH_TYPE", 2);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void goToLogin() {
        // Login is started through the host activity with request code 100.
        ActivityUtils.startActivityForResult(getActivity(), LoginActivity.class,
                100);
    }


    @Override
    public void onResume() {
        super.onResume();
        user = UserManager.getUser();
        // Reads the saved message time that requestNotifications compares with the fetched
        // notification's runtime. For logged-out users the request is skipped, so the message dot
        // keeps its current state.
        SharedPreferences info = activity.getSharedPreferences("informationtime", Context.MODE_PRIVATE);
        String last_time = info.getString("time", "");
        if (user != null) {
            requestNotifications(last_time);
        }
        // The mission dot is refreshed on every resume, whether or not a user is logged in.
        updateMissionRedDot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            changeIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(changeIntent);
        } else {
            changeIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(changeIntent);
            // Becoming visible again repeats the notification check from onResume, because showing
            // a hidden fragment does not call onResume.
            user = UserManager.getUser();
            SharedPreferences info = activity.getSharedPreferences("informationtime", Context.MODE_PRIVATE);
            String last_time = info.getString("time", "");
            if (user != null) {
                requestNotifications(last_time);
            }
            StatusBarHelper.applyStatusBarFix(activity, status_bar_fix, true);
        }
    }


    /**
     * Builds one HomeMainTrendsNewNomalFragment per menu entry, each with its trimmed menu code
     * and a tab title cut to at most five characters. It then attaches the adapter, the tracking
     * listener and the tab strip. Pages and titles are appended together, so index i of both lists
     * belongs to menu entry i.
     */
    public void bindMenuPages() {
        for (int i = 0; i < menuList.size(); i++) {
            trendsFragment = new HomeMainTrendsNewNomalFragment();
            trendsFragment.setMenuCode(menuList.get(i).getMenu_code().trim());
            fragments.add(trendsFragment);
            // Example: a seven-character menu name keeps only its first five characters, while a
            // name of five or fewer is used whole.
            if (menuList.get(i).getMenu_name().length() > 5) {
                titles.add(menuList.get(i).getMenu_name().substring(0, 5));
            } else {
                titles.add(menuList.get(i).getMenu_name());
            }

        }
        FragmentPageAdapter adapter = new FragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so no list is destroyed while swiping; with
        // four menus the limit is 4.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                if (titles != null && titles.size() > 0) {
                    // Each selected page reports its title twice, together with the menuclick and
                    // menu02 strings.
                    EventTracker.trackEvent("menuclick", titles.get(page), "menu02", titles.get(page));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });


        viewPager.setCurrentItem(0);
        // The strip reads the pager's adapter, so it can only be attached after setAdapter above.
        tabStrip.setViewPager(viewPager); //绑定viewpager,必须在viewpager写在后面
        if (null != titles && titles.size() > 0) {
            // Reports the first page once, when the pages are bound.
            EventTracker.trackEvent("menuclick", titles.get(0), "menu02", titles.get(0));
        }
        // With zero or one page the tab strip is hidden, since there is nothing to switch between.
        if (fragments.size() <= 1) {
            tabStrip.setVisibility(View.GONE);
        }
        // The empty view is hidden only after pages are bound; when the fetch fails it keeps its
        // layout state.
        emptyView.setVisibility(View.GONE);
    }

    private void loadMenuList() {
        // The request is prepared on a ThreadPool thread, and bindMenuPages then runs from the
        // response callback.
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                requestMenuList();
            }
        });
    }

    private void requestMenuList() {
        // If NetworkUtils2 reports no network, the method returns silently. The pager stays empty
        // and the no network layout stays hidden.
        if (!NetworkUtils2.isAvailable()) {
            return;
        }
        // Stored location fields from the app_location preferences are sent with the request; each
        // defaults to an empty string when unset.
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
        } else {
            params.addFormDataPart("user_id", "");

        }
        HttpRequest.get("https://api.videoapp.example/api//api/v1/content/getsubmenulist", params, new ApiResponseCallback<MenuListResponse>() {
            @Override
            public void onResponse(MenuListResponse response) {
                // A response with null data changes nothing, so the pager stays empty and the no
                // network layout is not shown.
                if (response.getData() != null) {
                    menuList = response.getData();
                    bindMenuPages();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
                // Any error code shows the no network layout so the user can tap to retry.
                noNetworkLayout.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Asks for page 1 with one item per page, and shows the message red dot when that item's
     * runtime differs from lastTime. Callers must check for a user first, since user.getUser_id()
     * is read without a null check.
     */
    public void requestNotifications(String lastTime) {
        RequestParams params = buildParams("listnotifies");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("last_time", "");
        params.addFormDataPart("per_page", 1);
        params.addFormDataPart("page", 1);
        final String finalLast_time = lastTime;
        HttpRequest.get("https://api.videoapp.example/api//api/v1/member/notify/listnotifies", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(StringResponse response) {
                List<MessageListBean> beans = null;
                try {
                    // Any parse or comparison failure is caught and printed, so the red dot keeps
                    // whatever state it had.
                    beans = JsonUtils.fromJsonArray(response.getData(), MessageListBean[].class);
                    if (beans != null && beans.size() > 0) {
                        MessageListBean messageBean = beans.get(0);
                        String messagetime = messageBean.getRuntime();
                        // Example: if the saved time equals the fetched runtime the dot is hidden;
                        // any other saved value, including none, shows it.
                        if (!messagetime.equals(finalLast_time)) {
                            mMessageRedDot.setVisibility(View.VISIBLE);
                        } else {
                            mMessageRedDot.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty list means there are no notifications, so the dot is hidden.
                        mMessageRedDot.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }


        });
    }

    public void updateMissionRedDot() {
        // The mission dot is shown unless MyMissionActivity.hasSeenToday returns true; it is
        // worked out again on every onResume.
        if (MyMissionActivity.hasSeenToday()) {
            mMissionRedDot.setVisibility(View.GONE);
        } else {
            mMissionRedDot.setVisibility(View.VISIBLE);
        }

    }
}
