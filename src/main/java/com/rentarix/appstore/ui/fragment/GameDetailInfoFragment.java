/*
 * Shows one game's details inside GameDetailInfoActivity and drives that activity's install
 * button. initViews takes the GameInfo from the activity, fills the text and poster views, and
 * fires the price, download-URL, related-game and related-video requests. The price reply decides
 * whether the item is paid. A paid item turns the button into a purchase or login entry. A free
 * item requests the download URL, and that reply builds a GameDownloadHandler and sets the button
 * from the installed package, the saved file and any DownloadTask in DownloadManager2. A
 * package-added receiver, registered once and removed in onDestroy, switches the button to open
 * when this game gets installed.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.PosterGridAdapter;
import com.rentarix.appstore.adapter.RelateGameAdapter;
import com.rentarix.appstore.adapter.RelateVideoAdapter3;
import com.rentarix.appstore.broadcast.AppInstallReceiver;
import com.rentarix.appstore.domain.GameInfo;
import com.rentarix.appstore.domain.MovieBuyDataBean;
import com.rentarix.appstore.domain.RelateItemInfo;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.RelateListResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.BuyOneActivity;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.MyMissionActivity;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ArrayUtils;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.PackageUtils;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadState;
import com.rentarix.appstore.utils.download.DownloadTask;
import com.rentarix.appstore.utils.download.GameDownloadHandler;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameDetailInfoFragment extends OkHttpBaseFragment {

    @BindView(R.id.game_poster_grid)
    GridView mGamePosterGrid;
    /**
     * Full description text, set only when it wraps past four lines; the read-more toggle swaps
     * between this and shortContent.
     */
    private CharSequence fullContent;
    /**
     * Description cut at the end of the fourth line with an ellipsis appended; stays null unless
     * the layout pass finds more than four lines.
     */
    private StringBuilder shortContent;
    @BindView(R.id.game_content_tv)
    TextView mGameContentTv;
    @BindView(R.id.read_more_detail_fl)
    FrameLayout mReadMoreFl;
    @BindView(R.id.read_more_detail_img)
    ImageView mReadMoreImg;
    @BindView(R.id.game_company)
    TextView mGameCompany;
    @BindView(R.id.game_version)
    TextView mGameVersion;
    @BindView(R.id.game_update_date)
    TextView mGameUpdateDate;
    @BindView(R.id.game_touch)
    TextView mGameTouch;
    @BindView(R.id.relate_game_recyclerview)
    RecyclerView mRelateGameRecyclerview;

    /**
     * Taken from the host activity in initViews; the download and refresh paths return early or
     * skip work while it is null.
     */
    private GameInfo gameInfo;
    private GameDetailInfoActivity activity;

    /**
     * Null until the download-URL request succeeds, and updateDownloadState does nothing before
     * then.
     */
    private String downloadUrl;
    private int gameId;
    private DownloadManager2 downloadManager;
    /**
     * Created once, on the first updateDownloadState that has a URL, then reused by refreshButton,
     * the permission result and the install callback.
     */
    private GameDownloadHandler downloadClickListener;
    /**
     * Set by the price reply: true for a positive coin price with no purchase record.
     * refreshButton then shows the price instead of the download state.
     */
    private boolean isPaidItem = false;
    private DownloadButton downloadButton;
    /**
     * Parsed price reply; stays null until loadPrice gets a reply that parses.
     */
    private MovieBuyDataBean paymentData;
    private User user;
    private DownloadTask downloadTask;
    /**
     * True while shortContent is shown; each click on the read-more area flips it.
     */
    private boolean contentCollapsed = true;
    /**
     * The first eight entries of the related-games reply at most.
     */
    private List<RelateItemInfo> relateGames;
    /**
     * Adds a 10dp left gap before every related-game item except the one at adapter position 0, so
     * the row gets spacing without a leading margin.
     */
    private RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos != 0)
                outRect.left = ScreenUtil.dpToPx(10.0F);
        }
    };
    /**
     * Non-null once registered; this keeps registration to a single time and tells onDestroy
     * whether to unregister.
     */
    private AppInstallReceiver installReceiver;

    @BindView(R.id.relate_video_layout)
    LinearLayout daylayout;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to GameDetailInfoActivity; attaching it to any other
        // activity throws ClassCastException here.
        activity = (GameDetailInfoActivity) getActivity();
        return View.inflate(activity, R.layout.frag_game_info, null);
    }

    @BindView(R.id.relate_video_recyclerview)
    RecyclerView mRelateVideoRecyclerview;

    /**
     * The order matters. gameInfo and downloadButton are read from the activity before any request
     * is sent, because every reply uses them. downloadManager is set just before the first
     * updateDownloadState, which returns early unless a download URL is already known.
     */
    @Override
    public void initViews() {
        super.initViews();

        user = UserManager.getCurrentUser();
        gameInfo = activity.reportShare();
        gameId = gameInfo.getId();
        downloadButton = activity.mGameInstallBtn;
        loadPrice();
        String pkgName = gameInfo.getPackage_name();
        // An already installed package shows the installed label at once; the later download and
        // price steps may replace it.
        if (PackageUtils.isPackageAvailable(activity, pkgName)) {
            downloadButton.setButtonText(R.string.download_state_game_installed);
        }
        if (gameInfo != null) {
            String s = String.valueOf(gameId);
            EventTracker.trackEvent("gameonclick", s, "", gameInfo.getTitle());
        }

        showGameInfo(gameInfo);
        // With no poster URLs the grid is hidden, so it is never laid out with zero columns.
        List<String> posterUrls = gameInfo.getImgs();
        if (posterUrls == null || posterUrls.size() == 0)
            mGamePosterGrid.setVisibility(View.GONE);
        else
            showPosters(posterUrls);

        loadRelatedGames();
        loadDownloadUrl();
        loadVideoRecommendations();
        downloadManager = DownloadManager2.getInstance();
        updateDownloadState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user and re-fetches the price, so a login or purchase made in the screens
        // this button opens shows up on return. An installed package switches the button to open.
        user = UserManager.getCurrentUser();
        if (gameInfo != null) {
            loadPrice();
            String pkgName = gameInfo.getPackage_name();
            if (PackageUtils.isPackageAvailable(activity, pkgName)) {
                downloadButton.setButtonText(R.string.download_state_open_game);
                downloadButton.setClickable(true);
            }
        }
        // Rebuilds the label from the cached price and download state without waiting for the new
        // price reply.
        refreshButton();
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        // The fragment handles both clicks itself; onClick toggles the description.
        mReadMoreFl.setOnClickListener(this);
        mReadMoreImg.setOnClickListener(this);
        // 首先隐藏“阅读更多”区域，在布局完成后再根据行数显示
        mReadMoreFl.setVisibility(View.GONE);
        mReadMoreImg.setVisibility(View.GONE);
    }

    /**
     * Fetches recommended games for this id and shows at most eight in a horizontal list. Clicking
     * an item opens a new detail activity for the chosen id and finishes the current one, so
     * detail screens replace each other instead of stacking.
     */
    private void loadRelatedGames() {
        RequestParams params = buildParams("getdetailrecommendlist");
        params.addFormDataPart("id", gameId);
        params.addFormDataPart("type", 1);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getdetailrecommendlist", params, new ApiResponseCallback<RelateListResponse>() {

            @Override
            public void onResponse(RelateListResponse response) {
                List<RelateItemInfo> relateItemInfos = response.getData();
                // Example: a reply of 12 items keeps items 0 to 7, while a reply of 5 items is
                // used as it is.
                if (relateItemInfos.size() <= 8) {
                    relateGames = relateItemInfos;
                } else {
                    relateGames = new ArrayList<>(8);
                    for (int i = 0; i < 8; i++) {
                        relateGames.add(relateItemInfos.get(i));
                    }
                }
                // The reply can arrive after unbinding, when this field is null, so the list is
                // touched only while the views are bound.
                if (mRelateGameRecyclerview != null) {
                    mRelateGameRecyclerview.setLayoutManager(new LinearLayoutManager(activity,
                            LinearLayoutManager.HORIZONTAL, false));
                    // The adapter and spacing are attached only for a non-empty list; an empty
                    // reply leaves just a layout manager with nothing to show.
                    if (!relateGames.isEmpty()) {
                        RelateGameAdapter relateGameAdapter = new RelateGameAdapter(activity,
                                relateGames);
                        mRelateGameRecyclerview.addItemDecoration(spacingDecoration);
                        mRelateGameRecyclerview.setAdapter(relateGameAdapter);
                        relateGameAdapter.setOnItemClickListener(new RelateGameAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int itemType, int id) {
                                EventTracker.trackEvent("gamerecommendclick", String.valueOf(id),
                                        String.valueOf(gameId), relateGames.get(itemType).getTitle());

                                Intent intent = new Intent(activity, GameDetailInfoActivity.class);
                                intent.putExtra("com.rentarix.appstore.GAME_ID", id);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
            }
        });
    }

    /**
     * Fetches related videos. When any exist, it reveals the video section and lists them in a
     * one-column grid whose vertical scrolling is turned off, so the enclosing page does the
     * scrolling. A click opens the video player screen for the chosen item's ref id and finishes
     * this activity, unless it comes too soon after the previous click.
     */
    public void loadVideoRecommendations() {
        RequestParams params = buildParams("getanotherrecommendlist");
        params.addFormDataPart("id", gameId);
        params.addFormDataPart("type", 1);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getanotherrecommendlist", params, new
                ApiResponseCallback<RelateListResponse>() {
                    @Override
                    public void onResponse(RelateListResponse response) {
                        final List<RelateItemInfo> videos = response.getData();
                        // With a null or empty reply the video section keeps whatever visibility
                        // the layout gave it.
                        if(null != videos&&!videos.isEmpty()) {
                            daylayout.setVisibility(View.VISIBLE);
                            mRelateVideoRecyclerview.setLayoutManager(new
                                    GridLayoutManager(activity, 1) {
                                        @Override
                                        public boolean canScrollVertically() {
                                            return false;
                                        }
                                    });
                            final RelateVideoAdapter3 relateVideoAdapter = new RelateVideoAdapter3(activity,
                                    videos);
                            mRelateVideoRecyclerview.setAdapter(relateVideoAdapter);
                            relateVideoAdapter.setOnItemClickListener(new
                                                                              RelateVideoAdapter3.ItemClickListener() {
                                                                                  @Override
                                                                                  public void onItemClick(int type, int id) {
                                                                                      if (!NetworkUtils.isFastClick()) {
                                                                                          Intent intent = new Intent(activity, VideoDetailWithPlayerActivity.class);
                                                                                          intent.putExtra("com.rentarix.appstore.VIDEO_ID", videos.get(type).getRef_id());
                                                                                          startActivity(intent);
                                                                                          activity.finish();
                                                                                      }
                                                                                  }
                                                                              });
                        }
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        super.onErrorCode(errorCode, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Requests the download URL for this game, sending an empty user id when nobody is logged in.
     * On success the URL is stored and updateDownloadState wires the button. Errors are ignored,
     * so the button keeps its current state.
     */
    private void loadDownloadUrl() {

        RequestParams params = buildParams("getdownloadurl");
        params.addFormDataPart("type", 1);
        params.addFormDataPart("id", gameId);
        User user = UserManager.getCurrentUser();
        if(user != null) {
            params.addFormDataPart("user_id",user.getUser_id());
        }
        else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("https://api.videostore.example/api//api/v1/content/getdownloadurl", params, new
                ApiResponseCallback<StringResponse>() {

                    @Override
                    public void onResponse(StringResponse response) {
                        downloadUrl = response.getData();
                        updateDownloadState();
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                    }
                });
    }

    /**
     * Needs both gameInfo and downloadUrl. It refreshes the task lookup, builds the click handler
     * once, then picks a label: open when the package is installed, install when the saved file
     * exists, otherwise whatever refreshButton derives. It ends by making the handler the button's
     * click listener.
     */
    private void updateDownloadState() {
        if (gameInfo == null || downloadUrl == null) {
            return;
        }
        loadDownloadTask();
        if (downloadClickListener == null) {
            downloadClickListener = new GameDownloadHandler(GameDetailInfoFragment.this, downloadTask, activity, downloadButton, gameInfo,
                    downloadUrl);
        }
        // Example: the title Foo with format apk gives gamePath followed by Foo.apk.
        String gameSavePath = StoragePaths.gamePath + gameInfo.getTitle() + "." + gameInfo.getFormat_classify();
        if (PackageUtils.isPackageAvailable(activity, gameInfo.getPackage_name())) {
            downloadButton.setButtonText(R.string.download_state_open_game);
            downloadButton.setClickable(true);
        } else {
            // The receiver is only needed while the game is not installed; it updates the button
            // once installation finishes.
            registerInstallReceiver();
            if (FileUtils.fileExists(gameSavePath)) {
                downloadButton.setButtonText(R.string.download_state_game_install);
            } else {
                refreshButton();
            }
        }
        downloadButton.setOnClickListener(downloadClickListener);
    }

    /**
     * Derives the button from one of two sources. A paid item gets its coin price with a purchase
     * or login action. Otherwise the matching DownloadTask, the installed package and the
     * downloaded file decide the label, progress and state.
     */
    private void refreshButton() {
        if (isPaidItem) {
            // Until a price reply has been parsed, a paid item's button is left as it was.
            if (paymentData != null) {
                downloadButton.setButtonText(paymentData.getVrcoin() + "VR币");
                // A current user with a non-empty password goes to BuyOneActivity with the price,
                // ids and title. Anyone else is sent to the login screen.
                if (user != null && !user.getPassword().isEmpty()) {
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("item_vrcoin", paymentData.getVrcoin());
                            intent.putExtra("item_id", gameInfo.getId());
                            intent.putExtra("item_type", 1);
                            intent.putExtra("item_title", gameInfo.getTitle());
                            intent.putExtra("res_package_id", paymentData.getRes_package_id());
                            intent.setClass(activity, BuyOneActivity.class);
                            // Started through the activity, so the purchase result goes to
                            // GameDetailInfoActivity and not to this fragment.
                            activity.startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtils.startActivity(activity, LoginActivity.class, 0);
                        }
                    });
                }
            }
        } else {
            if (downloadButton != null) {
                DownloadState state;
                loadDownloadTask();
                // An existing task means a download for this title was started at some point.
                if (downloadTask != null) {
                    // When the package is installed the downloaded file is no longer needed. It is
                    // deleted, and the button shows installed at full progress.
                    if (PackageUtils.isPackageAvailable(activity, gameInfo.getPackage_name())) {
                        downloadButton.setClickable(true);
                        try {
                            File file = new File(downloadTask.getFileSavePath());
                            if(file.exists())
                            {
                                file.delete();
                            }

                            downloadButton.setButtonText(R.string.download_state_game_installed);
                            downloadButton.setProgress(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An apk named after the package under the game path counts as a finished
                        // download, so the button offers install.
                        String tmpFile = StoragePaths.gamePath + gameInfo.getPackage_name() + ".apk";
                        if (FileUtils.fileExists(tmpFile)) {
                            downloadButton.setClickable(true);
                            downloadButton.setButtonText(R.string.download_state_game_install);
                            downloadButton.setDownloadState(DownloadState.FINISHED);
                        } else {
                            downloadButton.setButtonText(R.string.download_state_download_first);
                            try {
                                // Otherwise the label asks to download first, and the task's saved
                                // progress and state are applied. A WAITING or STARTED task is
                                // resumed through the handler, and a FINISHED one shows install at
                                // full progress.
                                if (downloadTask.getFileLength() > 0) {
                                    state = downloadTask.getState();
                                    if (state != null) {
                                        downloadButton.setDownloadState(downloadTask.getState());
                                    }
                                } else {
                                    downloadButton.setProgress(100);
                                }
                                downloadButton.setProgress(downloadTask.getProgress());
                                if (downloadTask.getState() != null) {
                                    state = downloadTask.getState();
                                    downloadButton.setDownloadState(downloadTask.getState());
                                    switch (state) {
                                        case WAITING:
                                        case STARTED:
                                            downloadClickListener.resumeDownload();
                                            break;
                                        case FINISHED:
                                            downloadButton.setProgress(100);
                                            downloadButton.setClickable(true);
                                            downloadButton.setButtonText(R.string.download_state_game_install);
                                            break;
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Without a task, an installed package shows open. Otherwise the button shows
                    // the game size.
                    if (gameInfo != null) {
                        if (PackageUtils.isPackageAvailable(activity, gameInfo.getPackage_name())) {
                            downloadButton.setButtonText(R.string.download_state_open_game);
                            downloadButton.setClickable(true);
                        } else {
                            downloadButton.setDownloadState(DownloadState.STOPPED);
                            downloadButton.setProgress(100);
                            // The size string must hold a plain byte count after trimming, because
                            // Long.parseLong throws on anything else; the count is then formatted
                            // for display.
                            String trim = Formatter.formatFileSize(activity, Long.parseLong(gameInfo.getSize()
                                    .trim()));
                            downloadButton.setButtonText(String.format(activity.getString(R.string.game_size), trim));
                        }
                    } else {
                        downloadButton.setDownloadState(DownloadState.STOPPED);
                        downloadButton.setProgress(100);
                        downloadButton.setButtonText(R.string.download_state_download_first);
                    }
                }
                // For a free item, whichever branch ran, clicks go to the download handler.
                downloadButton.setOnClickListener(downloadClickListener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1 the handler retries open-or-download only when every result equals
        // PERMISSION_GRANTED, which is 0. A denial leaves the button as it is.
        if (requestCode == 1) {
            if (ArrayUtils.isAllZero(grantResults))
                downloadClickListener.openOrDownload();
        }
    }

    /**
     * Leaves downloadTask null when the manager has no task under this title, and refreshButton
     * treats that as never downloaded.
     */
    private void loadDownloadTask() {
        if (gameInfo == null) {
            return;
        }
        downloadTask = downloadManager.findByFileName(gameInfo.getTitle());
    }

    /**
     * Lays all posters out in a single row. The grid is widened to the count times 319 units of
     * R.dimen.dp_1, each column is 315 units wide, and the columns are 4dp apart. Example: 3
     * posters give a grid 957 units wide with three 315-unit columns.
     */
    private void showPosters(List<String> posterUrls) {
        int size = posterUrls.size();
        float scale = activity.getResources().getDimension(R.dimen.dp_1);
        ViewGroup.LayoutParams lp = mGamePosterGrid.getLayoutParams();
        lp.width = (int) (size * 319 * scale);
        mGamePosterGrid.setLayoutParams(lp);
        mGamePosterGrid.setColumnWidth((int) (315 * scale));
        mGamePosterGrid.setHorizontalSpacing(ScreenUtil.dpToPx(4.0F));
        mGamePosterGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGamePosterGrid.setNumColumns(size);
        // The cast requires the list from GameInfo to be an ArrayList; any other List type throws
        // ClassCastException.
        PosterGridAdapter adapter = new PosterGridAdapter((ArrayList<String>) posterUrls);
        mGamePosterGrid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Toggles between the full and shortened description and swaps the arrow icon. The
        // read-more views only become visible after the layout pass has set both texts.
        if (v.getId() == R.id.read_more_detail_img || v.getId() == R.id.read_more_detail_fl) {
            if (contentCollapsed) {
                mGameContentTv.setText(fullContent);
                mReadMoreImg.setBackgroundResource(R.drawable.read_less_detail_icon);
                contentCollapsed = false;
            } else {
                mGameContentTv.setText(shortContent);
                mReadMoreImg.setBackgroundResource(R.drawable.read_more_detail_icon);
                contentCollapsed = true;
            }
        }
    }

    /**
     * Fills the info lines from format strings. A fixed placeholder is used when the company is
     * empty or the controller name has at most one character.
     */
    private void showGameInfo(GameInfo gameInfo) {
        mGameCompany.setText(String.format(getString(R.string.aty_game_info_company),
                gameInfo.getCompany().isEmpty() ? "未知" : gameInfo.getCompany()));
        mGameUpdateDate.setText(String.format(getString(R.string.aty_game_info_upgrade_date), gameInfo
                .getUpdated_at()));
        mGameVersion.setText(String.format(getString(R.string.aty_game_info_version), gameInfo.getSoft_version()));
        // The try keeps a missing controller name from stopping the description setup below.
        try {
            String handleName = gameInfo.getHandle_name();
            if (handleName.length() > 1)
                mGameTouch.setText(String.format(getString(R.string.aty_game_info_touch),
                        handleName));
            else
                mGameTouch.setText(String.format(getString(R.string.aty_game_info_touch),
                        "不需要手柄"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String description = gameInfo.getDescription();
        mGameContentTv.setText(description);
        // Line counts are only known after layout, so truncation waits for the first global layout
        // pass. The listener then removes itself so that it runs only once.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mGameContentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = mGameContentTv.getLineCount();
                if (lineCount > 4) {
                    // 超过四行时截断简介并显示“阅读更多”
                    int end = mGameContentTv.getLayout().getLineEnd(3);
                    // Example: if the fourth line ends at offset 120, the short text is characters
                    // 0 to 116 followed by three dots, which keeps it within four lines.
                    shortContent = new StringBuilder();
                    shortContent.append(description.substring(0, end - 3)).append("...");
                    fullContent = description;
                    mGameContentTv.setText(shortContent);
                    mReadMoreFl.setVisibility(View.VISIBLE);
                    mReadMoreImg.setVisibility(View.VISIBLE);
                }
            }
        };
        mGameContentTv.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Registers, at most once, a receiver for package-added broadcasts with the package scheme.
     * When the added package is this game, it calls MyMissionActivity.setNoClearFlag for this id,
     * deletes the downloaded file, switches the button to open and asks the handler to refresh its
     * state.
     */
    private void registerInstallReceiver() {
        if (installReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        installReceiver = new AppInstallReceiver();
        installReceiver.setPackageAddedListener(new AppInstallReceiver.PackageAddedListener() {
            @Override
            public void onPackageAdded(String pkgName) {
                if (pkgName.equals(gameInfo.getPackage_name())) {
                    MyMissionActivity.setNoClearFlag(String.valueOf(gameId), true);
                    if (downloadTask != null) {
                        File file = new File(downloadTask.getFileSavePath());
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    downloadButton.setButtonText(R.string.download_state_open_game);
                    downloadButton.setClickable(true);
                    downloadClickListener.refreshState();
                }
            }
        });
        activity.registerReceiver(installReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The receiver was registered on the activity and references this fragment, so it is
        // unregistered before the base teardown.
        if (null != installReceiver) {
            activity.unregisterReceiver(installReceiver);
        }
        super.onDestroy();
    }

    /**
     * Skipped without a network connection. It asks for this game's price, sending the user id
     * when logged in and an empty one otherwise. A null parse result marks the item free and
     * requests the download URL. A parse exception is only printed and leaves the paid flag
     * unchanged. After a successful parse, refreshButton redraws the button.
     */
    public void loadPrice() {
        if (!NetworkUtils.isNetworkAvailable(getContext()))
            return;
        RequestParams params = buildParams("getresouceprice");
        params.addFormDataPart("rel_id", gameId);
        params.addFormDataPart("type", 1);
        if(UserManager.isLoggedIn()) {
            if(user != null) {
                params.addFormDataPart("user_id",user.getUser_id());
            }
            else {
                params.addFormDataPart("user_id", "");
            }
        }

        else {
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("http://api.videostore.example/api//api/v1/store/buy/getresouceprice", params,
                new ApiResponseCallback<StringResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onResponse(StringResponse response) {
                        try {
                            paymentData = JsonUtils.fromJson2(response.getData(),
                                    MovieBuyDataBean.class);
                            if (paymentData != null) {
                                // Example: a price of 30 coins with no buy record makes the item
                                // paid. The same price with a buy record, or a price of 0, counts
                                // as free and fetches the download URL.
                                if (paymentData.getBuy_record() == null && paymentData
                                        .getVrcoin() > 0) {
                                    isPaidItem = true;
                                } else {
                                    loadDownloadUrl();
                                    isPaidItem = false;
                                }
                            } else {
                                loadDownloadUrl();
                                isPaidItem = false;
                            }
                            refreshButton();

                            Logger2.logError(response.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorOrHttpCode, String msg) {
                        super.onFailure(errorOrHttpCode, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
