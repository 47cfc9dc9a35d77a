/*
 * Shows the user's level and experience and three task lists (timed, daily, welfare), and lets the
 * user act on or claim each task. onResume starts a chain: the end of the timed request starts the
 * daily request, whose end starts the welfare request, whose end hides the loading layout; the
 * welfare list uses the sign-in and one-day tasks saved by the daily step. Per-user task state
 * sits in a preferences file that is reset whenever its stored date is not today, plus a second
 * per-user file that is never reset here, and static helpers let other screens write both.
 * Claiming a reward animates a floating label, refreshes the user and reloads the lists.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.multitype.CommonViewHolder;
import com.rentarix.appstore.adapter.multitype.SingleLayoutAdapter;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.domain.WelfareMission;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.response.UserResponse;
import com.rentarix.appstore.response.WelfareMissionResponse;
import com.rentarix.appstore.ui.view.MyListView;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.PackageUtils;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * [我的任务]
 */
public class MyMissionActivity extends TemplateActivity {

    /**
     * These fields are filled by the view binder, which also sets them back to null on unbind, so
     * they can only be used between binding and unbinding.
     */
    @BindView(R.id.iv_head)
    ImageView mHeadIv;
    @BindView(R.id.vip_level_icon)
    ImageView mVipLevelIcon;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_level)
    TextView mLevelTv;
    @BindView(R.id.tv_icon_level)
    TextView mIconLevelTv;
    @BindView(R.id.tv_experience)
    TextView mExperienceTv;
    @BindView(R.id.tv_user_title)
    TextView mUserTitle;
    @BindView(R.id.pb_experience)
    ProgressBar mExperiencePb;
    @BindView(R.id.time_mission_lv)
    MyListView mTimeMissionLv;
    @BindView(R.id.day_mission_lv)
    MyListView mDayMissionLv;
    @BindView(R.id.lv_welfare_mission)
    MyListView mWelfareMissionLv;
    @BindView(R.id.rl_anim)
    RelativeLayout mAnimRl;
    @BindView(R.id.tv_anim)
    TextView mAnimTv;
    @BindView(R.id.title_time_mission_rl)
    RelativeLayout mTimeMissionTitle;
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;
    @BindView(R.id.load_fail_ll)
    LinearLayout mLoadFailLl;
    /**
     * The three stages of the reward label's animation, built once in initAnimations and chained
     * through listeners: enter, then exit, then fade.
     */
    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;
    private AnimationSet fadeAnimation;
    private User user;
    /**
     * Compared with the fetched level in updateLevelView; a higher fetched level shows the
     * level-up dialog and then becomes the new value.
     */
    private int currentLevel=0;//在发生任务前的任务等级，从而判断是否升级
    private Dialog levelDialog;

    /**
     * Consecutive sign-in day count parsed from the daily sign task's code while its row is bound;
     * the welfare list reads it for the weekly sign row, so it only holds a fresh value after the
     * daily rows have been bound.
     */
    private int signDay;
    /**
     * signMission is the last daily task whose code contains "sign"; oneDayMission is the daily
     * task with code onedaytask, taken out of the daily list and shown first in the welfare list
     * instead. Neither is ever reset, so a later response that lacks them leaves the earlier
     * objects in place.
     */
    private WelfareMission signMission;
    private WelfareMission oneDayMission;

    /**
     * Seconds of video watched today, read once in initData from the daily preferences file; the
     * daily list shows it in minutes and treats 3600 or more as complete.
     */
    private int watchSeconds;
    /**
     * Names of the two per-user preference files, shared by the activity and the static helpers;
     * initPrefsNames sets both from the current user's id, so every helper that writes through
     * them calls it first.
     */
    public static String prefsName;
    public static String noClearPrefsName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_mission);
    }

    @Override
    public void initData() {
        super.initData();
        // This only shows the failure layout; nothing here stops the later requests.
        if(!NetworkUtils2.isNetworkAvailable()){
            mLoadFailLl.setVisibility(View.VISIBLE);
        }
        // Seeds the level baseline from the stored user; with no account it stays 0, and any later
        // level of 1 or more then counts as a rise.
        user = UserManager.getCurrentUser();
        if (user.getAccount() != null)
            currentLevel = user.getAccount().getLevel();

        // The daily reset has to run before hassee is written: on a new day initPrefsNames clears
        // the whole file, which would otherwise erase the flag just set. hasSeenToday reads this
        // flag together with the stored date.
        initPrefsNames();
        SpUtils.putBoolean(this, prefsName, "hassee", true);
        watchSeconds = SpUtils.getInt2(this, prefsName, "watchtime", 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Clicks on the right title area go to widgetClick, which opens the level instructions
        // screen.
        rightLayout.setOnClickListener(this);
        mTimeMissionLv.setFocusable(false);
        mDayMissionLv.setFocusable(false);
        mWelfareMissionLv.setFocusable(false);

        // The loading layout stays visible until the welfare request, the last one in the chain,
        // finishes.
        mLoadinLayout.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.frag_my_mission));
        rightLayout.setVisibility(View.VISIBLE);
        refreshUserView();
        initAnimations();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_right:  //等级简介
                startActivity(new Intent(this, MissionLevelInstructionsActivity.class));
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the game detail screen, phone binding or
        // anywhere else reloads all three lists with fresh state.
        loadTimedMissions();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*奖励积分浮窗动画*/
    private void initAnimations() {
        // Enter stage: a 200 ms fade-in; the translate covers zero distance, so only the alpha
        // changes.
        Animation fadeIn = new AlphaAnimation(0, 1);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        fadeIn.setDuration(200);
        enterAnimation = new AnimationSet(true);
        enterAnimation.addAnimation(translateAnimation);
        enterAnimation.addAnimation(fadeIn);
        enterAnimation.setFillAfter(true);
        enterAnimation.setFillEnabled(true);

        // Exit stage: moves the label 260 pixels up over 300 ms, speeding up as it goes.
        TranslateAnimation leaveAnimation = new TranslateAnimation(0, 0, 0, -260);
        leaveAnimation.setInterpolator(new AccelerateInterpolator());
        leaveAnimation.setDuration(300);
        exitAnimation = new AnimationSet(true);
        exitAnimation.addAnimation(leaveAnimation);
        exitAnimation.setFillAfter(true);
        exitAnimation.setFillEnabled(true);

        // Fade stage: alpha from 1 to 0 over 1000 ms, slowing down, so the whole sequence takes
        // about 200 + 300 + 1000 = 1500 ms.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(1000);
        fadeAnimation = new AnimationSet(true);
        fadeAnimation.addAnimation(fadeOut);
        exitAnimation.setFillAfter(true);
        exitAnimation.setFillEnabled(true);

        // The listeners sit on the inner animations, and the end of each one starts the next stage
        // on mAnimRl; the last listener hides the layout so the label does not stay on screen.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimRl.setAnimation(exitAnimation);
                exitAnimation.startNow();
            }
        });

        leaveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimRl.setAnimation(fadeAnimation);
                fadeAnimation.startNow();
            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimRl.setVisibility(View.GONE);
            }
        });
    }

    /*刷新用户信息*/
    private void refreshUserView() {
        // updateLevelView reloads user from UserManager, so the name and face below come from the
        // freshly stored user.
        updateLevelView();
        updateVipIcon();
        mNameTv.setText(user.getNick_name());
        ImageLoaderUtils.displayLogo(user.getFace(), mHeadIv);
    }

    /*刷新等级信息*/
    private void updateLevelView() {
        // Reloaded on every call, so a call made after refreshUserInfo saved new data shows that
        // data.
        user = UserManager.getCurrentUser();
        if (user.getAccount() != null) {
            int level = user.getAccount().getLevel();
            // The experience needed for this level is used both as the text denominator and as the
            // bar maximum; for example, level 3 with 120 experience shows 120/300 and a bar filled
            // 120 of 300.
            int mission_level_experience = getLevelExperience(level);
            String levelText = String.format(getContext().getString(R.string.level), String.valueOf(level));
            mLevelTv.setText(levelText);
            mIconLevelTv.setText(String.valueOf(level));
            mUserTitle.setText(getLevelTitle(level));
            mExperienceTv.setText(user.getAccount().getExperience() + "/" + mission_level_experience);
            mExperiencePb.setMax(mission_level_experience);
            mExperiencePb.setProgress(user.getAccount().getExperience());


            // Only a rise above the last recorded level opens the dialog and reloads the welfare
            // list; the new level then becomes the baseline, so the same rise is not announced
            // twice.
            if (level > currentLevel) {
                //升级弹框提示
                levelDialog = DialogFactory.createWhiteSingleButtonDialog(this, String.format(getContext().getString(R.string.up_level_success), String.valueOf(level)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelDialog.dismiss();
                    }
                }, true);
                levelDialog.show();
                loadWelfareMissions();
            }
            currentLevel = level;
        }
    }

    /**
     * VIP图标显示设置
     */
    private void updateVipIcon(){
        if (UserManager.isVip()) {
            mVipLevelIcon.setVisibility(View.VISIBLE);
        } else {
            mVipLevelIcon.setVisibility(View.GONE);
        }
    }

    /*每日任务重置SP属性名片*/
    private static void initPrefsNames() {
        // Both file names include the user id, so each account keeps its own task state.
        prefsName = "my_mission_" + UserManager.getCurrentUser().getUser_id();
        noClearPrefsName = "my_mission_noclear_" + UserManager.getCurrentUser().getUser_id();
        // The date is formatted with a fixed year-month-day pattern, so checking for a new day is
        // a plain string comparison.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
        String lastDate = SpUtils.getString2(AppContext.getAppContext(), prefsName, "date", "");
        // On the first call of a new day, or when no date is stored yet, the whole daily file is
        // cleared: watch time, the seen flag and every locally stored task status. Today's date is
        // then written back. The noclear file is left untouched.
        if (!lastDate.equals(today)) {
            SpUtils.clear(AppContext.getAppContext(), prefsName);
            SpUtils.putString(AppContext.getAppContext(), prefsName, "date", today);
        }
    }

    /*设置各种任务界面状态*/
    public void setButtonState(final Button button, int status, final String code, final int days) {
        // status follows the server's values: 1 not complete, 2 complete, 3 claimed. days picks
        // the task group, with callers passing 30 for timed, 10 for daily and 20 for welfare
        // tasks, and the claim branch hands the same days on to completeTask. Any other status
        // leaves the button as it was.
        switch (status) {
            case 1://未完成
                // A timed task that is not complete opens the game detail screen for the id held
                // in the button's tag, which must parse as an integer; the timed list sets it to
                // the task's rel_id before calling this.
                if (days == 30) { //限时任务
                    button.setBackgroundResource(R.drawable.selector_red_white);
                    button.setTextColor(ContextCompat.getColorStateList(MyMissionActivity.this, R.color.selector_white_red));
                    button.setText("去完成");
                    button.setEnabled(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyMissionActivity.this, GameDetailInfoActivity.class);
                            intent.putExtra("com.rentarix.appstore.GAME_ID", Integer.valueOf(button.getTag().toString()));
                            intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                            intent.putExtra("record_package_name", true);
                            startActivity(intent);
                        }
                    });
                } else if (code.contains("sign") && !code.equals("signaweek")) { //每日签到
                    button.setBackgroundResource(R.drawable.selector_red_white);
                    button.setTextColor(ContextCompat.getColorStateList(MyMissionActivity.this, R.color.selector_white_red));
                    button.setText("签到");
                    button.setEnabled(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            completeTask(button, code, 10);
                        }
                    });
                } else if (code.equals("bindtel")) { //绑定手机
                    button.setBackgroundResource(R.drawable.selector_red_white);
                    button.setTextColor(ContextCompat.getColorStateList(MyMissionActivity.this, R.color.selector_white_red));
                    button.setText("去绑定");
                    button.setEnabled(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyMissionActivity.this, BoundPhoneActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Every other unfinished task shows as in progress and cannot be tapped; it
                    // becomes claimable only when the server or the local state reports status 2.
                    button.setText("进行中");
                    button.setBackgroundResource(R.drawable.bg_bgwhite_bkred);
                    button.setTextColor(ContextCompat.getColor(MyMissionActivity.this, R.color.color_f85959));
                    button.setEnabled(false);
                }
                break;
            case 2: // 已完成
                button.setEnabled(true);
                button.setText("领奖励");
                ColorStateList redWhite;
                if (days == 30) {
                    button.setBackgroundResource(R.drawable.selector_red_white);
                    redWhite = ContextCompat.getColorStateList(MyMissionActivity.this, R.color.selector_white_red);
                } else {
                    button.setBackgroundResource(R.drawable.selector_red_white);
                    redWhite = ContextCompat.getColorStateList(MyMissionActivity.this, R.color.selector_white_red);
                }

                button.setTextColor(redWhite);
                // Claiming sends the task code to the server; on success the lists reload and the
                // row is redrawn from the new data.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completeTask(button, code, days);
                    }
                });
                break;
            case 3://已领取
                // Claimed sign-in tasks read as signed in rather than claimed; the equals check
                // keeps the weekly sign task on the generic text.
                if (code.contains("sign") && !code.equals("signaweek")) {
                    button.setText("已签到");
                } else {
                    button.setText("已领取");
                }
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.bg_corners_gray);
                button.setTextColor(ContextCompat.getColor(MyMissionActivity.this, R.color.color_cccccc));
                break;
        }
    }

    /**
     * 完成任务
     */
    public void completeTask(final Button button, final String taskCode, final int days) {
        RequestParams requestParams = buildRequestParams("completetask");
        requestParams.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        requestParams.addFormDataPart("task_code", taskCode);

        HttpRequest.post("http://api.taskservice.example/api//api/v1/task/completetask", requestParams, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onResponse(StringResponse data) {
                // Only code 2000 counts as success; any other code that comes back as a normal
                // response just shows the server's message.
                if (data.getCode() == 2000) {
                    try {
                        // The reward text is split on a marker character and the part after it is
                        // shown with a prefix; for example, a reward of "经验10" gives "经验+10". A
                        // reward that ends with the marker has no second part, so the index throws
                        // and is caught below as a failed claim, the same as a missing reward key.
                        String rewardText = new JSONObject(data.getData()).getString("reward");
                        if (rewardText.contains("验"))
                            mAnimTv.setText("经验+" + rewardText.split("验")[1]);
                        else if (rewardText.contains("币"))
                            mAnimTv.setText("VR币+" + rewardText.split("币")[1]);
                        else
                            mAnimTv.setText(rewardText);

                        // Starts the enter stage, which chains into the exit and fade stages set
                        // up in initAnimations.
                        mAnimRl.setVisibility(View.VISIBLE);
                        mAnimRl.setAnimation(enterAnimation);
                        enterAnimation.startNow();
                        // 完成任务之后更新用户的经验值
                        refreshUserInfo();
                        // Reloading the timed list restarts the whole chain, so all three lists
                        // reflect the claim.
                        loadTimedMissions();

                    } catch (Exception e) {
                        ToastUtils.showToast("领取失败");
                    }
                } else {
                    ToastUtils.showToast(data.getMsg());
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                // For code 7101 the claim is recorded locally as status 3 in the daily file and
                // the button switches to claimed, with no further request; code 1003 gets the
                // standard no-network text and any other code shows the message.
                if (code == 7101) {
                    SpUtils.putInt(MyMissionActivity.this, prefsName, taskCode, 3);
                    setButtonState(button, 3, taskCode, days);
                } else if (code == 1003) {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                } else
                    ToastUtils.showToast(msg);
            }
        });
    }

    /*刷新用户信息（主要是经验和等级）*/
    private void refreshUserInfo() {
        UserManager.fetchUserInfo(new ApiResponseCallback<UserResponse>() {

            @Override
            public void onResponse(UserResponse data) {
                User onlineUser = data.getData();

                // The fetched user is saved with the locally held password copied in, so the
                // stored password stays the same after saving.
                onlineUser.setPassword(UserManager.getCurrentUser().getPassword());
                UserManager.saveUser(onlineUser);

                // May show the level-up dialog if the claim raised the level past currentLevel.
                updateLevelView();
            }

            @Override
            public void onErrorCode(int code, String msg) {
                // 仅仅是经验值更新失败，所以不必弹出提交失败之类的
                Logger2.logErrorWithTag("更新用户信息", "code = " + code + "," + msg);
            }
        });
    }

    /**
     * 时间任务
     */
    public void loadTimedMissions() {
        RequestParams requestParams = buildRequestParams("gettimedtasklist");
        requestParams.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        requestParams.addFormDataPart("task_type", 3);

        HttpRequest.get("http://api.taskservice.example/api//api/v1/task/gettimedtasklist", requestParams, new ApiResponseCallback<WelfareMissionResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The daily request starts from this request's onFinish, which keeps the loading
                // order fixed as timed, then daily, then welfare.
                loadDayMissions();
            }

            @Override
            public void onResponse(WelfareMissionResponse data) {
                List<WelfareMission> missions = data.getData();
                // With no timed tasks, neither the title nor the adapter is touched, so the list
                // keeps whatever it showed before.
                if (missions != null && missions.size() > 0) {
                    mTimeMissionTitle.setVisibility(View.VISIBLE);
                    // At most the first three tasks are shown; subList is a view of the response
                    // list, not a copy.
                    List<WelfareMission> showList = missions.size()>3?missions.subList(0,3): missions;
                    mTimeMissionLv.setAdapter(new SingleLayoutAdapter<WelfareMission>(MyMissionActivity.this, R.layout.item_timing_mission, showList) {
                        @Override
                        public void convert(CommonViewHolder holder, WelfareMission mission, int position) {
                            Button button = (Button) holder.getView(R.id.btn_getaward);

                            if (mission.getAward_type() == 1) {
                                holder.setText2(R.id.tv_vrcoin, "+" + mission.getAward_num() + "经验");
                            } else {
                                holder.setText2(R.id.tv_vrcoin, "+" + mission.getAward_num() + "VR币");
                            }
                            ImageLoaderUtils.displayGameCover(mission.getIcon(), (ImageView) holder.getView(R.id.iv_icon));
                            holder.setText2(R.id.tv_title, mission.getTitle());

                            // State is decided in this order: a server status of 3 means claimed;
                            // otherwise a noclear flag for the rel_id, or a stored package name
                            // under rel_id + "_pn" whose package is installed, means complete;
                            // anything else is not complete. The flag and the package name are the
                            // keys that setNoClearFlag and setNoClearPackage write.
                            boolean hasCleared = SpUtils.getBoolean2(AppContext.getAppContext(), noClearPrefsName, String.valueOf(mission.getRel_id()), false);
                            // The tag carries rel_id for the go-complete click in setButtonState,
                            // which parses it as the game id.
                            button.setTag(String.valueOf(mission.getRel_id()));
                            if (mission.getTask_status() == 3)
                                setButtonState(button, 3, mission.getCode(), 30);
                            else if (hasCleared) {
                                setButtonState(button, 2, mission.getCode(), 30);
                            } else {
                                String pkgName = SpUtils.getString2(AppContext.getAppContext(), noClearPrefsName, String.valueOf(mission.getRel_id()) + "_pn", "");
                                if (!pkgName.isEmpty()) {
                                    if (PackageUtils.isPackageAvailable(getApplicationContext(), pkgName))
                                        setButtonState(button, 2, mission.getCode(), 30);
                                    else
                                        setButtonState(button, 1, mission.getCode(), 30);
                                } else
                                    setButtonState(button, 1, mission.getCode(), 30);
                            }
                        }

                        @Override
                        public void onViewHolderCreated(CommonViewHolder holder, View itemView) {
                            super.onViewHolderCreated(holder, itemView);
                        }
                    });
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                if (code == 1003) {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                } else
                    ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 每日任务列表
     */
    public void loadDayMissions() {
        RequestParams requestParams = buildRequestParams("getdaytasklist");
        requestParams.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());

        HttpRequest.get("http://api.taskservice.example/api//api/v1/task/getdaytasklist", requestParams, new ApiResponseCallback<WelfareMissionResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadWelfareMissions();
            }

            @Override
            public void onResponse(WelfareMissionResponse data) {
                List<WelfareMission> missions = data.getData();
                List<WelfareMission> showList = new ArrayList<>();
                // onedaytask is taken out of this list and kept for the welfare list; a sign task
                // both stays in the list and is kept in signMission for the weekly sign row.
                for (WelfareMission mission : missions) {
                    if (mission.getCode().contains("sign"))
                        signMission = mission;
                    if (mission.getCode().equals("onedaytask")) {
                        mission.setTitle(mission.getTitle());
                        oneDayMission = mission;
                    } else {
                        showList.add(mission);
                    }
                }

                mDayMissionLv.setAdapter(new SingleLayoutAdapter<WelfareMission>(MyMissionActivity.this, R.layout.item_welfare_mission, showList) {
                    @Override
                    public void convert(CommonViewHolder holder, WelfareMission mission, int position) {
                        ImageLoaderUtils.displayGameCover(mission.getIcon(), (ImageView) holder.getView(R.id.iv_icon));

                        Button button = (Button) holder.getView(R.id.btn_getaward);
                        if (mission.getAward_type() == 1) {
                            holder.setText2(R.id.tv_vrcoin, "+" + mission.getAward_num() + "经验");
                        } else {
                            holder.setText2(R.id.tv_vrcoin, "+" + mission.getAward_num() + "VR币");
                        }
                        // status starts at 2 and is only recomputed when the server reports 1, so
                        // a server status of 2 or 3 is used unchanged.
                        int status = 2;
                        if (mission.getCode().contains("sign")) {
                            mission.setTitle("每日签到");
                            // 获取连续签到数（第一次为1）

                            try {
                                // The day count is whatever follows the first four characters of
                                // the code, so "sign3" gives 3; "sign" alone or non-digits there
                                // fail to parse and fall back to 1.
                                signDay = Integer.parseInt(mission.getCode().substring(4));
                            } catch (Exception e) {
                                signDay = 1;
                            }
                            // Once today's sign-in is claimed (status 3), the text uses signDay
                            // with the steps for days signDay-1 and signDay; otherwise it uses
                            // signDay-1. For "sign3" claimed today this gives 3, getSignStep(2)=7
                            // and getSignStep(3)=9.
                            holder.setText2(R.id.tv_vrcoin, mission.getTask_status() == 3 ? String.format(getString(R.string.tips_sign), signDay, getSignStep(signDay - 1), getSignStep(signDay)) : String.format(getString(R.string.tips_sign), (signDay - 1), getSignStep(signDay - 1), getSignStep(signDay)));
                        }
                        if (mission.getCode().equals("watchvideo")) {
                            // Integer division, so 119 seconds shows as 1 minute.
                            holder.setText2(R.id.tv_title, mission.getTitle() + "(已观看" + watchSeconds / 60 + "分钟)");
                        } else
                            holder.setText2(R.id.tv_title, mission.getTitle());

                        // Locally tracked tasks read their status from the daily file, defaulting
                        // to 1; markSeen raises a stored 1 to 2, which makes the row claimable
                        // until the file is reset the next day.
                        if (mission.getTask_status() == 1) { // SP读取任务情况
                            int taskStatus = mission.getTask_status();
                            switch (mission.getCode()) {
                                case "sharevideo":
                                    status = SpUtils.getInt2(MyMissionActivity.this, prefsName, "sharevideo", 1);
                                    break;
                                case "comment":
                                    status = SpUtils.getInt2(MyMissionActivity.this, prefsName, "comment", 1);
                                    break;
                                case "download":
                                    status = SpUtils.getInt2(MyMissionActivity.this, prefsName, "download", 1);
                                    break;
                                case "payvrcoin":
                                    status = SpUtils.getInt2(MyMissionActivity.this, prefsName, "payvrcoin", 1);
                                    break;
                                case "watchvideo":
                                    // 观看满3600秒即为已完成，否则沿用服务端状态
                                    if (watchSeconds >= 3600)
                                        break;
                                // Also reached by fall-through from watchvideo below the
                                // threshold: 3599 seconds keeps the server's 1, while 3600 has
                                // already broken out above with status 2.
                                default:
                                    status = taskStatus;
                                    break;
                            }
                            // The computed status is written back into the mission object, so a
                            // rebind of the same row skips this block and reuses it.
                            mission.setTask_status(status);
                        }
                        setButtonState(button, mission.getTask_status(), mission.getCode(), 10);
                    }

                    @Override
                    public void onViewHolderCreated(CommonViewHolder holder, View itemView) {
                        super.onViewHolderCreated(holder, itemView);
                    }
                });
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                if (code == 1003) {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                } else
                    ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 福利任务列表(任务状态：1为未完成，2为已完成，3为已领取)
     */
    public void loadWelfareMissions() {
        RequestParams requestParams = buildRequestParams("getwelfaretasklist");
        requestParams.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());

        HttpRequest.get("http://api.taskservice.example/api//api/v1/task/getwelfaretasklist", requestParams, new ApiResponseCallback<WelfareMissionResponse>() {

            @Override
            public void onResponse(WelfareMissionResponse data) {
                List<WelfareMission> missions = data.getData();
                // Counting claimed promote tasks picks the next one to show: with promote1 and
                // promote2 claimed, the count reaches 3 and only promote3 is kept, along with
                // every code that does not contain promote.
                int promoteMissionDay = 1;
                for (WelfareMission mission : missions) {
                    if (mission.getCode().contains("promote") && mission.getTask_status() == 3)
                        promoteMissionDay++;
                }
                List<WelfareMission> shiwMissions = new ArrayList<>();
                // The one-day task saved by the daily list goes first; if the daily list never had
                // one, it is simply left out.
                if (oneDayMission != null)
                    shiwMissions.add(oneDayMission);
                for (WelfareMission mission : missions) {
                    if (mission.getCode().equals("promote" + promoteMissionDay) || !mission.getCode().contains("promote"))
                        shiwMissions.add(mission);
                }
                mWelfareMissionLv.setAdapter(new SingleLayoutAdapter<WelfareMission>(MyMissionActivity.this, R.layout.item_welfare_mission, shiwMissions) {
                    @Override
                    public void convert(CommonViewHolder holder, WelfareMission mission, int position) {
                        Button button = (Button) holder.getView(R.id.btn_getaward);
                        if (mission.getAward_type() == 1) {
                            holder.setText2(R.id.tv_vrcoin, "+" + mission.getAward_num() + "经验");
                        } else {
                            holder.setText2(R.id.tv_vrcoin, "+" + mission.getAward_num() + "VR币");
                        }
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
                        ImageLoader.getInstance().displayImage(mission.getIcon(), imageView);
                        if (mission.getCode().equals("onedaytask")) {
                            if (mission.getTask_status() == 3) {
                                holder.setText2(R.id.tv_title, mission.getTitle() + getString(R.string.tips_sign_week_done));
                            } else {
                                holder.setText2(R.id.tv_title, mission.getTitle() + "(" + mission.getTask_status_info() + ")");
                                try {
                                    // task_status_info is read as current/target, and equal
                                    // non-zero values make the task claimable (2) while anything
                                    // else means not complete (1): "3/3" gives 2, while "2/3" and
                                    // "0/0" give 1. Text that fails to parse leaves the server
                                    // status unchanged.
                                    int curent = Integer.valueOf(mission.getTask_status_info().split("/")[0]);
                                    int target= Integer.valueOf(mission.getTask_status_info().split("/")[1]);
                                    if(curent>0&&curent==target){
                                        mission.setTask_status(2);
                                    }else {
                                        mission.setTask_status(1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            setButtonState(button, mission.getTask_status(), mission.getCode(), 20);
                        } else if (mission.getCode().equals("signaweek")) {
                            if (mission.getTask_status() == 3) { //4.任务状态，1为未完成，2为已完成，3为已领取
                                holder.setText2(R.id.tv_title, mission.getTitle() + getString(R.string.tips_sign_week_done));
                                setButtonState(button, 3, mission.getCode(), 20);
                            } else {
                                String dateNum;
                                // The weekly sign task is claimable only when today's sign-in is
                                // claimed and the count is 7, as with "sign7" claimed today;
                                // otherwise it shows signDay-1 days and stays not complete.
                                if (signMission != null && signMission.getTask_status() == 3) {
                                    dateNum = String.format(getString(R.string.tips_sign_week), signDay);
                                    if (signDay == 7)
                                        setButtonState(button, 2, mission.getCode(), 20);
                                    else
                                        // 这种情况不允许领取，因此状态应该是1
                                        setButtonState(button, 1, mission.getCode(), 20);
                                } else {
                                    dateNum = String.format(getString(R.string.tips_sign_week), (signDay - 1));
                                    // 这种情况不允许领取，因此状态应该是1
                                    setButtonState(button, 1, mission.getCode(), 20);
                                }
                                holder.setText2(R.id.tv_title, mission.getTitle() + dateNum);
                            }
                        } else {
                            holder.setText2(R.id.tv_title, mission.getTitle());
                            // Welfare tasks without special handling show the server's status
                            // directly.
                            setButtonState(button, mission.getTask_status(), mission.getCode(), 20);
                        }
                    }

                    @Override
                    public void onViewHolderCreated(CommonViewHolder holder, View itemView) {
                        super.onViewHolderCreated(holder, itemView);
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The welfare request ends the chain, so this is where the loading layout is
                // hidden.
                mLoadinLayout.setVisibility(View.GONE);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                if (code == 1003) {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                } else
                    ToastUtils.showToast(msg);
            }
        });
    }


    public static void markSeen(String key) {
        // Called from outside to mark a locally tracked daily task as done. Only a stored 1, or no
        // value (read as 1), becomes 2, so a claimed 3 is never lowered. Does nothing when logged
        // out.
        if (UserManager.isLoggedIn()) {
            // Sets the file names for the current user and applies the daily reset before reading,
            // so the write lands in today's state.
            initPrefsNames();
            int status = SpUtils.getInt2(AppContext.getAppContext(), prefsName, key, 1);
            if (status == 1)
                SpUtils.putInt(AppContext.getAppContext(), prefsName, key, 2);
        }
    }

    public static void setWatchTime(int seconds) {
        if (UserManager.isLoggedIn()) {
            initPrefsNames();
            // Overwrites today's watch time; the screen reads it only in initData, so a change
            // shows the next time the screen is created.
            SpUtils.putInt(AppContext.getAppContext(), prefsName, "watchtime", seconds);
        }
    }

    public static int getWatchTime() {
        if (UserManager.isLoggedIn()) {
            initPrefsNames();
            // Returns 0 when logged out, and also when nothing has been stored today, since the
            // daily reset clears the value.
            return SpUtils.getInt2(AppContext.getAppContext(), prefsName, "watchtime", 0);
        } else
            return 0;

    }

    public static void setNoClearFlag(String gameid, boolean flag) {
        if (UserManager.isLoggedIn()) {
            initPrefsNames();
            // Writes to the noclear file, which the daily reset never clears, so a flag set here
            // keeps the timed task complete on later days until the server reports it claimed.
            SpUtils.putBoolean(AppContext.getAppContext(), noClearPrefsName, gameid, flag);
        }
    }

    public static void setNoClearPackage(String gameid, String packageName) {
        if (UserManager.isLoggedIn()) {
            initPrefsNames();
            // The name is stored under id + "_pn"; the timed list treats the task as complete
            // while that package is installed.
            SpUtils.putString(AppContext.getAppContext(), noClearPrefsName, gameid + "_pn", packageName);
        }
    }

    public static boolean hasSeenToday() {
        if (UserManager.isLoggedIn()) {
            // Unlike the other helpers, this only sets prefsName and does not run the daily reset,
            // so it reads the file as left; the date check then makes a hassee flag left over from
            // an earlier day count as not seen.
            prefsName = "my_mission_" + UserManager.getCurrentUser().getUser_id();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
            String lastDate = SpUtils.getString2(AppContext.getAppContext(), prefsName, "date", "");
            boolean hasSee = SpUtils.getBoolean2(AppContext.getAppContext(), prefsName, "hassee", false);
            return lastDate.equals(today) && hasSee;
        } else
            return false;
    }

    /**
     * Experience needed for levels 0 to 9; any other level, negative ones included, uses 50000.
     */
    private int getLevelExperience(int level) {
        int exp = 50000;
        switch (level) {
            case 0:
                exp = 25;
                break;
            case 1:
                exp = 50;
                break;
            case 2:
                exp = 140;
                break;
            case 3:
                exp = 300;
                break;
            case 4:
                exp = 600;
                break;
            case 5:
                exp = 1050;
                break;
            case 6:
                exp = 1650;
                break;
            case 7:
                exp = 2700;
                break;
            case 8:
                exp = 5400;
                break;
            case 9:
                exp = 10950;
                break;
        }
        return exp;
    }

    /**
     * Title for levels 0 to 9; any other level gets the default title.
     */
    private String getLevelTitle(int level) {
        String title = "车身";
        switch (level) {
            case 0:
                title = "无证驾驶";
                break;
            case 1:
                title = "理论考试";
                break;
            case 2:
                title = "模拟驾驶";
                break;
            case 3:
                title = "场地考试";
                break;
            case 4:
                title = "路面考试";
                break;
            case 5:
                title = "新手上路";
                break;
            case 6:
                title = "驾轻就熟";
                break;
            case 7:
                title = "稳如泰山";
                break;
            case 8:
                title = "极速飞车";
                break;
            case 9:
                title = "老司机";
                break;
        }
        return title;
    }

    /**
     * Values passed into the tips_sign text for a sign-in day index: days 0 to 5 map to 5, 6, 7,
     * 9, 11 and 12, and any other day maps to 15. So signDay 1 not yet signed shows 0 days with
     * steps 5 and 6.
     */
    private int getSignStep(int day) {
        int step = 15;
        switch (day) {
            case 0:
                step = 5;
                break;
            case 1:
                step = 6;
                break;
            case 2:
                step = 7;
                break;
            case 3:
                step = 9;
                break;
            case 4:
                step = 11;
                break;
            case 5:
                step = 12;
                break;
        }
        return step;
    }
}
