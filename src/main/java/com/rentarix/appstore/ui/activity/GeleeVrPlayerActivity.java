/*
 * Plays flat, 3D and 360° video through an MDVRLibrary GL surface, with the decoder created and
 * swapped by a VideoPlayer presenter. onCreate builds a main-thread message handler and then reads
 * the intent. A local file is set up at once through initViews; online content goes through
 * loadVideoInfo, and message 6000 later runs initViews on the main thread. A one-second Timer, the
 * seek bars, the buttons and three background URL-resolving threads all route UI work through the
 * handler's numbered messages. Episode changes either take a URL straight from the quality list,
 * or resolve one through the VPlay SDK and then post message 4000 to swap the player. onDestroy
 * saves history and stops timers, threads and the player.
 */
package com.rentarix.appstore.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.baidu.mobstat.StatService;
import com.danikula.videocache.HttpProxyCacheServer;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.Quabevik_data;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.domain.VideoInfo;
import com.rentarix.appstore.domain.VideoPlayInfoData;
import com.rentarix.appstore.domain.Videos;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.AppInitializer;
import com.rentarix.appstore.projection.MultiFishEyeProjectionFactory;
import com.rentarix.appstore.player.VideoPlayer;
import com.rentarix.appstore.response.VideoHistoryResponse;
import com.rentarix.appstore.adapter.multitype.CommonViewHolder;
import com.rentarix.appstore.adapter.multitype.SingleLayoutAdapter;
import com.rentarix.appstore.ui.view.ComplaintDialog;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.VideoHistoryDao;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GeleeVrPlayerActivity extends BasePlayerActivity {
    /**
     * Built once from this instance's identity hash, so two live copies of the activity get
     * different keys; getHttpTaskKey hands it out.
     */
    public final String taskKey = "HttpTaskKey_" + hashCode();

    /**
     * Quality variants for the current title. Index 0 supplies the default label and URL, and
     * selectedDefinition indexes into this list. fetchPlayInfo refills it when called with
     * isDefinitionLoad true.
     */
    protected List<Quabevik_data> definitions;
    /**
     * Source currently given to the player. An empty string means a series episode whose URL must
     * still be fetched, and initViews counts it as online. A null value makes initViews stop after
     * a toast.
     */
    protected String playUrl = "";

    private Uri backgroundUri;
    public Target bitmapTarget;

    private int videoFormat;
    private int episodeCount;
    private int videoId2;
    private long playTime;
    /**
     * Position sampled by progressRunnable every 500 ms. Two equal samples while the player
     * reports playing count as one stall step. Message 4000 sets it back to 0 so stall detection
     * restarts on the new source.
     */
    private long lastPosition = 0L;
    private List<Videos> videoList;
    private Videos currentVideo;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seeded from MyMissionActivity.getWatchTime, raised by one on each 3000 tick while playing,
     * and written back in onDestroy.
     */
    private int playedSeconds;
    /**
     * The three thread fields are kept only so onDestroy can interrupt whichever resolve steps are
     * still running.
     */
    private Thread playInfoThread;
    private Thread upplFetchThread;
    private Thread playUrlThread;
    private PlayInfo playInfo;
    /**
     * History record for the current item. loadPlayTime loads it and saveHistory updates it, so
     * one record is reused rather than a second one being created.
     */
    private VideoHistoryResponse.DataBean.ResultSetBean historyBean;
    /**
     * Seek-bar progress at the previous drag event. Comparing it with the new progress chooses the
     * forward or backward gesture icon.
     */
    private int lastProgress;
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Set by onPause only when it actually paused playback, so onResume restarts playback it
     * stopped itself and not a pause the user chose.
     */
    private boolean resumeNeeded = false;
    /**
     * 1-based episode number; list lookups use currentEpisode - 1. For example, episode 3 reads
     * videoList.get(2).
     */
    protected int currentEpisode = 1;
    protected int selectedDefinition = 0;
    /**
     * Set by the 5000 network check when the connection drops on an online source. The next 5000
     * tick that finds the network back clears it and restarts playback.
     */
    private boolean reconnecting = false;
    /**
     * Consecutive 500 ms samples with an unchanged position while playing. Above 30, about 15
     * seconds, the bad-signal panel appears. The reconnect and change-line buttons reset it to 0.
     */
    private int stallCount = 0;
    /**
     * True until the first 3000 tick, which calls notifyBackgroundChanged once so the VR library
     * redraws after playback has begun.
     */
    private boolean firstFrameShown = true;
    /**
     * True while the "finished" dialog is up. It suppresses the 5000 network check, and a tap, the
     * confirm button or the next playing tick clears it.
     */
    private boolean playbackFinished = false;
    private String episodeTitle;
    private SharedPreferences historyPrefs;
    protected boolean isOnlineSource = false;
    /**
     * Seconds watched in this session only, unlike playedSeconds. reportPlayTime sends it from
     * onDestroy.
     */
    private int watchSeconds = 0;
    /**
     * Time the activity opened. The first onPrepared turns it into a load duration and sets it to
     * 0, so only the first prepare is reported.
     */
    private long openTime;
    /**
     * When true, playEpisode prefers each episode's backup URL and falls back to the main one if
     * the backup is null or empty. The change-line button sets it.
     */
    protected boolean useBackupUrl = false;

    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }

    @Override
    public void setRootView() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before initFromIntent runs, because the local path calls
        // initViews, which starts the timer that posts to it.
        exitFullscreenUi();
        initFromIntent();
    }

    /**
     * Needs videoInfo and playUrl filled in. It copies metadata into the base class fields, then
     * sets up the title, starts the timer and the player, binds listeners, and adds the episode
     * and quality popups that apply.
     */
    protected void initViews() {
        if (playUrl == null) {
            ToastUtils.show("抱歉，获取播放链接失败，电影无法播放");
            return;
        }

        playedSeconds = MyMissionActivity.getWatchTime();
        historyPrefs = getSharedPreferences("playhistory", Context.MODE_PRIVATE);

        // Check if this is an online source
        isOnlineSource = playUrl.isEmpty() || playUrl.startsWith("http");
        videoFormat = videoInfo.getVideo_format();
        videoId = String.valueOf(videoInfo.getId());
        playMode = videoInfo.getProgram_type();
        videoTitle = videoInfo.getTitle();
        videoDescription = videoInfo.getDescription();
        videoImageUrl = videoInfo.getIcon();

        // Modes 2, 3 and 4 carry an episode list. A remembered episode beyond the list is clamped:
        // with 5 episodes and currentEpisode 8, it becomes 5 and reads videoList.get(4).
        if (playMode == 2 || playMode == 3 || playMode == 4) {
            videoList = videoInfo.getVideos();
            episodeCount = videoList.size();
            if (currentEpisode > episodeCount) {
                currentEpisode = episodeCount;
            }
            videoId2 = videoList.get(currentEpisode - 1).getVideo_id();

            // In mode 4, items are identified by title rather than by number, so the current
            // item's title is kept for the header and for history.
            if (playMode == 4) {
                ArrayList<String> titleList = new ArrayList<String>();
                for (Videos videos : videoList) {
                    titleList.add(videos.getTitle());
                }
                episodeTitle = titleList.get(currentEpisode - 1);
            }
        }

        // Created before preparePlayer, because onPrepared posts progressRunnable on this handler.
        progressHandler = new Handler();
        showDoubleScreenGuide();
        startProgressTimer();
        // loadPlayUrl sets the source and starts preparing, and preparePlayer then attaches the
        // listeners to the same mediaPlayer.
        loadPlayUrl();
        bindListeners();
        preparePlayer();

        if (playMode == 2 || playMode == 3) {
            selectionsLayout.setVisibility(View.VISIBLE);
            showAnthologyPopup();
            // An empty URL means the episode has no direct link yet, so play info is requested
            // from the server, which then starts the matching source.
            if (playUrl.isEmpty()) {
                fetchPlayInfoIfOnline();
            }
        } else if (playMode == 4) {
            selectionsLayout.setVisibility(View.VISIBLE);
            showVarietyPopup();
            if (playUrl.isEmpty()) {
                fetchPlayInfoIfOnline();
            }
        }

        // The quality selector appears only when there is a real choice, meaning two or more
        // variants.
        if (definitions != null && definitions.size() > 1) {
            definitionText.setText(definitions.get(0).getClarity());
            definitionLayout.setVisibility(View.VISIBLE);
            showDefinitionPopup();
        }
    }

    /**
     * Shows the next-episode button only for multi-episode modes and sets the header text. In
     * modes 2 and 3 the R.string.video_info_sid format gets currentEpisode as its argument; in
     * mode 4 the text before the first "-" is shown, so "Ep1-Show" displays "Ep1".
     */
    private void showDoubleScreenGuide() {

        if (playMode == 2 || playMode == 3 || playMode == 4) {
            nextLayout.setVisibility(View.VISIBLE);
        } else {
            nextLayout.setVisibility(View.GONE);
        }

        if (this.videoTitle != null) {
            if (playMode == 2 || playMode == 3) {
                titleText.setText(String.format(videoTitle + getString(R.string.video_info_sid), currentEpisode));
            } else if (playMode == 4) {
                titleText.setText(episodeTitle.split("-")[0]);
            } else {
                titleText.setText(videoTitle);
            }
        }

        // Collect is hidden when a collectionId is present, when there is no videoId, or for local
        // playback. Share stays hidden in both branches, though initShare still runs for the
        // collect branch.
        if (collectionId != null || videoId == null || isPageFinished) {
            collectLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        } else {
            collectLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            shareTitleText.setText(videoTitle);
            initShare();
        }
    }


    @Override
    protected void showGuide() {
        // Shows each guide image once: the flag is cleared in memory and persisted through SpUtils
        // before the image is shown. Formats 1 and 2 in normal display use the flat-screen guide;
        // every other listed case uses the VR guide. A format outside 1–5 matches no case and
        // still shows the image with its current background. Tapping the image hides it and sends
        // 1000 to bring the controls back.
        switch (videoFormat) {
            case 1:
            case 2:
                if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                    if (!showPlaneGuide) {
                        return;
                    }
                    showPlaneGuide = false;
                    SpUtils.putBoolean(this, "videoguide", "first_show_plane", false);
                    firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_plane);
                } else {
                    if (!showVrGuide) {
                        return;
                    }
                    showVrGuide = false;
                    SpUtils.putBoolean(this, "videoguide", "first_show_vr", false);
                    firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_vr);
                }
                break;
            case 3:
                if (!showVrGuide) {
                    return;
                }
                showVrGuide = false;
                SpUtils.putBoolean(this, "videoguide", "first_show_vr", false);
                firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_vr);
                break;
            case 4:
                if (!showVrGuide) {
                    return;
                }
                showVrGuide = false;
                SpUtils.putBoolean(this, "videoguide", "first_show_vr", false);
                firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_vr);
                break;
            case 5:
                if (!showVrGuide) {
                    return;
                }
                showVrGuide = false;
                SpUtils.putBoolean(this, "videoguide", "first_show_vr", false);
                firstGuideImage.setBackgroundResource(R.drawable.bg_videofirstguide_vr);
                break;
        }
        seekLayout.setVisibility(View.GONE);
        firstGuideImage.setVisibility(View.VISIBLE);
        firstGuideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstGuideImage.setVisibility(View.GONE);
                messageHandler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Creates messageHandler, the main-thread hub. The timer, worker threads and listeners post
     * numbered messages to it, so all view changes happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private void exitFullscreenUi() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000: // Show controls
                        if (isFullscreen) {
                            smallAllControlLayout.setVisibility(View.VISIBLE);
                            smallNormalControlLayout.setVisibility(View.GONE);
                        } else {
                            seekLayout.setVisibility(View.VISIBLE);
                        }

                        // Each show cancels any pending hide and schedules a new one 5 s later, so
                        // repeated 1000 messages keep the controls up.
                        messageHandler.removeMessages(2000);
                        messageHandler.sendEmptyMessageDelayed(2000, 5000);
                        break;
                    case 2000: // Hide controls
                        if (isFullscreen) {
                            smallAllControlLayout.setVisibility(View.GONE);
                            smallNormalControlLayout.setVisibility(View.VISIBLE);
                        } else {
                            seekLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 3000: // Progress update
                        int currentPosition = (int) mediaPlayer.getCurrentPosition();
                        int duration = (int) mediaPlayer.getDuration();
                        // The bars are updated only when the duration is known and the position
                        // lies within it, which skips ticks before prepare finishes.
                        if (duration > 0 && duration >= currentPosition) {
                            updateProgress(currentPosition);
                        }
                        // The timer sends 3000 only while playing, but the state can change before
                        // the message arrives, so the play and pause icons are chosen again here.
                        if (mediaPlayer.isPlaying()) {
                            vrDialogLayout.setVisibility(View.GONE);
                            dialogLayout.setVisibility(View.GONE);
                            playbackFinished = false;
                            playedSeconds++;
                            watchSeconds++; // Used for counting watch time
                            startButton.setBackgroundResource(R.drawable.btn_video_pause);
                            smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_pause);
                        } else {
                            startButton.setBackgroundResource(R.drawable.btn_video_play);
                            smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_play);
                        }
                        if (firstFrameShown) {
                            getVrLibrary().notifyBackgroundChanged();
                            firstFrameShown = false;
                        }
                        break;
                    // Sent from the URL-resolving thread once the new URL is known. It does the
                    // player swap, title and listener setup on the main thread.
                    case 4000: // Source switch
                        // Runs after resolvePlayUrl has stored the proxied URL in playUrl. Modes 2
                        // and 3 use the numbered title; other modes use currentVideo's title up to
                        // the first "-".
                        if (playMode == 2 || playMode == 3) {
                            titleText.setText(String.format(videoTitle + getString(R.string.video_info_sid), currentEpisode));
                        } else {
                            titleText.setText(currentVideo.getTitle().split("-")[0]);
                        }
                        lastPosition = 0L;
                        setPlayerSource(playUrl);
                        preparePlayer();
                        // Remembers which episode of this program is now playing, stored under
                        // videoId.
                        savePlayPosition(videoId, currentEpisode);
                        break;
                    case 5000: // Network check
                        // Runs every second from the timer. While the finished dialog is up, the
                        // check is skipped so the dialog is not replaced.
                        if (!playbackFinished) {
                            // Only online sources are paused on disconnect. The reconnect dialog
                            // is shown in the layout that matches the current display mode, flat
                            // or VR.
                            if (!NetworkUtils2.isConnected() && isOnlineSource) {
                                playerPresenter.pause();
                                reconnecting = true;
                                setTitleTexts(getString(R.string.connect_failuer_toast), getString(R.string.reconnect));
                                if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                                    dialogLayout.setVisibility(View.VISIBLE);
                                    vrDialogLayout.setVisibility(View.GONE);
                                } else {
                                    vrDialogLayout.setVisibility(View.VISIBLE);
                                    dialogLayout.setVisibility(View.GONE);
                                }
                            } else if (reconnecting) {
                                reconnecting = false;
                                dialogLayout.setVisibility(View.GONE);
                                vrDialogLayout.setVisibility(View.GONE);
                                playerPresenter.start();
                            }
                            updatePlayButtons();
                        }
                        break;
                    case 6000: // Delayed init
                        initViews();
                        break;
                    case 7000: // Lock screen
                        // The lock overlay is only applied outside the small-player state. The
                        // unlock button hides itself after 5 s through 8000.
                        if (!isFullscreen) {
                            messageHandler.sendEmptyMessage(2000);
                            playerLockLayout.setVisibility(View.VISIBLE);
                            unlockScreenLayout.setVisibility(View.VISIBLE);
                            messageHandler.removeMessages(8000);
                            messageHandler.sendEmptyMessageDelayed(8000, 5000);
                        }
                        break;
                    case 8000: // Hide unlock screen
                        unlockScreenLayout.setVisibility(View.GONE);
                        break;
                    case 9000: // Reconnect
                        // Multi-episode modes reload the current episode; playEpisode takes a
                        // 0-based index, hence currentEpisode - 1. Modes 1 and 5 call reportShare,
                        // which has an empty body in this class.
                        if (isOnlineSource && !isFinishing()) {
                            if (playMode != 1 && playMode != 5) {
                                playEpisode(currentEpisode - 1);
                            } else {
                                reportShare();
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Chooses local or online setup from the videoLocal extra, which also sets isPageFinished. The
     * local path builds a minimal VideoInfo from the extras so that initViews, which reads
     * videoInfo, works the same for both paths. A missing videoFormat extra defaults to 1.
     */
    private void initFromIntent() {
        openTime = System.currentTimeMillis();
        isPageFinished = getIntent().getBooleanExtra("videoLocal", false);
        playerPresenter = new VideoPlayer();

        if (isPageFinished) {
            playerPresenter.createPlayer(playerPresenter.getPlayerType());
            mediaPlayer = playerPresenter.getPlayer();
            smallOnlineActionLayout.setVisibility(View.GONE);
            onlineActionLayout.setVisibility(View.GONE);
            roastLayout.setVisibility(View.GONE);

            isBuyPending = getIntent().getBooleanExtra("videoDownload", false);
            playUrl = getIntent().getStringExtra("moviePath");
            videoFormat = getIntent().getIntExtra("videoFormat", 1);
            videoId2 = getIntent().getIntExtra("videoId", 0);
            videoTitle = getIntent().getStringExtra("videoTitle");
            videoImageUrl = getIntent().getStringExtra("picPath");

            videoInfo = new VideoInfo();
            videoInfo.setVideo_format(videoFormat);
            videoInfo.setId(videoId2);
            videoInfo.setTitle(videoTitle);
            videoInfo.setIcon(videoImageUrl);

            mediaPlayer.seekTo(0L);
            initViews();
            initLocalPlayback();

            // The format picker is offered only when the videoDownload extra is false.
            if (!isBuyPending) {
                videoFormatText.setVisibility(View.VISIBLE);
                showFormatPopup();
            }
        } else {
            // Online content uses the ijk player type directly; loadVideoInfo later leads to
            // initViews on the main thread.
            playerPresenter.createIjkPlayer();
            mediaPlayer = playerPresenter.getPlayer();
            loadVideoInfo();
        }
    }

    /**
     * The Timer runs on its own thread, so it only posts messages: 3000 for progress while playing
     * and no seek bar is being dragged, and 5000 every second for the network check. The first run
     * is immediate (delay 0), then every 1000 ms.
     */
    private void startProgressTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying() && !seekBar.isPressed() && !smallSeekBar.isPressed() && !seekPending) {
                    messageHandler.sendEmptyMessage(3000);
                }
                messageHandler.sendEmptyMessage(5000);
            }
        };
        timer.schedule(timerTask, 0L, 1000L);
    }

    /**
     * Any exception while setting the source is only logged, so the projection setup below still
     * runs. The listeners are attached afterwards by preparePlayer.
     */
    protected void loadPlayUrl() {
        if (playUrl != null) {
            try {
                playerPresenter.setDataSource(playUrl);
                playerPresenter.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setPlayerSourceType(videoFormat);
    }

    /**
     * Maps videoFormat to the VR library's numeric projection ids: 2→207, 3→201, 4→213, 5→212, and
     * anything else, including 1, →209. The second switch picks the interaction mode and which
     * buttons show.
     */
    protected void setPlayerSourceType(int videoFormat) {
        // Projection mode ids passed to the VR library
        int mode;
        switch (videoFormat) {
            case 2:
                mode = 207;
                break;
            case 3:
                mode = 201;
                break;
            case 4:
                mode = 213;
                break;
            case 5:
                mode = 212;
                break;
            default:
                mode = 209;
                break;
        }
        getVrLibrary().switchProjectionMode(this, mode);
        progressLayout.setVisibility(View.VISIBLE);
        // The default label is written first, but Java still matches cases 1 and 2 before it.
        // Formats 1 and 2 in normal display use touch only with the on-screen controller; in glass
        // mode they keep the current interactive mode and only show the gyro button. Other formats
        // use motion plus touch.
        switch (videoFormat) {
            default:
                mode = MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH;
                getVrLibrary().switchInteractiveMode(this, mode);
                touchButton.setVisibility(View.VISIBLE);
                gyroButton.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.GONE);
                lockScreenLayout.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                    mode = MDVRLibrary.INTERACTIVE_MODE_TOUCH;
                    getVrLibrary().switchInteractiveMode(this, mode);
                    touchButton.setVisibility(View.GONE);
                    gyroButton.setVisibility(View.GONE);
                    controllerLayout.setVisibility(View.VISIBLE);
                } else {
                    touchButton.setVisibility(View.GONE);
                    gyroButton.setVisibility(View.VISIBLE);
                    controllerLayout.setVisibility(View.GONE);
                }
                resetPositionLayout.setVisibility(View.GONE);
                lockScreenLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Ignored while a collect request is in flight. A logged-out user gets both checkboxes
     * unchecked and the login screen. Otherwise an unchecked box means the item is not yet
     * collected, so it is added and tracked; a checked box removes it.
     */
    protected void toggleCollection(String eventAction) {
        if (collecting) {
            return;
        }
        if (!UserManager.isLogin()) {
            playerCollectCheckBox.setChecked(false);
            if (collectCheckBox != null) {
                collectCheckBox.setChecked(false);
            }
            ActivityUtils.startActivity(this, LoginActivity.class, 0);
            return;
        }
        if (!playerCollectCheckBox.isChecked()) {
            EventTracker.trackEvent("collection", videoId, eventAction, videoTitle);
            addCollection();
        } else {
            removeCollection();
        }
    }

    private void bindListeners() {
        // One listener class serves both the full and the small seek bar, so a seek behaves the
        // same from either.
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        smallSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For local playback back closes the screen; for online content it calls
                // loadVideoInfo instead.
                if (isPageFinished) {
                    finish();
                } else {
                    loadVideoInfo();
                }
            }
        });

        vrDialogBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPageFinished) {
                    finish();
                } else {
                    loadVideoInfo();
                }
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollection("player");
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(false);
                loadShareLink();
            }
        });

        roastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the video was playing is recorded before pausing, so dismissing the
                // complaint dialog resumes playback only if it was running.
                wasPlayingBeforeShare = mediaPlayer != null && mediaPlayer.isPlaying();
                messageHandler.sendEmptyMessage(2000);
                pausePlayback();
                ComplaintDialog complaint = new ComplaintDialog(GeleeVrPlayerActivity.this, videoInfo.getId());
                complaint.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setFullscreenUi();
                        messageHandler.sendEmptyMessage(1000);
                        if (wasPlayingBeforeShare) {
                            resumePlayback();
                        }
                    }
                });
                complaint.show();
            }
        });

        resetPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInteractiveMode();
            }
        });

        gyroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGyroStatus("on");
                messageHandler.sendEmptyMessage(1000);
                // Flat formats in normal display do not use the gyro, so the click only reports
                // and shows the controls.
                if ((videoFormat == 1 || videoFormat == 2)
                        && getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                    return;
                }
                gyroButton.setVisibility(View.GONE);
                touchButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
            }
        });

        touchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGyroStatus("off");
                messageHandler.sendEmptyMessage(1000);
                touchButton.setVisibility(View.GONE);
                gyroButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
            }
        });

        vrModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPlayMode("vrmode");
                resetPositionLayout.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.GONE);
                messageHandler.sendEmptyMessage(1000);
                // Swaps the progress and dialog layouts to their VR twins before switching
                // display, so a visible spinner or dialog stays visible in glass mode.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.GONE);
                    vrProgressLayout.setVisibility(View.VISIBLE);
                }
                if (dialogLayout.getVisibility() == View.VISIBLE) {
                    dialogLayout.setVisibility(View.GONE);
                    vrDialogLayout.setVisibility(View.VISIBLE);
                }
                // For flat formats the touch offset is reset between the two mode switches, so
                // motion control starts from the reset view.
                if (videoFormat == 1 || videoFormat == 2) {
                    getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                    getVrLibrary().resetTouch();
                    getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
                    touchButton.setVisibility(View.VISIBLE);
                    gyroButton.setVisibility(View.GONE);
                }
                vrModeButton.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchDisplayMode(GeleeVrPlayerActivity.this, MDVRLibrary.DISPLAY_MODE_GLASS);
                if (showVrGuide) {
                    showGuide();
                }
                updateAntiDistortion();
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPlayMode("fullmode");
                messageHandler.sendEmptyMessage(1000);
                // Mirrors the VR-mode button: VR layouts go back to the flat ones, then
                // anti-distortion is turned off for normal display.
                if (vrProgressLayout.getVisibility() == View.VISIBLE) {
                    vrProgressLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                }
                if (vrDialogLayout.getVisibility() == View.VISIBLE) {
                    vrDialogLayout.setVisibility(View.GONE);
                    dialogLayout.setVisibility(View.VISIBLE);
                }
                if (videoFormat == 1 || videoFormat == 2) {
                    controllerLayout.setVisibility(View.VISIBLE);
                    touchButton.setVisibility(View.GONE);
                    gyroButton.setVisibility(View.GONE);
                    resetPositionLayout.setVisibility(View.GONE);
                    getVrLibrary().switchInteractiveMode(GeleeVrPlayerActivity.this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                } else {
                    controllerLayout.setVisibility(View.GONE);
                }
                fullscreenButton.setVisibility(View.GONE);
                vrModeButton.setVisibility(View.VISIBLE);
                getVrLibrary().switchDisplayMode(GeleeVrPlayerActivity.this, MDVRLibrary.DISPLAY_MODE_NORMAL);
                splitLineText.setVisibility(View.GONE);
                getVrLibrary().setAntiDistortionEnabled(false);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHandler.sendEmptyMessage(1000);
                togglePlayPause();
            }
        });

        smallPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextEpisode(false);
            }
        });

        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both recovery buttons clear the stall counter and reload through message 9000;
                // change-line also sets useBackupUrl, so playEpisode picks backup URLs.
                stallCount = 0;
                signalBadLayout.setVisibility(View.GONE);
                messageHandler.sendEmptyMessage(9000);
            }
        });

        changeLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stallCount = 0;
                useBackupUrl = true;
                signalBadLayout.setVisibility(View.GONE);
                messageHandler.sendEmptyMessage(9000);
            }
        });
    }

    /**
     * Needs a player; creates one only if mediaPlayer is null. It then attaches every listener to
     * the current mediaPlayer and rebuilds progressRunnable, so it must follow each
     * setPlayerSource, whose new player has no listeners.
     */
    private void preparePlayer() {
        if (mediaPlayer == null) {
            playerPresenter.createIjkPlayer();
            mediaPlayer = playerPresenter.getPlayer();
        }

        playerPresenter.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                GeleeVrPlayerActivity.this.refreshPlayerView();
                // The bar maximums become the duration in milliseconds, so bar progress and media
                // position share units from here on.
                seekBar.setMax((int) mediaPlayer.getDuration());
                gestureProgressBar.setMax((int) mediaPlayer.getDuration());
                smallNormalProgressBar.setMax((int) mediaPlayer.getDuration());
                smallSeekBar.setMax((int) mediaPlayer.getDuration());

                int seekTo = seekBar.getProgress();
                // wasDisplayModeVr is false until the first prepare completes. After that, series
                // keep the bar position: with the maximum just set to the duration, progress 30000
                // seeks to 30000 ms, and an episode change reset the bar to 0. On the first
                // prepare with an empty bar, online content resumes from history: 125 saved
                // seconds seeks to 125000 ms.
                if (wasDisplayModeVr && (playMode == 2 || playMode == 3 || playMode == 4)) {
                    iMediaPlayer.seekTo(seekTo * mediaPlayer.getDuration() / seekBar.getMax());
                } else if (seekTo == 0) {
                    if (isPageFinished) {
                        iMediaPlayer.seekTo(0L);
                    } else if (videoId != null && !videoId.isEmpty()) {
                        iMediaPlayer.seekTo(loadPlayTime(videoId) * 1000);
                    }
                } else if (isPageFinished) {
                    iMediaPlayer.seekTo(0L);
                } else {
                    iMediaPlayer.seekTo(seekTo * mediaPlayer.getDuration() / seekBar.getMax());
                }

                // Starts the 500 ms stall monitor one second after prepare.
                progressHandler.postDelayed(progressRunnable, 1000L);
                wasDisplayModeVr = true;
                loadingLayout.setVisibility(View.GONE);
                reportPlay();

                if (getVrLibrary() != null) {
                    getVrLibrary().notifyPlayerChanged();
                    getVrLibrary().notifyBackgroundChanged();
                }

                if (openTime != 0L) {
                    // The millisecond difference is cast to int and then divided, so 4500 ms
                    // becomes 4 seconds. reportLoadingTime drops values of 2 or less.
                    int loadingTime = (int) (System.currentTimeMillis() - openTime) / 1000;
                    reportLoadingTime(loadingTime);
                    openTime = 0L;
                }
            }
        });

        mediaPlayer.setOnErrorListener(errorListener);

        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                getVrLibrary().onTextureResize(width, height);
            }
        });

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (isFinishing()) {
                    return;
                }
                startButton.setBackgroundResource(R.drawable.btn_video_play);
                smallPlayButton.setBackgroundResource(R.drawable.btn_detail_player_play);
                if (!isFullscreen) {
                    seekLayout.setVisibility(View.VISIBLE);
                }
                updateProgress((int) mediaPlayer.getDuration());
                // A finished series episode moves on automatically; playNextEpisode receives true
                // so the last episode shows the finished dialog.
                if (playMode == 2 || playMode == 3 || playMode == 4) {
                    GeleeVrPlayerActivity.this.playNextEpisode(true);
                    try {
                        savePlayPosition(videoId, currentEpisode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Local files loop only if the replay preference is on; otherwise the finished
                // state is shown.
                if (SpUtils.getBoolean2(AppContext.getAppContext(), "localvideo", "replay", false) && isPageFinished) {
                    switchSource(playUrl);
                } else {
                    showPlaybackFinished();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                // Any seek that lands while paused also starts playback.
                if (!mediaPlayer.isPlaying()) {
                    GeleeVrPlayerActivity.this.playerPresenter.start();
                }
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                seekBar.setSecondaryProgress(percent);
            }
        });

        // Every 500 ms: a changed position, a paused player or local playback clears the stall
        // state. When more than 2 stalls preceded that on an online source, a buffertime event
        // carries the count. An unchanged position while playing adds a stall: 31 in a row, about
        // 15.5 s, swaps the spinner for the bad-signal panel.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                long currentPosition = mediaPlayer.getCurrentPosition();

                if (isPageFinished || lastPosition != currentPosition || !mediaPlayer.isPlaying()) {
                    if (!isPageFinished && stallCount > 2 && wasDisplayModeVr) {
                        // Stalled more than 2 times
                        EventTracker.trackEvent("buffertime", videoId, String.valueOf(stallCount), String.valueOf(stallCount));
                    }
                    stallCount = 0;
                    progressLayout.setVisibility(View.GONE);
                    vrProgressLayout.setVisibility(View.GONE);
                    signalBadLayout.setVisibility(View.GONE);
                } else {
                    stallCount++;
                    if (stallCount > 30) {
                        signalBadLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        vrProgressLayout.setVisibility(View.GONE);
                    } else {
                        signalBadLayout.setVisibility(View.GONE);
                        if (isGestureHidden()) {
                            if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                                progressLayout.setVisibility(View.VISIBLE);
                                vrProgressLayout.setVisibility(View.GONE);
                            } else {
                                vrProgressLayout.setVisibility(View.VISIBLE);
                                progressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                lastPosition = currentPosition;
                // Reposts itself, so the loop runs until the handler's callbacks are removed in
                // stopCurrentPlayback or onDestroy.
                progressHandler.postDelayed(this, 500L);
            }
        };
    }

    /**
     * Called from errorListener for local playback only. It rebuilds the player with the next
     * player type on the same URL, so type 1 becomes 2. From type 3 it only sets the type back to
     * 0 without rebuilding.
     */
    private void recoverPlayer() {
        if (playerPresenter.getPlayerType() < 3) {
            playerPresenter.pause();
            playerPresenter.release();
            playerPresenter.createPlayer(playerPresenter.getPlayerType() + 1);
            playerPresenter.setDataSource(playUrl);
            playerPresenter.prepare();
            mediaPlayer = playerPresenter.getPlayer();
            // The new player gets the error listener straight away, so a further failure steps the
            // type again.
            mediaPlayer.setOnErrorListener(errorListener);
        } else {
            playerPresenter.setPlayerType(0);
        }
    }

    /**
     * The popup uses the height -1 (MATCH_PARENT) and is anchored with gravity 8388613
     * (Gravity.END). With no variants, a single fixed label is listed so the popup is never empty.
     */
    private void showDefinitionPopup() {
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_definition, null);
        sharePopupWindow = new PopupWindow(popupView, ScreenUtil.dpToPx(getResources().getDimension(R.dimen.dp_15)), -1);
        sharePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        sharePopupWindow.setOutsideTouchable(true);

        ListView listView = (ListView) popupView.findViewById(R.id.id_listview);
        final ArrayList<String> definitionNames = new ArrayList<String>();

        if (definitions != null && definitions.size() > 0) {
            for (Quabevik_data definition : definitions) {
                definitionNames.add(definition.getClarity());
            }
        } else {
            definitionNames.add("标清");
        }

        listView.setAdapter(new SingleLayoutAdapter<String>(this, R.layout.item_definition, definitionNames) {
            @Override
            public void convert(CommonViewHolder cli, String title, int position) {
                cli.setText2(R.id.id_item_list_title, title);
                // The highlighted row is selectedDefinition, and a click stores position
                // there.
                if (position == selectedDefinition) {
                    cli.setTextColor2(R.id.id_item_list_title, ContextCompat.getColor(GeleeVrPlayerActivity.this.getContext(), R.color.color_f85959));
                } else {
                    cli.setTextColor2(R.id.id_item_list_title, Color.WHITE);
                }
            }

            @Override
            public void onViewHolderCreated(CommonViewHolder commonViewHolder, View viewType) {
                super.onViewHolderCreated(commonViewHolder, viewType);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click switches to that variant's URL through switchSource, which saves history
                // and rebuilds the player.
                EventTracker.trackEvent("moviequality", videoId, definitions.get(position).getClarity(), definitions.get(position).getClarity());
                selectedDefinition = position;
                playUrl = definitions.get(position).getUrl();
                definitionText.setText(definitions.get(position).getClarity());
                switchSource(playUrl);
                sharePopupWindow.dismiss();
            }
        });

        definitionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the selector also requests play info with isDefinitionLoad true, which
                // refreshes the definitions field; the popup itself opens at once with the names
                // built above.
                fetchPlayInfo(videoId, true);
                sharePopupWindow.showAtLocation(viewPlayer, 8388613, 0, 0);
                messageHandler.sendEmptyMessage(2000);
            }
        });

        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                messageHandler.sendEmptyMessage(1000);
                // Tells onTapped to swallow the tap that dismissed the popup, so the controls just
                // shown are not hidden again at once.
                popupDismissed = true;
            }
        });
    }

    /**
     * Grid of episode numbers for modes 2 and 3. The current episode shows the playing icon
     * instead of its number, and new episodes get a badge. A click passes the 0-based position to
     * playEpisode.
     */
    private void showAnthologyPopup() {
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_anthology, null);
        secondPopupWindow = new PopupWindow(popupView, ScreenUtil.dpToPx(306.0f), -1);
        secondPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        secondPopupWindow.setOutsideTouchable(true);

        GridView gridView = (GridView) popupView.findViewById(R.id.id_gridview);
        gridView.setAdapter(new SingleLayoutAdapter<Videos>(this, R.layout.item_anthology, videoList) {
            @Override
            public void convert(CommonViewHolder cli, Videos videos, int position) {
                if (position == currentEpisode - 1) {
                    cli.setText2(R.id.relate_video_name_tv, "");
                    cli.setVisible(R.id.iv_tv_playing, true);
                } else {
                    cli.setText2(R.id.relate_video_name_tv, String.valueOf(videos.getEpiscode()));
                    cli.setVisible(R.id.iv_tv_playing, false);
                }
                if (videos.isNews()) {
                    cli.setVisible(R.id.tv_new_tv, true);
                } else {
                    cli.setVisible(R.id.tv_new_tv, false);
                }
            }

            @Override
            public void onViewHolderCreated(CommonViewHolder commonViewHolder, View viewType) {
                super.onViewHolderCreated(commonViewHolder, viewType);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
            }
        });

        selectionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPopupWindow.showAtLocation(viewPlayer, 8388613, 0, 0);
                messageHandler.sendEmptyMessage(2000);
            }
        });

        secondPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                messageHandler.sendEmptyMessage(1000);
                popupDismissed = true;
            }
        });
    }

    /**
     * Takes a 0-based index. Before the first prepare has finished, a non-VIP user on pay type 3
     * is sent to the VIP screen with request code 100, and everyone else gets a loading toast.
     * After that, with a quality list the URL is taken directly; otherwise switchEpisode resolves
     * it in the background.
     */
    protected void playEpisode(int position) {
        if (wasDisplayModeVr) {
            if (definitions != null && definitions.size() > 0) {
                stopCurrentPlayback();
            }
            // The bar is cleared only for a different episode. A reload of the same episode, as
            // from message 9000, keeps the bar, and onPrepared seeks back to it.
            if (currentEpisode != position + 1) {
                seekBar.setProgress(0);
            }
            currentEpisode = position + 1;
            savePlayPosition(videoId, currentEpisode);
            dispatchPlayMode();
            titleText.setText(String.format(videoTitle + getString(R.string.video_info_sid), currentEpisode));

            if (definitions != null && definitions.size() > 0) {
                videoId2 = videoList.get(position).getVideo_id();
                if (useBackupUrl) {
                    // Uses the first quality of the chosen episode; the backup URL is tried first
                    // when useBackupUrl is set, with the main URL as fallback.
                    playUrl = videoList.get(position).getQuabevik_data().get(0).getUrl_bak();
                    if (playUrl == null || playUrl.isEmpty()) {
                        playUrl = videoList.get(position).getQuabevik_data().get(0).getUrl();
                    }
                } else {
                    playUrl = videoList.get(position).getQuabevik_data().get(0).getUrl();
                }
                // A new episode starts at quality 0, so the label and the highlight reset with it.
                selectedDefinition = 0;
                definitionText.setText(videoList.get(position).getQuabevik_data().get(0).getClarity());
                setPlayerSource(playUrl);
                preparePlayer();
                secondPopupWindow.dismiss();
            } else {
                switchEpisode();
                secondPopupWindow.dismiss();
            }
        } else if (!UserManager.isVip() && videoInfo.getPay_type() == 3) {
            startActivityForResult(new Intent(this, MyVipActivity.class), 100);
        } else {
            ToastUtils.show("数据加载中，请稍后！");
        }
    }

    /**
     * List variant of the episode picker for mode 4. Rows show the title before the first "-", the
     * current item is tinted, and a click goes to playEpisode like the grid.
     */
    private void showVarietyPopup() {
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_variety, null);
        secondPopupWindow = new PopupWindow(popupView, ScreenUtil.dpToPx(306.0f), -1);
        secondPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        secondPopupWindow.setOutsideTouchable(true);

        ListView listView = (ListView) popupView.findViewById(R.id.id_listview);
        listView.setAdapter(new SingleLayoutAdapter<Videos>(this, R.layout.item_variety, videoList) {
            @Override
            public void convert(CommonViewHolder cli, Videos videos, int position) {
                cli.setText2(R.id.relate_video_name_tv, videos.getTitle().split("-")[0]);
                if (position == currentEpisode - 1) {
                    cli.setTextColor2(R.id.relate_video_name_tv, Color.parseColor("#00b0ff"));
                } else {
                    cli.setTextColor2(R.id.relate_video_name_tv, Color.WHITE);
                }
                if (videos.isNews()) {
                    cli.setVisible(R.id.tv_new_tv, true);
                } else {
                    cli.setVisible(R.id.tv_new_tv, false);
                }
            }

            @Override
            public void onViewHolderCreated(CommonViewHolder commonViewHolder, View viewType) {
                super.onViewHolderCreated(commonViewHolder, viewType);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
            }
        });

        selectionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPopupWindow.showAtLocation(viewPlayer, 8388613, 0, 0);
                messageHandler.sendEmptyMessage(2000);
            }
        });

        secondPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                messageHandler.sendEmptyMessage(1000);
                popupDismissed = true;
            }
        });
    }

    /**
     * Lets the user choose how a local file is projected. The five fixed labels are in videoFormat
     * order, so label index = videoFormat - 1, and videoFormat is expected to be 1–5 here. A click
     * sets videoFormat to position + 1, reapplies the projection, and tracks the matching entry of
     * R.array.video_type_sort.
     */
    private void showFormatPopup() {
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_definition, null);
        thirdPopupWindow = new PopupWindow(popupView, ScreenUtil.dpToPx(159.0f), -1);
        thirdPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        thirdPopupWindow.setOutsideTouchable(true);

        ListView listView = (ListView) popupView.findViewById(R.id.id_listview);
        final ArrayList<String> formatNames = new ArrayList<String>();
        formatNames.add("2D普通");
        formatNames.add("3D左右");
        formatNames.add("360全景");
        formatNames.add("360上下");
        formatNames.add("360左右");

        videoFormatText.setText(formatNames.get(videoFormat - 1));

        listView.setAdapter(new SingleLayoutAdapter<String>(this, R.layout.item_definition, formatNames) {
            @Override
            public void convert(CommonViewHolder cli, String title, int position) {
                cli.setText2(R.id.id_item_list_title, title);
                if (position == videoFormat - 1) {
                    cli.setTextColor2(R.id.id_item_list_title, ContextCompat.getColor(GeleeVrPlayerActivity.this.getContext(), R.color.color_f85959));
                } else {
                    cli.setTextColor2(R.id.id_item_list_title, Color.WHITE);
                }
            }

            @Override
            public void onViewHolderCreated(CommonViewHolder commonViewHolder, View viewType) {
                super.onViewHolderCreated(commonViewHolder, viewType);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                videoFormat = position + 1;
                setPlayerSourceType(videoFormat);
                videoFormatText.setText(formatNames.get(position));

                String[] formatEvents = getResources().getStringArray(R.array.video_type_sort);
                EventTracker.trackEvent("localplay", videoTitle, formatEvents[position], videoTitle);

                thirdPopupWindow.dismiss();
            }
        });

        videoFormatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchPlayInfo(videoId, true);
                thirdPopupWindow.showAtLocation(viewPlayer, 8388613, 0, 0);
                messageHandler.sendEmptyMessage(2000);
            }
        });

        thirdPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                messageHandler.sendEmptyMessage(1000);
                popupDismissed = true;
            }
        });
    }

    /**
     * Advances only while currentEpisode is below episodeCount, clearing the bar so the new
     * episode starts at 0. On the last episode the finished dialog appears only when called from
     * completion; the last-episode toast shows either way.
     */
    private void playNextEpisode(boolean fromAutoComplete) {
        if (currentEpisode < episodeCount) {
            seekBar.setProgress(0);
            currentEpisode++;
            savePlayPosition(videoId, currentEpisode);
            dispatchPlayMode();
            switchEpisode();
        } else {
            if (fromAutoComplete) {
                showPlaybackFinished();
            }
            ToastUtils.show("已经是最后一集");
        }
    }

    private void showPlaybackFinished() {
        // Online playback in normal display just shows the controls and no dialog. Local playback,
        // or VR display, gets the finished dialog in the matching layout.
        if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL && !isPageFinished) {
            dialogLayout.setVisibility(View.GONE);
            vrDialogLayout.setVisibility(View.GONE);
            setControlsVisible(true);
            return;
        }
        playbackFinished = true;
        setTitleTexts(getString(R.string.video_finish), getString(R.string.ok));
        sharePlayerLayout.setVisibility(View.GONE);
        if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
            dialogLayout.setVisibility(View.VISIBLE);
            vrDialogLayout.setVisibility(View.GONE);
        } else {
            vrDialogLayout.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image shown behind the video. The Target is stored in a field so it stays strongly
     * reachable while Picasso, which holds targets weakly, is loading. The image is only scaled
     * down, to fit 3072×1536, and is neither read from nor stored in the memory cache.
     */
    private void loadBackground(Uri uri, final MD360BitmapTexture.Callback callback) {
        bitmapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                getVrLibrary().onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                callback.texture(bitmap);
                refreshPlayerView();
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // On failure the URI is reset to the bundled mask image and the library is asked
                // to request the background again.
                backgroundUri = resourceUri(R.drawable.mask_bg_img);
                getVrLibrary().notifyBackgroundChanged();
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        };

        Picasso.with(getApplicationContext())
                .load(uri)
                .resize(3072, 1536)
                .onlyScaleDown()
                .centerInside()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(bitmapTarget);
    }

    private Uri resourceUri(int resource) {
        Resources resources = getResources();
        return Uri.parse("android.resource://" + resources.getResourcePackageName(resource) + 
                "/" + resources.getResourceTypeName(resource) + 
                "/" + resources.getResourceEntryName(resource));
    }

    @Override
    protected MDVRLibrary createVrLibrary() {
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH)
                .asBackgroundVideo(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        backgroundUri = resourceUri(R.drawable.mask_bg_img);
                        GeleeVrPlayerActivity.this.loadBackground(backgroundUri, callback);
                    }
                }, new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        try {
                            mediaPlayer.setSurface(surface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int i) {
                        String msg;
                        if (i == MDVRLibrary.INTERACTIVE_MODE_MOTION) {
                            msg = "onNotSupport:MOTION";
                        } else {
                            msg = "onNotSupport:" + String.valueOf(i);
                        }
                        Logger2.logError(msg);
                    }
                })
                .pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f))
                .pinchEnabled(true)
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        return MD360Director.builder().setPitch(0.0f).build();
                    }
                })
                .listenGesture(new MDVRLibrary.IGestureListener() {
                    @Override
                    public void onClick(MotionEvent motionEvent) {
                        GeleeVrPlayerActivity.this.onTapped();
                    }
                })
                .projectionFactory(new MultiFishEyeProjectionFactory())
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build(findViewById(R.id.gl_view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only playback that onPause stopped, then refreshes the icons and the collected
        // state.
        if (resumeNeeded) {
            playerPresenter.start();
            resumeNeeded = false;
        }
        updatePlayButtons();
        checkCollection();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Pauses only a playing player and records that, so a user-paused video stays paused after
        // resume.
        if (mediaPlayer.isPlaying()) {
            playerPresenter.pause();
            resumeNeeded = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // History is written only if a prepare ever completed. With more than 10 s left, the
        // position in seconds is saved; otherwise 0 is saved so the title restarts. For example,
        // duration 600000 ms and position 595000 ms leave 5000 ms, so 0 is stored.
        if (wasDisplayModeVr) {
            reportPlayTime();
            MyMissionActivity.setWatchTime(playedSeconds);
            if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 10000L) {
                saveHistory((int) (mediaPlayer.getCurrentPosition() / 1000L));
            } else {
                saveHistory(0);
            }
        }

        // Worker threads are interrupted and the handlers cleared before the player goes, so a
        // queued 4000 or progress run does not touch a released player.
        if (playInfoThread != null) {
            playInfoThread.interrupt();
            playInfoThread = null;
        }
        if (upplFetchThread != null) {
            upplFetchThread.interrupt();
            upplFetchThread = null;
        }
        if (playUrlThread != null) {
            playUrlThread.interrupt();
            playUrlThread = null;
        }

        playerPresenter.release();

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (progressRunnable != null) {
            progressRunnable = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Toggles the controls. If they are up, the tap hides them unless it only closed a popup
     * (popupDismissed). If they are down, it shows them and closes any open popup.
     */
    @Override
    protected void onTapped() {
        if (playbackFinished) {
            vrDialogLayout.setVisibility(View.GONE);
            dialogLayout.setVisibility(View.GONE);
            playbackFinished = false;
        }
        if (seekLayout.getVisibility() == View.VISIBLE || smallAllControlLayout.getVisibility() == View.VISIBLE) {
            if (popupDismissed) {
                popupDismissed = false;
            } else {
                messageHandler.sendEmptyMessage(2000);
            }
        } else {
            messageHandler.sendEmptyMessage(1000);
            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
                popupDismissed = true;
            }
            if (secondPopupWindow != null && secondPopupWindow.isShowing()) {
                secondPopupWindow.dismiss();
                popupDismissed = true;
            }
            if (thirdPopupWindow != null && thirdPopupWindow.isShowing()) {
                thirdPopupWindow.dismiss();
                popupDismissed = true;
            }
        }
    }

    private void togglePlayPause() {
        if (!mediaPlayer.isPlaying()) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * Returns seconds to resume from. Modes 1 and 5 look history up by program id; series use the
     * episode's video id in videoId2. The record is kept in historyBean for saveHistory. A null id
     * gives 0 for local playback and otherwise returns the previous playTime.
     */
    public int loadPlayTime(String id) {
        if (id != null) {
            if (playMode == 1 || playMode == 5) {
                historyBean = VideoHistoryDao.getVideoHistoryById(videoId);
            } else {
                historyBean = VideoHistoryDao.getVideoHistoryByVideoId(String.valueOf(videoId2));
            }

            if (historyBean != null) {
                playTime = historyBean.getPlay_time();
            } else {
                playTime = 0L;
            }
        } else {
            if (isPageFinished) {
                playTime = 0L;
            }
        }
        return (int) playTime;
    }

    /**
     * Skipped for local playback. Modes 2 and 3 store the numbered title. Mode 4 pads episodeTitle
     * so it has at least three dash parts: "A-B-C" stays as is, "A-B" becomes "A-B-" + videoTitle,
     * and "A" becomes "A- -" + videoTitle.
     */
    public void saveHistory(int playTimeSeconds) {
        if (isPageFinished) {
            return;
        }

        if (historyBean == null) {
            historyBean = new VideoHistoryResponse.DataBean.ResultSetBean();
        }
        historyBean.setProgram_id(videoId);
        historyBean.setVideo_id(String.valueOf(videoId2));
        historyBean.setType(playMode);
        historyBean.setProgram_type(playMode);
        historyBean.setVideo_format(String.valueOf(videoFormat));
        historyBean.setIcon(videoImageUrl);
        historyBean.setPlay_time(playTimeSeconds);

        if (playMode == 2 || playMode == 3) {
            historyBean.setTitle(videoTitle + String.format(getString(R.string.video_info_sid), currentEpisode));
        } else if (playMode == 4) {
            if (episodeTitle.split("-").length >= 3) {
                historyBean.setTitle(episodeTitle);
            } else if (episodeTitle.split("-").length == 2) {
                historyBean.setTitle(episodeTitle + "-" + videoTitle);
            } else {
                historyBean.setTitle(episodeTitle + "- -" + videoTitle);
            }
        } else {
            historyBean.setTitle(videoTitle);
        }

        VideoHistoryDao.saveVideoHistory(historyBean);
    }

    /**
     * The reporting helpers below send nothing for local playback.
     */
    private void reportPlay() {
        if (!isPageFinished) {
            EventTracker.trackEvent("movieplay", videoId, "", videoInfo.getTitle());
        }
    }

    private void reportPlayTime() {
        if (!isPageFinished) {
            EventTracker.trackEvent("vplaytime", videoId, String.valueOf(watchSeconds), videoTitle);
        }
    }

    /**
     * Only loads slower than 2 seconds are reported.
     */
    private void reportLoadingTime(int seconds) {
        if (seconds > 2 && !isPageFinished) {
            EventTracker.trackEvent("loadingtime", videoId, String.valueOf(seconds), String.valueOf(seconds));
        }
    }

    private void reportPlayMode(String mode) {
        if (!isPageFinished) {
            EventTracker.trackEvent("movieplaymode", videoId, mode, mode);
        }
    }

    private void reportGyroStatus(String status) {
        if (!isPageFinished) {
            EventTracker.trackEvent("gyrostatus", videoId, status, status);
        }
    }

    /**
     * Toasts if offline; otherwise announces the wait and loads play info for playback, not for
     * the quality list.
     */
    public void fetchPlayInfoIfOnline() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.show(getString(R.string.no_network));
        } else {
            ToastUtils.show("即将为您播放,请等待！");
            fetchPlayInfo(videoId, false);
        }
    }

    /**
     * Fetches play info for the item, with an empty user_id when logged out. On code 2000 it
     * initialises the VPlay SDK, then either stores the first video's qualities as definitions
     * (isDefinitionLoad), or starts the current episode's first quality URL, or, if there are
     * none, resolves the episode through switchEpisode.
     */
    public void fetchPlayInfo(String id, final boolean isDefinitionLoad) {
        User user = UserManager.getUser();
        RequestParams params = createRequestParams("getplayinfolist");
        params.addFormDataPart("id", id);
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }

        String url = "http://api.appstore.example/api//api/v1/content/getplayinfolist";
        HttpRequest.get(url, params, new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(Object obj) {
                // The raw string is passed to handleResponse, which forwards it to the base
                // onSuccess before parsing.
                handleResponse((String) obj);
            }

            protected void handleResponse(String response) {
                super.onSuccess(response);
                VideoPlayInfoData videoPlayInfoData = JsonUtils.fromJson2(response, VideoPlayInfoData.class);
                if (videoPlayInfoData == null) {
                    return;
                }

                if (videoPlayInfoData.getCode() == 2000) {
                    try {
                        VPlay.GetInstance().initSDKInfo(GeleeVrPlayerActivity.this, "1.0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    videoList = videoPlayInfoData.getData().getVideos();
                    if (isDefinitionLoad) {
                        definitions = videoList.get(0).getQuabevik_data();
                    } else if (videoList.get(0).getQuabevik_data().size() > 0) {
                        videoId2 = videoList.get(currentEpisode - 1).getVideo_id();
                        playUrl = videoList.get(currentEpisode - 1).getQuabevik_data().get(0).getUrl();
                        switchSource(playUrl);
                    } else if (videoList.get(0).getUppl_data().size() > 0) {
                        if (videoList == null) {
                            ToastUtils.show("抱歉，获取播放链接失败，电影无法播放");
                        } else {
                            switchEpisode();
                        }
                    }
                } else if (!isDefinitionLoad) {
                    // Failures of a quality-list refresh stay silent; only a failed playback load
                    // shows the toast.
                    ToastUtils.show("抱歉，获取播放链接失败，电影无法播放");
                }
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                if (!isDefinitionLoad) {
                    ToastUtils.show("抱歉，获取播放链接失败，电影无法播放");
                }
            }
        });
    }

    /**
     * Saves history and pauses the old source, builds a new player on sourceUrl, then reattaches
     * the listeners.
     */
    protected void switchSource(String sourceUrl) {
        stopCurrentPlayback();
        setPlayerSource(sourceUrl);
        preparePlayer();
    }

    @Override
    protected void onPlayRequested() {
    }

    /**
     * Sets currentVideo from currentEpisode for startUpplFetch and for message 4000's title. In
     * mode 4 the new title is only stored; the header is set when 4000 arrives.
     */
    private void switchEpisode() {
        stopCurrentPlayback();
        currentVideo = videoList.get(currentEpisode - 1);
        videoId2 = currentVideo.getVideo_id();
        if (playMode == 4) {
            episodeTitle = currentVideo.getTitle();
        } else {
            titleText.setText(String.format(videoTitle + getString(R.string.video_info_sid), currentEpisode));
        }
        startUpplFetch();
    }

    /**
     * Offline, it only toasts and returns, so the current player keeps its state. Otherwise it
     * saves history using the same 10-second rule as onDestroy, pauses, stops the stall monitor
     * and shows the spinner that fits the display mode. preparePlayer rebuilds progressRunnable.
     */
    private void stopCurrentPlayback() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.show(getString(R.string.no_network));
            return;
        }
        ToastUtils.show("即将为您播放,请等待！");

        if (mediaPlayer != null && mediaPlayer.getDuration() != 0L) {
            if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 10000L) {
                saveHistory((int) (mediaPlayer.getCurrentPosition() / 1000L));
            } else {
                saveHistory(0);
            }
        }

        pausePlayback();

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (progressRunnable != null) {
            progressRunnable = null;
        }

        if (getVrLibrary().getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
            progressLayout.setVisibility(View.VISIBLE);
            vrProgressLayout.setVisibility(View.GONE);
        } else {
            vrProgressLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the episode through its first uppl entry on a worker thread. An empty uppl list
     * falls back to the server play-info request instead.
     */
    private void startUpplFetch() {
        if (currentVideo == null || currentVideo.getUppl_data() == null) {
            ToastUtils.show("抱歉，获取播放链接失败，电影无法播放");
            return;
        }

        if (currentVideo.getUppl_data().size() > 0) {
            upplFetchThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (isFinishing()) {
                        return;
                    }
                    // The four ids of the first uppl entry drive both VPlay calls that follow.
                    String mid = currentVideo.getUppl_data().get(0).getMid();
                    String fid = currentVideo.getUppl_data().get(0).getFid();
                    String mtype = currentVideo.getUppl_data().get(0).getMtype();
                    String sid = currentVideo.getUppl_data().get(0).getSid();
                    fetchPlayUrl(mid, sid, mtype, fid);
                }
            };
            upplFetchThread.start();
        } else {
            fetchPlayInfoIfOnline();
        }
    }

    /**
     * Worker thread that asks the VPlay SDK for play info and hands a non-null result to
     * resolvePlayUrl, which starts a second thread. Any exception is only logged, so nothing is
     * shown on failure.
     */
    private void fetchPlayUrl(final String mid, final String sid, final String mtype, final String fid) {
        playInfoThread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (isFinishing()) {
                    return;
                }
                try {
                    playInfo = VPlay.GetInstance().getPlayInfo(mid, fid, sid, mtype);
                    if (playInfo != null) {
                        resolvePlayUrl(playInfo, mid, fid, sid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        playInfoThread.start();
    }

    /**
     * Asks VPlay for a stream URL for the current product, with the same fixed encoded parameter
     * string, up to three times while it returns null. On success the URL goes through the video
     * cache proxy, is stored in the activity's playUrl field, which the local variable shadows,
     * and message 4000 swaps the player on the main thread.
     */
    private void resolvePlayUrl(final PlayInfo playInfo, final String mid, final String fid, final String sid) {
        playUrlThread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (isFinishing()) {
                    return;
                }
                try {
                    if (playInfo != null) {
                        String pid = playInfo.getCurrentProduct().getPid();
                        String playUrl = VPlay.GetInstance().getPlayUrl(mid, sid, fid, pid, 
                                playInfo.getCurrentProduct().getPtype(), 
                                "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                        
                        if (playUrl == null) {
                            playUrl = VPlay.GetInstance().getPlayUrl(mid, sid, fid, pid, 
                                    playInfo.getCurrentProduct().getPtype(), 
                                    "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                        }
                        
                        if (playUrl == null) {
                            playUrl = VPlay.GetInstance().getPlayUrl(mid, sid, fid, pid, 
                                    playInfo.getCurrentProduct().getPtype(), 
                                    "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");
                        }

                        if (playUrl == null) {
                            // This still runs on the worker thread, so the background-safe toast
                            // is used.
                            ToastUtils.showInBackground("抱歉，获取播放链接失败，电影无法播放");
                        } else {
                            HttpProxyCacheServer cacheProxy = AppInitializer.getVideoCache();
                            GeleeVrPlayerActivity.this.playUrl = cacheProxy.getProxyUrl(playUrl);
                            // Message 4000 swaps the player and finishes title and listener
                            // setup on the main thread.
                            messageHandler.sendEmptyMessage(4000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        playUrlThread.start();
    }

    /**
     * Releases the old player before creating a new ijk player on sourceUrl, then updates
     * mediaPlayer. No listeners are attached here, so callers follow with preparePlayer.
     */
    private void setPlayerSource(String sourceUrl) {
        playerPresenter.pause();
        playerPresenter.release();
        playerPresenter.createIjkPlayer();
        playerPresenter.setDataSource(sourceUrl);
        playerPresenter.prepare();
        mediaPlayer = playerPresenter.getPlayer();
    }

    /**
     * Stores the episode number under the program id in the playhistory preferences; apply writes
     * it in the background.
     */
    public void savePlayPosition(String videoId, int position) {
        SharedPreferences.Editor editor = historyPrefs.edit();
        editor.putInt(videoId, position);
        editor.apply();
    }

    /**
     * Reads the value stored under the episode number as a key, with 1 as the default. The
     * preferences are opened here if initViews has not yet run.
     */
    public int getSavedPosition(int episode) {
        if (historyPrefs == null) {
            historyPrefs = getSharedPreferences("playhistory", Context.MODE_PRIVATE);
        }
        return historyPrefs.getInt(String.valueOf(episode), 1);
    }

    /**
     * The same text goes to the flat dialog and to both halves of the VR dialog. The second text
     * fills the left and right copies of the message line.
     */
    private void setTitleTexts(String text1, String text2) {
        dialogMessageText.setText(text1);
        vrDialogLeftMessageText.setText(text1);
        vrDialogRightMessageText.setText(text1);
        messageLeftText.setText(text2);
        messageRightText.setText(text2);
    }

    /**
     * Hides both dialogs and clears the finished state, so the next network check runs again.
     */
    public void onConfirmClick(View v) {
        vrDialogLayout.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.GONE);
        playbackFinished = false;
    }

    protected void reportShare() {
    }

    /**
     * Shared by both seek bars. Drags only move the displayed time and the icons; the player seeks
     * once, on release, to seekTarget.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        long seekTarget;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (!GeleeVrPlayerActivity.this.isFullscreen) {
                    if (progress >= lastProgress) {
                        GeleeVrPlayerActivity.this.gestureProgressImage.setImageResource(R.drawable.ic_player_forward);
                    } else {
                        GeleeVrPlayerActivity.this.gestureProgressImage.setImageResource(R.drawable.ic_player_backward);
                    }
                }
                messageHandler.sendEmptyMessage(1000);

                // When the maximum equals the duration, targets are scaled to duration - 1000, so
                // the end of the bar lands 1 s before the end: duration 60000, progress 60000
                // gives 59000. Otherwise progress is scaled proportionally; the math is done in
                // long.
                if (mediaPlayer.getDuration() == seekBar.getMax()) {
                    seekTarget = progress * (mediaPlayer.getDuration() - 1000L) / seekBar.getMax();
                } else {
                    seekTarget = progress * mediaPlayer.getDuration() / seekBar.getMax();
                }

                updateProgress((int) seekTarget);
                lastProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!GeleeVrPlayerActivity.this.isFullscreen) {
                GeleeVrPlayerActivity.this.gestureProgressLayout.setVisibility(View.VISIBLE);
            }
            lastProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!GeleeVrPlayerActivity.this.isFullscreen) {
                GeleeVrPlayerActivity.this.gestureProgressLayout.setVisibility(View.GONE);
            }
            mediaPlayer.seekTo(seekTarget);
        }
    }

    /**
     * Logs both error codes with the current player type. Only local playback tries a different
     * player type. Returning true reports the error as handled.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int frameworkErr, int implErr) {
            Logger2.logError(String.format(Locale.CHINESE, "Play Error framework_err=%d impl_err=%d decodType=%d",
                    frameworkErr, implErr, playerPresenter.getPlayerType()));
            if (isPageFinished) {
                GeleeVrPlayerActivity.this.recoverPlayer();
            }
            return true;
        }
    };
}
