/*
 * Blocking HTTP helpers for the ad service. register fetches and parses the register response,
 * request returns any response body as a UTF-8 string, and download streams a URL into a file.
 * Every failure is logged and turned into null or false rather than an exception, so callers only
 * test the result. All calls do network I/O on the calling thread, so they cannot run on the
 * Android main thread.
 */
package com.belsalio.sdk.core.controller.v30;

import android.util.Xml;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdRegister;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与广告服务（经本地鉴权服务）的交互：注册与取广告xml
 */
public class AdController {

    /**
     * 注册应用。应答 &lt;register status="0" reporturl="..." adinf="..."/&gt;，status 为 0 时返回上报设置，否则 null。
     */
    public AdRegister register(String server, String apkid, String version) {
        try {
            // apkid and version are URL-encoded; a null apkid makes URLEncoder throw inside the
            // try, so the method returns null.
            String xml = request(server + "/ad/register?apkid=" + URLEncoder.encode(apkid, "UTF-8")
                    + "&version=" + URLEncoder.encode(version, "UTF-8"));
            if (xml == null) {
                return null;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Scans events up to the first register element; a response without one falls through
            // and returns null.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "register".equals(parser.getName())) {
                    // Any status other than the string 0, including a missing attribute, rejects
                    // the register and logs resultdesc.
                    if (!"0".equals(parser.getAttributeValue(null, "status"))) {
                        Lg.e(AdController.class.getSimpleName() + " , register refused : " + parser.getAttributeValue(null, "resultdesc"));
                        return null;
                    }
                    AdRegister adRegister = new AdRegister();
                    // Missing attributes are stored as null, and a null defaultadinf later makes
                    // every ad request return null.
                    adRegister.defaultreporturl = parser.getAttributeValue(null, "reporturl");
                    adRegister.defaultadinf = parser.getAttributeValue(null, "adinf");
                    return adRegister;
                }
            }
        } catch (Exception e) {
            Lg.e(AdController.class.getSimpleName() + " , register() , " + e);
        }
        return null;
    }

    /** GET 请求，返回应答内容；失败返回 null */
    public String request(String url) {
        Lg.d(AdController.class.getSimpleName() + " , request() , url = " + url);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect wait is capped at 5 seconds and each read at 10, so a stalled service
            // fails instead of hanging.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Any status other than 200 gives null, without reading the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Collects the whole body in memory in 4 KB chunks before decoding, so multi-byte
            // characters split across chunks still decode correctly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            conn.disconnect();
            // Decodes as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Lg.e(AdController.class.getSimpleName() + " , request() , " + e);
            return null;
        }
    }

    /** 下载到文件，成功返回 true */
    public boolean download(String url, java.io.File file) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                return false;
            }
            InputStream in = conn.getInputStream();
            // Opening the stream creates or truncates the file before any data is written.
            java.io.OutputStream out = new java.io.FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            // Returns true only after the whole body has been copied and the file closed.
            return true;
        } catch (Exception e) {
            Lg.e(AdController.class.getSimpleName() + " , download() , " + e);
            return false;
        }
    }
}
