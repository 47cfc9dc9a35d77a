/*
 * Turns ad XML into an AdInfo using a pull parser. Each adpos start tag opens a new AdPos, which
 * collects the following media tags until its end tag. Text that holds another adpos document is
 * parsed recursively and its slots are appended. Media attributes are copied by reflection onto
 * String setters of the same name. asynGetApiData runs the same parse on a new thread.
 */
package com.belsalio.sdk.core.model.v30.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;

/**
 * 广告xml解析。广告位可在任意层级，也可在某元素的文本（CDATA）中（如鉴权播放应答的 adxml）：
 * <pre>
 * &lt;adpos id="17101110" alllength="15"&gt;
 *     &lt;media amid="1" source="http://..." length="15" reportvalue="..." .../&gt;
 * &lt;/adpos&gt;
 * </pre>
 * media 的属性名与 {@link MediaInfo} 的字段同名。
 */
public class ApiDataParser {

    /** 在子线程解析，结果在该线程回调 */
    public void asynGetApiData(final String xml, final ApiResponseListener<AdInfo> listener) {
        // The listener runs on this worker thread, not the main thread, so it must not touch views
        // directly.
        new Thread("ApiDataParser") {
            @Override
            public void run() {
                AdInfo adInfo = parse(xml);
                if (listener != null) {
                    listener.onApiCompleted(adInfo);
                }
            }
        }.start();
    }

    /** 解析出的广告位；xml 为空或有误时返回已解析的部分 */
    public AdInfo parse(String xml) {
        AdInfo adInfo = new AdInfo();
        if (TextUtils.isEmpty(xml)) {
            return adInfo;
        }
        // The current slot. It is null outside an adpos element, so stray media tags are ignored.
        AdPos adPos = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "adpos".equals(parser.getName())) {
                    adPos = new AdPos();
                    adPos.id = parser.getAttributeValue(null, "id");
                    adPos.allLength = parser.getAttributeValue(null, "alllength");
                    // Added before its media are read, so a slot with no media still appears in
                    // the result.
                    adInfo.adPostions.add(adPos);
                } else if (event == XmlPullParser.START_TAG && "media".equals(parser.getName()) && adPos != null) {
                    MediaInfo mediaInfo = new MediaInfo();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        setAttribute(mediaInfo, parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    adPos.mediaInfoList.add(mediaInfo);
                } else if (event == XmlPullParser.END_TAG && "adpos".equals(parser.getName())) {
                    // Closing clears the current slot, so media after it are dropped until the
                    // next adpos.
                    adPos = null;
                } else if (event == XmlPullParser.TEXT && parser.getText().contains("<adpos")) {
                    // 鉴权应答把广告xml作为文本（CDATA）带回时
                    adInfo.adPostions.addAll(parse(parser.getText()).adPostions);
                }
            }
        } catch (Exception e) {
            // Any parse error ends the loop, keeping the slots and media gathered so far.
            Lg.e("ApiDataParser , parse() , " + e);
        }
        return adInfo;
    }

    /**
     * Example: attribute reportvalue maps to setReportvalue(String). A missing method, or an empty
     * name, lands in the catch and is only logged.
     */
    private static void setAttribute(MediaInfo mediaInfo, String name, String value) {
        try {
            Method setter = MediaInfo.class.getMethod(
                    "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class);
            setter.invoke(mediaInfo, value);
        } catch (Exception e) {
            Lg.w("ApiDataParser , unknown media attribute " + name);
        }
    }
}
