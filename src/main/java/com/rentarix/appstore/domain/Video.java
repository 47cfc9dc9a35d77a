/*
 * Record of one media file. The constructor fixes id, names, MIME type, path, size and duration,
 * and afterwards only title, thumbnailPath and iconUrl can change. toString prints most fields but
 * leaves out displayName and iconUrl.
 */
package com.rentarix.appstore.domain;

/**
 * 本机的一个视频文件（取自 MediaStore）。下载来的视频另有标题和封面地址（iconUrl）。
 */
public class Video {
    private int id;
    private String title;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private String path;
    private long size;
    private long duration;
    private String thumbnailPath;
    private String iconUrl;

    /**
     * Takes nine values in a fixed order; several are adjacent Strings, so swapped arguments
     * compile without complaint. iconUrl and thumbnailPath are not constructor arguments and stay
     * null until their setters run.
     */
    public Video(int id, String title, String album, String artist, String displayName, String mimeType,
                 String path, long size, long duration) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    /**
     * In this class the value is only read back through toString, which prints it next to the
     * path.
     */
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "Video{id=" + id + ", title=" + title + ", path=" + path + ", size=" + size + ", duration=" + duration
                + ", mimeType=" + mimeType + ", album=" + album + ", artist=" + artist + ", thumbnailPath=" + thumbnailPath + "}";
    }
}
