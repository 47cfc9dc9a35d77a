/*
 * Shared base for player screens. onCreate inflates the player frame and binds its views;
 * subclasses supply the VR library, the content below, the tap and play actions, playerPresenter
 * and messageHandler. The mode switches set isFullscreen before calling setFullscreenUi and
 * updateLayoutSize, which both read it. Control changes are posted to messageHandler as what 1000,
 * 2000 and 7000. Collection, share-link and purchase prompts call the backend and update the
 * shared checkboxes and panels when replies arrive.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.asha.vrlib.MDVRLibrary;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.IsCollectionBean;
import com.rentarix.appstore.domain.MovieBuyDataBean;
import com.rentarix.appstore.domain.VideoInfo;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.player.VideoPlayer;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.TimeFormatter;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器页面的基类：布局 activity_base_player（上面是播放区，下面是子类用 setContentLayout 放入的内容），
 * 播放区的控件、VR 库的生命周期、两种显示方式、收藏、分享、购买提示。
 * <p>
 * 两种显示方式：isFullscreen 为 true 时播放器以 16:9 小窗嵌在详情页里（竖屏，小窗控件 smallAllControlLayout /
 * smallNormalControlLayout）；为 false 时是横屏的完整播放器（seekLayout 上的控件、手势进度、锁屏、VR 眼镜模式）。
 * 本地文件（isPageFinished）只用完整播放器。
 */
public abstract class BasePlayerActivity extends BaseActivity {

    /** 购买提示里"开通VIP" / "购买" / "登录" 打开页面时的 requestCode，返回后子类重新查询购买状态 */
    protected static final int REQUEST_VIP = 100;
    protected static final int REQUEST_BUY = 200;
    protected static final int REQUEST_LOGIN = 300;

    /**
     * Base for the three collection calls. The method name is appended to it, and collectionParams
     * passes the same name to createRequestParams.
     */
    private static final String COLLECTION_URL = "http://api.service.example/api//api/v1/member/collection/";

    // ---------- 数据 ----------
    protected VideoInfo videoInfo;
    /**
     * Sent as rel_id in every collection request. When it is empty, checkCollection skips the
     * request and shows not collected.
     */
    protected String videoId;
    /**
     * Shown in the player title and share panel, used as the share card title, and sent as
     * item_title to purchase.
     */
    protected String videoTitle;
    /**
     * Passed to the share card as its description, exactly as held.
     */
    protected String videoDescription;
    protected String videoImageUrl;
    /** 节目类型：1 电影，2/3 剧集，4 综艺，5 其他单片 */
    protected int playMode;
    /**
     * May be null. updatePlayButtons then shows play, and updateProgress uses a duration of 0.
     */
    protected IMediaPlayer mediaPlayer;
    /**
     * Must be set by the subclass before pausePlayback or resumePlayback, which call it without a
     * null check.
     */
    protected VideoPlayer playerPresenter;
    /**
     * Never assigned here. It must be set before lock, unlock, updatePlayerUi or
     * setControlsVisible run, since they post to it directly.
     */
    protected Handler messageHandler;
    /** 收藏视频时的收藏 id；从收藏列表进入时不显示收藏按钮 */
    protected String collectionId;
    /** 分享用的封面 */
    protected Bitmap shareBitmap;

    // ---------- 状态 ----------
    protected boolean isFullscreen;
    /** 播放本地文件 */
    protected boolean isPageFinished;
    /** 本地文件是下载的视频 */
    protected boolean isBuyPending;
    /**
     * True from the start of addCollection or removeCollection until that request's onFinish.
     */
    protected boolean collecting;
    protected boolean seekPending;
    protected boolean popupDismissed;
    protected boolean showPlaneGuide;
    protected boolean showVrGuide;
    /** 已经准备好播放过一次 */
    protected boolean wasDisplayModeVr;
    protected boolean wasPlayingBeforeShare;
    protected boolean hideCommentOnFullscreen;

