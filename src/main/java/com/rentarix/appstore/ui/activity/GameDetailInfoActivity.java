/*
 * Shows one game's details: header, VIP state, rating, control type and a two-tab pager for
 * introduction and comments, with sharing from ShareActivity. initData reads the game id from the
 * intent and starts the detail request in dismissSharePopup. That request's response fills
 * gameInfo, the header views and the pager. gameInfo stays null until the response arrives, so
 * sharing, the share getters and updateCommentTab only work afterwards. A scroll listener on
 * GaussPager fades the title bar in as the page scrolls, and onResume refreshes the buy-VIP button
 * for the current user.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.umeng.socialize.media.UMImage;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.FragmentPageAdapter;
import com.rentarix.appstore.domain.GameInfo;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.GameInfoResponse;
import com.rentarix.appstore.ui.base.ActivityStack;
import com.rentarix.appstore.ui.base.ShareActivity;
import com.rentarix.appstore.ui.fragment.GameCommentFragment;
import com.rentarix.appstore.ui.fragment.GameDetailInfoFragment;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.ui.view.GaussPager;
import com.rentarix.appstore.ui.view.PagerSlidingTabStrip;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.KeyboardUtil;
import com.rentarix.appstore.utils.StatusBarCompat;
import com.rentarix.appstore.utils.TimeFormatter;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情页面,包含游戏的详细介绍点评等
 */
public class GameDetailInfoActivity extends ShareActivity {
    //头控还是手柄
    @BindView(R.id.game_touchname)
    TextView game_touchname;
    @BindView(R.id.game_detail_statubar)
    View mStatubarView;//状态栏
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;//状态栏

    //头部图标
    @BindView(R.id.titlebar_back_img)
    ImageView mTitlebarBackImg;
    @BindView(R.id.titlebar_back_fl)
    RelativeLayout mTitlebarBackFl;

    @BindView(R.id.titlebar_share_rl)
    RelativeLayout mTitlebarShareRl;
    @BindView(R.id.titlebar_share_img)
    ImageView mTitlebarShareImg;

    @BindView(R.id.titlebar_title_text)
    TextView mTitleTv;//标题栏名称
    @BindView(R.id.titlebar_bg)
    View mTitlebarBg;//标题栏背景色
    @BindView(R.id.divline)
    View mTitleDivline;//标题下边一条线,相对于底部的分隔线

    //高斯模糊背景
    @BindView(R.id.game_gausspager)
    GaussPager mGaussPager;

    //载入控件
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;

    /**
     * Reread from UserManager in initData and onResume and may be null; every VIP check tests it
     * and its account before calling is_vip().
     */
    private User user;
    //游戏封面
    @BindView(R.id.game_cover_img)
    ImageView mGameCoverImg;
    //VIP
    @BindView(R.id.tv_game_vip)
    TextView mGameVipTag;
    //游戏名称
    @BindView(R.id.game_name_tv)
    TextView mGameNameTv;
    //游戏类型-标签
    @BindView(R.id.tv_game_type)
    TextView mGameTypeTv;
    //游戏星级评分
    @BindView(R.id.game_ratingbar)
    RatingBar mGameRatingbar;
    //游戏下载安装控件
    @BindView(R.id.game_install_btn)
    public DownloadButton mGameInstallBtn;

    @BindView(R.id.tv_buy_vip)
    TextView mBuyVipTv;

    @Override
    protected void onResume() {
        super.onResume();
        user = UserManager.getUser();
        // Refreshes only the buy-VIP button, and only once a VIP game has loaded. For example,
        // after returning from MyVipActivity (opened from tv_buy_vip), a user who is now VIP gets
        // the button hidden.
        if (gameInfo != null && gameInfo.getIs_vip() == 1) {
            if (user != null && user.getAccount() != null && user.getAccount().is_vip()) {
                //用户是Vip
                mBuyVipTv.setVisibility(View.GONE);
            } else {
                //用户不是VIP
                mBuyVipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cleared in initWidget when setStatusBarDarkMode returns 0. While it stays true,
     * status_bar_fix is kept opaque and the game name fades out during scrolling.
     */
    private boolean statusBarOverlay = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_game_detailinfo);
    }

    @BindView(R.id.label_tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.label_pager)
    ViewPager viewpager;
    /**
     * Built in onResponse; updateCommentTab later rewrites tabTitles and hands it back to this
     * adapter.
     */
    private FragmentPageAdapter pagerAdapter;//适配器
    private List<String> tabTitles;//加载的标题

    @Override
    public void initData() {
        super.initData();
        user = UserManager.getUser();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give game id 0 and no mission recording. gameId must be set here
            // before dismissSharePopup adds it to the request.
            gameId = intent.getIntExtra("com.rentarix.appstore.GAME_ID", 0);
            recordMission = intent.getBooleanExtra("record_package_name", false);
            dismissSharePopup();
        }
    }

