/*
 * Video detail screen built on GeleeVrPlayerActivity. It fetches one program's details using the
 * id in its launch intent. From the response it builds the info header, the episode strip and the
 * detail panel, then starts the purchase, related-video, related-game and paged comment requests.
 * Playback enters through onPlayRequested, which plays a finished local file if there is one and
 * otherwise resolves an online URL through the play-info request; when no direct definition URL
 * comes back, it falls back to the VPlay SDK on a worker thread. Downloads use a separate
 * play-info request that feeds a clarity popup, while existing tasks are found by title in
 * DownloadManager2 and corrected in its database. Comment paging is shared by bindListeners, the
 * load-more listener and submitComment through commentList, commentPage and lastPageSize.
 */
package com.rentarix.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.danikula.videocache.f;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.CommentNewsAdapter;
import com.rentarix.appstore.adapter.FragmentPageAdapter;
import com.rentarix.appstore.adapter.RelateGameAdapter;
import com.rentarix.appstore.adapter.RelateItemAdapter;
import com.rentarix.appstore.adapter.RelateVideoAdapter;
import com.rentarix.appstore.adapter.RelateVideoAdapter2;
import com.rentarix.appstore.adapter.TvSeriesAdapter;
import com.rentarix.appstore.adapter.VarDetailAdapter;
import com.rentarix.appstore.adapter.VarListAdapter;
import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.domain.Quabevik_data;
import com.rentarix.appstore.domain.MovieBuyDataBean;
import com.rentarix.appstore.domain.RelateItemInfo;
import com.rentarix.appstore.domain.Uppl_data;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.domain.VideoPlayInfoData;
import com.rentarix.appstore.domain.Videos;
import com.rentarix.appstore.global.AppInitializer;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.CommentInfoResponse;
import com.rentarix.appstore.response.RelateListResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.response.VideoDetailInfoResponse;
import com.rentarix.appstore.ui.fragment.PopupFragment;
import com.rentarix.appstore.ui.fragment.VideoDownloadInfoFragment;
import com.rentarix.appstore.ui.view.ActionDialog;
import com.rentarix.appstore.ui.view.MyGridView;
import com.rentarix.appstore.ui.view.PagerSlidingTabStrip;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.AnimationUtil;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.KeyboardUtil;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.SystemInfoUtil;
import com.rentarix.appstore.utils.TimeFormatter;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadState;
import com.rentarix.appstore.utils.download.DownloadTask;
import com.rentarix.appstore.utils.download.VideoDownloadHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class VideoDetailWithPlayerActivity extends GeleeVrPlayerActivity {
    private PopupFragment downloadPopup;         // 下载清晰度选择弹窗
    private PopupFragment allPopup;              // 选集弹窗
    private ImageButton rewardButton;            // 打赏按钮
    private List<Videos> videos;               // 视频列表

    private User currentUser;                      // 当前登录用户

    private boolean localFileExists = false;     // 本地是否已经存在该文件
    private List<CommentInfo.ResultSetBean> commentList;         // 评论列表
    private CommentNewsAdapter commentAdapter;         // 评论列表适配器
    private int videoId3;                          // 当前视频ID
    private String localFilePath;                // 本地文件路径
    /**
     * Download record whose file name matches the current title, or null. Refreshed by
     * findDownloadTask and read by checkLocalFile, checkDownloadState and initFromIntent.
     */
    private DownloadTask downloadInfo;
    /**
     * Shared download manager obtained in showAnthologyPopup. It is used to look up tasks by title
     * and to count unfinished tasks.
     */
    private DownloadManager2 downloadManager;
    /**
     * Database handle from DownloadManager2, used to persist corrected task states in
     * checkDownloadState.
     */
    private DbManager dbManager;
    /**
     * Handler for the current download. reportGyroStatus replaces it for each new URL, and
     * onDestroy clears it.
     */
    private VideoDownloadHandler downloadTask;
    private VideoPlayInfoData playInfoData;     // 视频播放信息数据
    private MovieBuyDataBean buyData;          // 购买信息
    /**
     * Unfinished task count captured just before the download popup is built. It is shown as a
     * badge and passed to each clarity fragment.
     */
    private int downloadCount;
    private boolean playRequested = false; // 用户是否已请求播放（请求后才弹出错误提示）
    private PlayInfo playInfo;                    // VPlay 播放信息

    private View infoView;                    // 视频信息头部视图
    private RelativeLayout detailLayout;                  // 详情弹窗布局
    private ScrollView detailScroll;                       // 详情弹窗滚动区域
    private ImageButton closeDetailButton;       // 关闭详情弹窗按钮
    private TextView commentCountText;           // 评论数
    private TextView commentTotalText;           // 评论总数文本
    private GridViewFinal commentGrid;             // 评论列表（分页加载）
    private EditText commentEditText;            // 评论输入框
    private Button commentSubmitButton;             // 发送评论按钮
    private LinearLayout toCommentLayout;   // 可点击评论区域入口
    private LinearLayout emptyCommentLayout;     // 无评论占位布局
    private RelativeLayout touchLayer;           // 记录触摸起点的布局

    private MyGridView relateGrid;        // 剧集列表

    /**
     * Adapter for the narrow inline episode strip (modes 2 and 3). It is refreshed by
     * onModeOtherHook.
     */
    private TvSeriesAdapter relateAdapter;
    /**
     * Adapter for the grid inside the full episode popup (modes 2 and 3). It is also refreshed by
     * onModeOtherHook.
     */
    private TvSeriesAdapter tvAllGridAdapter;
    /**
     * Adapter for the list inside the full episode popup for mode 4. It is refreshed by
     * onModeEmbeddedHook.
     */
    private VarListAdapter mListAdapter;
    /**
     * Adapter for the wide inline episode strip for mode 4. It is refreshed by onModeEmbeddedHook.
     */
    private VarDetailAdapter mGridAdapter;
    private int lastPageSize = 0;                  // 前一次分页加载的评论条数
    private int commentPage = 1;                   // 当前评论页码

    private Thread playThread;           // 获取播放地址的线程（onDestroy 时中断）

    /**
     * Keyboard-tracking listener, registered only for video formats 3 to 5. onDestroy keeps the
     * reference so it can remove the listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ListView tvAllList;                // 纯列表模式 ListView
    private GridView tvAllGrid;                // 网格模式 GridView
    private float touchSlop;                      // 滚动灵敏度：小于此距离不算滚动
    private float touchY;                         // 触摸起始Y坐标
    private boolean scrollingUp;                    // 滚动方向：true=向上
    private LinearLayout tvListLayout;           // 剧集列表布局容器
    private TextView tvAllButton;            // 选集弹窗触发按钮

    private ActionDialog actionDialog;           // 通用对话框
    private Dialog downloadDialog;               // 下载确认对话框
    private Dialog tipDialog;          // 提示对话框

    // 相关游戏横向列表的间距：除第一项外左侧留 10dp
    private RecyclerView.ItemDecoration relateItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the one at adapter position 0 gets a 10dp left gap, so the first
            // card lines up with the row's edge.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = ScreenUtil.dpToPx(10.0F);
            }
        }
    };

    /**
     * When there is no network at creation, both setup steps are deferred until the retry button
     * finds a connection. Otherwise they run at once, with data setup before view wiring.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_detail_with_video);
        if(!NetworkUtils2.isNetworkAvailable()){
            noNetworkLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.findViewById(R.id.tv_player_try_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetworkUtils2.isNetworkAvailable()){
                        noNetworkLayout.setVisibility(View.GONE);
                        // The same two-step order as the online path below: showAnthologyPopup
                        // requests the details, then showVarietyPopup wires the comment views.
                        showAnthologyPopup();
                        showVarietyPopup();
                    }else{
                        ToastUtils.show(getString(R.string.common_no_network));
                    }

                }
            });
        }else{
            showAnthologyPopup();
            showVarietyPopup();
        }
    }

    /**
     * Re-reads the user on every return, because a login done on another screen must be visible to
     * the purchase and comment requests. The player UI is refreshed only outside fullscreen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentUser = UserManager.getUser(); // 每次回到页面时刷新当前用户
        if (!isFullscreen) updatePlayerUi();
        try {
            // SDK initialisation is repeated on each resume, and any exception is printed and
            // ignored so the screen still opens.
            VPlay.GetInstance().initSDKInfo(this,"1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==========初始化======
    private void showAnthologyPopup(){
        // Data setup: runs the parent initData, initialises the SDK, reads the video id (0 when
        // the extra is absent), fires the detail request and prepares the comment list and
        // download handles.
        super.initData();
        try {
            VPlay.GetInstance().initSDKInfo(this,"1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        if (intent != null) {
            videoId3 = intent.getIntExtra("com.rentarix.appstore.VIDEO_ID", 0);
            currentUser = UserManager.getUser();        // 获取登录用户
            // The detail request is started here. Nearly all later UI setup happens in its
            // onResponse, not in this method.
            resourceUri(videoId3);        // 请求视频详情数据
            // commentList is created here and never replaced. bindListeners and submitComment only
            // clear it or append to it, and the adapter is given this same list.
            commentList = new ArrayList<>();      // 创建评论列表
            // 获取下载管理器和db
            downloadManager = DownloadManager2.getInstance();
            dbManager = DownloadManager2.getDbManager();

        } else {
            // Without an intent there is no video id, so the screen closes. The touch slop below
            // is still read.
            finish();
        }
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop(); // 获取触摸灵敏度（用于判断滑动方向）
    }
    /**
     * Wires the comment input box, its send button and the comment grid's load-more listener.
     * These views exist in the layout before any detail data arrives.
     */
    private void showVarietyPopup(){
        commentEditText = (EditText) findViewById(R.id.edit_text);             // 评论输入框
        commentSubmitButton = (Button) findViewById(R.id.btn_comment);             // 发送评论按钮


        // ---------- 评论输入框监听 ----------
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The latest text is kept so that afterTextChanged can decide the button state.
                // Whitespace-only input still enables the button; checkComment rejects it after
                // trimming.
                temp = s;     // 记录当前输入文本
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                    commentSubmitButton.setEnabled(true);  // 有内容：启用发送按钮
                } else {
                    commentSubmitButton.setEnabled(false); // 空内容：禁用发送按钮
                }
            }
        };
        commentEditText.addTextChangedListener(textWatcher);

        commentGrid = (GridViewFinal) findViewById(R.id.gvf_comment);

        // ---------- 评论列表加载更多 ----------
        commentGrid.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void a() {
                // Each load-more request fetches the page stored in commentPage. Without a network
                // it shows a toast and calls the grid's f() instead.
                if(NetworkUtils2.isNetworkAvailable()){
                    bindListeners();
                }else{
                    ToastUtils.show(getString(R.string.no_network));
                    commentGrid.f();
                }

            }
        });
        commentSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(VideoDetailWithPlayerActivity.this, v); // 收起键盘
                onCommentClick();                                       // 提交评论
            }
        });
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        // 中断获取播放地址的线程
        if (playThread != null) {
            // Interrupting the worker that resolves the VPlay URL lets its isFinishing check, or a
            // blocking call that honours interrupts, end it early.
            playThread.interrupt();
            playThread = null;
        }
        // 释放下载弹窗
        if (downloadPopup != null) {
            downloadPopup.dismiss();
            downloadPopup = null;
        }

        // 移除布局监听
        if (layoutListener != null) {
            // The listener was added to commentLayout's observer in the detail response, so it is
            // removed from the same observer here.
            commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        // 释放下载任务
        downloadTask = null;
        super.onDestroy();
    }

    /**
     * 触摸事件拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时检测点击位置，如果点了 EditText 外部就收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();              // 获取当前焦点 View
            if (KeyboardUtil.shouldHideKeyboard(focusedView, ev)) {
                KeyboardUtil.hideKeyboard(this, focusedView);   // 隐藏键盘
            }
            // ACTION_DOWN first hides the keyboard when the touch falls outside the focused field,
            // then goes through the normal super chain. Every other event skips any superclass
            // override: it goes straight to the window and falls back to onTouchEvent when the
            // window leaves it unhandled.
            return super.dispatchTouchEvent(ev);
        }

        // 其他事件分发给 Window，未处理时交给 Activity
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    // =============网络请求===========
    /**
     * 获取视频详情数据
     */
    public void resourceUri(final int videoId) {
        // Loads the program detail and builds almost the whole page from it. The response stores
        // videoInfo, fills the header and detail panel, chooses an episode layout by playMode,
        // then starts the local-file check, player setup, purchase query, related lists and
        // comment loading. On error code 1003 it shows dialogLayout and always shows the server
        // message as a long toast.
        RequestParams params=createRequestParams("getprogramdetail");
        params.addFormDataPart("id",videoId);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getprogramdetail", params, new ApiResponseCallback<VideoDetailInfoResponse>() {
            @Override
            public void onResponse(VideoDetailInfoResponse response) {
                videoInfo = response.getData();       // 保存视频信息
                updateLayoutSize();

                // Only formats 3, 4 and 5 change the status bar and install the keyboard listener.
                // Other formats leave commentLayout in place when the keyboard opens.
                if (videoInfo.getVideo_format() == 3 || videoInfo.getVideo_format() == 4 || videoInfo.getVideo_format() == 5) {
                    StatusBarHelper.setStatusBar(VideoDetailWithPlayerActivity.this, false);
                    // 注册布局变化监听，实现键盘弹起时评论区域上移
                    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect rect = new Rect();                                                 // 可见区域
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);             // 计算键盘高度（窗口总高度 - 可见区域底部）
                            // Keyboard height is the root height minus the bottom of the visible
                            // frame. For example, with a root height of 1920 and a visible bottom
                            // of 1200, i is 720, so the comment bar slides up by 720px. When the
                            // keyboard closes, the two values match again and the bar moves back
                            // toward 0.
                            int i = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                            ObjectAnimator.ofFloat(commentLayout, "translationY", 0, -i).setDuration(50).start();  // 评论区域随键盘上移
                            // If the comment area is marked hidden, any layout pass forces it back
                            // to GONE, so a keyboard event cannot make it visible again.
                            if (hideCommentOnFullscreen) {
                                commentLayout.setVisibility(View.GONE);
                            }
                        }
                    };
                    commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);  // 注册监听
                }
                videoTitle = videoInfo.getTitle();
                int playCount = videoInfo.getPlay_num();
                List<String> category = videoInfo.getProgram_classify();
                // The first classification entry labels the video. A null or empty classification
                // list falls back to the 电影 label.
                String f_category = "电影";
                if(category!=null&&category.size()!=0){
                    f_category = category.get(0);
                }
                videoDescription = videoInfo.getDescription();
                // Published to the parent as a string; the parent's own logic reads videoId.
                VideoDetailWithPlayerActivity.this.videoId = String.valueOf(videoId3);
                // playMode drives the episode handling. Values 2, 3 and 4 are treated as
                // multi-episode throughout this class; any other value is handled as a single
                // film.
                playMode=videoInfo.getProgram_type();
                // ---------- 构建视频基本信息布局 ----------
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // infoView is inflated without a parent. Its children are found here, and later
                // the view itself is handed to commentGrid.a.
                infoView = inflater.inflate(R.layout.item_video_info, null);
                final LinearLayout topLayout = findChild(infoView, R.id.ll_video_top);                // 顶部区域容器（点击进入详情）
                final TextView videoName = findChild(infoView, R.id.tv_video_name);          // 电影名称
                final TextView videoCategory = findChild(infoView, R.id.tv_video_category);   // 电影类型
                final TextView videoPlayTimes = findChild(infoView, R.id.tv_video_play_times); // 播放次数
                final TextView videoIntroText = findChild(infoView, R.id.tv_video_intro);     // 视频简介
                final RelativeLayout collectLayout = findChild(infoView, R.id.rl_video_collect);     // 收藏容器
                final ImageButton shareButton = findChild(infoView, R.id.ibtn_video_share);             // 分享按钮
                final ImageButton downloadButton = findChild(infoView, R.id.ibtn_video_download);         // 下载按钮
                rewardButton = findChild(infoView, R.id.ibtn_video_reward);         // 打赏按钮
                // ---------- 根据视频状态更新下载按钮 ----------
                if(videoInfo.getIs_download()==2){
                    // is_download 2 marks a video that cannot be downloaded. The button only
                    // changes look here; the click handler below shows the refusal message.
                    downloadButton.setBackgroundResource(R.drawable.btn_video_download_cannot);
                }
                // The cover image is loaded only to keep the bitmap in shareBitmap for sharing. It
                // is never shown by this listener.
                ImageLoader.getInstance().loadImage(videoInfo.getIcon(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        shareBitmap = loadedImage;

                    }
                });
                if(playMode==2||playMode==3||playMode==4){
                    // Restores the saved episode index for this video before the episode adapters
                    // are built, so they can reflect it.
                    currentEpisode=getSavedPosition(videoInfo.getId());
                    relateGrid = findChild(infoView,R.id.tv_relate_grid);
                    tvAllButton = findChild(infoView,R.id.tv_all);
                    // For example, 24 entries in getVideos produce 共24集.
                    tvAllButton.setText("共"+videoInfo.getVideos().size()+"集");
                    tvListLayout = findChild(infoView,R.id.ll_tvlist);
                    tvAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This first listener does nothing until a popup exists.
                            // setupEpisodeGrid or setupWideEpisodeGrid later replaces it with a
                            // listener that always shows allPopup.
                            if (allPopup == null) {
                                return;
                            }
                            if (!allPopup.isDismissed()) {
                                allPopup.dismiss();
                            }
                            // The popup grid is refreshed before showing, so the current-episode
                            // state changed by the inline strip is up to date.
                            if(tvAllGridAdapter!=null)
                                tvAllGridAdapter.notifyDataSetChanged();
                            allPopup.show();

                        }
                    });
                }
                // The reward button is hidden unconditionally in this screen.
                rewardButton.setVisibility(View.GONE);
                // ---------- 构建详情布局 ----------
                detailLayout =  findView(R.id.rl_video_info_detail);
                // These views belong to the detail panel, which is part of the activity layout,
                // not infoView. They are filled with the same values as the header.
                final TextView videoName_detail =  findChild(detailLayout, R.id.tv_video_name_detail);            // 电影名称
                final TextView videoCategory_detail =  findChild(detailLayout, R.id.tv_video_category_detail);     // 电影类型
                final TextView videoPlayTimes_detail =  findChild(detailLayout, R.id.tv_video_play_times_detail);  // 播放次数
                final TextView videoTimeName =  findChild(detailLayout, R.id.tv_video_time_name);
                final TextView videoTime =  findChild(detailLayout, R.id.tv_video_time_detail);                    // 视频时长
                final TextView videoType =  findChild(detailLayout, R.id.tv_video_type_detail);                    // 视频类型
                final TextView videoYear =  findChild(detailLayout, R.id.tv_video_year_detail);                    // 上映年份
                final TextView videoIntro =  findChild(detailLayout, R.id.tv_video_intro_detail);                  // 视频简介（详情版）
                detailScroll =  findChild(detailLayout, R.id.sv_video_detail);                 // 详情滚动区域
                // touchLayer only records where a gesture starts. The comment grid's listener
                // below compares later moves against that point.
                touchLayer = (RelativeLayout) findViewById(R.id.rl_fortouch);
                closeDetailButton =  findChild(detailLayout, R.id.ibtn_close_detail);                // 关闭详情按钮
                // collectCheckBox, a field of the parent, is bound to infoView so that
                // toggleCollection can reflect the favourite state.
                collectCheckBox = findChild(infoView, R.id.cb_video_collect);                      // 获取收藏选择器
                toCommentLayout = findChild(infoView, R.id.ll_to_comment);
                commentCountText = findChild(infoView, R.id.tv_video_comment_times);
                commentTotalText = findChild(infoView, R.id.comment_amount_tv);
                // ---------- 填充基本信息 ----------
                videoName.setText(videoTitle);
                videoName_detail.setText(videoTitle);
                videoCategory.setText(f_category);
                videoCategory_detail.setText(f_category);
                // Both play-count views use formatPlayCount, so, for example, 123456 shows as
                // 12.3万 in each.
                videoPlayTimes.setText(formatPlayCount(playCount));
                videoPlayTimes_detail.setText(formatPlayCount(playCount));
                videoIntroText.setText(videoDescription);
                videoIntro.setText(videoDescription);
                // The duration slot is reused: multi-episode modes show the episode count under
                // the label 集数：, and single films show the formatted duration.
                if(playMode==2||playMode==3||playMode==4){
                    videoTimeName.setText("集数：");
                    videoTime.setText(String.valueOf(videoInfo.getVideos().size()));
                }else{
                    videoTime.setText(TimeFormatter.formatDuration(videoInfo.getDuration()));
                }
                // An empty years string is replaced with the current calendar year.
                if(videoInfo.getYears().isEmpty()){
                    Calendar calendar = Calendar.getInstance();
                    videoYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                }else{
                    videoYear.setText(videoInfo.getYears());
                }
                // Format codes become display labels through reportLoadingTime; format 5 and any
                // unknown code show IMAX.
                videoType.setText(reportLoadingTime(videoInfo.getVideo_format()));
                emptyCommentLayout = findChild(infoView, R.id.ll_empty_comment);
                // Modes 2 and 3 get the narrow 52dp episode grid and mode 4 gets the wide 114dp
                // grid. Each also builds the shared allPopup on its first call.
                if(videoInfo.getVideos()!=null){
                    tvListLayout.setVisibility(View.VISIBLE);
                    videos = videoInfo.getVideos();
                    if(playMode==2||playMode==3){
                        setupEpisodeGrid(videos);
                    }else if(playMode==4){
                        setupWideEpisodeGrid(videos);
                    }
                }

                // From here the order matters: checkLocalFile sets localFilePath, which
                // onPlayRequested needs. showGuide can call onPlayRequested from its response, so
                // the local file check must run before it.
                commentGrid.a(infoView);
                checkLocalFile();
                // Player setup follows the local file check, so localFileExists and any resumed
                // download task are already known.
                initPlayer();
                showGuide();
                findDownloadTask();
                touchLayer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent action) {
                        if (action.getAction() == MotionEvent.ACTION_DOWN) {
                            touchY = action.getRawY();
                        }
                        // Returns false so the layer still passes the touch on; only the raw Y
                        // position is captured.
                        return  false;
                    }
                });
                // Shows or hides the comment bar by drag direction while the grid scrolls. The
                // listener returns false, so the grid's own scrolling is not consumed.
                commentGrid.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent action) {
                        if (action.getAction() == MotionEvent.ACTION_MOVE && commentGrid.getChildAt(0)!=null) {
                            // 判断是否滚动到底部
                            if((v.getScrollY() + v.getHeight()) == commentGrid.getChildAt(0).getMeasuredHeight()) {
                                // The bottom test needs scrollY plus the view height to exactly
                                // equal the first child's measured height. When it matches, the
                                // bar is shown again if it is hidden.
                                if(VideoDetailWithPlayerActivity.this.hideCommentOnFullscreen)
                                    showDoubleScreenGuide();
                            } else {
                                float delta = action.getRawY() - touchY;    // Y轴移动距离
                                if (Math.abs(delta) > touchSlop) {          // 超过灵敏度阈值才处理
                                    // Example: touchY was 800 and the move reports 760, so delta
                                    // is -40. With a slop of 24 this counts as an upward drag and
                                    // hides the bar if it is shown.
                                    scrollingUp = delta < 0;                           // 负值 = 向上滑动
                                    if (scrollingUp) {
                                        if (!hideCommentOnFullscreen) {
                                            exitFullscreenUi();                    // 向上滑动 → 收起评论栏
                                        }
                                    } else {
                                        if(VideoDetailWithPlayerActivity.this.hideCommentOnFullscreen) {
                                            showDoubleScreenGuide();           // 向下滑动 → 显示评论栏
                                        }
                                    }
                                }
                            }
                            // touchY is updated on every move, so direction is judged per step
                            // rather than from the original press.
                            touchY = action.getRawY();
                        }
                        return false;
                    }
                });

                // ---------- 详情按钮点击事件 ----------
                // 点击顶部区域：展开详情弹窗（带动画）
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail panel becomes visible when the animation starts. The comment
                        // area is hidden only at the end, so the two never leave a gap
                        // mid-animation.
                        Animation animation = AnimationUtil.getShowAnimation();
                        // 开始时显示详情布局，结束时隐藏评论区
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                detailLayout.setVisibility(View.VISIBLE);    // 显示详情布局
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                commentLayout.setVisibility(View.GONE);       // 隐藏评论区
                                // The flag is set after the panel finishes opening. The keyboard
                                // listener and the drag logic then keep the comment bar hidden.
                                hideCommentOnFullscreen = true;               // 标记评论区为隐藏状态
                                detailScroll.setVisibility(View.VISIBLE);        // 显示详情滚动区
                                detailLayout.setClickable(true);                 // 详情布局可点击
                                closeDetailButton.setClickable(true);             // 关闭按钮可点击
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // The animation runs on the panel itself, and its listener changes
                        // visibility and clickability at start and end.
                        detailLayout.startAnimation(animation);
                    }
                });

                // 关闭详情按钮：收起详情弹窗（逆向动画）
                closeDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing reverses the order: the comment area returns at the start and
                        // the panel is removed and made unclickable at the end.
                        Animation animation = AnimationUtil.getHideAnimation();
                        // 开始时显示评论区，结束时隐藏详情布局
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                commentLayout.setVisibility(View.VISIBLE);    // 显示评论区
                                // Clearing the flag at the start lets drag gestures and layout
                                // passes treat the comment bar as visible again at once.
                                hideCommentOnFullscreen = false;              // 标记评论区为显示状态
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailLayout.setVisibility(View.GONE);       // 隐藏详情布局
                                detailScroll.setVisibility(View.GONE);           // 隐藏详情滚动区
                                detailLayout.setClickable(false);                // 取消详情布局可点击
                                closeDetailButton.setClickable(false);            // 取消关闭按钮可点击
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        detailLayout.startAnimation(animation);
                    }
                });

                // ---------- 收藏按钮点击事件 ----------
                collectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail string is passed as the source tag to the parent's
                        // toggleCollection.
                        toggleCollection("detail");
                    }
                });

                // ---------- 分享按钮点击事件 ----------
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 matches the type value this class sends with all its video
                        // requests.
                        loadShareLinkWithType(videoId3, 2);
                    }
                });

                // ---------- 下载按钮点击事件（含网络状态提示） ----------
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a click before the detail response has stored videoInfo.
                        if (videoInfo == null) {
                            return;
                        }
                        if(videoInfo.getIs_download()==2){
                            ToastUtils.show("因版权原因，该片只支持线上观看");
                        }else{
                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                ToastUtils.show(getContext().getString(R.string.connect_failuer_toast));     // 无网络：提示错误
                            } else {
                                if (NetworkUtils.isWifiConnected(getContext())) {
                                    // togglePlayPause does not touch playback here; it requests
                                    // the download links and opens the clarity popup.
                                    togglePlayPause();
                                } else {
                                    if (NetworkUtils.isMobileConnected(getContext())) {
                                        // 移动网络：弹出 3G 下载确认对话框
                                        String message = getContext().getString(R.string.common_continu_download_with_3g);
                                        // The confirmation dialog is kept in downloadDialog, so
                                        // dismissDialogs can close it if the screen has to clear
                                        // its dialogs.
                                        downloadDialog = DialogFactory.createDoubleButtonDialog(getContext(), message, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                togglePlayPause();
                                                downloadDialog.dismiss();
                                            }
                                        }, true);
                                        downloadDialog.show();
                                    } else {
                                        togglePlayPause();                     // 其他网络：直接获取下载地址
                                    }
                                }
                            }
                        }


                    }
                });

                // The related-video request loads the first page of comments from its onFinish, so
                // comments appear only after that call finishes, whether it succeeds or fails.
                VideoDetailWithPlayerActivity.this.showDefinitionPopup();

                // startProgressTimer loads related games; it does not start any timer.
                startProgressTimer();
            }
            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                // Code 1003 reveals the parent's dialogLayout. The message toast below is shown
                // for every error code.
                if(code==1003){
                    VideoDetailWithPlayerActivity.this.dialogLayout.setVisibility(View.VISIBLE);
                }
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Shows the comment bar by sliding it up from the bottom edge. For formats 3 to 5 on KitKat or
     * later the edge is the full decor height; otherwise the status bar height is subtracted.
     */
    public void showDoubleScreenGuide() {
        commentLayout.setVisibility(View.VISIBLE);
        hideCommentOnFullscreen = false;
        int y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (videoInfo.getVideo_format() == 3 || videoInfo.getVideo_format() == 4 || videoInfo.getVideo_format() == 5)) {
            y = getWindow().getDecorView().getHeight(); // 使用整个窗口高度
        } else {
            // Example: decor 1920, status bar 72 and bar height 400 give y 1848, so the bar
            // animates its y from 1848 to 1448 over 300 ms.
            y = getWindow().getDecorView().getHeight() - SystemInfoUtil.getStatusBarHeight(this); // 减去状态栏高度
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentLayout, "y", y, y - commentLayout.getHeight()); // 上滑显示动画
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Mirror of showDoubleScreenGuide. It uses the same edge rule but animates from y minus the
     * bar height down to y, then marks the bar hidden.
     */
    public void exitFullscreenUi() {            // 收起评论栏
        int y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (videoInfo.getVideo_format() == 3 || videoInfo.getVideo_format() == 4 || videoInfo.getVideo_format() == 5)) {
            y = getWindow().getDecorView().getHeight(); // 使用整个窗口高度
        } else {
            y = getWindow().getDecorView().getHeight() - SystemInfoUtil.getStatusBarHeight(this); // 减去状态栏高度
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentLayout, "y", y - commentLayout.getHeight(), y); // 下滑隐藏动画
        animator.setDuration(300L);
        animator.start();                 // 启动动画
        // The flag is set as soon as the animation starts, so a second upward drag during the 300
        // ms does not start another hide.
        hideCommentOnFullscreen = true;        // 标记评论区为隐藏状态
    }
    // 检查本地文件，不存在时恢复已有的下载任务
    private void checkLocalFile() {
        // Builds the expected local path from the format prefix, title and extension. If that file
        // is missing, it looks for a download task with the same title and corrects its state.
        if(videoInfo==null) return;
        String prefix = FileUtils.getFileTypePrefix(videoInfo.getVideo_format());
        // Example: a title of Demo with format_classify mp4 gives videoPath, then the format
        // prefix, then Demo.mp4. A title change on the server therefore points at a different
        // file.
        localFilePath = StoragePaths.videoPath+prefix+videoInfo.getTitle()+"."+videoInfo.getFormat_classify();
        if (FileUtils.fileExists(localFilePath)) {
            localFileExists = true;
        } else {
            findDownloadTask();
            if (downloadInfo != null) {
                // A handler must exist before checkDownloadState runs, because resuming a task
                // goes through downloadTask.
                reportGyroStatus(downloadInfo.getUrl());
                checkDownloadState();
            }
        }
    }
    // 校正下载任务状态，等待中或下载中的任务继续下载
    private void checkDownloadState() {
        // Reconciles a stored task with the disk. A finished task whose file is gone becomes ERROR
        // with progress 0. A task with no known file length also becomes ERROR. Only tasks still
        // WAITING or STARTED after these checks are resumed.
        if (downloadInfo == null) {
            return;
        }
        // localFileExists is always false on this path from checkLocalFile, so any FINISHED task
        // here is reset.
        if (downloadInfo.getState().equals(DownloadState.FINISHED) && !localFileExists) {
            downloadInfo.setState(DownloadState.ERROR);
            downloadInfo.setProgress(0);
            try {
                dbManager.update(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // A length of 0 or less means the size was never learned, so the task is marked failed
            // and saved. Because the state is then read again below, it will not be resumed.
            if (downloadInfo.getFileLength() <= 0) {
                downloadInfo.setState(DownloadState.ERROR);
                downloadInfo.setProgress(0);
                try {
                    dbManager.update(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                    // Resuming uses the handler that reportGyroStatus just created with the task's
                    // stored URL.
                    downloadTask.resumeDownload();
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Replaces downloadTask with a new handler tied to the current download record, videoInfo and
     * the given URL. Any earlier handler is dropped.
     */
    private void reportGyroStatus(String url) {
        downloadTask = new VideoDownloadHandler(VideoDetailWithPlayerActivity.this,downloadInfo,videoInfo,url);
    }
    // =============下载===========
    /**
     * 获取下载地址并弹出清晰度选择弹窗
     */
    private void togglePlayPause() {
        // Requests the play-info list for the download flow. On code 2000 it counts unfinished
        // tasks, rebuilds the clarity popup and shows it; any other code or a failure shows a
        // toast.
        RequestParams params = createRequestParams("getplayinfolist");
        params.addFormDataPart("id", videoId3);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getplayinfolist", params, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(Object s) {
                handleResult((String) s);
            }

            protected void handleResult(String t) {
                super.onSuccess(t);
                // The local playInfoData hides the field of the same name, so this download lookup
                // leaves the playback data used by reportShare unchanged.
                VideoPlayInfoData playInfoData = JsonUtils.fromJson2(t, VideoPlayInfoData.class);
                int code = playInfoData.getCode();
                String message = playInfoData.getMsg();
                if (code == 2000) {                                // 操作成功
                    // The count is taken before the popup is built, because buildDownloadPopup
                    // reads downloadCount for its badge and its fragments.
                    downloadCount=downloadManager.getUnfinishedCount();  // 统计下载数量
                    buildDownloadPopup(playInfoData);                  // 构建清晰度选择弹窗
                    showDownloadPopup();
                } else {
                    ToastUtils.show("获取下载链接失败");
                    Logger2.logError(message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show("获取下载链接失败");
            }
        });
    }
    /**
     * 添加到下载缓存队列
     */
    public void addToDownloadCache(Quabevik_data definitionInfo) {
        // The URL is trimmed before a new handler is created for it. The download then starts
        // under the definition's clarity label after the bitrate has been recorded.
        String url = definitionInfo.getUrl(); // 获取下载地址
        reportGyroStatus(url.trim());             // 创建下载任务
        recordDownload(definitionInfo.getBitrate());                    // 记录所选码率
        downloadTask.startDownload(definitionInfo.getClarity());                    // 按清晰度开始下载
        ToastUtils.show("已添加至缓存列表");                                           // 提示已添加
    }
    /**
     * Uses the same path rule as checkLocalFile, but only reports availability: true when the
     * local file exists, otherwise true when a task with this title exists. It returns false
     * before details load.
     */
    public boolean initFromIntent() {
        if(videoInfo==null) return false;
        String prefix = FileUtils.getFileTypePrefix(videoInfo.getVideo_format());
        localFilePath = StoragePaths.videoPath+prefix+videoInfo.getTitle()+"."+videoInfo.getFormat_classify();
        if (FileUtils.fileExists(localFilePath)) {
            return true;
        } else {
            findDownloadTask();
            return downloadInfo != null;
        }
    }
    private void recordDownload(int bitrate) {
        // The chosen bitrate is stored under the video id as text, in the
        // "rentarix_video_download_record" preferences. A later download of the same id overwrites
        // it.
        SpUtils.putInt(this, "rentarix_video_download_record",String.valueOf(videoId3),bitrate);
    }
    // 按标题查找当前视频已有的下载任务
    private void findDownloadTask() {
        // Tasks are matched by title, not id, so two videos with the same title share one task.
        // videoInfo must already be set.
        downloadInfo = downloadManager.findByFileName(videoInfo.getTitle());
    }
    /**
     * Re-shows the popup from buildDownloadPopup; if the popup is still open, it is dismissed
     * first. downloadPopup must already be built.
     */
    private void showDownloadPopup() {
        if (!downloadPopup.isDismissed()) {
            downloadPopup.dismiss();
        }
        downloadPopup.show();
    }


    private void buildDownloadPopup(VideoPlayInfoData playInfoData2) {
        // Only the first entry of videos is used. Its Quabevik_data list gives one tab and one
        // fragment per clarity.
        List<Quabevik_data> definitionList=playInfoData2.getData().getVideos().get(0).getQuabevik_data();
        // The tab titles and pages are built in step, so tab i shows clarity i and its fragment
        // gets index i.
        List<Fragment> fragments = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        View downloadView = View.inflate(getContext(), R.layout.pop_download_new_select, null);
        RelativeLayout videoList = (RelativeLayout) downloadView.findViewById(R.id.ll_videodatalist);
        LinearLayout cancelLayout = (LinearLayout) downloadView.findViewById(R.id.cancel_download_ll);
        LinearLayout downloadLayout = (LinearLayout) downloadView.findViewById(R.id.ll_downloadlist);
        final TextView downloadCountTv = (TextView) downloadView.findViewById(R.id.tv_downloadnum);
        // 更新剩余空间显示
        TextView storageInfo = (TextView) downloadView.findViewById(R.id.tv_monery);
        // Free internal storage is formatted by the platform's file-size formatter and inserted
        // into a localised string.
        storageInfo.setText(String.format(getString(R.string.aty_memory_size_m), Formatter.formatFileSize(this, SystemInfoUtil.getAvailableInternalSize())));
        // 下载清晰度选择 Tab 标签
        final ViewPager downloadPager = (ViewPager) downloadView.findViewById(R.id.label_pager);
        PagerSlidingTabStrip downloadTabs = (PagerSlidingTabStrip) downloadView.findViewById(R.id.label_tabs);
        // A zero count hides the badge but keeps its space (INVISIBLE), so the layout does not
        // shift when a download is added.
        if (downloadCount == 0) {
            downloadCountTv.setVisibility(View.INVISIBLE);
        } else {
            downloadCountTv.setVisibility(View.VISIBLE);
            downloadCountTv.setText(String.valueOf(downloadCount));
        }
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchEpisode opens the download manager screen in video mode; it does not
                // change episodes.
                switchEpisode();
            }
        });
        for (int i = 0; i < definitionList.size(); i++) {
            tags.add(definitionList.get(i).getClarity());
            // Each fragment gets the full play info, its index, the badge view, the list container
            // and the current count.
            fragments.add(new VideoDownloadInfoFragment(playInfoData2,i,downloadCountTv,videoList,downloadCount));
        }
        downloadPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments, tags));
        // Every page is first kept alive while the first item is selected; the limit is then set
        // back to 1.
        downloadPager.setOffscreenPageLimit(fragments.size());
        downloadPager.setCurrentItem(0);
        downloadPager.setOffscreenPageLimit(1);
        downloadTabs.setViewPager(downloadPager);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadPopup != null) {
                    downloadPopup.dismiss(); // 关闭弹窗
                }
            }
        });
        // A new popup object replaces the old reference each time, and the cancel listener above
        // dismisses whichever popup is current when tapped.
        downloadPopup = PopupFragment.newBuilder(getContext(), getSupportFragmentManager())
                .setOutsideTouchable(true)
                .setContentView(downloadView)
                .build();
    }

    /**
     * Adds the same raw pixel amount on both sides of each item, so neighbouring items are 2 ×
     * spacing apart. For example, 10 gives a 20px gap and a 10px edge margin.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
    // 加载相关视频推荐
    public void showDefinitionPopup() {
        // Loads related videos. At most the first 8 go into both the share GridView and the
        // horizontal recycler. An empty or null result hides relateVideoGrid. The first comment
        // page loads in onFinish, whatever the outcome.
        RequestParams params=createRequestParams("getdetailrecommendlist");
        params.addFormDataPart("id",videoId3);
        params.addFormDataPart("type",2);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getdetailrecommendlist", params, new ApiResponseCallback<RelateListResponse>() {
            @Override
            public void onResponse(RelateListResponse response) {
                List<RelateItemInfo> relateVideoList = response.getData();
                if (relateVideoList != null&&relateVideoList.size()>0) {
                    LinearLayout relateVideoLayout = (LinearLayout)findChild(infoView,R.id.relate_video_layout);
                    relateVideoLayout.setVisibility(View.VISIBLE);
                    RecyclerViewFinal mRecyclerView = (RecyclerViewFinal) findChild(infoView,R.id.relate_recycler);
                    // The value 10 is in pixels, not dp, because SpacingItemDecoration uses it
                    // directly.
                    final RecyclerView.ItemDecoration mSpacingItemDecoration = new SpacingItemDecoration(10);
                    mRecyclerView.addItemDecoration(mSpacingItemDecoration);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(VideoDetailWithPlayerActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    List<RelateItemInfo> list = null;
                    // Example: 12 results are copied into a new 8-item list; 5 results are used as
                    // they are.
                    if(relateVideoList.size()>8){
                        list = new ArrayList(8);
                        for (int i = 0; i < 8; i++) {
                            list.add(relateVideoList.get(i));
                        }
                    }else{
                        list = relateVideoList;
                    }
                    // The same list feeds the parent's share grid, sized to one column per item.
                    setupShareGrid(relateVideoGrid,list);
                    mRecyclerView.setAdapter(new RelateVideoAdapter2(getApplicationContext(),list));
                    final List<RelateItemInfo> relateItems = list;
                    mRecyclerView.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.a_3() {
                        @Override
                        public void a(RecyclerView.ViewHolder vh, int postion) {
                            // A fast repeat tap is ignored. Otherwise the click is tracked with
                            // the target id, this video's id and the title, and this screen is
                            // replaced by the chosen video's detail screen.
                            if(!NetworkUtils.isFastClick()){
                                EventTracker.trackEvent("movierecommendclick",relateItems.get(postion).getRef_id()+"",videoInfo.getId()+"",relateItems.get(postion).getTitle());
                                Intent intent = new Intent(VideoDetailWithPlayerActivity.this, VideoDetailWithPlayerActivity.class);
                                intent.putExtra("com.rentarix.appstore.VIDEO_ID", relateItems.get(postion).getRef_id());
                                VideoDetailWithPlayerActivity.this.startActivity(intent);
                                VideoDetailWithPlayerActivity.this.finish();
                            }
                        }
                    });
                }else{
                    relateVideoGrid.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Running the first comment load from onFinish makes it happen after the
                // related-video request, on success or error.
                bindListeners();
            }

        });
    }

    // 加载相关游戏推荐
    public void startProgressTimer() {
        // Loads related games. Three or fewer are shown in a fixed vertical grid; more than three
        // use a horizontal row capped at 15. Either item opens the game detail screen and closes
        // this one.
        RequestParams params=createRequestParams("getanotherrecommendlist");
        params.addFormDataPart("id",videoId3);
        params.addFormDataPart("type",2);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getanotherrecommendlist", params, new ApiResponseCallback<RelateListResponse>() {
            @Override
            public void onResponse(RelateListResponse response) {
                List<RelateItemInfo> relateVideoList = response.getData();
                if (relateVideoList != null&&relateVideoList.size()>0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(VideoDetailWithPlayerActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    LinearLayout geme_layout = findChild(infoView,R.id.relate_geme_layout);
                    geme_layout.setVisibility(View.VISIBLE);
                    final RecyclerView mHorizontalRecylerView = findChild(infoView,R.id.relate_game_hor_recyclerview);
                    final RecyclerView mVerticalRecylerView = (RecyclerView) findChild(infoView,R.id.relate_game_var_recyclerview);
                    mHorizontalRecylerView.setLayoutManager(layoutManager);
                    // A one-column grid that refuses vertical scrolling lets the short list size
                    // itself inside the outer scrolling grid.
                    mVerticalRecylerView.setLayoutManager(new GridLayoutManager(VideoDetailWithPlayerActivity.this,1) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // Example: 3 results show only the vertical list; 4 results show only the
                    // horizontal row.
                    if(relateVideoList.size()<=3){
                        mHorizontalRecylerView.setVisibility(View.GONE);
                        mVerticalRecylerView.setVisibility(View.VISIBLE);
                    }else{
                        mHorizontalRecylerView.setVisibility(View.VISIBLE);
                        mVerticalRecylerView.setVisibility(View.GONE);
                    }
                    final RelateGameAdapter horizontalAdapter;
                    if(relateVideoList.size()>15){
                        // subList is a view over the response list, not a copy. For example, 20
                        // results give the row items 0 to 14.
                        List<RelateItemInfo> list = relateVideoList.subList(0,15);
                        horizontalAdapter= new RelateGameAdapter(VideoDetailWithPlayerActivity.this,list);
                    }else{
                        horizontalAdapter= new RelateGameAdapter(VideoDetailWithPlayerActivity.this,relateVideoList);
                    }
                    // relateItemDecoration is a single shared instance, added to this row's
                    // recycler only.
                    mHorizontalRecylerView.addItemDecoration(relateItemDecoration);
                    mHorizontalRecylerView.setAdapter(horizontalAdapter);
                    horizontalAdapter.setOnItemClickListener(new RelateGameAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int gameId) {
                            Intent intent=new Intent(VideoDetailWithPlayerActivity.this, GameDetailInfoActivity.class);
                            intent.putExtra("com.rentarix.appstore.GAME_ID",gameId);
                            VideoDetailWithPlayerActivity.this.startActivity(intent);
                            VideoDetailWithPlayerActivity.this.finish();
                        }
                    });
                    // The vertical adapter always gets the full list, but it is visible only when
                    // there are three items or fewer.
                    final RelateItemAdapter verticalAdapter = new RelateItemAdapter(VideoDetailWithPlayerActivity.this, relateVideoList);
                    mVerticalRecylerView.setAdapter(verticalAdapter);
                    verticalAdapter.setOnItemClickListener(new RelateItemAdapter.OnRelateItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int gameId) {
                            Intent intent=new Intent(VideoDetailWithPlayerActivity.this,GameDetailInfoActivity.class);
                            intent.putExtra("com.rentarix.appstore.GAME_ID",gameId);
                            VideoDetailWithPlayerActivity.this.startActivity(intent);
                            VideoDetailWithPlayerActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Sizes a GridView as one horizontal row: one column per item, each 96dp wide plus 20dp of
     * spacing, with no stretching. The outer scroll view can then pan across it.
     */
    private void setupShareGrid(GridView relateShareGrid, final List<RelateItemInfo> relateVideoList) {
        int numColumns = relateVideoList.size();
        float scale = getResources().getDimension(R.dimen.dp_1);
        ViewGroup.LayoutParams layoutParams = relateShareGrid.getLayoutParams();
        // scale is the pixel size of 1dp from resources. Example: 8 items at a scale of 3 give a
        // width of 8 × 116 × 3 = 2784px.
        layoutParams.width = (int) (numColumns * (96 + 20) * scale);
        relateShareGrid.setLayoutParams(layoutParams);
        relateShareGrid.setColumnWidth((int) (96 * scale));
        relateShareGrid.setHorizontalSpacing(ScreenUtil.dpToPx(20));
        relateShareGrid.setStretchMode(GridView.NO_STRETCH);
        relateShareGrid.setNumColumns(numColumns);
        relateShareGrid.setAdapter(new RelateVideoAdapter(getApplicationContext(), relateVideoList,R.layout.item_relate_video_share));

        relateShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same guard, tracking and replace-this-screen behaviour as the recycler click
                // in showDefinitionPopup.
                if(!NetworkUtils.isFastClick()){
                    EventTracker.trackEvent("movierecommendclick",relateVideoList.get(position).getRef_id()+"",videoInfo.getId()+"",relateVideoList.get(position).getTitle());
                    Intent intent = new Intent(VideoDetailWithPlayerActivity.this, VideoDetailWithPlayerActivity.class);
                    intent.putExtra("com.rentarix.appstore.VIDEO_ID", relateVideoList.get(position).getRef_id());
                    VideoDetailWithPlayerActivity.this.startActivity(intent);
                    VideoDetailWithPlayerActivity.this.finish();
                }
            }
        });
    }
    // 打开下载管理页
    private void switchEpisode() {
        // The isApk flag set to false opens the download manager on the video side.
        Intent intent = new Intent(this, MyDownlodActivity.class);
        intent.putExtra("isApk", false);
        startActivity(intent);
    }

    /**
     * Builds the narrow single-row episode strip for modes 2 and 3. It builds the full-list popup
     * once and routes taps from both to playEpisode, followed by a refresh of both adapters. An
     * empty or null list leaves everything untouched.
     */
    public void setupEpisodeGrid(final List<Videos> videoList) {
        if (videoList == null || videoList.size() <= 0) {
            return;
        }
        int numColumns = videoList.size();
        float scale = getResources().getDimension(R.dimen.dp_1);
        ViewGroup.LayoutParams layoutParams = relateGrid.getLayoutParams();
        // Each episode cell is 52dp plus 4dp spacing. Example: 10 episodes at a scale of 2 give 10
        // × 56 × 2 = 1120px.
        layoutParams.width = (int) (numColumns * (52 + 4) * scale);
        relateGrid.setLayoutParams(layoutParams);
        relateGrid.setColumnWidth((int) (52 * scale));
        relateGrid.setHorizontalSpacing(ScreenUtil.dpToPx(4.0F));
        relateGrid.setStretchMode(GridView.NO_STRETCH);
        relateGrid.setNumColumns(numColumns);
        relateAdapter = new TvSeriesAdapter(this, videoList, videoInfo.getId());
        relateGrid.setAdapter(relateAdapter);
        onModeOtherHook();
        setupAllPopup(videoList);
        // This replaces the listener set in the detail response. allPopup was just built by
        // setupAllPopup, so it is not null here.
        tvAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!allPopup.isDismissed()) {
                    allPopup.dismiss();
                }
                allPopup.show();
                onModeOtherHook();
            }
        });
        relateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // playEpisode switches to the tapped index, and the adapters are refreshed
                // afterwards so the new current episode is drawn.
                playEpisode(position);
                onModeOtherHook();
            }
        });
    }

    /**
     * Builds the full-episode grid popup the first time only. allPopup is shared with
     * setupAllListPopup, so whichever of the two runs first decides the popup's layout.
     */
    private void setupAllPopup(final List<Videos> videoList) {
        if(allPopup==null){
            View allEpisodeLayout = View.inflate(this, R.layout.tv_list_all_layout, null);
            tvAllGrid = (GridView) allEpisodeLayout.findViewById(R.id.tv_all_grid);
            TextView numCountTv = (TextView) allEpisodeLayout.findViewById(R.id.tv_allnum);
            RelativeLayout topBarLayout = (RelativeLayout) allEpisodeLayout.findViewById(R.id.rl_top);
            // The popup's top bar is made unclickable.
            topBarLayout.setClickable(false);
            numCountTv.setText(String.valueOf(videoList.size()));
            tvAllGridAdapter = new TvSeriesAdapter(VideoDetailWithPlayerActivity.this, videoList, videoInfo.getId());
            tvAllGrid.setAdapter(tvAllGridAdapter);
            onModeOtherHook();
            tvAllGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    playEpisode(position);
                    onModeOtherHook();
                }
            });
            allPopup = PopupFragment.newBuilder(this, getSupportFragmentManager())
                    .setOutsideTouchable(true)
                    .setContentView(allEpisodeLayout)
                    .build();
        }

    }

    /**
     * Wide variant for mode 4. Cells are 114dp plus 12dp spacing; for example, 5 episodes at a
     * scale of 2 give 5 × 126 × 2 = 1260px. The popup built here is a list instead of a grid.
     */
    public void setupWideEpisodeGrid(final List<Videos> videoList) {
        if (videoList == null || videoList.size() <= 0) {
            return;
        }

        int numColumns = videoList.size();
        float scale = getResources().getDimension(R.dimen.dp_1);
        ViewGroup.LayoutParams layoutParams = relateGrid.getLayoutParams();
        layoutParams.width = (int) (numColumns * (114 + 12) * scale);
        relateGrid.setLayoutParams(layoutParams);
        relateGrid.setColumnWidth((int) (114 * scale));
        relateGrid.setHorizontalSpacing(ScreenUtil.dpToPx(12.0F));
        relateGrid.setStretchMode(GridView.NO_STRETCH);
        relateGrid.setNumColumns(numColumns);
        mGridAdapter = new VarDetailAdapter(this, videoList, videoInfo.getId());
        relateGrid.setAdapter(mGridAdapter);
        onModeEmbeddedHook();
        setupAllListPopup(videoList);
        tvAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!allPopup.isDismissed()) {
                    allPopup.dismiss();
                }
                allPopup.show();
                onModeEmbeddedHook();
            }
        });
        relateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
                onModeEmbeddedHook();
            }
        });
    }

    /**
     * Builds the mode-4 full-episode list popup once. It mirrors setupAllPopup but uses a ListView
     * and VarListAdapter, found under the same view id.
     */
    private void setupAllListPopup(final List<Videos> videoList) {
        if(allPopup==null){
            View allEpisodeLayout = View.inflate(this, R.layout.var_list_all_layout, null);
            tvAllList = (ListView) allEpisodeLayout.findViewById(R.id.tv_all_grid);
            TextView numCountTv = (TextView) allEpisodeLayout.findViewById(R.id.tv_allnum);
            RelativeLayout topBarLayout = (RelativeLayout) allEpisodeLayout.findViewById(R.id.rl_top);
            topBarLayout.setClickable(false);
            numCountTv.setText(String.valueOf(videoList.size()));
            mListAdapter = new VarListAdapter(VideoDetailWithPlayerActivity.this, videoList, videoInfo.getId());
            tvAllList.setAdapter(mListAdapter);
            onModeEmbeddedHook();
            tvAllList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView<?> adapterView, View view, int i, long l) {
                    playEpisode(i);
                    onModeEmbeddedHook();
                }
            });
            allPopup = PopupFragment.newBuilder(this, getSupportFragmentManager())
                    .setOutsideTouchable(true)
                    .setContentView(allEpisodeLayout)
                    .build();
        }
    }

    /**
     * Refresh hook for the mode-4 adapters. It refreshes whichever of the wide strip and the popup
     * list exist, asking each view for focus first.
     */
    @Override
    protected void onModeEmbeddedHook() {  // 刷新综艺选集列表
        if (mGridAdapter != null) {
            relateGrid.requestFocus();
            mGridAdapter.notifyDataSetChanged();
        }
        if (mListAdapter != null) {
            tvAllList.requestFocus();
            mListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Refresh hook for the mode 2 and 3 adapters. It refreshes the inline strip and the popup grid
     * when they exist.
     */
    @Override
    protected void onModeOtherHook() {  // 刷新剧集选集列表
        if (relateAdapter != null) {
            relateGrid.requestFocus();
            relateAdapter.notifyDataSetChanged();
        }
        if (tvAllGridAdapter != null) {
            tvAllGrid.requestFocus();
            tvAllGridAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Sets the URL to play and posts message 6000 to the parent's messageHandler. Nothing happens
     * until the details have loaded.
     */
    public void reportPlayMode(String url) {
        if(videoInfo!=null){
            playUrl = url;
            messageHandler.sendEmptyMessage(6000);
        }
    }

    /**
     * Hands the resolved playUrl on: online sources go through switchSource, and others post
     * message 6000 to use the URL already in playUrl.
     */
    private void startUpplFetch() {
        if (videoInfo != null) {
            if(isOnlineSource){
                switchSource(playUrl);
            }else{
                messageHandler.sendEmptyMessage(6000);
            }
        }
    }
    /**
     * Closes every popup and dialog this screen owns that has been created, then lets the parent
     * close its own.
     */
    @Override
    protected void dismissDialogs() {
        if (allPopup != null) {
            allPopup.dismiss();  // 关闭选集弹窗
        }
        if (actionDialog != null) {
            actionDialog.dismiss();      // 关闭动作弹窗
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();  // 关闭下载对话框
        }
        if (tipDialog != null) {
            tipDialog.dismiss(); // 关闭提示对话框
        }
        dismissBaseDialogs();
    }

    /**
     * Values under 10000 are shown as they are. Larger values are divided by 10000 with one
     * decimal and suffixed 万; for example, 9999 gives 9999, 10000 gives 1.0万 and 123456 gives
     * 12.3万.
     */
    private String formatPlayCount(int count){
        // 播放次数格式化
        DecimalFormat df = new DecimalFormat("######0.0");                     // 格式：保留一位小数
        if (count < 10000) {                                                   // 小于一万：直接显示原数字
            return String.valueOf(count);
        } else {                                                               // 大于等于一万：转换为"x.x万"
            return df.format((double) count / 10000.0) + "万";
        }
    }
    /**
     * Maps format codes 1 to 4 to display labels.
     */
    private String reportLoadingTime(int videoType){
        String mode;
        switch (videoType) {
            case 1: mode = "IMAX";break;    // IMAX视频
            case 2: mode = "3D";break;  // 3D视频
            case 3: mode = "360IMAX";break;     // 360度IMAX视频
            case 4: mode = "360VR";break;       // 360度VR视频
            // Format 5 and any other unlisted code fall back to IMAX.
            default: mode = "IMAX";break;
        }
        return mode;
    }

    /**
     * Chooses the playback source after the purchase check. It uses the local file only when the
     * file exists and either no task has this title or the task is FINISHED; every other case goes
     * to online playback. It returns early until details and localFilePath are set.
     */
    @Override
    protected void onPlayRequested() {
        if (videoInfo == null || localFilePath == null) {
            return;
        }
        getBuyContainer().notifyBackgroundChanged();
        buyContainer.setVisibility(View.GONE);       // 隐藏购买容器
        // A fresh lookup by title, not the cached downloadInfo, so a task started since page load
        // is counted.
        DownloadTask task = downloadManager.findByFileName(videoInfo.getTitle());
        if (task != null) {                           // 任务存在
            if (task.getState() == DownloadState.FINISHED && localFileExists) {  // 下载已完成且文件存在
                reportPlayMode( localFilePath);       // 播放本地文件
            } else {                                  // 未下载或文件丢失
                startPlaybackWithNetworkCheck();                            // 在线播放
            }
        } else {                                      // 任务不存在
            if (localFileExists) {                        // 但文件存在
                reportPlayMode( localFilePath);         // 播放本地文件
            } else {                                      // 文件也不存在
                startPlaybackWithNetworkCheck();           // 在线播放
            }
        }

    }
    /**
     * Starts online playback after a network check: on Wi-Fi or an unknown connection type it
     * starts at once, on mobile data it waits for the overlay's continue tap, and with no network
     * it shows a toast. showLoading runs at the end in every branch.
     */
    public void startPlaybackWithNetworkCheck() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.show(getString(R.string.connect_failuer_toast));     // 无网络：提示错误
        } else {
            if (NetworkUtils.isWifiConnected(getApplicationContext())) {         // 当前 WiFi 直接开始在线播放
                stopCurrentPlayback();
            } else {                                    // 非 WiFi 网络
                if (NetworkUtils.isMobileConnected(getApplicationContext())) {
                    notWifiLayout.setVisibility(View.VISIBLE);         // 显示非 WiFi 流量确认浮层
                    // The continue listener is set each time the overlay is shown; tapping it
                    // hides the overlay and starts playback.
                    notWifiLayout.findViewById(R.id.tv_player_to_continue).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notWifiLayout.setVisibility(View.GONE);
                            stopCurrentPlayback();            // 确认后开始在线播放
                        }
                    });
                } else {
                    stopCurrentPlayback();
                }
            }
        }
        showLoading();
    }

    // 开始在线播放：剧集/综艺直接通知播放，单片先获取播放地址
    private void stopCurrentPlayback() {
        // From here on, play-info failures are reported to the user. Before this flag is set,
        // reportShare's code and network failures stay silent.
        playRequested = true;
        // Episode modes clear playUrl and post message 6000 directly. Single films resolve their
        // URL with reportShare first.
        if(playMode==2 || playMode==3|| playMode==4){
            playUrl="";
            messageHandler.sendEmptyMessage(6000);
        }else{
            reportShare();
        }

    }

    /**
     * Resolves a playable URL for a single film. The play-info list is requested with user_id,
     * which is empty when logged out. With definitions present, the selected one's URL is used, or
     * its backup URL when useBackupUrl is set and a backup exists. With none, a worker thread asks
     * the VPlay SDK.
     */
    @Override
    public void reportShare() {
        RequestParams params = createRequestParams("getplayinfolist");
        String userId = "";
        params.addFormDataPart("id", videoId3);
        User user = UserManager.getUser();          // 获取登录用户
        if (user != null) {                      // 已登录
            userId = user.getUser_id();
            params.addFormDataPart("user_id", userId);
        }else{
            params.addFormDataPart("user_id", userId);
        }
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getplayinfolist", params, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(Object s) {
                handleResult((String) s);
            }
            protected void handleResult(String t) {
                super.onSuccess(t);
                try {
                    // Parsing and indexing are inside a try block: a malformed body or an empty
                    // videos list lands in the catch, which shows a toast even if playRequested is
                    // still false.
                    playInfoData = JsonUtils.fromJson2(t, VideoPlayInfoData.class);
                    // definitions is read before the code is checked, so a failing response
                    // without data also ends in the catch.
                    definitions=playInfoData.getData().getVideos().get(0).getQuabevik_data();
                    int code = playInfoData.getCode();
                    if (code == 2000) {
                        if(definitions!=null&&definitions.size()>0){
                            if (useBackupUrl) {
                                // selectedDefinition is the definition last chosen in the player,
                                // 0 until one is chosen.
                                playUrl = definitions.get(selectedDefinition).getUrl_bak();
                                // A missing or empty backup URL falls back to the main URL of the
                                // same definition.
                                if (playUrl == null || playUrl.isEmpty()) {
                                    playUrl = definitions.get(selectedDefinition).getUrl();
                                }
                            } else {
                                playUrl = definitions.get(selectedDefinition).getUrl();
                            }
                            VideoDetailWithPlayerActivity.this.startUpplFetch();
                        }else{
                            // 没有直接地址时通过 VPlay 获取播放地址
                            playThread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    // Stops early if the screen is already closing when the thread
                                    // starts. onDestroy also interrupts the thread.
                                    if (isFinishing()) return;
                                    // Only the first uppl_data entry of the first video is used;
                                    // its mid, fid and mtype identify the stream for the SDK.
                                    if(playInfoData.getData().getVideos().get(0).getUppl_data()==null||playInfoData.getData().getVideos().get(0).getUppl_data().isEmpty()){
                                        ToastUtils.showOnUiThread("抱歉，获取播放链接失败，电影无法播放");
                                    }else{
                                        // Toasts from this thread go through showOnUiThread,
                                        // because the thread is not the UI thread.
                                        Uppl_data uppl_data =playInfoData.getData().getVideos().get(0).getUppl_data().get(0);
                                        String mid = uppl_data.getMid();
                                        String fidn = uppl_data.getFid();
                                        String mtype = uppl_data.getMtype();
                                        try {
                                            playInfo = VPlay.GetInstance().getPlayInfo(mid, fidn,"1",mtype);
                                            // 判断播放信息是否为空
                                            if (playInfo != null) {
                                                // The product's pid and ptype are taken from the
                                                // current product of the returned play info and
                                                // passed to getPlayUrl.
                                                String pid = playInfo.getCurrentProduct().getPid();
                                                if (playInfo != null) {
                                                    // 初始化VPlay SDK
                                                    VPlay.GetInstance().initSDKInfo(VideoDetailWithPlayerActivity.this,"1.0");
                                                    // The URL request is tried up to three times with
                                                    // identical arguments, including the same fixed last
                                                    // argument. Only the case where all three return
                                                    // null is reported as a failure.
                                                    String url = VPlay.GetInstance().getPlayUrl(mid, "1", fidn, pid, playInfo.getCurrentProduct().getPtype(), "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                                                    if (url == null) {
                                                        url = VPlay.GetInstance().getPlayUrl(mid, "1", fidn, pid, playInfo.getCurrentProduct().getPtype(), "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                                                    }
                                                    if (url == null) {
                                                        url = VPlay.GetInstance().getPlayUrl(mid, "1", fidn, pid, playInfo.getCurrentProduct().getPtype(), "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                                                    }
                                                    if (url == null) {
                                                        ToastUtils.showOnUiThread("抱歉，获取播放链接失败，电影无法播放");
                                                    }else{
                                                        // The SDK URL is passed through the object from
                                                        // AppInitializer.getVideoCache, and its a result
                                                        // becomes playUrl before startUpplFetch runs from
                                                        // this worker thread.
                                                        f proxy = AppInitializer.getVideoCache();
                                                        playUrl = proxy.a(url);
                                                        VideoDetailWithPlayerActivity.this.startUpplFetch();
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            // The thread is kept in playThread, so onDestroy can interrupt it.
                            playThread.start();
                        }
                    } else {
                        // A non-2000 code is reported only after the user has asked to play.
                        if (playRequested) {
                            ToastUtils.show("获取播放链接失败");
                        }
                    }
                }catch (Exception e){
                    ToastUtils.show("获取播放链接失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Network failures follow the same rule and stay silent until playback has been
                // requested.
                if (playRequested) {
                    ToastUtils.show("获取播放链接失败");
                }
            }
        });

    }

    // ========购买状态==============
    public void showGuide() {
        // Queries the price and purchase record for this video, using an empty user_id when logged
        // out. Nothing is sent without a network. A response without a buy record applies the
        // pay-type state; a response with a record goes straight to onPlayRequested.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("getresouceprice");
            // The rel_id sent is the id from videoInfo, so this must run after the detail
            // response.
            params.addFormDataPart("rel_id", videoInfo.getId());
            params.addFormDataPart("type",2);
            if (currentUser != null) {
                params.addFormDataPart("user_id", currentUser.getUser_id());
            }else{
                params.addFormDataPart("user_id", "");
            }
            HttpRequest.get("http://api.videostore.example/api//api/v1/store/buy/getresouceprice", params, new ApiResponseCallback<StringResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(StringResponse response) {
                    // buyData is kept in a field, so a later 6004 error can reuse the last parsed
                    // value.
                    buyData = JsonUtils.fromJson2(response.getData(), MovieBuyDataBean.class);
                    if(buyData.getBuy_record()==null){
                        applyBuyState(videoInfo.getPay_type(),buyData);
                    }else{
                        // An existing purchase record skips the price state and chooses a playback
                        // source directly.
                        onPlayRequested();
                    }
                }

                @Override
                public void onErrorCode(int code, String msg) {
                    super.onErrorCode(code, msg);
                    // Code 6004 applies the price state with whatever buyData the last successful
                    // response stored, which is null if there was none.
                    if(code ==6004){
                        applyBuyState(videoInfo.getPay_type(),buyData);
                    }else
                        Logger2.logError(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更新当前用户（可能刚登录）
        currentUser = UserManager.getUser();
        // Only request codes 100, 200 and 300 re-query the purchase state, and only for non-online
        // sources with details loaded. The login started from onCommentClick uses code 0 and only
        // refreshes currentUser.
        if (requestCode == 100 ||requestCode == 200||requestCode == 300) {
            if (!isOnlineSource && videoInfo != null) {
                showGuide();                                      // 重新查询购买状态
            }
        }
    }
    /**
     * Sends the comment if logged in. Otherwise it asks the user to log in and opens the login
     * screen with request code 0.
     */
    private void onCommentClick() {
        if (UserManager.isLogin()) {                              // 用户已登录
            submitComment();                               // 发送评论
        } else {                                      // 用户未登录
            ToastUtils.showRes(this, R.string.please_login); // 提示登录
            ActivityUtils.startForResult(this,LoginActivity.class, 0);        // 跳转登录页
        }
    }
    // 发送网络请求，提交评论到服务器
    private void submitComment() {                                                    // 发送评论
        // The text is trimmed before validation, so whitespace-only input counts as empty.
        String content = commentEditText.getText().toString().trim();
        if (checkComment(content)) {                                                 // 验证评论内容
            UserManager.getUser().getUser_id();
            RequestParams params = createRequestParams("addcomment");
            params.addFormDataPart("uid", UserManager.getUser().getUser_id());    // 用户ID
            params.addFormDataPart("type", 2);           // 类型
            params.addFormDataPart("mid", videoId3);               // 视频ID
            // checkComment has already rejected anything over 255 characters, so the substring
            // guard leaves valid input unchanged. Whitespace is then removed from the content
            // before sending.
            params.addFormDataPart("contents", NetworkUtils.removeWhitespace(content.length() > 255 ? content.substring(0, 255) : content));        // 评论内容（超过255字符截断）
            // The input is cleared as soon as the request is built, before any response, so a
            // failed post loses the typed text.
            commentEditText.setText("");
            HttpRequest.post("http://api.videostore.example/api//api/v1/comment/addcomment", params, new ApiResponseCallback<StringResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(StringResponse response) {
                    // Code 0 produces no feedback at all. 2000 is success; any other code shows
                    // the server message, shows a fixed text for 3017, or shows a generic text
                    // when there is no message.
                    if (response.getCode() != 0) {
                        if (response.getCode() == 2000) {             // 评论成功
                            ToastUtils.showText(VideoDetailWithPlayerActivity.this, "评论成功"); // 提示成功
                            commentEditText.setText("");                              // 清空输入框
                            commentList.clear();                                      // 清空评论列表
                            // Success resets paging to page 1 on the same list. The reload then
                            // recreates the adapter and starts from the newest page.
                            commentPage = 1;
                            bindListeners();                                          // 刷新评论列表
                            MyMissionActivity.markSeen("comment");
                        } else {                                     // 其他错误
                            if (response.getMsg() != null) {
                                if (response.getCode() == 3017) {
                                    ToastUtils.show("网络异常:3017");
                                } else {
                                    ToastUtils.show(response.getMsg());
                                }
                            }else{
                                ToastUtils.showText(VideoDetailWithPlayerActivity.this, "暂时无法评论请稍后再试");
                            }

                        }
                    }
                }

                @Override
                public void onErrorCode(int code, String msg) {
                    ToastUtils.showText(VideoDetailWithPlayerActivity.this, msg);
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtils.showText(VideoDetailWithPlayerActivity.this, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
    // ========评论功能==============
    private boolean checkComment(String comment) {
        // Validation order: empty, over 255 characters, then user status. A null user fails
        // without a message, because onCommentClick has already checked the login state.
        if (TextUtils.isEmpty(comment)) {      // 评论内容为空
            ToastUtils.show("请先输入评论内容"); // 提示输入内容
            return false;
        } else if (comment.length() > 255) { // 评论内容过长（超过255字符）
            ToastUtils.showLong("输入评论内容过长,请输入小于255个字符的评论");
            return false;
        } else {
            User user = UserManager.getUser();           // 获取登录用户
            if (user != null) {                           // 用户已登录
                int status = user.getStatus();                   // 获取用户状态
                // Status 2 clears the stored password for a logged-in user, saves the user and
                // shows the frozen-account message. Any exception in that step is printed and the
                // comment is still refused.
                if (status == 2) {                               // 账号被冻结
                    try {
                        if (UserManager.isLogin()) {       // 用户已经登录
                            user.setPassword("");  // 清除密码
                            UserManager.saveUser(user);   // 保存用户
                        }
                        ToastUtils.show("您的账号已被冻结，如有任何疑问请联系客服");                               // 提示账号已冻结
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // Status 3 blocks commenting with the muted-account message; other statuses pass.
                if(status==3){
                    ToastUtils.show("您的账号已被禁言,如有任何疑问请联系客服!");
                    return false;
                }
                return true;                                       // 验证通过
            } else {                                      // 用户未登录（user == null）
                return false;                                  // 验证失败
            }
        }
    }
    /**
     * Loads comment page commentPage, 10 per page. On every response the page number advances, and
     * the first page creates and sets the adapter. onFinish then picks the grid's footer call from
     * network state and the size of the page just loaded.
     */
    public void bindListeners() {               // 加载视频评论
        RequestParams params = createRequestParams("getcommentlist");
        params.addFormDataPart("mid", videoId3);
        params.addFormDataPart("type", 2);
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", commentPage);
        // user_id is added only when logged in. It uses currentUser, which onResume and
        // onActivityResult keep in step with UserManager.
        if (UserManager.isLogin()) {
            params.addFormDataPart("user_id", currentUser.getUser_id());
        }
        HttpRequest.get("http://api.videostore.example/api//api/v1/comment/getcommentlist", params, new ApiResponseCallback<CommentInfoResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(CommentInfoResponse response) {
                CommentInfo commentInfo = response.getData();
                int commentCount = commentInfo.getTotal();
                commentCountText.setText(String.valueOf(commentCount));
                commentTotalText.setText(String.format(getString(R.string.common_detailinfo_after_comment), commentCount));
                // The total, not the page size, decides between the list and the empty
                // placeholder. A total of 0 leaves lastPageSize at 0.
                if (commentCount > 0) {
                    emptyCommentLayout.setVisibility(View.GONE);
                    commentGrid.i();
                    commentGrid.e();
                    List<CommentInfo.ResultSetBean> data = commentInfo.getResult_set();
                    // lastPageSize carries this page's size to onFinish, which uses it to tell
                    // whether a full page came back.
                    lastPageSize = data.size();
                    commentList.addAll(data);
                } else {
                    emptyCommentLayout.setVisibility(View.VISIBLE);
                    commentGrid.h();
                }
                // On page 1 the adapter is created on the shared commentList, and the
                // jump-to-comments entry is wired. Later pages only notify the existing adapter.
                if (commentPage == 1) {         // 首次加载时创建评论列表适配器
                    commentAdapter = new CommentNewsAdapter(VideoDetailWithPlayerActivity.this, commentList, commentEditText,new CommentNewsAdapter.ReplyListener() {
                        @Override
                        public void onReplyClick() {
                            commentLayout.setVisibility(View.VISIBLE);
                            hideCommentOnFullscreen = false;
                        }
                    });
                    commentGrid.setAdapter(commentAdapter);                                     // 设置评论列表适配器
                    toCommentLayout.setOnClickListener(new View.OnClickListener() {  // 点击评论入口→跳转到评论列表
                        @Override
                        public void onClick(View v) {
                            commentGrid.requestFocus();      // 请求焦点
                            // Position 1 is selected, so the list scrolls to the entry after
                            // position 0.
                            commentGrid.setSelection(1);                  // 滚动到第一条评论
                        }
                    });
                }
                commentAdapter.setComments(commentList);
                commentAdapter.notifyDataSetChanged();
                // The page advances even when the response is empty, so the next load-more asks
                // for the following page.
                commentPage++;
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // With no network, c() is called. With fewer than 10 comments on the page, b() is
                // called; for example, 7 comments gives b(). A full page of 10 calls d().
                if (!NetworkUtils.isNetworkAvailable(VideoDetailWithPlayerActivity.this.getContext())) { // 无网络连接
                    commentGrid.c();
                } else if (lastPageSize < 10) {                  // 本页评论数小于10（无更多数据）
                    commentGrid.b();
                } else {                                     // 还有更多数据
                    commentGrid.d();
                }
                // Reset after each request, so a call that never reached onResponse is treated as
                // a short page next time.
                lastPageSize = 0;                           // 重置页评论数
            }
        });
    }
}
