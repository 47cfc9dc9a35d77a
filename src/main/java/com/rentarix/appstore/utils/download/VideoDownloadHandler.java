/*
 * Starts and resumes video downloads through DownloadManager2 and acts as their callback without
 * any button. Every lifecycle event calls refreshState, which binds the task by title when it is
 * missing and, on FINISHED, passes it to markError. startDownload builds the save path and then
 * looks the task up by title so resumeDownload has one to use. Failures only show a message.
 */
package com.rentarix.appstore.utils.download;

import android.content.Context;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.VideoInfo;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.MessageUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class VideoDownloadHandler extends DownloadCallback {
    private DownloadManager2 downloadManager;
    private VideoInfo videoInfo;
    private Context context;
    /**
     * Used only for new downloads; resumes use the URL stored on the task.
     */
    private String url;
    public VideoDownloadHandler(Context context, DownloadTask task, VideoInfo videoInfo, String url) {
        super(null, task);
        this.context = context;
        downloadManager = DownloadManager2.getInstance();
        this.videoInfo = videoInfo;
        this.url = url;
    }


    @Override
    public void onWaiting() {
        refreshState();
    }

    @Override
    public void onStarted() {
        refreshState();
    }

    @Override
    public void onLoading(long total, long current) {
        // The event arguments are ignored; every callback just re-checks the task.
        refreshState();
    }

    @Override
    public void onSuccess2(File file) {
        refreshState();
    }

    @Override
    public void onError(Throwable ex, boolean b) {
        refreshState();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        refreshState();
    }

    private void refreshState() {
        //根据下载任务的状态，设置显示
        if (task == null) {
            // With no task yet, the task found by title is bound and nothing else happens on this
            // callback.
            task = downloadManager.findByFileName(videoInfo.getTitle());
        } else {
            try {
                DownloadState state = task.getState();
                switch (state) {
                    case FINISHED:
                        // A FINISHED task is handed to markError; other states need nothing here.
                        downloadManager.markError(task);//   设置标志位
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showDownloadFailed();
            }
        }
    }



    public void startDownload(String clickFrom) {
        String videoPathPrefix = FileUtils.getFileTypePrefix(videoInfo.getVideo_format());
        // Path is videoPath + the prefix returned for the video format + title + "." +
        // format_classify; the title also serves as the key and label.
        String videoFileName = StoragePaths.videoPath + videoPathPrefix + videoInfo.getTitle() + "." + videoInfo.getFormat_classify();
        // Rejects titles that would resolve outside videoPath, for example ones holding ".."
        // segments.
        if (!isInsideFolder(StoragePaths.videoPath, videoFileName)) {
            showDownloadFailed();
            return;
        }
        try {
            // Tracked before the manager call, so the event is recorded even if starting fails;
            // clickFrom fills the event's third field.
            EventTracker.trackEvent("moviedownload",String.valueOf(videoInfo.getId()),clickFrom, videoInfo.getTitle());
            String key = videoInfo.getTitle();
            String classify = videoInfo.getClassify();
            String videoFormat = String.valueOf(videoInfo.getVideo_format());
            String iconUrl = videoInfo.getIcon();
            String gameid = String.valueOf(videoInfo.getId());
            // classify fills the file type slot and the video format the screen type slot, with an
            // empty package name and "movieonline" as the download type.
            DownloadManager2.getInstance().startDownload(key, classify, videoFormat, "", iconUrl, url,
                    key, videoFileName, gameid, "movieonline",
                    true, false, this);
            // Re-reads the task by title so later callbacks and resumeDownload have it.
            task = downloadManager.findByFileName(videoInfo.getTitle());

        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void resumeDownload() {
        try {
            downloadManager.startDownload(task.getFileName(), task.getFileType(), task.getScreenType(), task.getPackageName(), task.getIconUrl(), task.getUrl(),
                    task.getLabel(), task.getFileSavePath(), task.getGameOrVideoId(), task.getDownloadType(),
                    task.isAutoResume(), task.isAutoRename(), this);
        } catch (DbException e) {
            e.printStackTrace();
            showDownloadFailed();
        }
    }
    private void showDownloadFailed() {
        // Unlike the game handler, no state changes here; the user only sees the message.
        MessageUtils.showMessage(context.getString(R.string.download_state_download_failed));
    }

    /**
     * Same canonical prefix check as the game handler: the target must sit strictly below the
     * folder, and an IOException counts as outside.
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
}
