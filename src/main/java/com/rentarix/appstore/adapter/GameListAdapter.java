/*
 * Shows a list of games in a RecyclerView, where each row's install button changes between
 * download, pause, resume, retry, install and open. The button's state comes from three sources:
 * the task DownloadManager2 finds under the game's title, whether an APK exists at
 * StoragePaths.gamePath plus the package name plus ".apk", and whether the package is already
 * installed. onBindViewHolder creates one GameItemHolder per row the first time the row is bound.
 * bindGameItem then gives that holder the current game and task, resumes unfinished tasks and
 * attaches a DownloadClickListener. Each GameItemHolder is also the DownloadCallback passed to the
 * manager, so every download event redraws the row through refreshView. When a click needs a fresh
 * download link, startDownload fetches it over HTTP and then starts or restarts the task with that
 * holder as its callback.
 */
package com.rentarix.appstore.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.DownLoadAddress;
import com.rentarix.appstore.domain.GameInfo;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.IntentUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.MessageUtils;
import com.rentarix.appstore.utils.PackageUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.download.DownloadCallback;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadState;
import com.rentarix.appstore.utils.download.DownloadTask;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * 游戏列表
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ItemViewHolder> {
    private LayoutInflater inflater;
    private List<GameInfo> games;
    private BaseActivity baseActivity;
    private RecyclerViewFinal recyclerView;
    /**
     * Reassigned from DownloadManager2.getInstance() on every bind, in GameItemHolder's
     * constructor and in the HTTP success callback, so no method relies on an earlier value of
     * this field.
     */
    private DownloadManager2 downloadManager;

    /**
     * Off by default and changed only through setStatsEnabled; the row click listener checks it
     * before sending the EventTracker event.
     */
    private boolean statsEnabled = false;

    /**
     * Keeps the caller's list by reference, so getItemCount and every bind read whatever is in
     * that list at the time; recyclerView is kept so bindGameItem can attach the row click
     * listener to it.
     */
    public GameListAdapter(BaseActivity context, List<GameInfo> games, RecyclerViewFinal recyclerView) {
        this.inflater = LayoutInflater.from(context);
        this.games = games;
        this.baseActivity = context;
        this.recyclerView = recyclerView;

    }

    @Override
    public GameListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        return new ItemViewHolder(inflater.inflate(R.layout.item_gameresult, parent, false));
    }

    @Override
    public void onBindViewHolder(GameListAdapter.ItemViewHolder holder, int position) {

        // GameItemHolder is built only on the first bind of a ViewHolder; recycled ViewHolders
        // keep their holder, and bindGameItem gives it the new position's game and task.
        downloadManager = DownloadManager2.getInstance();
        GameInfo gameInfo = games.get(position);

        if (holder.content == null) {
            // The constructor receives the task found under the game's title, and that task is
            // passed on to the DownloadCallback superclass.
            DownloadTask downloadTask = downloadManager.findByFileName(gameInfo.getTitle());
            holder.content = new GameItemHolder(holder.itemView, downloadTask, gameInfo);
        }
        bindGameItem(holder.content, position);


    }

    /**
     * Refreshes the holder's game and task, resumes any unfinished download with this holder as
     * its callback, and chooses the button label and click listener. It then replaces the shared
     * row click listener, sets the last-row marker view and finally calls refreshView.
     */
    public void bindGameItem(GameItemHolder holder, int position) {
        DownloadManager2 downloadManager2 = DownloadManager2.getInstance();
        final GameInfo gameInfo = games.get(position);
        // Tasks are keyed by the game's title here, the same key that refreshView, onClick and
        // startDownload use when they look a task up.
        final DownloadTask downloadTask = downloadManager2.findByFileName(gameInfo.getTitle());
        holder.gameInfo = gameInfo;
        holder.downloadTask = downloadTask;

        holder.setTask(downloadTask);
        // States are ordered by getValue(), so any state ranked below FINISHED hands the task back
        // to startDownload with all of its stored parameters; passing holder makes later progress
        // events reach this row.
        if (downloadTask != null && downloadTask.getState().getValue() < DownloadState.FINISHED.getValue()) {
            try {

                downloadManager2.startDownload(
                        downloadTask.getFileName(),
                        downloadTask.getFileType(),
                        downloadTask.getScreenType(),
                        downloadTask.getPackageName(),
                        downloadTask.getIconUrl(),
                        downloadTask.getUrl(),
                        downloadTask.getLabel(),
                        downloadTask.getFileSavePath(),
                        downloadTask.getGameOrVideoId(),
                        downloadTask.getDownloadType(),
                        downloadTask.isAutoResume(),
                        downloadTask.isAutoRename(),
                        holder

                );
            } catch (DbException e) {
                // A database failure while re-adding the task only shows a message; the label and
                // listener below are still set.
                MessageUtils.showMessage(baseActivity.getString(R.string.download_add_error));
            }
        }

        if (downloadTask != null) {
            // The labels are checked in a fixed order: an APK file on disk gives "安  装", otherwise
            // an installed package gives "打  开", otherwise "下  载".
            String apkSavePath = StoragePaths.gamePath + downloadTask.getPackageName() + ".apk";

            if (FileUtils.fileExists(apkSavePath)) {
                holder.installButton.setButtonText("安  装");
            } else if (PackageUtils.isPackageAvailable(baseActivity, downloadTask.getPackageName())) {
                holder.installButton.setButtonText("打  开");
            } else if (!FileUtils.fileExists(apkSavePath) && !PackageUtils.isPackageAvailable(baseActivity, downloadTask.getPackageName())) {
                holder.installButton.setButtonText("下  载");
            }
            // The click listener is attached unless the package is both installed and its APK is
            // still on disk; in that case the button keeps whatever listener it already had.
            if (PackageUtils.isPackageAvailable(baseActivity, downloadTask.getPackageName()) && FileUtils.fileExists(apkSavePath)) {
            } else {
                holder.installButton.setOnClickListener(new DownloadClickListener(gameInfo, holder.installButton, holder));
            }

        } else {
            // With no task, the path and installed check use gameInfo's package name instead of
            // the task's.
            String apkSavePath = StoragePaths.gamePath + gameInfo.getPackage_name() + ".apk";

            if (FileUtils.fileExists(apkSavePath)) {
                holder.installButton.setButtonText("安  装");
            } else if (PackageUtils.isPackageAvailable(baseActivity, gameInfo.getPackage_name())) {
                holder.installButton.setButtonText("打  开");
            } else if (!FileUtils.fileExists(apkSavePath) && !PackageUtils.isPackageAvailable(baseActivity, gameInfo.getPackage_name())) {
                holder.installButton.setButtonText("下  载");
            }
        }
        // This runs for every row, with or without a task, and is keyed on gameInfo's package
        // name, so a row with a task can have its listener set a second time here.
        String apkSavePath = StoragePaths.gamePath + gameInfo.getPackage_name() + ".apk";

        if (PackageUtils.isPackageAvailable(baseActivity, gameInfo.getPackage_name()) && FileUtils.fileExists(apkSavePath)) {
        } else {
            holder.installButton.setOnClickListener(new DownloadClickListener(gameInfo, holder.installButton, holder));
        }

        final GameInfo gameinfo = gameInfo;
        // This is one listener for the whole RecyclerViewFinal and it is replaced on every bind.
        // The game to open is read from games at the clicked position, not captured at bind time,
        // so the most recently set listener still opens the game that was tapped.
        recyclerView.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.a_3() {
            @Override
            public void a(RecyclerView.ViewHolder vh, int position) {
                if (statsEnabled) {
                    EventTracker.trackEvent("allplaygame", String.valueOf(gameinfo.getId()), "", gameinfo.getTitle());
                }
                GameInfo gameInfo = games.get(position);
                Intent intent = new Intent();
                intent.setClass(baseActivity, GameDetailInfoActivity.class);
                // The detail screen receives only the numeric game id under this extra key.
                intent.putExtra("com.rentarix.appstore.GAME_ID", gameInfo.getId());
                baseActivity.startActivity(intent);

            }
        });

        // matrixView is hidden only on the final row, using INVISIBLE so its space is kept. With
        // 10 games, positions 0 to 8 show it and position 9 does not.
        if (position != getItemCount() - 1) {
            holder.matrixView.setVisibility(View.VISIBLE);
        } else {
            holder.matrixView.setVisibility(View.INVISIBLE);
        }
        // refreshView runs last and sets the button text and progress again from the task
        // currently stored under the title, so it decides the label that finally shows.
        holder.refreshView();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Plain RecyclerView holder whose only job is to keep the lazily created GameItemHolder alive
     * between binds.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        GameItemHolder content;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * GameItem样式
     */
    class GameItemHolder extends DownloadCallback {
        TextView title;
        TextView describe;
        RatingBar ratingBar;
        ImageView poster;
        DownloadButton installButton;
        TextView matrixView;
        /**
         * bindGameItem replaces both downloadTask and gameInfo on every bind; refreshView ignores
         * the downloadTask field and looks the task up again by title.
         */
        DownloadTask downloadTask;
        GameInfo gameInfo;

        /**
         * The superclass gets the task found by title, while the field here is first set from a
         * lookup by package name; bindGameItem then replaces the field with the task found by
         * title.
         */
        public GameItemHolder(View itemView, DownloadTask downloadTask, GameInfo gameInfo) {
            super(itemView, downloadTask);
            downloadManager = DownloadManager2.getInstance();

            this.downloadTask = downloadManager.findByFileName(gameInfo.getPackage_name());
            poster = (ImageView) itemView.findViewById(R.id.poster);
            title = (TextView) itemView.findViewById(R.id.title);
            describe = (TextView) itemView.findViewById(R.id.describe);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            installButton = (DownloadButton) itemView.findViewById(R.id.game_install_btn);
            matrixView = (TextView) itemView.findViewById(R.id.v_matrix);
            this.gameInfo = gameInfo;

        }


        /**
         * Every download event simply calls refreshView, which reads the state again from the
         * manager instead of using the callback's arguments; for example, onLoading's total and
         * current are not used.
         */
        @Override
        public void onWaiting() {
            refreshView();
        }

        @Override
        public void onStarted() {
            refreshView();
        }

        @Override
        public void onLoading(long total, long current) {
            refreshView();
        }

        @Override
        public void onSuccess2(File file) {
            refreshView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refreshView();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refreshView();
        }

        /**
         * Redraws the title, rating and icon from gameInfo, then sets the button's progress, state
         * and text from the task stored under the title. Nothing is drawn while gameInfo is null.
         */
        public void refreshView() {

            DownloadManager2 downloadManager = DownloadManager2.getInstance();

            if (gameInfo != null) {
                title.setText(gameInfo.getTitle());
                ratingBar.setRating(gameInfo.getStar());

                ImageLoader.getInstance().displayImage(gameInfo.getIcon(), poster);

                DownloadTask downloadTask = downloadManager.findByFileName(gameInfo.getTitle());
                if (downloadTask != null) {
                    DownloadState downloadState = downloadTask.getState();
                    // Progress and state are pushed to the button before the switch, so every
                    // case, including ones that only change the text, shows the latest progress.
                    installButton.setProgress(downloadTask.getProgress());
                    installButton.setDownloadState(downloadState);
                    switch (downloadState) {
                        case WAITING:
                            //等待下载
                            installButton.setButtonText(R.string.download_state_waiting);
                            break;
                        case STARTED:

                            installButton.setProgress(downloadTask.getProgress());
                            // While running, the label is the progress number followed by a
                            // percent sign, so a progress of 42 shows "42%".
                            installButton.setButtonText(downloadTask.getProgress() + "%");
                            break;
                        case ERROR:
                            //下载失败
                            installButton.setButtonText("重新下载");
                            break;
                        case STOPPED:
                            //停止下载
                            installButton.setButtonText("已暂停");

                            break;
                        case FINISHED:
                            // A finished task always gets a fresh DownloadClickListener here, so
                            // the button works even if bindGameItem skipped attaching one.
                            installButton.setOnClickListener(new DownloadClickListener(gameInfo, installButton, this));

                            String apkSavePath = StoragePaths.gamePath + downloadTask.getPackageName() + ".apk";

                            // Open is checked before install. If the package is not installed and
                            // there is no APK, the text is left as it was.
                            if (PackageUtils.isPackageAvailable(baseActivity, downloadTask.getPackageName())) {
                                installButton.setButtonText(R.string.download_state_open_game);
                                installButton.setProgress(0);
                            } else if (FileUtils.fileExists(apkSavePath)) {
                                installButton.setButtonText(R.string.download_state_game_install);
                                installButton.setProgress(0);
                            }
                            break;

                    }
                } else {
                    // With no task the button shows the first-download label and its progress bar
                    // is cleared.
                    installButton.setButtonText(R.string.download_state_download_first);
                    installButton.setProgress(0);
                }
            }

        }
    }

    /**
     * Requests a download link for the given id, sending type "1" and the current user's id, or an
     * empty string when nobody is logged in. On success it either points an existing task at the
     * new link (isUpdate) or creates a new task, both with holder as the callback. On failure only
     * the base callback's handling runs, so the row does not change.
     */
    private void startDownload(int id, final GameInfo gameInfo, final GameItemHolder holder, final boolean isUpdate, final DownloadButton installButton) {
        RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
        params.addFormDataPart("type", "1");
        params.addFormDataPart("id", id);
        User user = UserManager.getCurrentUser();
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }

        HttpRequest.get("https://api.appservice.example/api//api/v1/content/getdownloadurl", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object t) {
                downloadManager = DownloadManager2.getInstance();
                DownloadTask downloadTask = downloadManager.findByFileName(gameInfo.getTitle());
                // The JSON response is parsed into DownLoadAddress, and getData() is the URL used
                // for the download.
                DownLoadAddress apiResult = JsonUtils.fromJson2(t.toString(), DownLoadAddress.class);

                // The update path assumes a task under the game's title already exists; the ERROR
                // branch in DownloadClickListener is the caller that passes true.
                if (isUpdate) {
                    downloadTask.setUrl(apiResult.getData());

                    // The new URL is written to the database before the restart, so the stored
                    // task matches the link that is about to be used.
                    DbManager dbManager = DownloadManager2.getDbManager();
                    try {
                        dbManager.update(downloadTask);

                        downloadManager.startDownload(
                                downloadTask.getFileName(),
                                downloadTask.getFileType(),
                                downloadTask.getScreenType(),
                                downloadTask.getPackageName(),
                                downloadTask.getIconUrl(),
                                downloadTask.getUrl(),
                                downloadTask.getLabel(),
                                downloadTask.getFileSavePath(),
                                downloadTask.getGameOrVideoId(),
                                downloadTask.getDownloadType(),
                                downloadTask.isAutoResume(),
                                downloadTask.isAutoRename(),
                                holder
                        );
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    String apkSavePath = StoragePaths.gamePath + gameInfo.getPackage_name() + ".apk";
                    try {

                        // A new task uses the title as both file name and label, the game-path APK
                        // as the save location, the game id as a string, auto-resume on and
                        // auto-rename off.
                        downloadManager.startDownload(
                                gameInfo.getTitle(),
                                "apk",
                                "0",
                                gameInfo.getPackage_name(),
                                gameInfo.getIcon(),
                                apiResult.getData(),
                                gameInfo.getTitle(),
                                apkSavePath,
                                gameInfo.getId() + "",
                                "0",
                                true,
                                false,
                                holder
                        );
                        // The task is looked up again by title because startDownload does not
                        // return it here.
                        DownloadTask downloadTask2 = downloadManager.findByFileName(gameInfo.getTitle());//开始下载后直接存储数据库
                        DownloadManager2.getDbManager().update(downloadTask2);

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

            }
        });

    }


    /**
     * Handles the install button, choosing its action from the state of the task stored under the
     * game's title.
     */
    class DownloadClickListener implements View.OnClickListener {
        private GameInfo gameInfo;
        private DownloadButton installButton;
        private GameItemHolder holder;

        DownloadClickListener(GameInfo game, DownloadButton button, GameItemHolder holder) {
            this.gameInfo = game;
            this.installButton = button;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            DownloadManager2 downloadManager = DownloadManager2.getInstance();
            DownloadTask downloadTask = downloadManager.findByFileName(gameInfo.getTitle());

            if (downloadTask != null) {

                DownloadState downloadState = downloadTask.getState();
                // A finished task is launched if its package is installed, installed from its
                // saved file if only the APK exists, or downloaded again if neither exists.
                if (downloadState == DownloadState.FINISHED) {
                    String apkSavePath = StoragePaths.gamePath + downloadTask.getPackageName() + ".apk";

                    if (PackageUtils.isPackageAvailable(baseActivity, downloadTask.getPackageName())) {
                        Intent startIntent = baseActivity.getPackageManager().
                                getLaunchIntentForPackage(downloadTask.getPackageName());
                        // If the package has no launch intent, nothing happens.
                        if (startIntent != null) {
                            baseActivity.startActivity(startIntent);//打开游戏
                        }
                    } else if (!PackageUtils.isPackageAvailable(baseActivity, downloadTask.getPackageName()) && FileUtils.fileExists(apkSavePath)) {
                        Intent installIntent = IntentUtils.getInstallIntent(downloadTask.getFileSavePath());
                        baseActivity.startActivity(installIntent);//安装游戏
                    } else if (!FileUtils.fileExists(apkSavePath) && !PackageUtils.isPackageAvailable(baseActivity, downloadTask.getPackageName())) {
                        startDownload(gameInfo.getId(), gameInfo, holder, false, holder.installButton);
                    }
                } else if (downloadState == DownloadState.STARTED) {
                    // A running download is paused, and the manager's callbacks then redraw the
                    // row.
                    downloadManager.stop(downloadTask);
                } else if (downloadState == DownloadState.ERROR) {
                    try {
                        // A failed task fetches a fresh link through startDownload with isUpdate
                        // true, so the existing task is reused rather than a new one created.
                        startDownload(gameInfo.getId(), gameInfo, holder, true, holder.installButton);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (downloadState == DownloadState.WAITING || downloadState == DownloadState.STOPPED) {
                    try {
                        // Waiting or stopped tasks are restarted with their stored URL and
                        // parameters, without a new network request.
                        downloadManager.startDownload(
                                downloadTask.getFileName(),
                                downloadTask.getFileType(),
                                downloadTask.getScreenType(),
                                downloadTask.getPackageName(),
                                downloadTask.getIconUrl(),
                                downloadTask.getUrl(),
                                downloadTask.getLabel(),
                                downloadTask.getFileSavePath(),
                                downloadTask.getGameOrVideoId(),
                                downloadTask.getDownloadType(),
                                downloadTask.isAutoResume(),
                                downloadTask.isAutoRename(),
                                holder

                        );

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                // With no task under this title, a first download begins by requesting the link.
                startDownload(gameInfo.getId(), gameInfo, holder, false, holder.installButton);


            }
        }
    }

    /**
     * Controls only whether the row click listener sends the EventTracker event before opening the
     * detail screen.
     */
    public void setStatsEnabled(boolean enabled) {
        this.statsEnabled = enabled;
    }
}
