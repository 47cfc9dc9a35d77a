/*
 * Shows a topic's games as a list where each row has a cover, tag icon, video preview, rating and
 * one action button, and the button label follows the game's state: price, installed, downloaded
 * APK, or the state of its download task. Each row view gets one GameItemHolder the first time it
 * is bound and keeps it when recycled. That holder is both the button's click listener and the
 * DownloadCallback passed to DownloadManager2, so download events redraw the row through
 * refreshState. A click goes through onClick, then handleDownloadClick, then requestDownloadUrl,
 * then startDownloadTask. For paid games the row sends the user to login or to
 * TopicListActivity.buyGame. fetchDownloadUrl then clears the price and rebinds the list, and
 * release should be called when the list is no longer shown.
 */
package com.rentarix.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.geleevr.listmediaplayer.ListMediaPlayerStandard;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ColumnGameBean;
import com.rentarix.appstore.domain.DownLoadAddress;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.TopicListActivity;
import com.rentarix.appstore.ui.view.ProcessTextView;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.IntentUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.MessageUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.PackageUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.download.DownloadCallback;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadState;
import com.rentarix.appstore.utils.download.DownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Every view holder it creates is a GameTopicViewHolder, and every one of them is bound through
 * bindItemHolder.
 */
public class GameTopicAdapter extends RecyclerView.Adapter {
    /**
     * Used for every inflate, activity launch, package check and string lookup. release sets it to
     * null, so no bind, click or download callback should reach host.getContext() after that.
     */
    private CallbackContext host;
    private DownloadManager2 downloadManager;
    private LayoutInflater inflater;
    private String topicName;
    /**
     * The download database, used by handleDownloadClick to save a new URL on a task that failed.
     */
    private DbManager dbManager;
    /**
     * Package-private and shared with fetchDownloadUrl, which replaces an entry in place by
     * position and then rebinds the whole list.
     */
    List<ColumnGameBean> games;
    /**
     * Cast from the constructor's Activity argument and used only to call buyGame on paid games.
     * Passing any other Activity type fails with ClassCastException when the adapter is built.
     */
    private TopicListActivity activity;