    /**
     * When true, onResponse registers the game's id and package name with MyMissionActivity.
     */
    private boolean recordMission = false;

    @Override
    public void initWidget() {
        super.initWidget();
        StatusBarHelper.setStatusBarView(this, status_bar_fix, true);
        // Sizes the placeholder view to the real status bar height, so the content below starts
        // under the status bar.
        ViewGroup.LayoutParams layoutParams = mStatubarView.getLayoutParams();//状态栏预留高度
        layoutParams.height = StatusBarCompat.getStatusBarHeight(this);
        mStatubarView.setLayoutParams(layoutParams);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarColor = StatusBarCompat.setStatusBarDarkMode(this);
            if (statusBarColor == 0) {
                statusBarOverlay = false;
            }
        }
        mTitlebarBackFl.setOnClickListener(this);
        mTitlebarShareRl.setOnClickListener(this);
        mBuyVipTv.setOnClickListener(this);
        // The loading layout stays visible until the request's onFinish hides it.
        mLoadinLayout.setVisibility(View.VISIBLE);//进度条
        mTitlebarShareImg.setImageResource(R.drawable.btn_title_share_blue);
        mTitlebarBackImg.setImageResource(R.drawable.btn_title_back_blue);
        // The title bar background starts fully transparent; the scroll listener raises its alpha.
        mTitlebarBg.setAlpha(0);
        if (statusBarOverlay) {
            status_bar_fix.setAlpha(1);
        }
        mTitleTv.setVisibility(View.GONE);
        mGaussPager.setGaussPagerScrollChangeListener(new GaussPager.OnPagerScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int scrollRange) {
                GameDetailInfoActivity.this.scrollY = scrollY;
                GameDetailInfoActivity.this.scrollRange = scrollRange;
                // Alpha reaches 1 at two thirds of the scroll range. With scrollRange 300, scrollY
                // 100 gives 0.5 and scrollY 200 gives 1.0, at which point the title text and
                // divider appear.
                float alpha = scrollY * 1.5f / scrollRange;
                mTitlebarBg.setAlpha(alpha);
                if (statusBarOverlay) {
                    status_bar_fix.setAlpha(1);
                    // The game name fades out as the bar fades in; for example, an alpha of 0.25
                    // leaves the name at 0.75.
                    mGameNameTv.setAlpha(1 - alpha);
                }
                if (alpha >= 1) {
                    mTitleTv.setVisibility(View.VISIBLE);
                    mTitleDivline.setVisibility(View.VISIBLE);
                } else {
                    mTitleTv.setVisibility(View.GONE);
                    mTitleDivline.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Latest values reported by the GaussPager scroll listener.
     */
    public int scrollY;
    public int scrollRange;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_back_fl: {
                KeyboardUtil.hideKeyboard(this, v);
                onBackPressed();
            }
            break;
            case R.id.titlebar_share_rl: {
                // Sharing waits for gameInfo because the share getters below dereference it
                // without a check.
                if (null != gameInfo) {
                    startShare(gameId, 1);
                }
            }
            break;
            case R.id.tv_buy_vip:
                startActivity(new Intent(this, MyVipActivity.class));
                break;

        }
    }

    private int gameId;
    private GameInfo gameInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked after super.onDestroy(). When ActivityStack reports no activities, MainActivity
        // is started, so closing this screen leads to the main screen.
        if (ActivityStack.getInstance().getActivityCount() == 0) {
            //说明任务栈中没有其他的activity,此时关闭当前activity之后直接打开其他的activity
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN gets the keyboard check before normal dispatch. Other events follow the
        // standard Activity path: the window's dispatch first, then onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View, 一般情况下就是EditText(特殊情况就是轨迹求或者实体案件会移动焦点)
            View view = this.getCurrentFocus();
            if (KeyboardUtil.isShouldHideKeyboard(view, ev)) {
                //隐藏软键盘等
                KeyboardUtil.hideKeyboard(this, view);
            }
            return super.dispatchTouchEvent(ev);
        }
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns null until the detail response has arrived.
     */
    public GameInfo reportShare() {
        return gameInfo;
    }