    /**
     * The subclass creates these three popups. The base class only dismisses them and refreshes
     * the list inside secondPopupWindow.
     */
    protected PopupWindow sharePopupWindow;
    protected PopupWindow secondPopupWindow;
    protected PopupWindow thirdPopupWindow;

    // ---------- 播放区控件 ----------
    protected View viewPlayer;
    protected TextView titleText;
    protected View backButton;
    protected SeekBar seekBar;
    protected SeekBar smallSeekBar;
    protected ProgressBar smallNormalProgressBar;
    protected ProgressBar gestureProgressBar;
    protected ImageView gestureProgressImage;
    protected View gestureProgressLayout;
    protected View seekLayout;
    protected View smallAllControlLayout;
    protected View smallNormalControlLayout;
    protected View smallOnlineActionLayout;
    protected View onlineActionLayout;
    protected View startButton;
    protected View smallPlayButton;
    protected View nextButton;
    protected View nextLayout;
    protected View selectionsLayout;
    protected View definitionLayout;
    protected TextView definitionText;
    protected TextView videoFormatText;
    protected View collectLayout;
    /** 详情页信息栏里的收藏框（子类设置），与播放器上的收藏框同步 */
    protected CheckBox collectCheckBox;
    /**
     * setCollected always updates it together with collectCheckBox, so the two show the same
     * state.
     */
    protected CheckBox playerCollectCheckBox;
    protected View shareLayout;
    protected TextView shareTitleText;
    protected View sharePlayerLayout;
    protected View roastLayout;
    protected View resetPositionLayout;
    protected View gyroButton;
    protected View touchButton;
    protected View vrModeButton;
    protected View fullscreenButton;
    protected View controllerLayout;
    protected View lockScreenLayout;
    protected View playerLockLayout;
    protected View unlockScreenLayout;
    protected View progressLayout;
    protected View vrProgressLayout;
    protected View loadingLayout;
    protected View dialogLayout;
    protected TextView dialogMessageText;
    protected View vrDialogLayout;
    protected View vrDialogBackButton;
    protected TextView vrDialogLeftMessageText;
    protected TextView vrDialogRightMessageText;
    protected TextView messageLeftText;
    protected TextView messageRightText;
    protected View signalBadLayout;
    protected View reconnectButton;
    protected View changeLineButton;
    protected View splitLineText;
    protected ImageView firstGuideImage;
    protected View buyContainer;
    protected View noNetworkLayout;
    protected View notWifiLayout;
    protected GridView relateVideoGrid;
    /** 子类内容里的评论栏（setContentLayout 之后才有） */
    protected View commentLayout;

    private TextView timeText;
    private TextView smallTimeText;
    private TextView buyTipText;
    private Button buyVideoButton;
    private Button buyVipButton;
    /**
     * Holds the subclass content. setContentLayout replaces its children, and updateLayoutSize
     * shows it only in the embedded mode.
     */
    private ViewGroup contentContainer;

