/*
 * Drives one game's download button. A click checks storage permissions, then launches the
 * installed game, installs a package already on disk, or starts, pauses, resumes or re-fetches a
 * download through DownloadManager2. The handler registers itself with the manager as the progress
 * callback, so every lifecycle event returns through refreshState, which copies the task's
 * progress and state onto the DownloadButton. The task field is shared by the click path and the
 * callbacks, and it stays null until a download starts or a callback finds it by the game title.
 * showDownloadFailed reports every failure and moves the button to ERROR.
 */
package com.rentarix.appstore.utils.download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.GameInfo;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.PermissionLists;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.MyMissionActivity;
import com.rentarix.appstore.ui.fragment.GameDetailInfoFragment;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.IntentUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.MessageUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.PackageUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.io.File;
import java.io.IOException;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class GameDownloadHandler extends DownloadCallback implements View.OnClickListener {
    private DownloadManager2 downloadManager;
    private GameInfo gameInfo;
    private DownloadButton downloadButton;
    private Activity activity;
    /**
     * Held in a field so the dialog's own confirm listener can dismiss it; each click that shows a
     * dialog overwrites it.
     */
    private Dialog dialog;
    /**
     * Static and reassigned by every constructor, so all instances share the last value; it is
     * read only when persisting a refreshed URL.
     */
    private static DbManager dbManager;
    /**
     * Used only when creating a brand-new task; resumes use the URL stored on the task.
     */
    private String url;

    private GameDetailInfoFragment fragment;

    public GameDownloadHandler(GameDetailInfoFragment fragment, DownloadTask task, Activity activity, DownloadButton downloadButton, GameInfo gameInfo, String url) {
        super(null, task);
        this.fragment = fragment;
        this.activity = activity;
        downloadManager = DownloadManager2.getInstance();
        dbManager = DownloadManager2.getDbManager();
        this.downloadButton = downloadButton;
        this.gameInfo = gameInfo;
        this.url = url;
    }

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
        // total and current are ignored; progress is read from the task itself in refreshState.
        Logger2.logDebug("onLoading");
        refreshState();
    }

    @Override
    public void onSuccess2(File file) {
        Logger2.logDebug("onSuccess");
        refreshState();
        // Records the game id and title once the manager reports success.
        EventTracker.trackEvent("gamedownloadsuccess", String.valueOf(gameInfo.getId()), "", gameInfo.getTitle());
        // Opens the task's save path rather than the file argument; any failure to build or start
        // the intent is only logged.
        try {
            Intent intent = IntentUtils.getOpenFileIntent(task.getFileSavePath());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean b) {
        Logger2.logDebug("onError");
        refreshState();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Logger2.logDebug("onCancelled");
        refreshState();
    }


    public void refreshState() {
        //根据下载任务的状态，设置显示

        if (task == null) {
            // With no task yet, this only binds the task found by title, and the button is not
            // updated until the next callback.
            task = downloadManager.findByFileName(gameInfo.getTitle());
        } else {
            try {
                DownloadState state = task.getState();
                downloadButton.setProgress(task.getProgress());
                downloadButton.setDownloadState(state);
                switch (state) {
                    case FINISHED:
                        // On FINISHED, flags the "download" mission as seen and passes the task to
                        // markError, then re-reads the state so the button shows whatever state
                        // that call leaves.
                        MyMissionActivity.markSeen("download");
                        downloadManager.markError(task);

                        downloadButton.setDownloadState(task.getState());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception from reading the task or updating the button is reported as a
                // download failure.
                e.printStackTrace();
                showDownloadFailed();
            }
        }
    }

    /**
     * On API 23 and later, a missing read or write storage permission sends a request through the
     * fragment with request code 1 and ends the click without downloading; openOrDownload is
     * public and can be called after the permission result.
     */
    @Override
    public void onClick(View v) {
        //根据当前app的状态进行判断
        //检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请权限
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // 申请WRITE_EXTERNAL_STORAGE权限
                fragment.requestPermissions(PermissionLists.storagePermissions, 1);
                return;
            }
        }
        openOrDownload();

    }

    public void openOrDownload() {
        // Decision order: an installed package wins, then an existing package file at the expected
        // path, then a download gated by the network checks below.
        if (PackageUtils.isPackageAvailable(activity, gameInfo.getPackage_name())) {
            //如果设备上已经安装，直接打开
            downloadButton.setButtonText(R.string.download_state_open_game);
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(gameInfo.getPackage_name());
            if (intent != null) {
                activity.startActivity(intent);
            }

        } else {
            // For example, a package name "com.example.game" with format_classify "apk" gives
            // gamePath + "com.example.game.apk".
            String path = StoragePaths.gamePath + gameInfo.getPackage_name() + "." + gameInfo.getFormat_classify();
            // Rejects the path when canonical resolution puts it outside gamePath, for example a
            // package name holding ".." segments.
            if (!isInsideFolder(StoragePaths.gamePath, path)) {
                showDownloadFailed();
                return;
            }
            if (!FileUtils.fileExists(path)) {
                //  如果设备上不存在，则检查游戏资源是否下载了
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // With no network, only a toast is shown and nothing starts.
                    ToastUtils.showToastWithContext(activity, activity.getString(R.string.common_no_network));
                    //提示网络不可用
                } else if (!NetworkUtils.isWifiConnected(activity)) {
                    // Off Wi-Fi, when isWifiDownloadEnabled returns true the user must confirm
                    // first, unless the task is already STARTED or WAITING; startDownload then
                    // runs directly and its own branches pause the task. When it returns false,
                    // the download starts without asking.
                    if (NetworkUtils.isWifiDownloadEnabled(activity)) {
                        //用户允许3g网络弹框提醒
                        if (task != null) {

                            if (task.getState().equals(DownloadState.STARTED) || task.getState().equals(DownloadState.WAITING)) {
                                //开始下载
                                startDownload();
                            } else {
                                // The confirm button starts the download and dismisses the dialog
                                // through the field.
                                dialog = DialogFactory.createDoubleButtonDialog(activity, activity.getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startDownload();
                                        dialog.dismiss();
                                    }
                                }, true);
                                dialog.show();
                            }
                        } else {
                            dialog = DialogFactory.createDoubleButtonDialog(activity, activity.getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startDownload();
                                    dialog.dismiss();
                                }
                            }, true);
                            dialog.show();
                        }
                    } else {
                        startDownload();
                    }

                } else {
                    // On Wi-Fi, the download starts directly.
                    startDownload();
                }

            } else {
                //如果apk资源包已经下载，直接安装
                Intent intent = IntentUtils.getOpenFileIntent(path);
                // The package file exists but the app is not installed, so the file itself is
                // handed to the system to open.
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Acts on the task's state. With no task, a new download starts. FINISHED launches, installs
     * or re-downloads. WAITING or STARTED pauses. ERROR fetches a fresh URL and then resumes.
     * STOPPED and any other state resume.
     */
    private void startDownload() {
        if (task == null) {
            //不存在直接下载
            String videoFileName = StoragePaths.gamePath + gameInfo.getPackage_name() + "." + gameInfo.getFormat_classify();
            if (!isInsideFolder(StoragePaths.gamePath, videoFileName)) {
                showDownloadFailed();
                return;
            }
            downloadButton.setDownloadState(DownloadState.STARTED);
            try {
                String key = gameInfo.getTitle();
                String packageName = gameInfo.getPackage_name();
                String iconUrl = gameInfo.getIcon();
                String gameid = String.valueOf(gameInfo.getId());
                String type = String.valueOf(gameInfo.getType());

                // The title serves as both the key and the label, so refreshState and the pause
                // branch find this task again through findByFileName(title). "apk" and "0" fill
                // the file type and screen type slots, and this handler is the callback.
                downloadManager.startDownload(key, "apk", "0", packageName, iconUrl, url,
                        key, videoFileName, gameid, type,
                        true, false, this);
                // Tracked only if startDownload returns without a DbException.
                EventTracker.trackEvent("gamedownload", String.valueOf(gameid), "", gameInfo.getTitle());
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // Existence is checked on a path built from the task's package name, while installing
            // opens the task's saved path.
            String videoFileName = StoragePaths.gamePath + task.getPackageName() + "." + gameInfo.getFormat_classify();
            //如果任务已经存在来判断下载状态
            if (task.getState() == DownloadState.FINISHED) {
                if (PackageUtils.isPackageAvailable(activity, task.getPackageName())) {
                    downloadButton.setButtonText(R.string.download_state_open_game);
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
                    if (intent != null) {
                        activity.startActivity(intent);
                    }

                } else {
                    if ((FileUtils.fileExists(videoFileName))) {
                        downloadButton.setProgress(0);
                        downloadButton.setButtonText(R.string.download_state_game_install);
                        try {
                            Intent intent = IntentUtils.getOpenFileIntent(task.getFileSavePath());
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //游戏包不存在，重新下载一次
                        downloadButton.setDownloadState(DownloadState.STARTED);
                        downloadButton.setProgress(0);
                        resumeDownload();
                    }
                }
            } else {
                if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED) {
                    // Re-fetches the task by title so stop receives the record findByFileName
                    // returns for this game.
                    task = downloadManager.findByFileName(gameInfo.getTitle());
                    downloadButton.setDownloadState(DownloadState.STOPPED);
                    downloadManager.stop(task);
                    //暂停下载
                    downloadButton.setButtonText(R.string.download_state_pausing);
                    downloadButton.setDownloadState(DownloadState.STOPPED);
                } else {
                    // On ERROR, the stored URL is replaced before resuming. The request sends the
                    // task's id, type "1" and the current user's id, or an empty user_id when no
                    // user is logged in.
                    if (task != null && task.getState() == DownloadState.ERROR) {
                        //在这里对原有链接进行刷新
                        RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
                        params.addFormDataPart("id", task.getGameOrVideoId());
                        params.addFormDataPart("type", "1");
                        User user = UserManager.getCurrentUser();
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
                            public void onResponse(StringResponse stringResponse) {
                                // The response data is the new URL. It is set on the task and
                                // persisted through the static dbManager before resumeDownload
                                // reads it back from the task, and any exception on the way is
                                // reported as a failure.
                                String url = stringResponse.getData();
                                Logger2.logError("mNewDownloadUrl==" + url);
                                try {
                                    task.setUrl(url);
                                    dbManager.update(task);
                                    downloadButton.setProgress(task.getProgress());
                                    resumeDownload();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showDownloadFailed();
                                }
                            }

                            @Override
                            public void onErrorCode(int code, String msg) {
                                super.onErrorCode(code, msg);
                                // A server-side error shows the server's message and then marks
                                // the button failed.
                                ToastUtils.showToast(msg);
                                showDownloadFailed();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                    else {
                        // STOPPED resumes with the saved progress displayed; any other state
                        // resumes with the display reset to 0.
                        if (task.getState() == DownloadState.STOPPED) {
                            downloadButton.setDownloadState(DownloadState.STARTED);
                            downloadButton.setProgress(task.getProgress());
                            resumeDownload();
                        } else {
                            downloadButton.setDownloadState(DownloadState.STARTED);
                            downloadButton.setProgress(0);
                            resumeDownload();
                        }

                    }
                }

            }
        }

    }

    private void showDownloadFailed() {
        // Only the button moves to ERROR; the task's own state is not changed here.
        MessageUtils.showMessage(activity.getString(R.string.download_state_download_failed));
        downloadButton.setDownloadState(DownloadState.ERROR);
    }

    /**
     * Canonicalises both paths, collapsing ".." and symlinks, and requires the target to start
     * with the folder plus a trailing separator. For example, folder /data/games with path
     * /data/games/../x.apk resolves to /data/x.apk and fails. /data/gamesX/a.apk also fails
     * against the prefix /data/games/, as does the folder itself. An IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void resumeDownload() {
        try {
            // Restarts with every field saved on the task, including its URL and save path, with
            // this handler as the callback; task must be non-null here.
            downloadManager.startDownload(task.getFileName(), task.getFileType(), task.getScreenType(), task.getPackageName(), task.getIconUrl(), task.getUrl(),
                    task.getLabel(), task.getFileSavePath(), task.getGameOrVideoId(), task.getDownloadType(),
                    task.isAutoResume(), task.isAutoRename(), this);
        } catch (DbException e) {
            e.printStackTrace();
            showDownloadFailed();
        }
    }


}
