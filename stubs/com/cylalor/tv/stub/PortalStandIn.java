/*
 * Stand-in for the outside servers of the TV SDK: the local auth daemon (user, URL list, play check,
 * play URL over /query?reqinfo=<req><data>{json}</data></req>) and the portal it hands out (EPG XML,
 * search, account, points, favourites/history, cache notice, programme list, images). One
 * com.sun.net.httpserver on 127.0.0.1 (free port), seeded from portal-data.json beside this file;
 * the URL list it returns points at itself. It holds users' orders, balance, points, favourites and
 * play records and answers from the request and that state. Billing answers unpaid: a film order
 * stays unpaid, a card recharge is refused and a balance order fails until a test's own call
 * (markPaid / addRechargeCard / setBalance) says
 * otherwise; a film with a seeded "preview" (seconds) gets, unordered, a play string with that preview
 * time. Other stand-in endpoints (statistics, upgrade, ad XML/report) join through addEndpoint,
 * which also puts their address into the URL list. It also stands in for the vendor's auth host: the XMPP
 * account of a seeded user by uid (/people/user/getUserByUid.htm, password from the seed's user).
 */
package com.cylalor.tv.stub;

import android.content.Context;

import com.cylalor.tv.common.ap.IAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirono.epg.corelib.model.integral.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PortalStandIn {
    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject user;
    private final String userQuery;
    private final Map<String, String> urls = new LinkedHashMap<String, String>();
    private final Map<String, JsonObject> films = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
    private boolean daemonRunning = false;
    private volatile boolean portalOnline = true;

    // state of the one user the daemon serves
    private int balance = 0;
    private int points = 0;
    private int orderSeq = 1;
    private String signinDay = null;
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> scoreRecords = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> prizeRecords = new ArrayList<Map<String, String>>();
    private final Map<String, Map<String, String>> favorites = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> resumes = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, String> shortLinks = new HashMap<String, String>();
    private final Map<String, String> rechargeCards = new HashMap<String, String>();
    private final List<Map<String, String>> recharges = new ArrayList<Map<String, String>>();
    private final List<String> rewardedPlays = new ArrayList<String>();
    private final Map<String, Integer> goodsRemain = new HashMap<String, Integer>();
    private int playCacheSerial = 1;
    private int authEntryCacheSerial = 1;
    private int noticeDelaySeconds = 30;

    public PortalStandIn(File dataFile) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        user = data.getAsJsonObject("user");
        for (JsonElement e : data.getAsJsonArray("films")) {
            films.put(s(e.getAsJsonObject(), "mid"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            products.put(s(e.getAsJsonObject(), "pid"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("goods")) {
            goodsRemain.put(s(e.getAsJsonObject(), "id"), Integer.parseInt(s(e.getAsJsonObject(), "remain")));
        }
        noticeDelaySeconds = data.has("noticeDelay") ? data.get("noticeDelay").getAsInt() : 30;
        userQuery = "?oemid=" + s(user, "oemid") + "&uid=" + s(user, "uid") + "&hid=" + s(user, "hid");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // the daemon fetches ad XML from this server
        server.createContext("/query", this::daemon);
        addEndpoint("payList", "/epg", this::epg);
        urls.put("portal", urls.get("payList"));
        urls.put("recommend", urls.get("payList") + "&ctype=3&column=recommend");
        urls.put("mironoRecommenendedBottom", urls.get("payList") + "&ctype=3&column=bottom");
        urls.put("rankFilm", urls.get("payList") + "&ctype=3&column=rank_film");
        urls.put("rankTeleplay", urls.get("payList") + "&ctype=3&column=rank_tv");
        urls.put("topic", urls.get("payList") + "&ctype=2&parent=topic");
        urls.put("topicAnli", urls.get("payList") + "&ctype=2&parent=topic_anli");
        urls.put("topicSansheng", urls.get("payList") + "&ctype=2&parent=topic_sansheng");
        addEndpoint("searchAll", "/search", this::search);
        urls.put("related", urls.get("searchAll") + "&action=related");
        addEndpoint("account", "/account", this::account);
        addEndpoint("transScreen", "/trans", this::trans);
        addEndpoint("transscreenFavorite", "/favorite", this::favorite);
        addEndpoint("transscreenResume", "/resume", this::resume);
        addEndpoint("cacheNotice", "/cachenotice", this::cacheNotice);
        addEndpoint("querySigninRule", "/points", this::points);
        for (String act : new String[] { "signIn", "shortMoivePlayend", "queryMoiveScore", "queryScoreRecord",
                "actInfo", "zadan", "prizeRecords", "goodsInfo", "exchange" }) {
            urls.put(act, urls.get("querySigninRule") + "&act=" + act);
        }
        urls.put("querySigninRule", urls.get("querySigninRule") + "&act=querySigninRule");
        server.createContext("/speed", ex -> reply(ex, 200, "text/xml", "<response>" + tag("status", "0")
                + tag("resultdesc", "") + "<hostlist><host servicepath=\"" + getBaseUrl() + "/img/speed.png\"/></hostlist></response>"));
        server.createContext("/img", this::image);
        server.createContext("/people/user/getUserByUid.htm", this::xmppUser);
        server.createContext("/s", this::shortLink);
        server.start();
    }

    /** Adds a handler at path and a URL list entry "key" pointing at it (with the user's ids). */
    public void addEndpoint(String key, String path, final HttpHandler handler) {
        server.createContext(path, ex -> {
            if (portalOnline) {
                handler.handle(ex);
            } else {
                reply(ex, 503, "text/plain", "portal offline");
            }
        });
        urls.put(key, getBaseUrl() + path + userQuery);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Portal reachable or not (the auth daemon is local and stays up). */
    public void setPortalOnline(boolean online) {
        portalOnline = online;
    }

    /** A test's own call: money on the user's account (fen). */
    public synchronized void setBalance(int fen) {
        balance = fen;
    }

    /** A test's own call: a prepaid card worth money (fen) that recharge by card number accepts once. */
    public synchronized void addRechargeCard(String cardno, int fen) {
        rechargeCards.put(cardno, String.valueOf(fen));
    }

    /** A test's own call: the payment of a film order arrived. */
    public synchronized void markPaid(String orderId) {
        for (Map<String, String> order : orders) {
            if (orderId.equals(order.get("orderid"))) {
                order.put("paid", "1");
                order.put("starttime", now());
                order.put("stoptime", later(Integer.parseInt(s(products.get(order.get("pid")), "usefullife"))));
            }
        }
    }

    /** The operator changed the catalogue (play cache) or the auth entry: the cache notice reports it. */
    public synchronized void bumpCacheSerials(boolean playCache, boolean authEntry) {
        playCacheSerial += playCache ? 1 : 0;
        authEntryCacheSerial += authEntry ? 1 : 0;
    }

    /** The local auth daemon as an IAuth: starting it makes the daemon answer again. */
    public IAuth asAuth() {
        return new IAuth() {
            public boolean startAuth(Context context, String appConfInfo) {
                daemonRunning = true;
                return true;
            }

            public String getAuthPort() {
                return String.valueOf(getPort());
            }

            public String getDir(Context context) {
                return context.getFilesDir().getAbsolutePath();
            }

            public String v_getAuthConfName() {
                return "auth.conf";
            }

            public String v_getAuthConfRtName() {
                return "auth_rt.conf";
            }

            public String v_getAuthFileName() {
                return "auth";
            }
        };
    }

    // ---------------------------------------------------------------- auth daemon

    private synchronized void daemon(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        String reqinfo = q.get("reqinfo");
        String raw = URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8");
        if (reqinfo != null && !reqinfo.contains("</req>") && raw.contains("</req>")) {
            // a reqinfo sent without URL encoding (playauthMagic): its adurl's '&' split the query
            reqinfo = raw.substring(raw.indexOf("reqinfo=") + 8, raw.indexOf("</req>"));
        }
        if (!daemonRunning || reqinfo == null || !reqinfo.contains("<data>")) {
            reply(ex, 503, "text/plain", "auth not running");
            return;
        }
        JsonObject req = JsonParser.parseString(
                reqinfo.substring(reqinfo.indexOf("<data>") + 6, reqinfo.indexOf("</data>"))).getAsJsonObject();
        String action = s(req, "action");
        StringBuilder sb = new StringBuilder();
        if ("user".equals(action)) {
            sb.append("<user>").append(tag("status", "0"));
            for (String k : new String[] { "uid", "hid", "oemid", "version", "buildtime" }) {
                sb.append(tag(k, s(user, k)));
            }
            sb.append("</user>");
        } else if ("urllist".equals(action)) {
            sb.append("<urllist>").append(tag("status", "0"));
            for (Map.Entry<String, String> e : urls.entrySet()) {
                sb.append(tag(e.getKey(), e.getValue()));
            }
            sb.append("</urllist>");
        } else if ("query".equals(action)) {
            sb.append(playCheck(s(req, "mid")));
        } else if ("playurl".equals(action)) {
            sb.append(playUrl(s(req, "mid"), s(req, "fid"), s(req, "ptype"), fetch(s(req, "adurl"))));
        } else if ("playauthMagic".equals(action)) {
            String adXml = fetch(s(req, "adurl"));
            sb.append(adXml != null ? adXml : "<response>" + tag("status", "1") + tag("resultdesc", "no ad") + "</response>");
        } else if ("exit".equals(action)) {
            daemonRunning = false;
            sb.append("<response>").append(tag("status", "0")).append("</response>");
        } else {
            sb.append("<response>").append(tag("status", "1")).append(tag("resultdesc", "unknown action"))
                    .append("</response>");
        }
        reply(ex, 200, "text/xml", sb.toString());
    }

    private String playCheck(String mid) {
        JsonObject film = films.get(mid);
        if (film == null) {
            return "<response>" + tag("status", "1") + tag("resultdesc", "影片不存在") + "</response>";
        }
        Map<String, String> viewed = null;
        Map<String, String> ordered = null;
        for (Map<String, String> order : orders) {
            if (!"1".equals(order.get("paid")) || !filmHasProduct(film, order.get("pid"))) {
                continue;
            }
            if (mid.equals(order.get("mid"))) {
                viewed = order;
            } else if (order.get("mid") == null) {
                ordered = order;
            }
        }
        StringBuilder sb = new StringBuilder("<response>").append(tag("status", "0")).append(tag("resultdesc", ""));
        sb.append(tag("viewed", viewed != null ? "0" : "1")).append(tag("endtime", viewed != null ? viewed.get("stoptime") : ""));
        sb.append(tag("order", ordered != null ? "0" : "1")).append(tag("pid", ordered != null ? ordered.get("pid") : ""));
        for (JsonElement pid : film.getAsJsonArray("products")) {
            sb.append(productElement(products.get(pid.getAsString())));
        }
        return sb.append("</response>").toString();
    }

    /** ptype 1000: live channel, fid = channel_code; adXml (fetched from the request's adurl) goes into adxml */
    private String playUrl(String mid, String fid, String ptype, String adXml) {
        String check = playCheck(mid);
        boolean live = false;
        for (JsonElement c : data.getAsJsonArray("channels")) {
            live |= "1000".equals(ptype) && fid.split("_")[0].equals(s(c.getAsJsonObject(), "id"));
        }
        boolean free = films.containsKey(mid) && "0".equals(s(products.get(films.get(mid).getAsJsonArray("products").get(0).getAsString()), "fee"));
        boolean allowed = live || free || check.contains("<viewed>0</viewed>") || check.contains("<order>0</order>");
        // unordered with a seeded preview: the URL with the preview time, still answered 未订购
        int preview = allowed || !films.containsKey(mid) || !films.get(mid).has("preview") ? 0 : films.get(mid).get("preview").getAsInt();
        StringBuilder sb = new StringBuilder().append(tag("status", allowed ? "0" : "1"));
        sb.append(tag("resultdesc", allowed ? "" : "未订购"));
        sb.append(tag("playurl", !allowed && preview == 0 ? "" : live ? getBaseUrl() + "/live/" + fid.split("_")[0] + ".m3u8"
                : getBaseUrl() + "/media/" + mid + "/" + fid + ".mp4"));
        sb.append(tag("priview", preview > 0 ? "1" : "0")).append(tag("priviewtime", String.valueOf(preview)))
                .append(tag("isliveshow", live ? "1" : "0"));
        // adxml: the whole answer with the ad positions in it, as the player's ad controller takes it
        return "<ad>" + sb + (adXml == null ? "" : tag("adxml", "<ad>" + sb + adXml + "</ad>")) + "</ad>";
    }

    private static String fetch(String url) {
        if (isEmpty(url)) {
            return null;
        }
        try (InputStream in = new java.net.URL(url).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean filmHasProduct(JsonObject film, String pid) {
        for (JsonElement e : film.getAsJsonArray("products")) {
            if (e.getAsString().equals(pid)) {
                return true;
            }
        }
        return false;
    }

    private String productElement(JsonObject p) {
        boolean isOrder = false;
        for (Map<String, String> order : orders) {
            isOrder |= "1".equals(order.get("paid")) && s(p, "pid").equals(order.get("pid")) && order.get("mid") == null;
        }
        return "<FilmProduct Pid=\"" + s(p, "pid") + "\" Name=\"" + x(s(p, "name")) + "\" UsefulLife=\""
                + s(p, "usefullife") + "\" Ptype=\"" + s(p, "ptype") + "\" Fee=\"" + s(p, "fee")
                + "\" StartTime=\"\" StopTime=\"\" CostFee=\"" + s(p, "fee") + "\" isorder=\"" + (isOrder ? "0" : "1")
                + "\" userorder=\"" + ("2".equals(s(p, "ptype")) ? "0" : "1") + "\" cancelorder=\"1\" product_picture=\"\" note=\"\"/>";
    }

    // ---------------------------------------------------------------- EPG portal

    private synchronized void epg(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        String ctype = q.get("ctype");
        String xml;
        if ("2".equals(ctype)) {
            xml = categoryList(q.get("parent"), q);
        } else if ("3".equals(ctype)) {
            xml = filmList(q.get("column"), columnFilms(q.get("column")), q);
        } else if ("4".equals(ctype)) {
            xml = detail(q.get("filmmid"));
        } else if ("5".equals(ctype)) {
            xml = contents(q.get("filmmid"), q.get("scope"));
        } else if ("102".equals(ctype)) {
            xml = labels(q.containsKey("mtype") ? q.get("mtype") : mtypeOfCategory(q.get("cate")));
        } else if ("103".equals(ctype)) {
            xml = filmList("filter", filter(q), q);
        } else if ("105".equals(ctype)) {
            StringBuilder sb = new StringBuilder("<LabelList>");
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("mtypes").entrySet()) {
                sb.append("<LabelName key=\"").append(e.getKey()).append("\">").append(x(e.getValue().getAsString())).append("</LabelName>");
            }
            xml = sb.append("</LabelList>").toString();
        } else if ("program".equals(ctype)) {
            StringBuilder sb = new StringBuilder("<programs>");
            for (JsonElement c : data.getAsJsonArray("channels")) {
                if (q.get("channel") != null && !q.get("channel").equals(s(c.getAsJsonObject(), "id"))) {
                    continue;
                }
                sb.append("<channel id=\"").append(s(c.getAsJsonObject(), "id")).append("\">");
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("programs")) {
                    JsonObject o = p.getAsJsonObject();
                    sb.append("<program name=\"").append(x(s(o, "name"))).append("\" start=\"").append(s(o, "start"))
                            .append("\" end=\"").append(s(o, "end")).append("\"/>");
                }
                sb.append("</channel>");
            }
            xml = sb.append("</programs>").toString();
        } else {
            xml = "<FilmClassList Status=\"1\"><Error>unknown ctype</Error></FilmClassList>";
        }
        reply(ex, 200, "text/xml", xml);
    }

    private String categoryList(String parent, Map<String, String> q) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (parent == null ? !c.has("parent") : parent.equals(s(c, "parent"))) {
                list.add(c);
            }
        }
        int pageSize = q.containsKey("nopage") ? Math.max(1, list.size()) : num(q.get("pagesize"), 10);
        int page = q.containsKey("nopage") ? 1 : num(q.get("page"), 1);
        StringBuilder sb = new StringBuilder("<FilmClassList Status=\"0\" PageCount=\"")
                .append((list.size() + pageSize - 1) / pageSize).append("\" PageIndex=\"").append(page).append("\">");
        for (JsonObject c : page(list, page, pageSize)) {
            String url = urls.get("payList") + (c.has("children") ? "&ctype=2&parent=" : "&ctype=3&column=") + s(c, "code");
            sb.append("<FilmClass FilmClassName=\"").append(x(s(c, "name"))).append("\" FilmClassID=\"").append(s(c, "code"))
                    .append("\" ChannelCode=\"").append(s(c, "code")).append("\" Template=\"").append(s(c, "template"))
                    .append("\" FilmClassUrl=\"").append(x(url)).append("\" SmallImgUrl=\"").append(img(s(c, "code") + "_s"))
                    .append("\" BigImgUrl=\"").append(img(s(c, "code") + "_b")).append("\" Mtype=\"").append(s(c, "mtype"))
                    .append("\" KeyValue=\"\"/>");
        }
        return sb.append("</FilmClassList>").toString();
    }

    private List<JsonObject> columnFilms(String column) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray mids = column == null ? null : data.getAsJsonObject("columns").getAsJsonArray(column);
        if (mids != null) {
            for (JsonElement mid : mids) {
                list.add(films.get(mid.getAsString()));
            }
        } else {
            for (JsonObject f : films.values()) {
                if (s(f, "category").equals(column)) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    private List<JsonObject> filter(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : films.values()) {
            if (s(f, "mtype").equals(q.get("mtype")) && matches(f, "area", q.get("zone")) && matches(f, "year", q.get("time"))
                    && matches(f, "style", q.get("style"))) {
                list.add(f);
            }
        }
        if ("2".equals(q.get("sort"))) {
            list.sort((a, b) -> s(b, "year").compareTo(s(a, "year")));
        } else {
            list.sort((a, b) -> Integer.parseInt(s(b, "score")) - Integer.parseInt(s(a, "score")));
        }
        return list;
    }

    private boolean matches(JsonObject f, String key, String b64) {
        String value = b64 == null ? "" : new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        return value.isEmpty() || "全部".equals(value) || value.equals(s(f, key));
    }

    private String filmList(String column, List<JsonObject> list, Map<String, String> q) {
        int pageSize = num(q.get("pagesize"), Math.max(1, list.size()));
        int page = num(q.get("page"), 1);
        StringBuilder sb = new StringBuilder("<FilmClass Status=\"0\" PageCount=\"")
                .append(Math.max(1, (list.size() + pageSize - 1) / pageSize)).append("\" PageIndex=\"").append(page)
                .append("\" FilmCount=\"").append(page(list, page, pageSize).size()).append("\" FilmClassName=\"")
                .append(x(column)).append("\" AllFilmCount=\"").append(list.size()).append("\" BigImgUrl=\"")
                .append(img(column + "_b")).append("\">").append(tag("IcoUrl", img(column + "_ico")));
        for (JsonObject f : page(list, page, pageSize)) {
            sb.append("<Film ContentCount=\"").append(f.get("episodes").getAsInt()).append("\" ContentTrueCount=\"")
                    .append(f.get("episodes").getAsInt()).append("\" Mid=\"").append(s(f, "mid")).append("\" Mtype=\"")
                    .append(s(f, "mtype")).append("\" Stype=\"0\" Template=\"0\" ContentType=\"0\" FilmType=\"0\" MovieLevel=\"0\" SourceUrl=\"")
                    .append(x(urls.get("payList") + "&ctype=4&filmmid=" + s(f, "mid"))).append("\" ImgUrl=\"")
                    .append(img(s(f, "mid"))).append("\" ImgUrlB=\"").append(img(s(f, "mid") + "_b"))
                    .append("\" ImgUrlZ=\"\" Ispid=\"0\" Coderate=\"2500\" Mediumtype=\"m3u8\">")
                    .append(tag("FilmName", s(f, "name"))).append(tag("WatchFocus", s(f, "intro")))
                    .append(tag("Mname", s(f, "name"))).append(tag("Subject", s(f, "style")))
                    .append(tag("Showtime", s(f, "year"))).append("</Film>");
        }
        return sb.append("</FilmClass>").toString();
    }

    private String detail(String mid) {
        JsonObject f = films.get(mid);
        if (f == null) {
            return "<FilmSet Status=\"1\"><Error>影片不存在</Error></FilmSet>";
        }
        return "<FilmSet Status=\"0\"><ContentSet ContentCount=\"" + f.get("episodes").getAsInt() + "\" ContentTrueCount=\""
                + f.get("episodes").getAsInt() + "\" UnAuthorList=\"\"/><Film Mid=\"" + mid + "\" Mtype=\"" + s(f, "mtype")
                + "\" Stype=\"0\" Year=\"" + s(f, "year") + "\" LongTime=\"" + s(f, "longtime")
                + "\" FilmType=\"0\" MovieLevel=\"0\" Area=\"" + x(s(f, "area")) + "\" ImgUrl=\"" + img(mid) + "\" ImgUrlB=\""
                + img(mid + "_b") + "\" Ispid=\"0\" Epgid=\"1\" Coderate=\"2500\" Mediumtype=\"m3u8\" Isdownload=\"0\" Viewtype=\"0\" Template=\"0\"/>"
                + tag("FilmName", s(f, "name")) + tag("Actor", s(f, "actor")) + tag("Director", s(f, "director"))
                + tag("WatchFocus", s(f, "intro")) + tag("RelatedTag", s(f, "style"))
                + tag("SourceUrl", urls.get("payList") + "&ctype=5&filmmid=" + mid + "&scope=")
                + tag("Introduction", s(f, "intro")) + "<Cp CdnType=\"1\" CpId=\"1\"/></FilmSet>";
    }

    /** scope "n" or "a-b": episodes of the film */
    private String contents(String mid, String scope) {
        JsonObject f = films.get(mid);
        if (f == null) {
            return "<FilmSet Status=\"1\"><Error>影片不存在</Error></FilmSet>";
        }
        int count = f.get("episodes").getAsInt();
        String[] range = (scope == null || scope.isEmpty() ? "1-" + count : scope).split("-");
        int from = num(range[0], 1);
        int to = range.length > 1 ? Math.min(count, num(range[1], count)) : Math.min(count, from);
        StringBuilder sb = new StringBuilder("<FilmSet Status=\"0\">");
        for (int i = from; i <= to; i++) {
            sb.append("<Content ContentName=\"").append(x(s(f, "name") + " 第" + i + "集")).append("\" DownUrl=\"")
                    .append(mid).append("_").append(i).append("\" ContentIndex=\"").append(i)
                    .append("\" Is3dvideo=\"0\" Fid=\"").append(mid).append("F").append(i).append("\"/>");
        }
        return sb.append("</FilmSet>").toString();
    }

    private String labels(String mtype) {
        StringBuilder sb = new StringBuilder("<LabelList>");
        JsonObject groups = mtype == null ? null : data.getAsJsonObject("labels").getAsJsonObject(mtype);
        if (groups != null) {
            for (Map.Entry<String, JsonElement> g : groups.entrySet()) {
                sb.append("<Label>");
                for (JsonElement name : g.getValue().getAsJsonArray()) {
                    sb.append(tag("LabelName", name.getAsString()));
                }
                sb.append("</Label>");
            }
        }
        return sb.append("</LabelList>").toString();
    }

    private String mtypeOfCategory(String code) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (s(e.getAsJsonObject(), "code").equals(code)) {
                return s(e.getAsJsonObject(), "mtype");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- search and related

    private synchronized void search(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        List<JsonObject> list = new ArrayList<JsonObject>();
        if ("related".equals(q.get("action"))) {
            JsonObject of = films.get(q.get("mid"));
            for (JsonObject f : films.values()) {
                if (of != null && f != of && (s(f, "mtype").equals(s(of, "mtype")) || s(f, "style").equals(s(of, "style")))) {
                    list.add(f);
                }
            }
        } else {
            String kw = q.containsKey("keyword") ? q.get("keyword").toLowerCase() : "";
            String field = q.get("field");
            for (JsonObject f : films.values()) {
                boolean hit = "pyacronym".equals(field) ? s(f, "pyac").startsWith(kw)
                        : "pyname".equals(field) ? s(f, "py").startsWith(kw)
                        : "cnname".equals(field) ? s(f, "name").contains(kw)
                        : s(f, "name").contains(kw) || s(f, "py").startsWith(kw) || s(f, "pyac").startsWith(kw)
                                || s(f, "actor").contains(kw) || s(f, "director").contains(kw);
                if (hit && (q.get("mtype") == null || q.get("mtype").equals(s(f, "mtype")))
                        && (q.get("years") == null || q.get("years").equals(s(f, "year")))) {
                    list.add(f);
                }
            }
        }
        int limit = num(q.get("limit"), 10);
        int page = num(q.get("pg"), 1);
        StringBuilder sb = new StringBuilder("<resource count=\"").append(list.size()).append("\" page=\"").append(page)
                .append("\" pagesize=\"").append(limit).append("\">");
        for (JsonObject f : page(list, page, limit)) {
            sb.append("<movieinfo>").append(tag("catid", s(f, "category"))).append(tag("mid", s(f, "mid")))
                    .append(tag("mtype", s(f, "mtype"))).append(tag("cnname", s(f, "name"))).append(tag("stype", "0"))
                    .append(tag("watchfocus", s(f, "intro"))).append(tag("smallposterurl", img(s(f, "mid"))))
                    .append(tag("mname", s(f, "name"))).append(tag("subject", s(f, "style")))
                    .append(tag("mshowtime", s(f, "year"))).append("</movieinfo>");
        }
        reply(ex, 200, "text/xml", sb.append("</resource>").toString());
    }

    // ---------------------------------------------------------------- account

    private synchronized void account(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        String action = q.get("action");
        StringBuilder sb = new StringBuilder("<response>").append(tag("respsequenceno", q.get("sequenceno")));
        if ("2".equals(q.get("actiontype"))) {
            String money = rechargeCards.remove(q.get("cardno"));
            if (money != null) {
                balance += Integer.parseInt(money);
                Map<String, String> r = new HashMap<String, String>();
                r.put("cardno", q.get("cardno"));
                r.put("createtime", now());
                r.put("money", money);
                recharges.add(r);
            }
            sb.append(tag("status", money == null ? "1" : "0")).append(tag("resultdesc", money == null ? "卡号无效" : "充值成功"))
                    .append(tag("uid", s(user, "uid"))).append(tag("cardno", q.get("cardno")))
                    .append(tag("money", money == null ? "0" : money)).append(tag("balance", String.valueOf(balance)));
        } else if ("movieprice".equals(action)) {
            JsonObject list = JsonParser.parseString(q.get("movielist")).getAsJsonObject();
            sb = new StringBuilder("<FilmPriceList>");
            for (String mid : list.keySet()) {
                sb.append("<FilmPrice Mid=\"").append(mid).append("\" Price=\"").append(price(films.get(mid))).append("\"/>");
            }
            reply(ex, 200, "text/xml", sb.append("</FilmPriceList>").toString());
            return;
        } else if ("productlist".equals(action)) {
            sb.append(tag("status", "0")).append(tag("resultdesc", ""));
            for (JsonObject p : products.values()) {
                sb.append(productElement(p));
            }
        } else if ("orderlist".equals(action) || "rechargelist".equals(action)) {
            sb.append(tag("status", "0")).append(tag("resultdesc", "")).append(tag("uid", s(user, "uid")))
                    .append(tag("hid", s(user, "hid"))).append(tag("spid", "1")).append(tag("balance", String.valueOf(balance)))
                    .append(tag("password", "")).append(tag("mobile", ""));
            for (Map<String, String> r : "rechargelist".equals(action) ? recharges : new ArrayList<Map<String, String>>()) {
                sb.append("<rechargelist count=\"").append(recharges.size()).append("\">").append(tag("cardno", r.get("cardno")))
                        .append(tag("createtime", r.get("createtime"))).append(tag("status", "0")).append(tag("uid", s(user, "uid")))
                        .append(tag("natip", "127.0.0.1")).append(tag("money", r.get("money"))).append("</rechargelist>");
            }
            for (Map<String, String> o : "orderlist".equals(action) ? paidOrders(false) : new ArrayList<Map<String, String>>()) {
                JsonObject p = products.get(o.get("pid"));
                sb.append("<orderlist count=\"").append(paidOrders(false).size()).append("\">").append(tag("pid", o.get("pid")))
                        .append(tag("spid", "1")).append(tag("name", s(p, "name"))).append(tag("oemtype", s(user, "oemid")))
                        .append(tag("note", "")).append(tag("mtype", "")).append(tag("fee", o.get("money")))
                        .append(tag("feetype", s(p, "ptype"))).append(tag("usefullife", s(p, "usefullife")))
                        .append(tag("starttime", o.get("starttime"))).append(tag("stoptime", o.get("stoptime")))
                        .append(tag("servicestatus", "0")).append("</orderlist>");
            }
        } else if ("consumelist".equals(action)) {
            sb.append(tag("status", "0")).append(tag("resultdesc", ""));
            for (Map<String, String> o : paidOrders(false)) {
                sb.append("<orderlist count=\"").append(paidOrders(false).size()).append("\">")
                        .append(tag("pname", s(products.get(o.get("pid")), "name"))).append(tag("paytime", o.get("starttime")))
                        .append(tag("starttime", o.get("starttime"))).append(tag("stoptime", o.get("stoptime")))
                        .append(tag("fee", o.get("money"))).append(tag("pid", o.get("pid"))).append("</orderlist>");
            }
            for (Map<String, String> o : paidOrders(true)) {
                sb.append("<singlelist count=\"").append(paidOrders(true).size()).append("\">")
                        .append(tag("pname", s(films.get(o.get("mid")), "name"))).append(tag("stamp", o.get("starttime")))
                        .append(tag("freeplayendtime", o.get("stoptime"))).append(tag("fee", o.get("money")))
                        .append(tag("seqno", o.get("orderid"))).append("</singlelist>");
            }
        } else if ("filmorderno".equals(action) || "productorderno".equals(action)) {
            JsonObject p = products.get(q.get("pid"));
            boolean film = "filmorderno".equals(action);
            if (p == null || "0".equals(s(p, "fee")) || (film && (films.get(q.get("mid")) == null
                    || !filmHasProduct(films.get(q.get("mid")), q.get("pid"))))) {
                sb.append(tag("status", "1")).append(tag("resultdesc", "产品不存在"));
            } else {
                Map<String, String> o = new HashMap<String, String>();
                o.put("orderid", "O" + (orderSeq++));
                o.put("pid", q.get("pid"));
                o.put("money", s(p, "fee"));
                o.put("paid", "0");
                if (film) {
                    o.put("mid", q.get("mid"));
                }
                orders.add(o);
                String payUrl = getBaseUrl() + "/account" + userQuery + "&action=pay&orderid=" + o.get("orderid");
                sb.append(tag("reqno", q.get("sequenceno"))).append(tag("status", "0")).append(tag("resultdesc", ""))
                        .append(tag("orderid", o.get("orderid"))).append(tag("pid", o.get("pid")))
                        .append(tag("money", o.get("money"))).append(tag("payurl", payUrl));
            }
        } else if ("order".equals(action)) {
            JsonObject p = products.get(q.get("pid"));
            int fee = p == null ? 0 : Integer.parseInt(s(p, "fee"));
            if (p == null || fee == 0) {
                sb.append(tag("status", "1")).append(tag("resultdesc", "产品不存在"));
            } else if (balance < fee) {
                sb.append(tag("status", "1")).append(tag("resultdesc", "余额不足"));
            } else {
                balance -= fee;
                Map<String, String> o = new HashMap<String, String>();
                o.put("orderid", "O" + (orderSeq++));
                o.put("pid", s(p, "pid"));
                o.put("money", s(p, "fee"));
                orders.add(o);
                markPaid(o.get("orderid"));
                sb.append(tag("status", "0")).append(tag("resultdesc", "订购成功"));
            }
        } else if ("shortlink".equals(action)) {
            String code = Integer.toHexString(q.get("url").hashCode());
            shortLinks.put(code, q.get("url"));
            sb.append(tag("status", "0")).append(tag("shorturl", getBaseUrl() + "/s/" + code));
        } else if ("pay".equals(action) || "mobileorder".equals(action) || "mobilerecharge".equals(action)) {
            // payment pages: nothing is paid here
            sb.append(tag("status", "1")).append(tag("resultdesc", "请在手机上完成支付"));
        } else {
            sb.append(tag("status", "1")).append(tag("resultdesc", "unknown action"));
        }
        reply(ex, 200, "text/xml", sb.append("</response>").toString());
    }

    private List<Map<String, String>> paidOrders(boolean single) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> o : orders) {
            if ("1".equals(o.get("paid")) && (o.get("mid") != null) == single) {
                list.add(o);
            }
        }
        return list;
    }

    private String price(JsonObject film) {
        if (film == null) {
            return "";
        }
        String price = "0";
        for (JsonElement pid : film.getAsJsonArray("products")) {
            String fee = s(products.get(pid.getAsString()), "fee");
            if ("0".equals(price) || Integer.parseInt(fee) < Integer.parseInt(price)) {
                price = fee;
            }
        }
        return price;
    }

    private void shortLink(HttpExchange ex) throws java.io.IOException {
        String target = shortLinks.get(ex.getRequestURI().getPath().substring(3));
        if (target == null) {
            reply(ex, 404, "text/plain", "no such link");
            return;
        }
        ex.getResponseHeaders().add("Location", target);
        reply(ex, 302, "text/plain", target);
    }

    // ---------------------------------------------------------------- favourites, play records

    private synchronized void favorite(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        String ctype = q.get("ctype");
        if ("2".equals(ctype)) {
            reply(ex, 200, "text/xml", pageOf(new ArrayList<Map<String, String>>(favorites.values()), q,
                    new String[] { "mid", "title", "imgurl", "mtype" }));
            return;
        }
        String code;
        if ("1".equals(ctype) && q.get("mid") != null) {
            Map<String, String> f = new HashMap<String, String>();
            f.put("mid", q.get("mid"));
            f.put("title", q.get("title"));
            f.put("imgurl", q.get("imgurl"));
            f.put("mtype", films.containsKey(q.get("mid")) ? s(films.get(q.get("mid")), "mtype") : "");
            favorites.put(q.get("mid"), f);
            code = "0";
        } else if ("3".equals(ctype)) {
            remove(favorites, q.get("mid"));
            reply(ex, 200, "text/xml", isEmpty(q.get("mid")) ? oldDataResult("0") : dataResult("0"));
            return;
        } else if ("4".equals(ctype)) {
            code = favorites.containsKey(q.get("mid")) ? "0" : "1";
        } else {
            code = "1";
        }
        reply(ex, 200, "text/xml", dataResult(code));
    }

    private synchronized void resume(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        String ctype = q.get("ctype");
        if ("3".equals(ctype)) {
            reply(ex, 200, "text/xml", pageOf(new ArrayList<Map<String, String>>(resumes.values()), q,
                    new String[] { "mid", "title", "sid", "fid", "playtime", "imgurl", "totaltime" }));
            return;
        }
        if ("6".equals(ctype)) {
            StringBuilder sb = new StringBuilder("<root resultCode=\"0\">").append(tag("result", "0")).append(tag("error", ""));
            for (Map<String, String> r : resumes.values()) {
                if (r.get("mid").equals(q.get("mid"))) {
                    sb.append("<resumeinfo sid=\"").append(r.get("sid")).append("\" playtime=\"").append(r.get("playtime")).append("\"/>");
                }
            }
            reply(ex, 200, "text/xml", sb.append("</root>").toString());
            return;
        }
        String code = "0";
        if ("7".equals(ctype) && q.get("mid") != null) {
            Map<String, String> r = new HashMap<String, String>();
            for (String k : new String[] { "mid", "sid", "playtime", "title", "imgurl" }) {
                r.put(k, q.get(k));
            }
            r.put("fid", q.get("mid") + "F" + q.get("sid"));
            r.put("totaltime", films.containsKey(q.get("mid")) ? String.valueOf(Integer.parseInt(s(films.get(q.get("mid")), "longtime")) * 60) : "0");
            resumes.remove(q.get("mid") + "_" + q.get("sid"));
            resumes.put(q.get("mid") + "_" + q.get("sid"), r);
        } else if ("4".equals(ctype)) {
            List<String> mids = q.get("mid") == null || q.get("mid").isEmpty() ? null : java.util.Arrays.asList(q.get("mid").split(","));
            resumes.values().removeIf(r -> mids == null || mids.contains(r.get("mid")));
        } else {
            code = "1";
        }
        reply(ex, 200, "text/xml", "4".equals(ctype) && isEmpty(q.get("mid")) ? oldDataResult(code) : dataResult(code));
    }

    /** the older trans-screen interface over the same favourites and play records */
    private synchronized void trans(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        StringBuilder sb = new StringBuilder();
        if ("DoSubAndFav".equals(q.get("action"))) {
            sb.append("<Category pageIndex=\"").append(num(q.get("page"), 1)).append("\" pageSize=\"").append(num(q.get("pagesize"), 10))
                    .append("\"><CategoryAbstract count=\"").append(favorites.size()).append("\"/>");
            for (Map<String, String> f : page(new ArrayList<Map<String, String>>(favorites.values()), num(q.get("page"), 1), num(q.get("pagesize"), 10))) {
                JsonObject film = films.get(f.get("mid"));
                String episodes = film == null ? "1" : String.valueOf(film.get("episodes").getAsInt());
                sb.append("<VideoAbstract videoId=\"").append(f.get("mid")).append("\" videoType=\"").append(f.get("mtype"))
                        .append("\" currentEpisodCount=\"").append(episodes).append("\" episodCount=\"").append(episodes)
                        .append("\" detailUrl=\"").append(x(urls.get("payList") + "&ctype=4&filmmid=" + f.get("mid")))
                        .append("\" posterUrl=\"").append(x(f.get("imgurl"))).append("\" bigPosterUrl=\"").append(x(f.get("imgurl")))
                        .append("\">").append(tag("Name", f.get("title"))).append(tag("Feature", "")).append("</VideoAbstract>");
            }
            sb.append("</Category>");
        } else {
            Map<String, String> r = resumes.get(q.get("mid") + "_" + q.get("sid"));
            sb.append("<Resume><DataResult resultCode=\"").append(r == null ? "1" : "0").append("\"><ResultText></ResultText></DataResult>");
            if (r != null) {
                sb.append("<ResumeInfo contentFileId=\"").append(r.get("fid")).append("\" contentIndex=\"").append(r.get("sid"))
                        .append("\" playProgress=\"").append(r.get("playtime")).append("\" deviceType=\"1\"/>");
            }
            sb.append("</Resume>");
        }
        reply(ex, 200, "text/xml", sb.toString());
    }

    private String pageOf(List<Map<String, String>> all, Map<String, String> q, String[] keys) {
        int page = num(q.get("page"), 1);
        int pageSize = num(q.get("pagesize"), 10);
        StringBuilder sb = new StringBuilder("<root>").append(tag("page", String.valueOf(page)))
                .append(tag("pagetotal", String.valueOf((all.size() + pageSize - 1) / pageSize)))
                .append(tag("total", String.valueOf(all.size()))).append("<contentlist>");
        for (Map<String, String> item : page(all, page, pageSize)) {
            sb.append("<content>");
            for (String k : keys) {
                sb.append(tag(k, item.get(k)));
            }
            sb.append("</content>");
        }
        return sb.append("</contentlist></root>").toString();
    }

    private static void remove(Map<String, Map<String, String>> map, String mids) {
        if (mids == null || mids.isEmpty()) {
            map.clear();
        } else {
            for (String mid : mids.split(",")) {
                map.remove(mid);
            }
        }
    }

    /** deleting all answers in the older DataResult form */
    private static String oldDataResult(String code) {
        return "<DataResult resultCode=\"" + code + "\"><ResultText></ResultText></DataResult>";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String dataResult(String code) {
        return "<root resultCode=\"" + code + "\">" + tag("result", code) + tag("error", "0".equals(code) ? "" : "failed") + "</root>";
    }

    // ---------------------------------------------------------------- vendor auth host: XMPP account by uid

    private void xmppUser(HttpExchange ex) throws java.io.IOException {
        boolean known = s(user, "uid").equals(query(ex).get("uid"));
        reply(ex, 200, "text/xml", "<response>" + tag("status", known ? "0" : "1") + (known
                ? tag("uid", s(user, "uid")) + tag("password", s(user, "password")) : tag("resultdesc", "no such user")) + "</response>");
    }

    // ---------------------------------------------------------------- cache notice

    private synchronized void cacheNotice(HttpExchange ex) throws java.io.IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("client_notice_type", "1");
        o.addProperty("play_cache_serial", String.valueOf(playCacheSerial));
        o.addProperty("authentry_cache_serial", String.valueOf(authEntryCacheSerial));
        o.addProperty("timer_task_delay", String.valueOf(noticeDelaySeconds));
        reply(ex, 200, "application/json", o.toString());
    }

    // ---------------------------------------------------------------- points

    private synchronized void points(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = query(ex);
        JsonObject cfg = data.getAsJsonObject("points");
        String act = q.get("act");
        JsonObject body = ex.getAttribute("body") == null ? null
                : JsonParser.parseString((String) ex.getAttribute("body")).getAsJsonObject();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        StringBuilder sb = new StringBuilder("<response>");
        JsonObject json = new JsonObject();
        if ("querySigninRule".equals(act)) {
            sb.append(tag("status", "0")).append(tag("resultdesc", "")).append(tag("signinstatus", today.equals(signinDay) ? "1" : "0"))
                    .append(tag("signinresult", "")).append(tag("gainscore", cfg.get("signin").getAsString()))
                    .append(tag("totalscore", String.valueOf(points))).append(tag("tip", "每日签到得" + cfg.get("signin").getAsString() + "积分"));
        } else if ("signIn".equals(act) || "shortMoivePlayend".equals(act)) {
            boolean signin = "signIn".equals(act);
            String sign = s(user, "oemid") + "&" + s(user, "hid") + "&" + s(user, "uid") + "&" + q.get("stamp") + "&"
                    + q.get("keyid") + (signin ? "" : "&" + q.get("fid"));
            int gain = 0;
            String result;
            if (!authOk(sign, q.get("auth"))) {
                sb.append(tag("status", "1")).append(tag("resultdesc", "签名错误"));
                result = "1";
            } else if (signin ? today.equals(signinDay) : rewardedPlays.contains(q.get("mid") + "/" + q.get("fid"))) {
                sb.append(tag("status", "0")).append(tag("resultdesc", signin ? "今天已签到" : "已奖励过"));
                result = "1";
            } else {
                gain = cfg.get(signin ? "signin" : "playend").getAsInt();
                if (signin) {
                    signinDay = today;
                } else {
                    rewardedPlays.add(q.get("mid") + "/" + q.get("fid"));
                }
                addScore(signin ? "signin" : "playend", signin ? "每日签到" : "看完影片", gain);
                sb.append(tag("status", "0")).append(tag("resultdesc", ""));
                result = "0";
            }
            sb.append(tag("signinstatus", today.equals(signinDay) ? "1" : "0")).append(tag("signinresult", result))
                    .append(tag("gainscore", String.valueOf(gain))).append(tag("totalscore", String.valueOf(points)))
                    .append(tag("tip", gain > 0 ? "获得" + gain + "积分" : ""));
        } else if ("queryMoiveScore".equals(act)) {
            for (String mid : (q.get("mid") == null ? "" : q.get("mid")).split(";")) {
                sb.append("<film mid=\"").append(mid).append("\">")
                        .append(tag("gainscore", films.containsKey(mid) ? s(films.get(mid), "score") : "0")).append("</film>");
            }
        } else if ("queryScoreRecord".equals(act)) {
            sb.append(tag("status", "0")).append(tag("resultdesc", "")).append("<scorerecordlist>");
            for (Map<String, String> r : slice(reversed(scoreRecords), q)) {
                sb.append("<scorerecord>");
                for (String k : new String[] { "seqno", "uid", "actcode", "actname", "score", "createtime" }) {
                    sb.append(tag(k, r.get(k)));
                }
                sb.append("</scorerecord>");
            }
            sb.append("</scorerecordlist>").append(tag("scorerecordtotal", String.valueOf(scoreRecords.size())));
        } else if ("actInfo".equals(act)) {
            json.addProperty("err_code", "0");
            json.addProperty("err_msg", "");
            json.addProperty("act_jifen", cfg.get("drawCost").getAsString());
            json.addProperty("act_max_value", cfg.get("drawMax").getAsString());
        } else if ("zadan".equals(act) || "exchange".equals(act)) {
            boolean draw = "zadan".equals(act);
            String sign = s(body, "oemid") + "&" + s(body, "hid") + "&" + s(body, "uid") + "&" + s(body, "stamp") + "&"
                    + s(body, "keyid") + "&" + (draw ? s(body, "actid") : s(body, "exchangeid"));
            JsonObject goods = null;
            for (JsonElement g : data.getAsJsonArray("goods")) {
                goods = s(g.getAsJsonObject(), "id").equals(s(body, "exchangeid")) ? g.getAsJsonObject() : goods;
            }
            int cost = draw ? cfg.get("drawCost").getAsInt() : goods == null ? 0 : Integer.parseInt(s(goods, "jifen"));
            String error = !authOk(sign, s(body, "auth")) ? "签名错误"
                    : !draw && goods == null ? "商品不存在"
                    : draw && countDrawsToday(today) >= cfg.get("drawMax").getAsInt() ? "今日次数已用完"
                    : !draw && goodsRemain.get(s(goods, "id")) <= 0 ? "已兑完"
                    : points < cost ? "积分不足" : null;
            json.addProperty("err_code", error == null ? "0" : "1");
            json.addProperty("err_msg", error == null ? "" : error);
            if (draw) {
                JsonObject prize = error != null ? null
                        : data.getAsJsonArray("prizes").get(prizeRecords.size() % data.getAsJsonArray("prizes").size()).getAsJsonObject();
                if (prize != null) {
                    addScore("zadan", "砸金蛋", -cost);
                    Map<String, String> rec = new HashMap<String, String>();
                    rec.put("prize_name", s(prize, "name"));
                    rec.put("prize_time", now());
                    prizeRecords.add(rec);
                }
                json.addProperty("prize_flag", prize == null || "0".equals(s(prize, "type")) ? "0" : "1");
                json.addProperty("prize_name", prize == null ? "" : s(prize, "name"));
                json.addProperty("prize_type", prize == null ? "" : s(prize, "type"));
                json.addProperty("prize_hint", prize == null ? error : "恭喜获得" + s(prize, "name"));
            } else {
                if (error == null) {
                    goodsRemain.put(s(goods, "id"), goodsRemain.get(s(goods, "id")) - 1);
                    addScore("exchange", "兑换" + s(goods, "name"), -cost);
                }
                json.addProperty("exchange_hint", error == null ? "已兑换" + s(goods, "name") : error);
            }
        } else if ("prizeRecords".equals(act)) {
            JsonArray records = new JsonArray();
            for (Map<String, String> r : slice(reversed(prizeRecords), q)) {
                JsonObject o = new JsonObject();
                o.addProperty("prize_name", r.get("prize_name"));
                o.addProperty("prize_time", r.get("prize_time"));
                records.add(o);
            }
            json.addProperty("err_code", "0");
            json.addProperty("err_msg", "");
            json.add("records", records);
            json.addProperty("record_total", String.valueOf(prizeRecords.size()));
        } else if ("goodsInfo".equals(act)) {
            JsonArray list = new JsonArray();
            List<Map<String, String>> all = new ArrayList<Map<String, String>>();
            for (JsonElement g : data.getAsJsonArray("goods")) {
                Map<String, String> m = new HashMap<String, String>();
                m.put("id", s(g.getAsJsonObject(), "id"));
                all.add(m);
            }
            for (Map<String, String> m : slice(all, q)) {
                JsonObject g = null;
                for (JsonElement e : data.getAsJsonArray("goods")) {
                    g = s(e.getAsJsonObject(), "id").equals(m.get("id")) ? e.getAsJsonObject() : g;
                }
                JsonObject o = new JsonObject();
                o.addProperty("exchange_id", s(g, "id"));
                o.addProperty("goods_name", s(g, "name"));
                o.addProperty("goods_description", s(g, "description"));
                o.addProperty("exchange_jifen", s(g, "jifen"));
                o.addProperty("exchange_remain", String.valueOf(goodsRemain.get(s(g, "id"))));
                o.addProperty("goods_pic", img(s(g, "pic")));
                list.add(o);
            }
            json.addProperty("err_code", "0");
            json.addProperty("err_msg", "");
            json.add("goods", list);
            json.addProperty("goods_total", String.valueOf(all.size()));
        } else {
            sb.append(tag("status", "1")).append(tag("resultdesc", "unknown act"));
        }
        if (json.size() > 0) {
            reply(ex, 200, "application/json", json.toString());
        } else {
            reply(ex, 200, "text/xml", sb.append("</response>").toString());
        }
    }

    private boolean authOk(String sign, String auth) {
        try {
            return auth != null && auth.equals(AESUtil.encrypt(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private void addScore(String code, String name, int score) {
        points += score;
        Map<String, String> r = new HashMap<String, String>();
        r.put("seqno", String.valueOf(scoreRecords.size() + 1));
        r.put("uid", s(user, "uid"));
        r.put("actcode", code);
        r.put("actname", name);
        r.put("score", String.valueOf(score));
        r.put("createtime", now());
        scoreRecords.add(r);
    }

    private int countDrawsToday(String today) {
        int n = 0;
        for (Map<String, String> r : prizeRecords) {
            n += r.get("prize_time").replace("-", "").startsWith(today) ? 1 : 0;
        }
        return n;
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<T>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    private static <T> List<T> slice(List<T> list, Map<String, String> q) {
        int start = Math.min(list.size(), num(q.get("start"), 0));
        return list.subList(start, Math.min(list.size(), start + num(q.get("limit"), 10)));
    }

    // ---------------------------------------------------------------- images

    /** /img/<name>.png: a solid square whose colour follows the name */
    private void image(HttpExchange ex) throws java.io.IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (ex.getRequestURI().getPath().hashCode() & 0x7f7f7f);
        for (int y = 0; y < 32; y++) {
            for (int xx = 0; xx < 32; xx++) {
                image.setRGB(xx, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }

    // ---------------------------------------------------------------- helpers

    private String img(String name) {
        return getBaseUrl() + "/img/" + name + ".png";
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    private static <T> List<T> page(List<T> list, int page, int pageSize) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * pageSize));
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String later(int hours) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + x(text == null ? "" : text) + "</" + name + ">";
    }

    private static String x(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** query parameters, with a POSTed form body merged in (a JSON body is kept as attribute "body") */
    static Map<String, String> query(HttpExchange ex) throws java.io.IOException {
        Map<String, String> map = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            ex.setAttribute("body", body);
            raw = body.trim().startsWith("{") ? raw : raw == null ? body : raw + "&" + body;
        }
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (Exception e) {
                    map.put(pair, "");
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