    /**
     * One instance per activity. onResume, onPause and onConfigurationChanged forward to it, and
     * onDestroy destroys it.
     */
    private MDVRLibrary vrLibrary;
    /**
     * Set only when getsharelink succeeds; share buttons read it at click time.
     */
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before bindPlayerViews, or every findViewById there returns
        // null.
        setContentView(R.layout.activity_base_player);
        bindPlayerViews();
        // Both guide flags come from the videoguide preferences and default to true, so both start
        // true on a fresh install.
        showPlaneGuide = SpUtils.getBoolean2(this, "videoguide", "first_show_plane", true);
        showVrGuide = SpUtils.getBoolean2(this, "videoguide", "first_show_vr", true);
    }

    /**
     * Looks up every player view once and wires four click listeners. findView is used where the
     * field has a narrower type; its cast is unchecked, so a layout id of another view type fails
     * with ClassCastException at the assignment.
     */
    private void bindPlayerViews() {
        viewPlayer = findViewById(R.id.rl_player_view);
        titleText = findView(R.id.tv_player_title);
        backButton = findViewById(R.id.iv_player_back);
        seekBar = findView(R.id.sb_player);
        smallSeekBar = findView(R.id.sb_small_player);
        smallNormalProgressBar = findView(R.id.pb_small_normal);
        gestureProgressBar = findView(R.id.pb_gesture_progress);
        gestureProgressImage = findView(R.id.iv_gesture_progress);
        gestureProgressLayout = findViewById(R.id.ll_gesture_progress);
        seekLayout = findViewById(R.id.rl_seek_layout);
        smallAllControlLayout = findViewById(R.id.rl_small_all_control);
        smallNormalControlLayout = findViewById(R.id.ll_small_normal_control);
        smallOnlineActionLayout = findViewById(R.id.ll_small_online_action);
        onlineActionLayout = findViewById(R.id.ll_online_action);
        startButton = findViewById(R.id.ibtn_player_start);
        smallPlayButton = findViewById(R.id.ibtn_small_play);
        nextButton = findViewById(R.id.ibtn_next);
        nextLayout = findViewById(R.id.ll_next);
        selectionsLayout = findViewById(R.id.ll_selections);
        definitionLayout = findViewById(R.id.ll_definition);
        definitionText = findView(R.id.tv_definition);
        videoFormatText = findView(R.id.tv_video_format);
        collectLayout = findViewById(R.id.ll_player_collect);
        playerCollectCheckBox = findView(R.id.cb_player_collect);
        shareLayout = findViewById(R.id.ll_player_share);
        shareTitleText = findView(R.id.tv_share_title);
        sharePlayerLayout = findViewById(R.id.ll_share_player);
        roastLayout = findViewById(R.id.ll_player_roast);
        resetPositionLayout = findViewById(R.id.ll_reset_position);
        gyroButton = findViewById(R.id.iv_gyro);
        touchButton = findViewById(R.id.iv_touch);
        vrModeButton = findViewById(R.id.iv_vr_mode);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        controllerLayout = findViewById(R.id.ll_controller);
        lockScreenLayout = findViewById(R.id.ll_lock_screen);
        playerLockLayout = findViewById(R.id.ll_player_lock);
        unlockScreenLayout = findViewById(R.id.ll_unlock_screen);
        progressLayout = findViewById(R.id.ll_player_progress);
        vrProgressLayout = findViewById(R.id.ll_player_vr_progress);
        loadingLayout = findViewById(R.id.ll_player_loading);
        dialogLayout = findViewById(R.id.rl_player_dialog);
        dialogMessageText = findView(R.id.tv_dialog_message);
        vrDialogLayout = findViewById(R.id.ll_vr_dialog);
        vrDialogBackButton = findViewById(R.id.iv_vr_dialog_back);
        vrDialogLeftMessageText = findView(R.id.tv_vr_dialog_left_message);
        vrDialogRightMessageText = findView(R.id.tv_vr_dialog_right_message);
        messageLeftText = findView(R.id.tv_message_left);
        messageRightText = findView(R.id.tv_message_right);
        signalBadLayout = findViewById(R.id.ll_signal_bad);
        reconnectButton = findViewById(R.id.tv_reconnect);
        changeLineButton = findViewById(R.id.tv_change_line);
        splitLineText = findViewById(R.id.tv_split_line);
        firstGuideImage = findView(R.id.iv_first_guide);
        buyContainer = findViewById(R.id.rl_buy_container);
        buyTipText = findView(R.id.tv_buy_tip);
        buyVideoButton = findView(R.id.btn_buy_video);
        buyVipButton = findView(R.id.btn_buy_vip);
        noNetworkLayout = findViewById(R.id.ll_no_network);
        notWifiLayout = findViewById(R.id.ll_not_wifi);
        relateVideoGrid = findView(R.id.gv_relate_video);
        timeText = findView(R.id.tv_player_time);
        smallTimeText = findView(R.id.tv_small_time);
        contentContainer = findView(R.id.fl_player_content);

        // 小窗右下角：切到横屏的完整播放器
        findViewById(R.id.iv_small_fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPlayerMode();
            }
        });
        // 锁屏：锁定后只留解锁按钮，点解锁恢复控件
        lockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking is left to messageHandler under what 7000, and the handler decides which
                // views change.
                messageHandler.sendEmptyMessage(7000);
            }
        });
        unlockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlock hides both lock overlays directly, then posts what 1000, the same request
                // updatePlayerUi sends.
                playerLockLayout.setVisibility(View.GONE);
                unlockScreenLayout.setVisibility(View.GONE);
                messageHandler.sendEmptyMessage(1000);
            }
        });
        // Closing only hides the panel; shareUrl and the bound buttons stay as they were.
        findViewById(R.id.iv_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlayerLayout.setVisibility(View.GONE);
            }
        });
    }

    // ---------- 子类实现 ----------

    /** 创建 VR 渲染库（绑定到 R.id.gl_view） */
    protected abstract MDVRLibrary createVrLibrary();

    /** 首次使用的操作引导或购买状态查询 */
    protected abstract void showGuide();

    /** 点击画面 */
    protected abstract void onTapped();

    /** 可以播放了（已购买或免费） */
    protected abstract void onPlayRequested();

    /**
     * Lazy creation: createVrLibrary runs on the first call only, since vrLibrary is never
     * cleared. Every lifecycle forward goes through here, so the library exists before the first
     * one.
     */
    public MDVRLibrary getVrLibrary() {
        if (vrLibrary == null) {
            vrLibrary = createVrLibrary();
        }
        return vrLibrary;
    }

    /** 购买提示下面的 VR 画面 */
    protected MDVRLibrary getBuyContainer() {
        return getVrLibrary();
    }

    /**
     * The cast is unchecked: the type comes from the assignment target, and a mismatch throws
     * ClassCastException at the caller, not here.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same unchecked cast, searching only under parent, which must not be null.
     */
    public <T extends View> T findChild(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    // ---------- 布局 ----------

    /** 把子类的内容布局放到播放区下面 */
    protected void setContentLayout(int layoutId) {
        // Clearing first makes a repeat call replace the content rather than stack a second copy.
        contentContainer.removeAllViews();
        // With attachToRoot true, the inflated views are added straight to contentContainer.
        LayoutInflater.from(this).inflate(layoutId, contentContainer, true);
        // Looked up activity-wide after inflating, so it is null when the content layout has no
        // ll_comment_layout.
        commentLayout = findViewById(R.id.ll_comment_layout);
        // Setting content always puts the screen into the embedded 16:9 mode.
        isFullscreen = true;
        updateLayoutSize();
    }

    /** 小窗时播放区为屏幕宽度的 16:9，下面显示内容；完整播放器时播放区占满屏幕 */
    protected void updateLayoutSize() {
        ViewGroup.LayoutParams params = viewPlayer.getLayoutParams();
        if (isFullscreen) {
            // Example: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 in integer math, with
            // the fraction dropped.
            params.height = ScreenUtil.getScreenWidth() * 9 / 16;
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            // Full player: the height fills the parent and the content below is hidden.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentContainer.setVisibility(View.GONE);
        }
        // Reassigning the params makes the view request a new layout, so the new height takes
        // effect.
        viewPlayer.setLayoutParams(params);
    }

    /** 回到详情页里的小窗播放（竖屏、显示系统栏、退出 VR 眼镜模式） */
    protected void loadVideoInfo() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be true before setFullscreenUi and updateLayoutSize at the end of this method,
        // which both read it.
        isFullscreen = true;
        seekLayout.setVisibility(View.GONE);
        smallAllControlLayout.setVisibility(View.GONE);
        smallNormalControlLayout.setVisibility(View.VISIBLE);
        playerLockLayout.setVisibility(View.GONE);
        unlockScreenLayout.setVisibility(View.GONE);
        // Leaving glass or any other non-normal mode: the library returns to normal,
        // anti-distortion and the split line go off, and only the VR mode button stays. A player
        // already in normal mode skips this.
        if (getVrLibrary().getDisplayMode() != MDVRLibrary.DISPLAY_MODE_NORMAL) {
            getVrLibrary().switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_NORMAL);
            getVrLibrary().setAntiDistortionEnabled(false);
            splitLineText.setVisibility(View.GONE);
            vrModeButton.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.GONE);
        }
        setFullscreenUi();
        updateLayoutSize();
    }

    /** 小窗切到横屏的完整播放器 */
    private void enterPlayerMode() {
        // SENSOR_LANDSCAPE lets either landscape side be used.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Cleared before updatePlayerUi and updateLayoutSize, so both take the full-player branch.
        isFullscreen = false;
        updatePlayerUi();
        updateLayoutSize();
    }

    /** 本地文件直接用完整播放器 */
    protected void initLocalPlayback() {
        // Same as the small window's fullscreen button. With isPageFinished set, back then leaves
        // the activity instead of returning to the small window.
        enterPlayerMode();
    }

    /** 完整播放器的界面：隐藏系统栏和小窗控件，显示播放控件 */
    protected void updatePlayerUi() {
        smallAllControlLayout.setVisibility(View.GONE);
        smallNormalControlLayout.setVisibility(View.GONE);
        setFullscreenUi();
        // Posts what 1000, the same request unlock sends, leaving the control display for this
        // mode to the handler.
        messageHandler.sendEmptyMessage(1000);
    }

    /** 按当前显示方式设置系统栏：完整播放器沉浸显示，小窗显示系统栏 */
    protected void setFullscreenUi() {
        View decor = getWindow().getDecorView();
        if (isFullscreen) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every earlier flag and brings the bars
            // back.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // IMMERSIVE_STICKY lets a swipe show the bars only briefly. LAYOUT_STABLE keeps the
            // layout from resizing when they appear.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** 视频或背景图换了之后，让 GL 画面立即重画一帧 */
    protected void refreshPlayerView() {
        View glView = findViewById(R.id.gl_view);
        // The instanceof test is also false when gl_view is missing, so no null check is needed.
        if (glView instanceof GLSurfaceView) {
            ((GLSurfaceView) glView).requestRender();
        }
    }

    // ---------- 控件状态 ----------

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /** 显示标题，隐藏没网提示，查询收藏状态 */
    protected void initPlayer() {
        // The title falls back to videoInfo only when none was passed in.
        if (videoInfo != null && TextUtils.isEmpty(videoTitle)) {
            videoTitle = videoInfo.getTitle();
        }
        titleText.setText(videoTitle);
        shareTitleText.setText(videoTitle);
        noNetworkLayout.setVisibility(View.GONE);
        // Also resets the boxes to not collected when logged out, when videoId is empty, or when a
        // local file plays.
        checkCollection();
    }

    protected void updatePlayButtons() {
        // A null player counts as not playing, so both buttons show play.
        boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
        startButton.setBackgroundResource(playing ? R.drawable.btn_video_pause : R.drawable.btn_video_play);
        smallPlayButton.setBackgroundResource(playing ? R.drawable.btn_detail_player_pause : R.drawable.btn_detail_player_play);
    }

    /** position 为毫秒；所有进度条的 max 都是时长（毫秒） */
    protected void updateProgress(int position) {
        seekBar.setProgress(position);
        smallSeekBar.setProgress(position);
        smallNormalProgressBar.setProgress(position);
        gestureProgressBar.setProgress(position);
        // Duration falls back to 0 when there is no player.
        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        // Both values are cut to whole seconds before formatting. Example: position 83500 and
        // duration 600000 format as 83 and 600.
        String time = TimeFormatter.formatDuration(position / 1000) + "/" + TimeFormatter.formatDuration(duration / 1000);
        timeText.setText(time);
        smallTimeText.setText(time);
    }

    /** 显示（并保持）或隐藏播放控件 */
    protected void setControlsVisible(boolean visible) {
        if (visible) {
            // Removes any queued what 2000, the hide request this method posts, so an earlier hide
            // cannot follow this show.
            messageHandler.removeMessages(2000);
            // Embedded mode shows the full small control set and hides the minimal one; the full
            // player shows seekLayout.
            if (isFullscreen) {
                smallAllControlLayout.setVisibility(View.VISIBLE);
                smallNormalControlLayout.setVisibility(View.GONE);
            } else {
                seekLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding is posted rather than done here, so the handler applies it to whichever mode
            // is current.
            messageHandler.sendEmptyMessage(2000);
        }
    }

    protected boolean isGestureHidden() {
        // INVISIBLE and GONE both count as hidden.
        return gestureProgressLayout.getVisibility() != View.VISIBLE;
    }

    protected void pausePlayback() {
        // The buttons are refreshed from mediaPlayer.isPlaying right after the presenter call.
        // They show the new state only if the presenter has already changed the player by then.
        playerPresenter.pause();
        updatePlayButtons();
    }

    protected void resumePlayback() {
        playerPresenter.start();
        updatePlayButtons();
    }

    /** 换集后刷新选集列表的高亮：综艺（4）走 onModeEmbeddedHook，剧集走 onModeOtherHook */
    protected void dispatchPlayMode() {
        // Only 4 takes the list-view path; 1, 2, 3, 5 and any other value take the grid path.
        if (playMode == 4) {
            onModeEmbeddedHook();
        } else {
            onModeOtherHook();
        }
    }

    /** 刷新播放器里的综艺选集列表 */
    protected void onModeEmbeddedHook() {
        refreshPopupList(secondPopupWindow, R.id.id_listview);
    }

    /** 刷新播放器里的剧集选集列表 */
    protected void onModeOtherHook() {
        refreshPopupList(secondPopupWindow, R.id.id_gridview);
    }

    private void refreshPopupList(PopupWindow popup, int listId) {
        // There is nothing to refresh before the popup exists.
        if (popup == null) {
            return;
        }
        View list = popup.getContentView().findViewById(listId);
        // Skips silently when the id is missing or when the list or adapter has another type.
        if (list instanceof android.widget.AbsListView) {
            android.widget.ListAdapter adapter = ((android.widget.AbsListView) list).getAdapter();
            if (adapter instanceof android.widget.BaseAdapter) {
                ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    /** VR 眼镜模式下按设置（"videoguide"/"is_double_screen"，默认开）打开反畸变和中间分割线 */
    protected void updateAntiDistortion() {
        // Example: glass mode with the preference never set gives true. Normal mode gives false
        // whatever the preference, so a call after leaving glass mode also hides the split line.
        boolean enabled = getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_GLASS
                && SpUtils.getBoolean2(this, "videoguide", "is_double_screen", true);
        getVrLibrary().setAntiDistortionEnabled(enabled);
        splitLineText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** 视角回正 */
    protected void resetInteractiveMode() {
        // Both touch rotation and pinch zoom go back to their starting state.
        getVrLibrary().resetTouch();
        getVrLibrary().resetPinch();
    }

    // ---------- 购买 ----------

    /**
     * 未购买时在播放区显示购买提示。payType 3 为 VIP 专享（VIP 直接播放），1/2 需用 VR 币购买（2 时 VIP 有折扣）。
     *
     * @param bean 价格信息，可为 null
     */
    protected void applyBuyState(final int payType, final MovieBuyDataBean bean) {
        // VIP-only content for a VIP skips the prompt and goes straight to onPlayRequested, so the
        // buttons below are not rewired.
        if (payType == 3 && UserManager.isVip()) {
            onPlayRequested();
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        buyContainer.setVisibility(View.VISIBLE);
        // Without price information the prompt shows 0 and purchase receives 0.
        final int price = bean == null ? 0 : bean.getVrcoin();
        // Example: payType 2 with vrcoin 30 shows the price text with 30 and both buttons. payType
        // 1 hides the VIP button. payType 3 for a non-VIP shows the VIP-only text and hides the
        // buy button.
        if (payType == 3) {
            buyTipText.setText(R.string.player_buy_vip_only);
            buyVideoButton.setVisibility(View.GONE);
        } else {
            buyTipText.setText(getString(R.string.player_buy_price, price));
            buyVideoButton.setVisibility(View.VISIBLE);
        }
        buyVipButton.setVisibility(payType == 1 ? View.GONE : View.VISIBLE);
        // Listeners are replaced on every call, so a click uses this call's payType, price and
        // bean.
        buyVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login under REQUEST_LOGIN instead of to purchase.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(BasePlayerActivity.this, R.string.please_login);
                    startActivityForResult(new Intent(BasePlayerActivity.this, LoginActivity.class), REQUEST_LOGIN);
                    return;
                }
                Intent intent = new Intent(BasePlayerActivity.this, BuyOneActivity.class);
                intent.putExtra("item_vrcoin", price);
                // videoInfo must be set by now, or this click throws. item_type 2 is the same
                // value the collection and share-link requests send.
                intent.putExtra("item_id", videoInfo.getId());
                intent.putExtra("item_type", 2);
                intent.putExtra("item_title", videoTitle);
                intent.putExtra("pay_type", payType);
                // Without price information, the VIP price sent equals the regular price.
                intent.putExtra("vip_pay_num", bean == null ? price : bean.getVip_vrcoin());
                intent.putExtra("res_package_id", bean == null ? 0 : bean.getRes_package_id());
                startActivityForResult(intent, REQUEST_BUY);
            }
        });
        buyVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened under REQUEST_VIP whatever the login state.
                startActivityForResult(new Intent(BasePlayerActivity.this, MyVipActivity.class), REQUEST_VIP);
            }
        });
    }

    // ---------- 收藏 ----------

    private RequestParams collectionParams(String method) {
        // The caller must make sure a user is logged in, since getUser().getUser_id() is read
        // directly; checkCollection tests login before calling.
        RequestParams params = createRequestParams(method);
        params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
        params.addFormDataPart("rel_id", videoId);
        params.addFormDataPart("type", 2);
        return params;
    }

    /**
     * Keeps both checkboxes in step; collectCheckBox is optional and skipped while null.
     * setChecked fires any change listener attached to either box.
     */
    private void setCollected(boolean collected) {
        playerCollectCheckBox.setChecked(collected);
        if (collectCheckBox != null) {
            collectCheckBox.setChecked(collected);
        }
    }

    /** 查询当前视频是否已收藏（未登录时显示未收藏） */
    protected void checkCollection() {
        if (!UserManager.isLoggedIn() || TextUtils.isEmpty(videoId) || isPageFinished) {
            setCollected(false);
            return;
        }
        HttpRequest.get(COLLECTION_URL + "iscollection", collectionParams("iscollection"), new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                // data is a JSON string parsed here; a null or unparsable result counts as not
                // collected.
                IsCollectionBean bean = JsonUtils.fromJson2(response.getData(), IsCollectionBean.class);
                setCollected(bean != null && bean.is_collection());
            }
        });
    }

    protected void addCollection() {
        // Set before the request goes out and cleared in onFinish.
        collecting = true;
        HttpRequest.post(COLLECTION_URL + "addcollection", collectionParams("addcollection"), new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                setCollected(true);
                ToastUtils.show(getString(R.string.player_collect_success));
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                // On failure both boxes are set to not collected and the server's message is
                // shown.
                setCollected(false);
                ToastUtils.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                collecting = false;
            }
        });
    }

    protected void removeCollection() {
        collecting = true;
        HttpRequest.post(COLLECTION_URL + "deletecollection", collectionParams("deletecollection"), new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                setCollected(false);
                ToastUtils.show(getString(R.string.player_collect_cancel));
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                // On failure both boxes are set back to collected, the state before removal was
                // tried.
                setCollected(true);
                ToastUtils.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                collecting = false;
            }
        });
    }

    // ---------- 分享 ----------

    /** 播放区分享面板的各平台按钮 */
    protected void initShare() {
        // Each call replaces the listeners on all five buttons.
        bindSharePlatform(R.id.iv_share_wechat, SHARE_MEDIA.WEIXIN);
        bindSharePlatform(R.id.iv_share_moment, SHARE_MEDIA.WEIXIN_CIRCLE);
        bindSharePlatform(R.id.iv_share_qq, SHARE_MEDIA.QQ);
        bindSharePlatform(R.id.iv_share_qzone, SHARE_MEDIA.QZONE);
        bindSharePlatform(R.id.iv_share_weibo, SHARE_MEDIA.SINA);
    }

    private void bindSharePlatform(int id, final SHARE_MEDIA platform) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareUrl is read at click time, so the link from the latest successful
                // getsharelink is used.
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(videoTitle);
                web.setDescription(videoDescription);
                // Without a cover bitmap, the app's share logo becomes the thumbnail.
                web.setThumb(shareBitmap != null ? new UMImage(BasePlayerActivity.this, shareBitmap)
                        : new UMImage(BasePlayerActivity.this, R.drawable.ic_share_logo));
                new ShareAction(BasePlayerActivity.this).setPlatform(platform).setCallback(shareListener).withMedia(web).share();
                // The panel closes at once; the outcome arrives later on shareListener.
                sharePlayerLayout.setVisibility(View.GONE);
            }
        });
    }

    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(getString(R.string.player_share_success));
            // Only a successful share marks the sharevideo mission; errors and cancels just show a
            // toast.
            MyMissionActivity.markSeen("sharevideo");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(getString(R.string.player_share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(getString(R.string.player_share_cancel));
        }
    };

    /** 分享当前视频 */
    protected void loadShareLink() {
        // Needs videoInfo set; type 2 is the same value used by collection and purchase.
        loadShareLinkWithType(videoInfo.getId(), 2);
    }

    /** 取分享链接（content/getsharelink），成功后显示播放区的分享面板 */
    protected void loadShareLinkWithType(int id, int type) {
        RequestParams params = createRequestParams("getsharelink");
        params.addFormDataPart("ref_id", id);
        params.addFormDataPart("type", type);
        HttpRequest.get("http://api.service.example/api//api/v1/content/getsharelink", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                // The link is taken from the raw data string. In this class the buttons are bound
                // only after it is stored, so a click always has a link.
                shareUrl = response.getData();
                initShare();
                shareTitleText.setText(videoTitle);
                sharePlayerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                // Shows a fixed message instead of the server's msg, and the panel stays closed.
                ToastUtils.show(getString(R.string.player_share_link_failed));
            }
        });
    }

    // ---------- 弹窗与生命周期 ----------

    /** 关闭播放器的弹窗（清晰度、选集、格式）和分享面板 */
    protected void dismissBaseDialogs() {
        // Null or hidden popups are skipped, so calling this before any popup exists does nothing
        // to them.
        for (PopupWindow popup : new PopupWindow[]{sharePopupWindow, secondPopupWindow, thirdPopupWindow}) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
        // The share panel is a view in the layout, not a popup, so it is hidden separately.
        sharePlayerLayout.setVisibility(View.GONE);
    }

    /**
     * Overridable hook that onDestroy calls. An override should still call super so the base
     * popups and share panel close.
     */
    protected void dismissDialogs() {
        dismissBaseDialogs();
    }

    @Override
    public void onBackPressed() {
        // 在线视频的完整播放器按返回回到小窗
        if (!isFullscreen && !isPageFinished) {
            loadVideoInfo();
        } else {
            // Embedded mode and local files use the normal back behaviour.
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The VR library is told first, then the height is recomputed because the screen width
        // changes with rotation.
        getVrLibrary().onOrientationChanged(this);
        updateLayoutSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause keeps the VR library's rendering in step with the activity.
        getVrLibrary().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getVrLibrary().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI so share platforms that answer through an activity
        // result can reach shareListener. REQUEST_VIP, REQUEST_BUY and REQUEST_LOGIN get no
        // handling here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Popups are closed before super, so none stays attached to the finishing window.
        dismissDialogs();
        // Checks the field rather than calling getVrLibrary, so no library is created only to be
        // destroyed.
        if (vrLibrary != null) {
            vrLibrary.onDestroy();
        }
        super.onDestroy();
    }
}