    /**
     * Kept as a field so the confirm button's listener, created inside the same expression, can
     * dismiss the dialog after starting the download.
     */
    private Dialog confirmDialog;
    /**
     * Reloaded from UserManager each time a paid game is bound, so the login check follows the
     * user's current state.
     */
    private User currentUser;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a GameTopicViewHolder from
        // createItemHolder.
        bindItemHolder((GameTopicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * host must also be a Context, because the inflater is built by casting host directly, and
     * activity must be a TopicListActivity. The list is kept by reference, not copied.
     */
    public GameTopicAdapter(final CallbackContext host, List<ColumnGameBean> games, String topic, Activity activity) {
        this.activity = (TopicListActivity) activity;
        this.host = host;
        this.inflater = LayoutInflater.from((Context) this.host);
        this.topicName = topic;
        // Both come from the shared DownloadManager2, so every row sees the same tasks, which are
        // looked up by game title.
        downloadManager = DownloadManager2.getInstance();
        dbManager = DownloadManager2.getDbManager();
        currentUser = UserManager.getCurrentUser();
        this.games = games;
    }

    /**
     * Twenty worker threads, shut down with shutdownNow when release is called.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(20);
    /**
     * Set to false by release. Because it is volatile, a reader on another thread sees that write.
     */
    volatile boolean active;

    /**
     * Sets active to false, stops the thread pool, drops host and releases the shared download
     * manager. bindItemHolder and startDownloadTask call DownloadManager2.getInstance again before
     * they use the manager.
     */
    public void release() {
        active = false;
        executor.shutdownNow();
        this.host = null;
        if (downloadManager != null) {
            downloadManager.release();
        }
    }


    /**
     * Inflates item_game_topic without attaching it to the parent; RecyclerView attaches it
     * itself.
     */
    public GameTopicViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new GameTopicViewHolder(this.inflater.inflate(R.layout.item_game_topic, parent, false));
    }

    /**
     * Builds the GameItemHolder only on the first bind of a view holder, from the game at that
     * position and its task looked up by title. Later binds reuse the same instance, and
     * bindGameItem gives it the new game through setGame.
     */
    public void bindItemHolder(GameTopicViewHolder holder, int position) {
        downloadManager = DownloadManager2.getInstance();
        ColumnGameBean game = games.get(position);
        if (holder.gameHolder == null) {
            DownloadTask task = downloadManager.findByFileName(game.getTitle());
            holder.gameHolder = new GameItemHolder(holder.itemView, task, game);
        }
        bindGameItem(holder.gameHolder, position);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Chooses the button label in a fixed order. A paid game with no task shows its price.
     * Otherwise it shows installed if the package is on the device, install if a local APK exists,
     * or the task's state; when none of those apply it shows the download label. Last, system_type
     * 3 forces the installed label. Listeners are set again on every bind because rows are
     * recycled.
     */
    public void bindGameItem(GameItemHolder holder, int position) {

        final ColumnGameBean game = games.get(position);
        holder.setGame(game);
        // The task is looked up by title, the same key used by DownloadManager2 everywhere in this
        // adapter.
        DownloadTask task = downloadManager.findByFileName(game.getTitle());
        ImageLoaderUtils.displayGameCover(game.getIcon(), holder.iconView);

        // Only the first tag's icon is shown. The try block keeps a failure in the tag data from
        // stopping the rest of the bind.
        try {
            if (game.getTags() != null && !game.getTags().isEmpty()) {
                ImageLoader.getInstance().displayImage(game.getTags().get(0).getIcon(), holder.tagView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row position is passed as the player's index, together with the game's program URL.
        holder.videoPlayer.setUp(game.getProgram_url(), 1, position, "");
        ImageLoaderUtils.displayPlain(game.getIcon_h(), holder.videoPlayer.thumbImageView);
        if (game.getDescription() != null && !game.getDescription().isEmpty()) {
            holder.contentView.setText(game.getAword());
        }
        // A row click with system_type 3 opens H5InviteWebActivity with down_url, or the literal
        // "404" when down_url is null. Any other type opens GameDetailInfoActivity with the game
        // id and RELATE_TYPE set to false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (game == null) {
                    ToastUtils.showMessage("内容错误");
                    return;
                }
                String down_url = game.getDown_url();
                if (game.getSystem_type() != 3) {
                    Intent intent = new Intent(host.getContext(), GameDetailInfoActivity.class);
                    intent.putExtra("com.rentarix.appstore.GAME_ID", game.getId());
                    intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                    host.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(host.getContext(), H5InviteWebActivity.class);
                    if (down_url != null) {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", down_url);
                    } else {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                    }
                    host.getContext().startActivity(intent);
                }
            }
        });
        holder.titleView.setText(game.getTitle());
        // Clears progress and state first, so a recycled row shows no progress left from its
        // previous game until a branch below sets it.
        holder.statusView.setProgress(0);
        holder.statusView.setDownloadState(DownloadState.STOPPED);

        try {
            // A star value of 0 is read as no rating and shown as 3. A value of 4 becomes the
            // string "4", then 4.0f on the bar.
            if (game.getStar() != 0) {
                float star = Float.parseFloat("" + game.getStar());
                holder.ratingBar.setRating(star);
            } else {
                holder.ratingBar.setRating(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The price branch runs only when there is no download task for the title. A game that
        // already has a task skips it even when buy_vrcoin is above 0. Example: buy_vrcoin 30
        // gives the label "30VR币".
        if (task == null && game.getBuy_vrcoin() > 0) {
            String price = game.getBuy_vrcoin() + "VR币";
            holder.statusView.setButtonText(price);
            holder.progressBar.setProgress(0);
            currentUser = UserManager.getCurrentUser();
            // With no user or an empty password, the button opens LoginActivity. Otherwise it asks
            // the activity to buy the game at this position.
            if (currentUser == null || currentUser.getPassword().isEmpty()) {
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtils.startActivity((Activity) host.getContext(), LoginActivity.class, 0);
                    }
                });
            } else
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.buyGame(game, position);
                    }
                });
        } else {
            holder.downloadButton.setAlpha(1);
            // An installed package wins over any downloaded file or task state.
            if (game.getPackage_name() != null && PackageUtils.isPackageAvailable(host.getContext(), game.getPackage_name())) {
                try {
                    holder.statusView.setButtonText(R.string.download_state_game_installed);
                    holder.statusView.setProgress(0);
                    holder.progressBar.setProgress(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (FileUtils.fileExists(StoragePaths.gamePath + game.getPackage_name() + ".apk")) {
                holder.statusView.setButtonText(R.string.download_state_game_install);
                holder.statusView.setProgress(100);
                holder.progressBar.setProgress(100);
            } else {
                if (task != null) {
                    try {
                        holder.downloadButton.setBackgroundResource(R.color.transparent);
                        DownloadState state = task.getState();
                        holder.progressBar.setProgress(task.getProgress());
                        holder.statusView.setDownloadState(state);
                        // For WAITING and STARTED, requestDownloadUrl(false) fetches a fresh URL
                        // and restarts the task with this holder as callback. That links a freshly
                        // bound row to a download that is already running.
                        switch (state) {
                            case WAITING:
                                holder.statusView.setButtonText(R.string.download_state_waiting);
                                holder.progressBar.setProgress(task.getProgress());
                                holder.statusView.setProgress(task.getProgress());
                                holder.requestDownloadUrl(false);
                                break;
                            case STARTED:
                                holder.statusView.setButtonText(R.string.download_state_downloading);
                                holder.progressBar.setProgress(task.getProgress());
                                holder.statusView.setProgress(task.getProgress());
                                holder.requestDownloadUrl(false);
                                break;
                            case STOPPED:
                                holder.statusView.setButtonText(R.string.download_state_pausing);
                                break;
                            case FINISHED:
                                holder.statusView.setButtonText(R.string.download_state_game_install);
                                holder.statusView.setProgress(100);
                                holder.progressBar.setProgress(100);
                                break;
                            case ERROR:
                                holder.statusView.setButtonText(R.string.download_state_retry);
                                break;
                            default:
                                holder.statusView.setButtonText(R.string.download_state_pausing);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.progressBar.setProgress(0);
                    holder.statusView.setProgress(0);
                    holder.statusView.setDownloadState(DownloadState.STOPPED);
                    if (!PackageUtils.isPackageAvailable(host.getContext(), game.getPackage_name())) {
                        holder.statusView.setButtonText(R.string.download_state_download_first);
                    }
                }
                // setTask runs refreshState, which reads the task from the manager again and
                // redraws the label. This only happens when the game is not installed and there is
                // no local APK.
                holder.setTask(task);
            }
            // Games with system_type 3 always get the installed label. onClick dispatches on that
            // label text, so this is what makes the button open the web page for them.
            if (game.getSystem_type() == 3) {
                try {
                    holder.statusView.setButtonText(R.string.download_state_game_installed);
                    holder.progressBar.setProgress(0);
                    holder.statusView.setProgress(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Not-paid rows all share the holder itself as click handler; paid rows got their own
            // listener above.
            holder.downloadButton.setOnClickListener(holder);
        }


    }

    /**
     * Asks the server for the game's download URL. On success it sets the price to 0 and stores
     * the URL, so the next bind of that row skips the price branch.
     */
    public void fetchDownloadUrl(ColumnGameBean game, int position) {
        RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
        params.addFormDataPart("type", "1");
        final User user = UserManager.getCurrentUser();
        // With no user logged in, user_id is sent as an empty value.
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("id", game.getId());
        HttpRequest.get("https://api.store.example/api//api/v1/content/getdownloadurl", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                DownLoadAddress responseUrl = JsonUtils.fromJson2(o.toString(), DownLoadAddress.class);
                if (responseUrl != null) {
                    try {
                        // Applies the result only if the entry at that position still has the same
                        // id, so a list that changed while the request was running is not
                        // overwritten. A list that shrank throws here, and the catch below handles
                        // it.
                        if (games.get(position) != null && games.get(position).getId() == game.getId()) {

                            game.setBuy_vrcoin(0);
                            game.setDown_url(responseUrl.getData());
                            games.set(position, game);
                            // Rebinds every row, not just the changed one.
                            notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                super.onSuccess(o);
            }

            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
            }
        });
    }

    /**
     * Holds the GameItemHolder that bindItemHolder creates on first bind and reuses for this view.
     */
    class GameTopicViewHolder extends RecyclerView.ViewHolder {
        GameItemHolder gameHolder;

        public GameTopicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one row's views and the game it shows now. It also handles the button click and
     * receives that row's download callbacks. Since the same instance is passed to startDownload,
     * callbacks redraw from whatever game is currently set, not from the task that raised them.
     */
    class GameItemHolder extends DownloadCallback implements View.OnClickListener {
        private ImageView iconView;
        private TextView titleView;
        private RatingBar ratingBar;
        private Button downloadButton;
        private ProgressBar progressBar;
        private ProcessTextView statusView;
        private ImageView tagView;
        private TextView contentView;
        private ColumnGameBean game;
        private View itemView;
        private DownloadTask downloadTask;
        private ListMediaPlayerStandard videoPlayer;

        public void setGame(ColumnGameBean game) {
            this.game = game;
        }

        /**
         * The superclass gets the task the caller found; downloadTask is looked up again by title.
         */
        public GameItemHolder(View view, DownloadTask task, ColumnGameBean game) {
            super(view, task);
            this.itemView = view;
            this.game = game;
            this.downloadTask = downloadManager.findByFileName(game.getTitle());
            iconView = (ImageView) view.findViewById(R.id.iv_gameicon);
            titleView = (TextView) view.findViewById(R.id.tv_gamename);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
            downloadButton = (Button) view.findViewById(R.id.btn_download);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_downloadbar);
            statusView = (ProcessTextView) view.findViewById(R.id.tv_install_flag);
            tagView = (ImageView) view.findViewById(R.id.iv_tag);
            contentView = (TextView) view.findViewById(R.id.geme_content);
            videoPlayer = (ListMediaPlayerStandard) view.findViewById(R.id.videoplayer);
            // Progress is drawn on a 0 to 100 scale, the same scale as task progress and the
            // literal 100 used for finished files.
            progressBar.setMax(100);
        }


        /**
         * Every callback from here to onCancelled only logs and redraws through refreshState,
         * which reads the task's state again instead of using the callback's arguments.
         */
        @Override
        public void onWaiting() {
            Logger2.logDebug("onWaiting");
            refreshState();
        }

        @Override
        public void onStarted() {
            Logger2.logDebug("onStarted");
            refreshState();
        }

        @Override
        public void onLoading(long total, long current) {
            Logger2.logDebug("onLoading");
            refreshState();
        }

        /**
         * After redrawing, opens the system installer for the saved file. A failure to build or
         * start the intent is only printed.
         */
        @Override
        public void onSuccess2(File result) {
            Logger2.logDebug("onSuccess");
            refreshState();
            try {
                Intent intent = IntentUtils.getInstallIntent(downloadTask.getFileSavePath());
                host.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Logger2.logDebug("onError");
            refreshState();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Logger2.logDebug("onCancelled");
            refreshState();
        }

        /**
         * Reads the task again by title on every call. With no task it resets progress to 0 and
         * shows the download label unless the package is installed. With a task it sets progress
         * and state, then picks the label from the state. A null game leaves the row unchanged.
         */
        void refreshState() {
            if (game != null) {
                this.downloadTask = downloadManager.findByFileName(game.getTitle());
                if (this.downloadTask == null) {
                    progressBar.setProgress(0);
                    statusView.setProgress(0);
                    statusView.setDownloadState(DownloadState.STOPPED);
                    if (!PackageUtils.isPackageAvailable(host.getContext(), game.getPackage_name())) {
                        statusView.setButtonText(R.string.download_state_download_first);
                    }
                } else {
                    try {
                        DownloadState state = downloadTask.getState();
                        progressBar.setProgress(this.downloadTask.getProgress());
                        statusView.setProgress(this.downloadTask.getProgress());
                        statusView.setDownloadState(state);
                        switch (state) {
                            case WAITING:
                                statusView.setButtonText(R.string.download_state_waiting);
                                break;
                            case STARTED:
                                statusView.setButtonText(R.string.download_state_downloading);
                                break;
                            case STOPPED:
                                statusView.setButtonText(R.string.download_state_pausing);
                                break;
                            case FINISHED:
                                downloadManager.markError(downloadTask);
                                // A finished download whose package is not installed shows install
                                // at 100.
                                if (!PackageUtils.isPackageAvailable(host.getContext(), downloadTask.getPackageName())) {

                                    statusView.setButtonText(R.string.download_state_game_install);
                                    progressBar.setProgress(100);
                                    statusView.setProgress(100);

                                } else {

                                    try {
                                        // Once the package is installed, the downloaded APK is
                                        // deleted and the row shows installed at 100.
                                        File fileWhite = new File(downloadTask.getFileSavePath());
                                        if (fileWhite.exists()) {
                                            fileWhite.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    statusView.setButtonText(R.string.download_state_game_installed);
                                    progressBar.setProgress(100);
                                    statusView.setProgress(100);
                                }
                                break;
                            case ERROR:
                                statusView.setButtonText(R.string.download_state_retry);
                                break;
                            default:
                                statusView.setButtonText(R.string.download_state_pausing);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }

        /**
         * Redraws right away, so the label matches the task handed in.
         */
        @Override
        public void setTask(DownloadTask task) {
            super.setTask(task);
            refreshState();
        }


        /**
         * When the label reads installed, a click launches the game: the web page for system_type
         * 3, or the package's launch intent (nothing happens if there is none). Otherwise a local
         * APK opens the installer. Without one, a download starts after the network checks: no
         * network shows a toast, and mobile data with the Wi-Fi-only setting on asks for
         * confirmation first.
         */
        @Override
        public void onClick(View v) {
            if (game == null) {
                ToastUtils.showMessage("内容错误");
                return;
            }
            if (statusView.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
                if (game.getSystem_type() == 3) {
                    Intent intent = new Intent();
                    intent.setClass(host.getContext(), H5InviteWebActivity.class);
                    if (game.getDown_url() != null) {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", game.getDown_url().trim());
                    } else {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                    }
                    host.getContext().startActivity(intent);
                } else {
                    if (game.getPackage_name() != null) {
                        Intent mIntent = host.getContext().getPackageManager().getLaunchIntentForPackage(game.getPackage_name());
                        if (mIntent != null) {
                            host.getContext().startActivity(mIntent);
                        }
                    }
                }
            } else {

                final String gamePath = StoragePaths.gamePath + game.getPackage_name() + ".apk";
                if (!FileUtils.fileExists(gamePath)) {
                    if (!NetworkUtils.isNetworkAvailable(host.getContext())) {
                        ToastUtils.showToast(host.getContext(), host.getContext().getString(R.string.common_no_network));
                    } else {
                        if (!NetworkUtils.isWifiConnected(host.getContext())) {
                            // When isWifiDownloadEnabled is true and Wi-Fi is off, the download
                            // starts only after the user confirms in the two-button dialog.
                            if (NetworkUtils.isWifiDownloadEnabled(host.getContext())) {

                                confirmDialog = DialogFactory.createDoubleButtonDialog(host.getContext(), host.getContext().getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleDownloadClick();
                                        confirmDialog.dismiss();
                                    }
                                }, true);
                                confirmDialog.show();
                            } else {
                                handleDownloadClick();
                            }
                        } else {
                            handleDownloadClick();
                        }
                    }
                } else {
                    if (!statusView.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
                        try {
                            Intent intent = IntentUtils.getInstallIntent(gamePath);
                            host.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }


        }

        /**
         * Decides from a fresh task lookup. No task starts a new download. FINISHED opens the
         * installer if the file exists, downloads again if it is missing, or launches the
         * installed package. WAITING or STARTED pauses the task. ERROR gets a new URL first, and
         * any other state resumes.
         */
        private void handleDownloadClick() {
            DownloadTask downloadTask = DownloadManager2.getInstance().findByFileName(game.getTitle());
            // The button background is cleared before the branch, so the label view shows through
            // in every case.
            downloadButton.setBackgroundResource(R.color.transparent);
            if (downloadTask == null) {
                statusView.setButtonText(R.string.download_state_downloading);
                try {
                    // isRenew true means startDownloadTask creates a new task entry instead of
                    // resuming one.
                    requestDownloadUrl(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (downloadTask.getState() == DownloadState.FINISHED) {
                    if (!PackageUtils.isPackageAvailable(host.getContext(), downloadTask.getPackageName())) {
                        if (FileUtils.fileExists(downloadTask.getFileSavePath())) {

                            try {
                                Intent intent = IntentUtils.getInstallIntent(downloadTask.getFileSavePath());
                                host.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressBar.setProgress(downloadTask.getProgress());
                            statusView.setProgress(downloadTask.getProgress());
                            statusView.setButtonText(R.string.download_state_downloading);
                            requestDownloadUrl(false);
                        }
                    } else {

                        Intent mIntent = host.getContext().getPackageManager().getLaunchIntentForPackage(downloadTask.getPackageName());
                        if (mIntent != null) {
                            host.getContext().startActivity(mIntent);
                        }
                    }
                } else if (downloadTask.getState() == DownloadState.WAITING || downloadTask.getState() == DownloadState.STARTED) {
                    // A click while the task is waiting or running pauses it and shows the paused
                    // label.
                    downloadManager.stop(downloadTask);
                    statusView.setButtonText(R.string.download_state_pausing);
                } else {
                    if (downloadTask != null && downloadTask.getState() == DownloadState.ERROR) {
                        // For a task in ERROR, asks for a fresh URL using the task's stored id
                        // instead of the game's id.
                        RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
                        params.addFormDataPart("id", downloadTask.getGameOrVideoId());
                        params.addFormDataPart("type", "1");
                        final User user = UserManager.getCurrentUser();
                        if (user != null) {
                            params.addFormDataPart("user_id", user.getUser_id());
                        } else {
                            params.addFormDataPart("user_id", "");
                        }
                        HttpRequest.get("https://api.store.example/api//api/v1/content/getdownloadurl", params, new ApiResponseCallback<StringResponse>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onResponse(StringResponse response) {
                                // The new URL is saved on the task and in the database before the
                                // download starts again. Any failure in that sequence shows the
                                // download error and the retry label.
                                final String mNewDownloadUrl = response.getData();
                                Logger2.logError("mNewDownloadUrl==" + mNewDownloadUrl);

                                try {
                                    downloadTask.setUrl(mNewDownloadUrl);
                                    dbManager.update(downloadTask);
                                    statusView.setButtonText(R.string.download_state_downloading);
                                    progressBar.setProgress(downloadTask.getProgress());
                                    statusView.setProgress(downloadTask.getProgress());
                                    // Calls requestDownloadUrl(true), which fetches the URL once
                                    // more and then starts a new download rather than resuming
                                    // this task.
                                    requestDownloadUrl(true);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showDownloadFailed();
                                }
                            }


                            @Override
                            public void onFailure(int i, String s) {
                                super.onFailure(i, s);
                                // A failed URL request shows the same error message and retry
                                // label as a failed update.
                                showDownloadFailed();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } else {
                        progressBar.setProgress(downloadTask.getProgress());
                        statusView.setProgress(downloadTask.getProgress());
                        statusView.setButtonText(R.string.download_state_downloading);
                        requestDownloadUrl(false);
                    }
                }
            }

        }

        /**
         * 提示用户下载出错.
         */
        private void showDownloadFailed() {
            MessageUtils.show(host.getContext().getString(R.string.download_state_download_failed));
            // Only the label changes. The task's stored state still decides what the next click
            // does.
            statusView.setButtonText(R.string.download_state_retry);
        }

        /**
         * A new download saves to gamePath + package + ".apk" and uses the title as both file name
         * and label. It passes type "apk", screen type "0", the game id and type as strings,
         * auto-resume on, auto-rename off, and this holder as callback. A resume needs an existing
         * task for the title: it saves the new URL on that task and restarts it with its stored
         * fields.
         */
        private void startDownloadTask(boolean isNewDownload, String downloadUrl) {
            downloadManager = DownloadManager2.getInstance();
            DownloadTask task = downloadManager.findByFileName(game.getTitle());
            if (isNewDownload) {
                // Uses the same path that bindGameItem and onClick check for a downloaded APK.
                String mGameLocalUrl = StoragePaths.gamePath + game.getPackage_name() + ".apk";
                try {
                    DownloadManager2.getInstance().startDownload(
                            game.getTitle(),
                            "apk",
                            "0",
                            game.getPackage_name(),
                            game.getIcon(),
                            downloadUrl,
                            game.getTitle(),
                            mGameLocalUrl,
                            game.getId() + "",
                            game.getType() + "",
                            true,
                            false,
                            this);

                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    if (task != null) {
                        try {
                            DbManager dbManager = DownloadManager2.getDbManager();
                            task.setUrl(downloadUrl);
                            // The updated URL is written to the database before the restart, so
                            // the stored task and the running download use the same address.
                            dbManager.update(task);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }
                    downloadManager.startDownload(task.getFileName(),
                            task.getFileType(),
                            task.getScreenType(),
                            task.getPackageName(),
                            task.getIconUrl(),
                            task.getUrl(),
                            task.getLabel(),
                            task.getFileSavePath(),
                            task.getGameOrVideoId(),
                            task.getDownloadType(),
                            task.isAutoResume(),
                            task.isAutoRename(),
                            this);


                } catch (DbException e) {
                    // A database error when resuming shows the download error; when starting a new
                    // download it is only printed.
                    e.printStackTrace();
                    showDownloadFailed();
                }
            }

        }

        /**
         * Fetches a download URL for the current game and passes it to startDownloadTask with the
         * same isRenew flag. If the response cannot be parsed, the same request is sent again. A
         * network failure does nothing beyond the base callback, so the label stays as the caller
         * set it.
         */
        private void requestDownloadUrl(final boolean isRenew) {
            RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
            params.addFormDataPart("type", "1");
            final User user = UserManager.getCurrentUser();
            if (user != null) {
                params.addFormDataPart("user_id", user.getUser_id());
            } else {
                params.addFormDataPart("user_id", "");
            }
            params.addFormDataPart("id", game.getId());
            HttpRequest.get("https://api.store.example/api//api/v1/content/getdownloadurl", params, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Object o) {
                    DownLoadAddress responseUrl = JsonUtils.fromJson2(o.toString(), DownLoadAddress.class);
                    if (responseUrl != null) {
                        startDownloadTask(isRenew, responseUrl.getData());
                    } else {
                        requestDownloadUrl(isRenew);
                    }

                    super.onSuccess(o);
                }

                @Override
                public void onFailure(int i, String s) {
                    super.onFailure(i, s);
                }
            });
        }
    }


}
