/*
 * One download kept as a row of the "download" table through xUtils annotations: what to fetch
 * (url, label), where it goes (fileSavePath, fileName), what it belongs to (package, game or video
 * id, type), and its live status (state, progress, fileLength). DownloadViewHolder rewrites state,
 * progress and fileLength on each transfer callback and saves the row. Equality and hashing look
 * only at id, so two objects loaded separately for the same row match in collections even when
 * their other fields differ.
 */
package com.rentarix.appstore.utils.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 下载任务（数据库 "download" 的一行）。以 id 判断是否为同一个任务。
 */
@Table(name = "download")
public class DownloadTask {

    /**
     * Primary key of the row and the only input to equals and hashCode, so it must be set before
     * the task becomes a HashSet element or HashMap key, and must not change while it is one.
     */
    @Column(name = "id", isId = true)
    private long id;

    /** 任务标识（下载地址或资源路径） */
    @Column(name = "label")
    private String label;

    @Column(name = "fileName")
    private String fileName;

    /** 文件类型，如 "apk" */
    @Column(name = "fileType")
    private String fileType;

    /** 视频格式（2D/3D/360…）的编号 */
    @Column(name = "screenType")
    private String screenType;

    @Column(name = "packageName")
    private String packageName;

    @Column(name = "iconUrl")
    private String iconUrl;

    @Column(name = "url")
    private String url;

    @Column(name = "fileSavePath")
    private String fileSavePath;

    /** 游戏或视频的 id */
    @Column(name = "gameOrVideoId")
    private String gameOrVideoId;

    /** "1" 游戏，"2" 软件，其他为调用方给的类型（如 "movieonline"） */
    @Column(name = "downloadType")
    private String downloadType;

    /**
     * A new task starts as STOPPED until a callback moves it on.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;

    /** 0..100 */
    @Column(name = "progress")
    private int progress;

    /**
     * Total reported while the file is loading, then replaced by the saved file's length on
     * success.
     */
    @Column(name = "fileLength")
    private long fileLength;

    @Column(name = "autoResume")
    private boolean autoResume;

    @Column(name = "autoRename")
    private boolean autoRename;

    @Column(name = "isCheckde")
    private boolean isCheckde;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getGameOrVideoId() {
        return gameOrVideoId;
    }

    public void setGameOrVideoId(String gameOrVideoId) {
        this.gameOrVideoId = gameOrVideoId;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean getIsCheckde() {
        return isCheckde;
    }

    public void setIsCheckde(boolean isCheckde) {
        this.isCheckde = isCheckde;
    }

    @Override
    public boolean equals(Object o) {
        // True for the same instance or for another DownloadTask with the same id; null and other
        // types fail the instanceof test and give false.
        return this == o || (o instanceof DownloadTask && id == ((DownloadTask) o).id);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does: for id 0x100000001 the high
        // word 1 XOR the low word 1 gives 0.
        return (int) (id ^ (id >>> 32));
    }
}
