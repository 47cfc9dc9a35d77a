/*
 * Exercises the TV SDK's portal client through its singleton managers against a PortalStandIn
 * loaded from a JSON data file, printing what each call returns. LocalManager and AuthManager are
 * set up first, and later stages build URLs from AuthManager (getPortalUrl) and use its User. The
 * stages run in order: navigation with a disk cache, catalogue and search, play checks, account,
 * points, then favourites and history in SQLite with an offline retry queue. Cache notice,
 * pre-fetch, day roll-over, images, XMPP, speed test and click guard follow. The local waitFor
 * polls with the main looper idled and never fails.
 */
package com.mirono.epg.corelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.ClickUtils;
import com.cylalor.tv.common.utils.ImageManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.xmpp.XmppManager;
import com.cylalor.tv.common.xmpp.XmppUser;
import com.cylalor.tv.model.base.VLService;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.cylalor.tv.model.test.SpeedParser;
import com.cylalor.tv.model.time.TimeManager;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.model.cache.LocalCacheService;
import com.mirono.epg.corelib.model.integral.ActInfo;
import com.mirono.epg.corelib.model.integral.Goods;
import com.mirono.epg.corelib.model.integral.GoodsAndPageInfo;
import com.mirono.epg.corelib.model.integral.Integral;
import com.mirono.epg.corelib.model.integral.IntegralManager;
import com.mirono.epg.corelib.model.integral.ScoreRecord;
import com.mirono.epg.corelib.model.integral.ScoreRecordAndPageInfo;
import com.mirono.epg.corelib.model.integral.ZanDanResult;
import com.mirono.epg.corelib.model.integral.ZandanRecordAndPageInfo;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.Label;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.movie.Mtype;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.transscreen.DataResultNewParser;
import com.mirono.epg.corelib.model.transscreen.ProgramFilm;
import com.mirono.epg.corelib.model.transscreen.ResumeAndPageInfo;
import com.mirono.epg.corelib.model.transscreen.ResumeFilm;
import com.mirono.epg.corelib.model.transscreen.SyncService;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;
import com.mirono.epg.corelib.model.xml.XMLService;
import com.mirono.tvutils.BaseApplication;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Example: the TV SDK's portal client through its managers, against the portal stand-in.
 * Run: mvn -q test -Dtest=PortalExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PortalExample {

    @Test
    public void run() throws Exception {
        // A relative File resolves against the working directory, so the run must start from the
        // project root.
        PortalStandIn portal = new PortalStandIn(new File("stubs/com/cylalor/tv/stub/portal-data.json"));
        Context context = BaseApplication.getContext();
        LocalManager.GetInstance().init(context);
        // AuthManager gets the portal's auth side from asAuth(). Later managers depend on the auth
        // state it sets up.
        AuthManager.GetInstance().init(portal.asAuth(), context, true);
        p("auth daemon on " + AuthManager.GetInstance().getAuthServer() + ", started " + AuthManager.GetInstance().startAuth());
        User user = AuthManager.GetInstance().getUser();
        p("user status " + user.getStatus() + " uid " + user.getUid() + " hid " + user.getHid() + " oemid " + user.getOemid());

        p("\n== 1. portal XML over HTTP GET/POST, disk cache");
        FilmClassInfo main = NavigationManager.GetInstance().getMainCategoryList();
        for (FilmClass c : main.getFilmList()) {
            p("  category " + c.getChannelCode() + " " + c.getFilmClassName() + " -> " + c.getFilmClassUrl());
        }
        // getMainCategoryList leaves the list on disk. Stage 7 relies on this file to show the
        // cache being removed.
        p("  main category list cached on disk: " + new XMLHelper().checkMainCategoryExists());
        DataResultNewParser post = new DataResultNewParser();
        // postUrl sends a form body to the favourite URL, and the parsed resultCode says whether
        // M1001 is a server favourite.
        post.postUrl(TransScreenManager.GetInstance().getFavoriteUrl(), "ctype=4&mid=M1001");
        p("  POST is M1001 a server favourite: resultCode " + post.getDataResult().getResultCode());

        p("\n== 2. catalogue");
        // Indexes 0 and 2 assume the portal data lists at least three categories. The first one is
        // reused below as the "movie" channel for pre-fetching.
        FilmClass movie = main.getFilmList().get(0);
        FilmAndPageInfo page = MovieManager.GetInstance().getMovies(movie.getChannelCode(), movie.getFilmClassUrl(), 1, 2);
        p("  " + movie.getFilmClassName() + " page 1/" + page.getPageCount() + ": " + names(page.getFilmList()));
        FilmClass topic = main.getFilmList().get(2);
        FilmClassInfo sub = NavigationManager.GetInstance().getCategoryListByUrl(topic.getChannelCode(), topic.getFilmClassUrl());
        p("  sub-categories of " + topic.getFilmClassName() + ": " + sub.getFilmList().size() + " (" + sub.getFilmList().get(0).getFilmClassName() + ", ...)");
        p("  recommended: " + names(MovieManager.GetInstance().getRecommendMovies()));
        p("  recommended bottom: " + names(MovieManager.GetInstance().getMironoRecommenendedBottom()));
        p("  topics: " + MovieManager.GetInstance().getTopicList(1, 10).getFilmClassList().size()
                + ", films of topic_space: " + names(MovieManager.GetInstance().getFilmsOfTopicFromID("topic_space", 1, 10).getFilmList()));
        p("  rank films: " + names(MovieManager.GetInstance().getTopRankFilm(3)) + " rank series: " + names(MovieManager.GetInstance().getTopRankDSJ(3)));
        Detail detail = MovieManager.GetInstance().getDetailFromMid("M1004");
        p("  detail M1004: " + detail.getFilmName() + ", director " + detail.getDirector() + ", episodes " + detail.getContentCount());
        // The episode request uses the content URL taken from the detail, with episode "2".
        ContentInfo content = MovieManager.GetInstance().getContentInfo(detail.getContentUrl(), "2");
        p("  episode 2: " + content.getContent().getContentName() + " fid " + content.getContent().getFid());
        p("  related to M1001: " + names(SearchManager.GetInstance().getRelatedMovies("M1001", 5)));
        // The four SearchType modes are tried in turn. Only All is limited to an mtype ("0"); the
        // others pass null.
        p("  search jianpin 'xj': " + names(SearchManager.GetInstance().search("xj", 1, 10, SearchManager.SearchType.JianPin, null).getFilmList()));
        p("  search quanpin 'xingkong': " + names(SearchManager.GetInstance().search("xingkong", 1, 10, SearchManager.SearchType.QuanPin, null).getFilmList()));
        p("  search name '古城': " + names(SearchManager.GetInstance().search("古城", 1, 10, SearchManager.SearchType.Keyword, null).getFilmList()));
        p("  search all '周川' in mtype 0: " + names(SearchManager.GetInstance().search("周川", 1, 10, SearchManager.SearchType.All, "0").getFilmList()));
        for (Label label : SearchManager.GetInstance().getLabelList("movie")) {
            p("  movie label group: " + label.getLabelNameList());
        }
        p("  series labels: " + SearchManager.GetInstance().getLabelListByMType("1").size() + " groups");
        for (Mtype type : SearchManager.GetInstance().getMTypeLabel()) {
            p("  type button " + type.getType() + " " + type.getName());
        }
        p("  channel filter movies from 中国, hot first: " + names(SearchManager.GetInstance()
                .searchMoviesInChannel("0", "全部", "中国", "全部", 1, 10, SearchManager.SortType.Hot).getFilmList()));
        // priced is reused in the points stage to ask for the same films' scores.
        List<Film> priced = MovieManager.GetInstance().getRecommendMovies();
        p("  prices of " + names(priced) + ": " + MovieManager.GetInstance().getMoviesListForPrice(priced));

        p("\n== 3. play check against the auth daemon");
        // M1002 and M1001 are contrasted here, and M1001 is checked again after an order is placed
        // for it without paying.
        p("  M1002: " + play("M1002"));
        p("  M1001: " + play("M1001"));

        p("\n== 4. account");
        ProductListInfo products = AccountManager.GetInstance().getUserProduct();
        for (Product product : products.getProductList()) {
            p("  product " + product.getPid() + " " + product.getName() + " fee " + product.getFee());
        }
        GetOrderResult filmOrder = AccountManager.GetInstance().getFilmOrderNo("M1001", "1", "M1001F1", "P1", "0", "15", "1", "", null);
        p("  film order: status " + filmOrder.getStatus() + " order " + filmOrder.getOrderid() + " money " + filmOrder.getMoney() + " pay at " + filmOrder.getPayUrl());
        p("  M1001 after the unpaid film order: " + play("M1001"));
        GetOrderResult productOrder = AccountManager.GetInstance().getProductOrderNo("P2", "1", "", "1", "15");
        p("  package order: status " + productOrder.getStatus() + " order " + productOrder.getOrderid() + " money " + productOrder.getMoney());
        // Index 2 assumes at least three products. This order is paid from the account balance,
        // unlike the film order above.
        OrderResult ordered = AccountManager.GetInstance().order(products.getProductList().get(2));
        p("  order " + products.getProductList().get(2).getName() + " from balance: status " + ordered.getStatus() + " " + ordered.getResultDesc());
        OrderListInfo orders = AccountManager.GetInstance().getOrderInfo();
        p("  orders: " + orders.getOrderList().size() + ", balance " + orders.getBalance());
        ConsumeListInfo consume = AccountManager.GetInstance().getConsumeInfo();
        p("  consume records: " + consume.getConsumeList().size() + ", recharges: " + AccountManager.GetInstance().getRechargeInfo().getRechargelist());
        String orderUrl = AccountManager.GetInstance().getMobileOrderUrl("P2", "2000", user.getUid(), "VR包月");
        // The long mobile-order URL is shortened before being shown as a QR link.
        p("  QR link for mobile order: " + AccountManager.GetInstance().getShortLink(orderUrl));
        p("  QR link for mobile recharge: " + AccountManager.GetInstance().getMobilRechargeUrl("50"));

        p("\n== 5. points");
        Integral rule = IntegralManager.GetInstance().getSigninRule();
        p("  sign-in rule: " + rule.getTip() + ", signed today " + rule.getSigninstatus() + ", points " + rule.getTotalscore());
        Integral signin = IntegralManager.GetInstance().getSignin();
        p("  sign-in: result " + signin.getSigninresult() + " gained " + signin.getGainscore() + " total " + signin.getTotalscore());
        // A second sign-in on the same day is answered with a message instead of points.
        p("  sign-in again: " + IntegralManager.GetInstance().getSignin().getMessage());
        p("  play end M1002: gained " + IntegralManager.GetInstance().sendMoivePlayend("movie", "M1002", "1", "M1002F1").getGainscore());
        p("  play end M1005: total " + IntegralManager.GetInstance().sendMoivePlayend("tv", "M1005", "1", "M1005F1").getTotalscore());
        p("  film scores " + names(priced) + ": " + IntegralManager.GetInstance().getMoiveScore(priced, "movie"));
        ActInfo act = IntegralManager.GetInstance().getActinfo();
        p("  draw costs " + act.getJifen() + " points, " + act.getPrize() + " a day");
        ZanDanResult draw = IntegralManager.GetInstance().getZandan();
        p("  draw: " + draw.getStatus() + " " + draw.getName() + " " + draw.getHint());
        ZandanRecordAndPageInfo prizes = IntegralManager.GetInstance().getZandanRecords(1, 10);
        p("  draw records: " + prizes.getZadanList().size());
        GoodsAndPageInfo goods = IntegralManager.GetInstance().getGoodsInfos(1, 10);
        for (Goods g : goods.getGoods()) {
            p("  goods " + g.getId() + " " + g.getName() + " for " + g.getJifen() + " points, " + g.getRemain() + " left");
        }
        p("  exchange G1: " + IntegralManager.GetInstance().getExchange("G1").getHint());
        ScoreRecordAndPageInfo records = IntegralManager.GetInstance().getScoreRecords(1, 10);
        for (ScoreRecord r : records.getFilmList()) {
            p("  score record " + r.getActname() + " " + r.getScore());
        }

        p("\n== 6. favourites, play history, programme list (SQLite, one-time sync, retry queue)");
        TransScreenManager trans = TransScreenManager.GetInstance();
        // These go straight to the server before any local list is read. The one-time sync on the
        // next local read then brings them in.
        trans.addFavoriteToServer("M1003", "极限过山车", portal.getBaseUrl() + "/img/M1003.png");
        trans.addResumeToServer("M1004", "2", 600, "古城探秘", portal.getBaseUrl() + "/img/M1004.png");
        p("  server favourites before first use: " + names(trans.getFavoriteListFromServer(1, 10).getFilmList()));
        p("  local favourites (synced once): " + names(trans.getFavoriteList(1, 10).getFilmList()));
        trans.addFavorite("M1001", "星际漫游", portal.getBaseUrl() + "/img/M1001.png");
        p("  after adding M1001: " + names(trans.getFavoriteList(1, 10).getFilmList()) + ", isFavorite " + trans.isFavorite("M1001"));
        trans.addResume("M1005", "1", 120, "星空下的约定", portal.getBaseUrl() + "/img/M1005.png");
        ResumeAndPageInfo history = trans.getResumeList(1, 10);
        for (Object o : history.getFilmList()) {
            ResumeFilm r = (ResumeFilm) o;
            p("  history " + r.getFilmName() + " episode " + r.getSid() + " at " + r.getPlayTime() + "s");
        }
        trans.addProgram("M1002", "1", portal.getBaseUrl() + "/img/M1002.png", 0, "深海之旅");
        // The same mid is added twice with play times 0 and 30. The loop prints the list and count
        // to show how the duplicate is kept.
        trans.addProgram("M1002", "1", portal.getBaseUrl() + "/img/M1002.png", 30, "深海之旅");
        for (ProgramFilm f : trans.getProgramList()) {
            p("  programme " + f.getFilmName() + " at " + f.getPlayTime() + "s, count " + trans.getProgramCount());
        }
        // This waits until the retry queue is empty and the server lists M1001, so the offline
        // part starts with nothing pending.
        waitFor(() -> DBManager.getInstance().getQueueFilmCount() == 0 && names(trans.getFavoriteListFromServer(1, 10).getFilmList()).contains("M1001"));
        portal.setPortalOnline(false);
        p("  portal offline; adding M1002, M1004, M1005, a play record and deleting M1003");
        trans.addFavorite("M1002", "深海之旅", "");
        trans.addFavorite("M1004", "古城探秘", "");
        trans.addFavorite("M1005", "星空下的约定", "");
        trans.addResume("M1001", "1", 60, "星际漫游", "");
        Film gone = new Film();
        gone.setMid("M1003");
        // deleteFavorite takes Film objects, and only the mid is set here.
        trans.deleteFavorite(new ArrayList<Film>(Arrays.asList(gone)));
        // 5 is the three favourite adds, the play record and the delete, all queued while the
        // portal is offline.
        waitFor(() -> DBManager.getInstance().getQueueFilmCount() >= 5);
        p("  queued requests: " + DBManager.getInstance().getQueueFilmCount());
        portal.setPortalOnline(true);
        // SyncService is started only once the portal is back online, and it drains the retry
        // queue.
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        waitFor(() -> DBManager.getInstance().getQueueFilmCount() == 0);
        p("  after SyncService: queued " + DBManager.getInstance().getQueueFilmCount() + ", server favourites "
                + names(trans.getFavoriteListFromServer(1, 10).getFilmList()));

        p("\n== 7. cache notice, pre-fetch, roll-over, images, XMPP, speed test, click guard");
        p("  first notice poll: clear portal " + LocalCacheManager.GetInstance().isNeedClearCache().isNeedClearPortalCache
                + ", poll every " + LocalCacheManager.GetInstance().getCheckTime() + " ms");
        // LocalCacheService is created before the serials change, so its polling sees the bump and
        // deletes the XML cache. It is destroyed once that has happened.
        ServiceController<LocalCacheService> cacheService = Robolectric.buildService(LocalCacheService.class).create();
        portal.bumpCacheSerials(true, true);
        waitFor(() -> !new XMLHelper().checkMainCategoryExists());
        p("  operator changed the catalogue: XML cache gone " + !new XMLHelper().checkMainCategoryExists());
        cacheService.destroy();
        XMLService xmlService = Robolectric.buildService(XMLService.class).create().get();
        p("  XMLService: main categories " + xmlService.loadMainCate() + ", recommend " + xmlService.loadRecommnd1()
                + "/" + xmlService.loadRecommnd2() + ", movie pages cached " + xmlService.checkFilms("movie"));
        // loadFilms writes movie page 2 asynchronously, so the following wait checks the disk
        // through XMLHelper.
        xmlService.loadFilms("movie", movie.getFilmClassUrl(), 2, 2);
        waitFor(() -> new XMLHelper().getMovies("movie", 2) != null);
        p("  pre-fetched movie page 2 is on disk");
        // This reference is kept to compare by identity after the roll-over.
        TodayProgramInfo cached = ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(TimeManager.GetInstance().getCurrentTime());
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 29);
        next.set(Calendar.SECOND, 58);
        next.add(Calendar.DAY_OF_MONTH, 1);
        // The SDK clock moves forward by the gap to 00:29:58 of the next day. That gap is under
        // two days, at most about 172,800,000 ms, so it fits the int cast.
        TimeManager.GetInstance().addCurrentTime((int) (next.getTimeInMillis() - TimeManager.GetInstance().getCurrentTime()));
        final boolean[] rolled = { false };
        // The listener is added before VLService starts, so its timer's roll-over callback is not
        // missed.
        TimeManager.GetInstance().addKTListener(() -> rolled[0] = true);
        ServiceController<VLService> vl = Robolectric.buildService(VLService.class).create();
        waitFor(() -> rolled[0]);
        vl.destroy();
        // The entry is read back under "today_program_ALL", and a reference different from cached
        // shows the cache was replaced.
        TodayProgramInfo today = (TodayProgramInfo) CacheManager.GetInstance().get("today_program_ALL");
        p("  00:30 roll-over (clock set to 00:29:58, VLService's timer): cache cleared " + (today != cached) + ", today's programmes requested again "
                + (today != null ? today.getChannelList().size() + " channels" : "no") + ", listener called " + rolled[0]);
        ChannelProgramInfo channel = ProgramManager.GetInstance().getChannelProgramInfo(
                AuthManager.GetInstance().getPortalUrl() + "&ctype=program&channel=vr1");
        p("  channel vr1: " + channel.getProgramList().get(0).name + " " + channel.getProgramList().get(0).startTime);
        final Bitmap[] shown = { null };
        ImageView image = new ImageView(context);
        ImageManager.GetInstance().displayImage(portal.getBaseUrl() + "/img/M1001.png", image, new ImageManager.ImageListener() {
            public void onLoadingFailed(String imageUri, View view) {
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                shown[0] = loadedImage;
            }

            public void onLoadingStarted(String imageUri, View view) {
            }
        });
        waitFor(() -> shown[0] != null);
        p("  image shown " + shown[0].getWidth() + "x" + shown[0].getHeight() + ", drawable set " + (image.getDrawable() != null));
        final List<String> received = new ArrayList<String>();
        // Two listeners are registered so a single sendMessage shows the message fanning out to
        // both.
        XmppManager.getInstance().addListenr(msg -> received.add("A:" + msg.getBody()));
        XmppManager.getInstance().addListenr(msg -> received.add("B:" + msg.getBody()));
        Message message = new Message("tv@example", "play M1001");
        XmppManager.getInstance().sendMessage(message);
        XmppManager.getInstance().removeListener();
        p("  XMPP fan-out: " + received);
        // The auth host is routed before getXmppUser, so both account lookups reach the portal:
        // one for the user's uid, one for "999".
        PortalTestBase.routeAuthHost(portal);
        for (String uid : new String[] { user.getUid(), "999" }) {
            XmppUser account = XmppManager.getInstance().getXmppUser(uid);
            p("  XMPP account of uid " + uid + " (auth host routed to the stand-in): status " + account.status + " uid "
                    + account.uid + " password " + account.pwd);
        }
        SpeedParser speed = new SpeedParser();
        speed.setUrl(portal.getBaseUrl() + "/speed");
        p("  speed-test hosts: " + speed.getSpeedModel().getHostList());
        // Two calls 20 ms apart show how the guard treats a repeat click within that gap.
        boolean first = ClickUtils.isFastDoubleClick();
        Thread.sleep(20);
        p("  click guard: first click fast " + first + ", click 20 ms later fast " + ClickUtils.isFastDoubleClick());
        portal.stop();
    }

    private static String play(String mid) {
        // The content id is the mid with "F1" added. The result joins the order info, its
        // description and the current product's pid.
        PlayInfo info = PlayManager.GetInstance().getPlayInfo(mid, mid + "F1", "1", "0", null, null);
        return info.getOrderInfo() + " (" + info.getOrderDescription() + ", product " + info.getCurrentProduct().getPid() + ")";
    }

    /**
     * Formats each film as "mid name". The text form is also what the queue wait above searches
     * for "M1001".
     */
    private static String names(List<? extends Film> films) {
        List<String> names = new ArrayList<String>();
        for (Film f : films) {
            names.add(f.getMid() + " " + f.getFilmName());
        }
        return names.toString();
    }

    /**
     * Runs at most 200 polls of 50 ms, about 10 s, and returns silently on timeout, so later
     * output may show work that has not finished.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void p(String line) {
        System.out.println(line);
    }
}
