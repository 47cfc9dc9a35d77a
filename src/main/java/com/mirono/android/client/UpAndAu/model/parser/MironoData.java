/*
 * Builds report XML by string concatenation and reads the response with a pull parser.
 * generateUpgradeReportInfo is the same document without a Header. Attribute values and body text
 * pass through escape, while Report body content is appended as already-built XML. One eagerly
 * created instance is shared.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 上报数据的 XML 生成与应答解析
 * 上报: &lt;ReportList count="n"&gt;[&lt;Header k="v"/&gt;]&lt;Report type value appid ...&gt;body&lt;/Report&gt;...&lt;/ReportList&gt;
 * 应答: &lt;DataResult resultCode="0"&gt;...&lt;/DataResult&gt;
 */
public class MironoData {
    private static MironoData instance = new MironoData();

    private MironoData() {
    }

    public static MironoData getInstance() {
        return instance;
    }

    /**
     * 上报附带的内容, 如 &lt;DownloadFailInfo erroCode="404"&gt;not found&lt;/DownloadFailInfo&gt;
     */
    public String generateBodyContentInfo(String bodyName, String bodyCode, String bodyTag,
            String bodyValue) {
        // bodyName and bodyCode are inserted verbatim and must be valid XML names; only the tag
        // and value are escaped. Example: ("DownloadFailInfo", "erroCode", "404", "a<b") gives
        // <DownloadFailInfo erroCode="404">a&lt;b</DownloadFailInfo>.
        return "<" + bodyName + " " + bodyCode + "=\"" + escape(bodyTag) + "\">" + escape(bodyValue)
                + "</" + bodyName + ">";
    }

    public String generateUpgradeReportInfo(List<ReportInfo> list) {
        return generateClientHehaviorInfo(list, null);
    }

    /**
     * @param map 客户端公共信息, 写入 Header, 可为 null
     */
    public String generateClientHehaviorInfo(List<ReportInfo> list, Map<String, String> map) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // list must be non-null; an empty list gives count="0" and no Report elements.
        sb.append("<ReportList count=\"").append(list.size()).append("\">");
        // An empty map still writes <Header/>; only null omits it.
        if (map != null) {
            sb.append("<Header");
            for (Map.Entry<String, String> e : map.entrySet()) {
                attr(sb, e.getKey(), e.getValue());
            }
            sb.append("/>");
        }
        for (ReportInfo r : list) {
            sb.append("<Report");
            attr(sb, "type", r.getType());
            attr(sb, "value", r.getValue());
            attr(sb, "appid", r.getAppId());
            attr(sb, "appname", r.getAppName());
            attr(sb, "appversion", r.getAppVersion());
            attr(sb, "newappversion", r.getNewAppVersion());
            attr(sb, "oemid", r.getOemid());
            attr(sb, "hid", r.getHid());
            attr(sb, "uid", r.getUid());
            attr(sb, "packagename", r.getPackageName());
            attr(sb, "resultcode", r.getResultCode());
            sb.append(">");
            // Body content is appended without escaping.
            if (r.getBodyContent() != null) {
                sb.append(r.getBodyContent());
            }
            sb.append("</Report>");
        }
        return sb.append("</ReportList>").toString();
    }

    /**
     * 解析上报应答; 流为 null 或格式错误时返回 null
     */
    public DataResult ParseDataResult(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Stops at the first DataResult element, matching the tag name in any letter case.
                // The attribute name must be exactly "resultCode"; if that attribute is missing,
                // the result holds a null code.
                if (event == XmlPullParser.START_TAG && "DataResult".equalsIgnoreCase(parser.getName())) {
                    DataResult result = new DataResult();
                    result.setResultCode(parser.getAttributeValue(null, "resultCode"));
                    return result;
                }
            }
            // A document without a DataResult element gives null, the same as a parse error.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void attr(StringBuilder sb, String name, String value) {
        // Null skips the attribute entirely, while an empty string is written as name="".
        if (value != null) {
            sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }

    private static String escape(String s) {
        // "&" is replaced first so the entities made by the later replacements are not escaped
        // again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
