/*
 * Each checkVersion call starts a thread that builds the query URL from the constructor values,
 * reads the XML reply, and posts the parsed UpdateInfo, or null on any exception, to the main
 * looper. The fields are set only in the constructor, so repeated calls send identical requests,
 * each followed by its own callback.
 */
package com.mirono.android.client.UpAndAu.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.UpdateInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 应用升级检测: 向升级 CMS 查询本应用的最新版本, 结果在主线程回调
 * 请求: cmsUrl?action=checkVersion&amp;oemid&amp;appid&amp;packagename&amp;versioncode&amp;hid&amp;uid&amp;clientip
 * 应答: &lt;upgrade&gt;&lt;status/&gt;&lt;versioncode/&gt;&lt;fid/&gt;&lt;downloadurl/&gt;...&lt;/upgrade&gt; (status 0 为有版本)
 */
public class AppUpgradeAuxiliaryer {

    public interface UpgradeVersionCheckCallBack {
        /**
         * @param info 检测结果; 请求失败时为 null
         */
        void onVersionChecked(UpdateInfo info);
    }

    /**
     * Sent as query parameters; versionCode is also the local version that isNewer compares
     * against.
     */
    private String cmsUrl, oemid, appid, pkgName, versionCode, hid, uid, clientIp;
    private UpgradeVersionCheckCallBack callBack;

    public AppUpgradeAuxiliaryer(String cmsUrl, String oemid, String appid, String pkgName,
            String versionCode, String hid, String uid, String clientIp,
            UpgradeVersionCheckCallBack callBack) {
        this.cmsUrl = cmsUrl;
        this.oemid = oemid;
        this.appid = appid;
        this.pkgName = pkgName;
        this.versionCode = versionCode;
        this.hid = hid;
        this.uid = uid;
        this.clientIp = clientIp;
        this.callBack = callBack;
    }

    /**
     * 在后台线程检测, 不阻塞调用者
     */
    public void checkVersion() {
        // A new thread per call; the callBack null check happens on the main thread, at delivery
        // time.
        new Thread() {
            @Override
            public void run() {
                final UpdateInfo info = requestUpdateInfo();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Delivered even when info is null, so a failed request still reaches the
                        // callback.
                        if (callBack != null) {
                            callBack.onVersionChecked(info);
                        }
                    }
                });
            }
        }.start();
    }

    private UpdateInfo requestUpdateInfo() {
        InputStream in = null;
        try {
            // cmsUrl is used as it is, with "?action=checkVersion" appended. Example:
            // param("appid", "a b") gives "&appid=a+b", and a null value gives "&appid=".
            String url = cmsUrl + "?action=checkVersion" + param("oemid", oemid) + param("appid", appid)
                    + param("packagename", pkgName) + param("versioncode", versionCode)
                    + param("hid", hid) + param("uid", uid) + param("clientip", clientIp);
            // The response code is never checked: getInputStream throws on a failed connection or
            // an error response, and the catch then returns null.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            in = conn.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            UpdateInfo info = new UpdateInfo();
            String status = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Tag names are lower-cased, so <VersionCode> matches too. nextText reads the
                // element's text, and a repeated tag overwrites the earlier value.
                String tag = parser.getName().toLowerCase();
                if ("status".equals(tag)) {
                    // status is only used in the newVersion decision below and is not stored in
                    // info.
                    status = parser.nextText();
                } else if ("versioncode".equals(tag)) {
                    info.setCurrentVersion(parser.nextText());
                } else if ("fid".equals(tag)) {
                    info.setFid(parser.nextText());
                } else if ("downloadurl".equals(tag)) {
                    info.setDownloadUrl(parser.nextText());
                }
            }
            // Requires both status "0" and a newer server version; an UpdateInfo is still returned
            // when it is false.
            info.setNewVersion("0".equals(status) && isNewer(info.getCurrentVersion(), versionCode));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from network, parsing or encoding, yields null rather than a partial
            // UpdateInfo.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 服务器 versionCode 大于本机的才需要升级; 本机版本未知时有版本即升级
     */
    private static boolean isNewer(String server, String local) {
        // A missing or blank server version never counts as newer.
        if (server == null || server.trim().length() == 0) {
            return false;
        }
        try {
            // Examples: server "12" with local "10" gives true, and "10" with "10" gives false. A
            // local "" or null throws, and the catch returns true; a non-numeric server value with
            // a numeric local one gives false.
            return Integer.parseInt(server.trim()) > Integer.parseInt(local.trim());
        } catch (Exception e) {
            return local == null || local.trim().length() == 0;
        }
    }

    /**
     * Declares Exception because URLEncoder.encode with a charset name can throw
     * UnsupportedEncodingException.
     */
    private static String param(String name, String value) throws Exception {
        return "&" + name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
