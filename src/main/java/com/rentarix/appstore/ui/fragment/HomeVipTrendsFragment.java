/*
 * Shows the member area, with a header (search bar, VIP banner, user avatar) above a tab strip and
 * a pager that holds one content page per submenu. createView inflates the layout and keeps the
 * MainActivity. afterViewCreated wires the views and, when online, takes the submenu list cached
 * on MainActivity or requests it with fetchSubMenus; both paths end in setupPager. onResume and
 * becoming visible call refreshVipState to switch the VIP text and banner, and each visibility
 * change is broadcast locally. Tapping the no-network layout repeats the same loading path.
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
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.MyVipActivity;
import com.rentarix.appstore.ui.activity.NewSerachActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.PagerSlidingTabStrip;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 会员专区
 */
public class HomeVipTrendsFragment extends OkHttpBaseFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Pages given to the adapter, matched by index with titles. setupPager only appends to both
     * lists.
     */
    private List<Fragment> fragments;
    private BaseQuabevikFragment trendsFragment;
    /**
     * Submenus behind the pager, taken either from MainActivity's cached list or from the fetch
     * response.
     */
    public List<MenuCodeBean> menus;
    private LinearLayout emptyView;
    private RelativeLayout noNetworkLayout;
    @BindView(R.id.search_rl)
    RelativeLayout mVideoSearch;
    @BindView(R.id.message_iv)
    ImageView messageIv;
    @BindView(R.id.iv_reddot_mission)
    ImageView mMissionRedDot;
    @BindView(R.id.iv_reddot_message)
    ImageView mMessageRedDot;
    @BindView(R.id.vip_rl)
    RelativeLayout vip_rl;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.logo_rl)
    ImageView logo_rl;


    private User user;
    /**
     * Compared with activity.homeMenuCode to choose the cached list, and sent as "code" when
     * fetching submenus.
     */
    private String menuCode;
    private MainActivity activity;
    private List<String> titles;
    /**
     * One intent is reused for every visibility broadcast, and putExtra overwrites its "ishidd"
     * flag each time.
     */
    private Intent broadcastIntent;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is not a MainActivity. afterViewCreated
        // and refreshVipState rely on this field.
        activity = (MainActivity) getActivity();
        View view = View.inflate(activity, R.layout.fragment_mv_vip, null);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        broadcastIntent = new Intent("android.intent.action.MVF_CHANGED");
        user = UserManager.getUser();
        menuCode = getMenuCode();
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        StatusBarHelper.setStatusBar(activity, false);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        viewPager = (ViewPager) view.findViewById(R.id.label_pager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.label_tabs);
        emptyView = (LinearLayout) view.findViewById(R.id.list_empty);
        noNetworkLayout.setOnClickListener(this);
        mVideoSearch.setOnClickListener(this);
        // The lists start empty here and are filled only by setupPager.
        fragments = new ArrayList<>();
        trendsFragment = new HomeMainTrendsNewNomalFragment();
        titles = new ArrayList<>();
        // Without a network only the retry layout is shown, and no pager is built until a tap on
        // it succeeds.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            // A null menuCode makes equals return false, so the VIP list is used.
            if (activity.homeMenuCode.equals(menuCode)) {
                if (activity.menuListHome != null) {
                    menus = activity.menuListHome;
                    setupPager();
                } else {
                    fetchSubMenus();
                }
            } else {
                if (activity.menuListVip != null) {
                    menus = activity.menuListVip;
                    setupPager();
                } else {
                    fetchSubMenus();
                }
            }
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles taps on the search bar and the retry layout, matched by view id. Other ids start
     * nothing.
     */
    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        Intent i = null;
        switch (v.getId()) {
            case R.id.search_rl:
                i = new Intent(activity, NewSerachActivity.class);
                // The search screen receives type 2 under this extra key.
                i.putExtra("com.rentarix.appstore.SEARCH_TYPE", 2);
                break;
            case R.id.layout_nonetwork:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // With no menu code the retry does nothing. This check must come first because
                    // the next comparison calls equals on menuCode itself.
                    if (menuCode == null) return;
                    noNetworkLayout.setVisibility(View.GONE);
                    if (menuCode.equals(activity.homeMenuCode)) {
                        if (activity.menuListHome != null) {
                            menus = activity.menuListHome;
                            setupPager();
                        } else {
                            fetchSubMenus();
                        }
                    } else {
                        if (activity.menuListVip != null) {
                            menus = activity.menuListVip;
                            setupPager();
                        } else {
                            fetchSubMenus();
                        }
                    }
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Only the search branch sets i, so a retry never starts an activity.
        if (i != null) {
            startActivity(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar and banner follow the current UserManager state.
        refreshVipState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Both branches send the same intent with "ishidd" set to the new hidden state. Only
        // becoming visible also refreshes VIP state and the status bar.
        if (hidden) {
            //fragment不可见时执行的操作
            broadcastIntent.putExtra("ishidd", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
        } else {
            //fragment可见时执行的操作
            //把广播发送出去
            broadcastIntent.putExtra("ishidd", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
            refreshVipState();
            StatusBarHelper.setStatusBar(activity, false);
        }
    }

    /**
     * 刷新Vip状态
     */
    private void refreshVipState() {
        // startService returns before the service runs, so the user read below is what UserManager
        // holds now. A change the service makes appears on a later refresh.
        activity.startService(new Intent(activity, UpdateUserInfoService.class));
        user = UserManager.getUser();
        // There are three outcomes. A logged-in VIP gets the greeting and a hidden banner. A
        // logged-in non-VIP gets the join prompt and a visible banner. A logged-out user gets the
        // same prompt and banner, and the logo is loaded with no user face.
        if (UserManager.isLoggedIn() && user != null) {
            ImageLoaderUtils.displayLogo(user.getFace(), logo_rl);
            if (UserManager.isVip()) {
                tv_vip.setText("尊敬的VIP用户，您好");
                vip_rl.setVisibility(View.GONE);
            } else {
                tv_vip.setText("开通VIP会员看大片");
                vip_rl.setVisibility(View.VISIBLE);
            }
        } else {
            ImageLoaderUtils.displayLogo("", logo_rl);
            tv_vip.setText("开通VIP会员看大片");
            vip_rl.setVisibility(View.VISIBLE);
        }

        // Both listeners are set again on every refresh, each replacing the previous one.
        vip_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, MyVipActivity.class);
                startActivity(it);

            }
        });
        logo_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, but user is the value read by the last refresh.
                if (UserManager.isLoggedIn() && user != null) {

                    Intent it = new Intent(activity, MyVipActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(activity, LoginActivity.class);
                    startActivity(it);
                }
            }
        });
    }


    /**
     * 设置ViewPager
     */
    public void setupPager() {
        // Adds one page per submenu in list order, and each page gets its menu code with
        // whitespace trimmed.
        for (int i = 0; i < menus.size(); i++) {
            trendsFragment = new HomeMainTrendsNewNomalFragment();
            trendsFragment.setMenuCode(menus.get(i).getMenu_code().trim());
            fragments.add(trendsFragment);
            // Names longer than five characters are cut to their first five. For example, a
            // seven-character name keeps characters 0 to 4, while a five-character name is kept
            // whole.
            if (menus.get(i).getMenu_name().length() > 5)
                titles.add(menus.get(i).getMenu_name().substring(0, 5));
            else
                titles.add(menus.get(i).getMenu_name());
        }
        FragmentPageAdapter adapter = new FragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so no page is destroyed when the user swipes away from
        // it. For example, six menus give a limit of six.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page the user selects logs a menu click under its title.
                if (titles != null && titles.size() > 0) {
                    EventTracker.trackEvent("menuclick", titles.get(position), "menu02", titles.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        tabStrip.setViewPager(viewPager);
        //第一个子菜单点击数量
        if (titles != null && titles.size() > 0) {
            // The first page is logged here directly, as the pager starts on it.
            EventTracker.trackEvent("menuclick", titles.get(0), "menu02", titles.get(0));
        }
        // With zero or one page the tab strip is hidden. The empty view is hidden in every case,
        // even when menus is empty.
        if (fragments.size() <= 1) {
            tabStrip.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 获取子菜单列表
     */
    private void fetchSubMenus() {

        // Returns without a request when NetworkUtils2 reports no network, leaving the views as
        // they are.
        if (!com.rentarix.appstore.utils.NetworkUtils2.isAvailable()) return;
        // Each location value comes from the "app_location" preferences and defaults to an empty
        // string.
        String latitude = SpUtils.getString2(AppContext.getAppContext(), "app_location", "latitude", "");
        String longitude = SpUtils.getString2(AppContext.getAppContext(), "app_location", "longitude", "");
        String address = SpUtils.getString2(AppContext.getAppContext(), "app_location", "address", "");
        RequestParams params = createParams("getsubmenulist");
        params.addFormDataPart("code", menuCode);
        params.addFormDataPart("latitude", latitude);
        params.addFormDataPart("longitude", longitude);
        params.addFormDataPart("address", address);
        //添加用户信息参数
        User user = UserManager.getUser();
        // user_id is always sent, as an empty string when no user is stored.
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());

        } else {
            params.addFormDataPart("user_id", "");
        }

        HttpRequest.get("https://api.appstore.example/api//api/v1/content/getsubmenulist", params, new ApiResponseCallback<MenuListResponse>() {
            @Override
            public void onResponse(MenuListResponse menuListResponse) {
                // Null data leaves the pager without pages. A non-null list replaces menus and
                // builds the pages.
                if (menuListResponse.getData() != null) {
                    menus = menuListResponse.getData();
                    setupPager();
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                // A server-reported error shows the retry layout, so a tap can repeat the request.
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        });
    }

}
