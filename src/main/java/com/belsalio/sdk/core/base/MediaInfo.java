/*
 * Plain holder for one ad material, with one String field per attribute of the ad xml media
 * element, read through getters by the startup ad, the exit ad and MediaHandler. Nothing is
 * converted on the way in, so numeric attributes are parsed by whoever uses them, and empty ones
 * take the caller's default.
 */
package com.belsalio.sdk.core.base;

/**
 * 广告素材：广告xml中 media 元素的属性，属性名即字段名
 */
public class MediaInfo {

    private String amid;
    /**
     * Address of the material image. The startup ad is chosen only when the first material's
     * source is non-empty, and this is the URL downloaded to the local file.
     */
    private String source;
    private String starttime;
    /**
     * Display time in seconds as text. Callers read empty as 5 and parse it with Integer.parseInt,
     * which throws on non-numeric text.
     */
    private String length;
    private String width;
    private String height;
    private String mediapos;
    /**
     * MediaHandler compares the skip type it is given against 1, 2 and 3 for image, web page and
     * app; any other value does nothing.
     */
    private String skiptype;
    private String url;
    private String viewtype;
    /**
     * Passed unchanged to ReportManager when the ad view reports success.
     */
    private String reportvalue;
    /**
     * Passed together with innersource and innernamepos to EpgExitView.setData.
     */
    private String innercontent;
    private String innersource;
    /**
     * Parsed as an int for the exit ad, with empty meaning 0.
     */
    private String innermediapos;
    private String innernamepos;
    private String innerwidth;
    private String innerheight;
    /**
     * Package checked for installation before the app is launched or downloaded.
     */
    private String pkgname;
    /**
     * JSON text whose intentMid and fromApp values become launch intent extras; non-JSON text is
     * logged and ignored.
     */
    private String apkinfo;
    /**
     * Intent action used instead of the package's launch intent when non-empty.
     */
    private String action;
    /**
     * Name handed to DownloadAPkManager along with the APK download.
     */
    private String name;
    /**
     * Fallback value for the intentMid extra.
     */
    private String mid;
    private String sourcetype;

    public String getAmid() {
        return amid;
    }

    public void setAmid(String amid) {
        this.amid = amid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMediapos() {
        return mediapos;
    }

    public void setMediapos(String mediapos) {
        this.mediapos = mediapos;
    }

    public String getSkiptype() {
        return skiptype;
    }

    public void setSkiptype(String skiptype) {
        this.skiptype = skiptype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewtype() {
        return viewtype;
    }

    public void setViewtype(String viewtype) {
        this.viewtype = viewtype;
    }

    public String getReportvalue() {
        return reportvalue;
    }

    public void setReportvalue(String reportvalue) {
        this.reportvalue = reportvalue;
    }

    public String getInnercontent() {
        return innercontent;
    }

    public void setInnercontent(String innercontent) {
        this.innercontent = innercontent;
    }

    public String getInnersource() {
        return innersource;
    }

    public void setInnersource(String innersource) {
        this.innersource = innersource;
    }

    public String getInnermediapos() {
        return innermediapos;
    }

    public void setInnermediapos(String innermediapos) {
        this.innermediapos = innermediapos;
    }

    public String getInnernamepos() {
        return innernamepos;
    }

    public void setInnernamepos(String innernamepos) {
        this.innernamepos = innernamepos;
    }

    public String getInnerwidth() {
        return innerwidth;
    }

    public void setInnerwidth(String innerwidth) {
        this.innerwidth = innerwidth;
    }

    public String getInnerheight() {
        return innerheight;
    }

    public void setInnerheight(String innerheight) {
        this.innerheight = innerheight;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getApkinfo() {
        return apkinfo;
    }

    public void setApkinfo(String apkinfo) {
        this.apkinfo = apkinfo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    @Override
    public String toString() {
        // Logs only a subset of the fields, to keep the line short.
        return "MediaInfo{amid=" + amid + ", source=" + source + ", starttime=" + starttime
                + ", length=" + length + ", skiptype=" + skiptype + "}";
    }
}