    public void dismissSharePopup() {
        RequestParams params = getRequestParams("getgamedetail");//游戏id,获取游戏详细信息
        params.addFormDataPart("id", gameId);
        // The gameId set in initData is sent as id. On an error code, gameInfo, the header views
        // and the pager are left untouched.
        HttpRequest.get("http://api.appstore.example/api//api/v1/content/getgamedetail", params, new ApiResponseCallback<GameInfoResponse>() {
            @Override
            public void onResponse(GameInfoResponse response) {
                gameInfo = response.getData();
                ImageLoaderUtils.displayIcon(gameInfo.getIcon(), mGameCoverImg);
                /*********埋点-我的任务 start************/
                String packageName = gameInfo.getPackage_name();
                if (recordMission) {
                    MyMissionActivity.setNoClearPackage(String.valueOf(gameId), packageName);
                }
                /*********埋点-我的任务 end************/
                if (gameInfo.getIs_vip() == 1) {
                    //是否是VIP游戏
                    mGameVipTag.setVisibility(View.VISIBLE);
                    if (user != null && user.getAccount() != null && user.getAccount().is_vip()) {
                        //用户是Vip
                        mBuyVipTv.setVisibility(View.GONE);
                    } else {
                        //用户不是VIP
                        mBuyVipTv.setVisibility(View.VISIBLE);
                    }
                }
                List<String> tags = gameInfo.getGame_classifys();
                // The category shows the first classification, or 其他 when the list is null or
                // empty.
                String tag = "其他";
                if (tags != null && tags.size() != 0) {
                    tag = tags.get(0);
                }
                mTitleTv.setText(gameInfo.getTitle());
                mGameNameTv.setText(gameInfo.getTitle());
                mGameTypeTv.setText(tag);
                // The maximum is fixed at 5, so getStar() is shown on a five-step scale.
                mGameRatingbar.setMax(5);
                mGameRatingbar.setRating(gameInfo.getStar());

                try {
                    String handle_nameStr = gameInfo.getHandle_name();
                    // Handle names longer than one character go into the aty_game_info_touch
                    // format. Otherwise, type 1 shows 手游 and any other type shows 头控. A null
                    // handle name throws here, is printed, and leaves the text unchanged.
                    if (handle_nameStr.length() > 1) {
                        game_touchname.setText(String.format(getString(R.string.aty_game_info_touch), handle_nameStr));
                    } else {
                        if (gameInfo.getType() == 1) {
                            game_touchname.setText("手游");
                        } else {
                            game_touchname.setText("头控");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                List<Fragment> fragments = new ArrayList<>();
                GameDetailInfoFragment detailInfoFragment = new GameDetailInfoFragment();
                GameCommentFragment commentFragment = new GameCommentFragment();
                fragments.add(detailInfoFragment);
                fragments.add(commentFragment);
                tabTitles = new ArrayList<>();
                tabTitles.add("简介");
                // The comment tab starts at 0 until updateCommentTab replaces this title.
                tabTitles.add("评论(0)");
                pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
                viewpager.setAdapter(pagerAdapter);
                // An offscreen limit equal to the fragment count (2) keeps both tab fragments
                // alive when switching tabs.
                viewpager.setOffscreenPageLimit(fragments.size());
                viewpager.setCurrentItem(0);
                tabs.setViewPager(viewpager);
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                //获取到失败
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading layout that initWidget made visible.
                mLoadinLayout.setVisibility(View.GONE);//取消进度条等
            }
        });
    }

    /**
     * Needs onResponse to have built tabTitles and pagerAdapter; before that, both are null.
     * Rebuilds the two titles with 简介 first and the given comment label second, then refreshes the
     * tab strip.
     */
    public void updateCommentTab(String tag) {
        tabTitles.clear();
        tabTitles.add("简介");
        tabTitles.add(tag);
        pagerAdapter.setTitles(tabTitles);
        tabs.notifyDataSetChanged();
    }

    @Override
    protected String getShareTitle() {
        return gameInfo.getTitle();
    }

    @Override
    protected String getShareDesc() {
        // The description is prefixed with the vr_game string and passed through
        // TimeFormatter.format.
        return TimeFormatter.format(getString(R.string.vr_game) + gameInfo.getDescription());
    }

    @Override
    protected UMImage getShareThumb() {
        // Without an icon URL, the base class's share image is used instead.
        if (gameInfo.getIcon() != null) {
            return new UMImage(getContext(), gameInfo.getIcon());
        }
        return super.getShareImage();
    }
}
