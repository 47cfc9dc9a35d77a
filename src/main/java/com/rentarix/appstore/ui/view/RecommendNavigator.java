/*
 * Turns a tapped home recommendation, a link string or a push message into an activity launch.
 * openRecommendItem and openRecommendItemGated pick the target from the item's type number, put
 * its ref id and title into extras, log click events and start the built intent once at the end.
 * Link items go through openUrl, which parses an "action:object" string into a target. handlePush
 * maps push types to the same screens, reusing openUrl for links and isAppInForeground to decide
 * whether to open the splash screen. All methods are static and keep no state.
 */
package com.rentarix.appstore.ui.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.GamePackageDetailinfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.ui.activity.H5actWebActivity;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.MyVipActivity;
import com.rentarix.appstore.ui.activity.NewsInfoActivity;
import com.rentarix.appstore.ui.activity.RecommendGameListActivity;
import com.rentarix.appstore.ui.activity.RecommendVideoListActivity;
import com.rentarix.appstore.ui.activity.SplashActivity;
import com.rentarix.appstore.ui.activity.TopicListActivity;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.ui.activity.VideoPackActivity;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.List;

public class RecommendNavigator {
    public static void openRecommendItem(Context context, List<HomeRecommendBean> datalist, String
            type, int index, String tag, int position) {
        // Collects the intent to start after the switch; branches that launch on their own leave
        // it null.
        Intent client = null;
        // An index outside the list throws here, before any event is logged.
        HomeRecommendBean homeRecommendBean = datalist.get(index);
        int category_id = homeRecommendBean.getType();
        // The click is logged before any checks, so invalid items are still counted; position and
        // tag feed only this event.
        EventTracker.trackEvent("recomendclick", String.valueOf(position), tag, tag);
        switch (category_id) {
            case 1://游戏
                // A game item without game data shows a toast and returns before any launch.
                if (homeRecommendBean.getGame() == null) {
                    ToastUtils.showToast("内容错误");
                    return;
                }
                // System type 3 marks an HTML5 game, which opens in the web activity with its
                // download url; any other value opens the native game detail page.
                if (homeRecommendBean.getGame().getSystem_type() != 3) {
                    client = new Intent(context, GameDetailInfoActivity.class);
                    // The ref id serves as the game id, and RELATE_TYPE false is passed on every
                    // game launch in this class.
                    client.putExtra("com.rentarix.appstore.GAME_ID", homeRecommendBean.getRef_id());
                    client.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                } else {
                    //h5游戏的跳转
                    Intent intent = new Intent();
                    intent.setClass(context, H5InviteWebActivity.class);
                    if (homeRecommendBean.getGame().getDown_url() != null) {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", homeRecommendBean.getGame()
                                .getDown_url());
                    } else {
                        // When the download url is missing, the page receives "404" as its url.
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                    }
                    // Started directly, leaving client null so nothing else starts after the
                    // switch.
                    context.startActivity(intent);
                }
                break;
            case 2://影视
                // Video items open the detail page with the ref id as the video id.
                client = new Intent(context, VideoDetailWithPlayerActivity.class);
                client.putExtra("com.rentarix.appstore.VIDEO_ID", homeRecommendBean.getRef_id());
                break;
            case 6://其他链接
                EventTracker.trackEvent("otherclick", String.valueOf(homeRecommendBean
                        .getRef_id()), "", homeRecommendBean.getTitle());
                // A non-null url is handed to openUrl with needback false; otherwise the web page
                // opens with "404" as its url.
                if (homeRecommendBean.getOther_content().getUrl() != null) {
                    if (homeRecommendBean.getOther_content().getUrl() != null) {
                        openUrl(context, homeRecommendBean.getOther_content().getUrl(), false);
                    }
                } else {
                    client = new Intent(context, H5InviteWebActivity.class);
                    client.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                }
                break;
            case 5://类目
                // Layout 3 categories open the topic list, with datatype copying the category type
                // (1 games, 2 video); other category types at layout 3 open nothing.
                if ((homeRecommendBean.getCategory() != null) && (homeRecommendBean.getCategory()
                        .getLayout() == 3)) {

                    if (homeRecommendBean.getCategory().getType() == 1) {//跳转到游戏话题

                        client = new Intent(context, TopicListActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("datatype", 1);

                    } else if (homeRecommendBean.getCategory().getType() == 2) {

                        client = new Intent(context, TopicListActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("datatype", 2);
                    }

                } else {
                    //跳转到类目详情
                    EventTracker.trackEvent("categoryclick", String.valueOf(homeRecommendBean
                            .getRef_id()), tag, homeRecommendBean.getTitle());

                    // Other layouts log a category click first, then open the game list for type 1
                    // or the video list for type 2; a null category is still logged but opens
                    // nothing.
                    if ((homeRecommendBean.getCategory() != null) &&
                            (homeRecommendBean.getCategory().getType() == 1)) {

                        client = new Intent(context, RecommendGameListActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("titlename", homeRecommendBean.getTitle());

                    } else if ((homeRecommendBean.getCategory() != null) &&
                            (homeRecommendBean.getCategory().getType() == 2)) {

                        client = new Intent(context, RecommendVideoListActivity.class);
                        client.putExtra("id", homeRecommendBean.getRef_id());
                        client.putExtra("titlename", homeRecommendBean.getTitle());
                        // The layout passed on is never 3 here, because layout 3 took the topic
                        // branch above.
                        client.putExtra("layoutype", homeRecommendBean.getCategory().getLayout());

                    }
                }

                break;
            case 7://综合包详情
                EventTracker.trackEvent("categoryclick", String.valueOf(homeRecommendBean
                        .getRef_id()), tag, homeRecommendBean.getTitle());

                // Type 1 packages open the game package page and type 2 the video package page,
                // both with ref id and title; any other type, or no package, opens nothing after
                // the click is logged.
                if (homeRecommendBean.getRes_package() != null && homeRecommendBean.getRes_package().getType() == 1) {

                    client = new Intent(context, GamePackageDetailinfoActivity.class);
                    client.putExtra("categoryid", homeRecommendBean.getRef_id());
                    client.putExtra("titlename", homeRecommendBean.getTitle());

                } else if (homeRecommendBean.getRes_package() != null && homeRecommendBean.getRes_package().getType() == 2) {

                    client = new Intent(context, VideoPackActivity.class);
                    client.putExtra("categoryid", homeRecommendBean.getRef_id());
                    client.putExtra("titlename", homeRecommendBean.getTitle());
                }

                break;
            case 8://新闻资讯类型
                // News items open the article page with the ref id as its id.
                client = new Intent(context, NewsInfoActivity.class);
                client.putExtra("com.rentarix.appstore.ID", homeRecommendBean.getRef_id());
                break;

        }
        // Only cases that built an intent reach the launch; the HTML5 game and openUrl paths have
        // already started their own.
        if (client != null) {
            context.startActivity(client);
        }
    }

    /**
     * Routes like openRecommendItem, except that link items (type 6) act only when ifValidUser is
     * true, and titles starting with "yl" also require VIP status. ifValidUser is a boxed Boolean,
     * so it must not be null for type 6 items, where it is unboxed.
     */
    public static void openRecommendItemGated(Context context, List<HomeRecommendBean> datalist,
                                              String type, int index, Boolean ifValidUser, String
                                                      tag, int position) {
        Intent client = null;
        HomeRecommendBean homeRecommendBean = datalist.get(index);
        int category_id = homeRecommendBean.getType();
        // tag + "" turns a null tag into the text "null" for the event label.
        EventTracker.trackEvent("recomendclick", position + "", tag, tag + "");
        switch (category_id) {
            case 1://游戏
                if (homeRecommendBean.getGame() == null) {
                    ToastUtils.showToast("内容错误");
                    return;
                }
                if (homeRecommendBean.getGame().getSystem_type() != 3) {
                    client = new Intent(context, GameDetailInfoActivity.class);
                    client.putExtra("com.rentarix.appstore.GAME_ID", homeRecommendBean.getRef_id());
                    client.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                } else {
                    //h5游戏的跳转
                    Intent intent = new Intent();
                    intent.setClass(context, H5InviteWebActivity.class);
                    if (homeRecommendBean.getGame().getDown_url() != null) {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", homeRecommendBean.getGame()
                                .getDown_url());
                    } else {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                    }
                    context.startActivity(intent);
                }
                break;
            case 2://影视
                client = new Intent(context, VideoDetailWithPlayerActivity.class);
                client.putExtra("com.rentarix.appstore.VIDEO_ID", homeRecommendBean.getRef_id());
                break;
            case 6://其他链接
                // When ifValidUser is false nothing opens, but the otherclick event below is still
                // logged.
                if (ifValidUser) {
                    if (homeRecommendBean.getOther_content().getUrl() != null) {
                        if (homeRecommendBean.getOther_content().getUrl() != null) {
                            // A title starting with "yl" needs VIP; e.g. the title "yl movie" from
                            // a non-VIP user sets client to MyVipActivity instead of opening the
                            // url.
                            if (!homeRecommendBean.getTitle().startsWith("yl") || UserManager.isVip()) {
                                openUrl(context, homeRecommendBean.getOther_content().getUrl(), false);
                            } else {
                                client = new Intent(context, MyVipActivity.class);
                            }
                        }
                    } else {
                        // A null url opens the web page with "404" as its url, still only for
                        // valid users.
                        client = new Intent(context, H5InviteWebActivity.class);
                        client.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                    }
                }
                // Logged after the routing, whereas openRecommendItem logs the same event before
                // routing.
                EventTracker.trackEvent("otherclick", String.valueOf(homeRecommendBean.getRef_id
                        ()), "", homeRecommendBean.getTitle());
                break;
            case 5://类目
                if ((homeRecommendBean.getCategory() != null) && (homeRecommendBean.getCategory()
                        .getLayout() == 3)) {

                    if (homeRecommendBean.getCategory().getType() == 1) {//跳转到游戏话题

                        client = new Intent(context, TopicListActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("datatype", 1);

                    } else if (homeRecommendBean.getCategory().getType() == 2) {

                        client = new Intent(context, TopicListActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("datatype", 2);
                    }

                } else {
                    //跳转到类目详情
                    EventTracker.trackEvent("categoryclick", String.valueOf(homeRecommendBean
                            .getRef_id()), tag, homeRecommendBean.getTitle());

                    if ((homeRecommendBean.getCategory() != null) &&
                            (homeRecommendBean.getCategory().getType() == 1)) {

                        client = new Intent(context, RecommendGameListActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("titlename", homeRecommendBean.getTitle());

                    } else if ((homeRecommendBean.getCategory() != null) &&
                            (homeRecommendBean.getCategory().getType() == 2)) {

                        client = new Intent(context, RecommendVideoListActivity.class);
                        client.putExtra("id", homeRecommendBean.getRef_id());
                        client.putExtra("titlename", homeRecommendBean.getTitle());
                        client.putExtra("layoutype", homeRecommendBean.getCategory().getLayout());
                    }
                }
                break;
            case 7://综合包详情
                EventTracker.trackEvent("categoryclick", String.valueOf(homeRecommendBean
                        .getRef_id()), tag, homeRecommendBean.getTitle());

                // Reaches the same outcomes as the combined checks in openRecommendItem, with the
                // null test done once.
                if (homeRecommendBean.getRes_package() != null) {
                    if (homeRecommendBean.getRes_package().getType() == 1) {

                        client = new Intent(context, GamePackageDetailinfoActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("titlename", homeRecommendBean.getTitle());

                    } else if (homeRecommendBean.getRes_package().getType() == 2) {

                        client = new Intent(context, VideoPackActivity.class);
                        client.putExtra("categoryid", homeRecommendBean.getRef_id());
                        client.putExtra("titlename", homeRecommendBean.getTitle());
                    }
                }

                break;
            case 8://新闻资讯类型
                client = new Intent(context, NewsInfoActivity.class);
                client.putExtra("com.rentarix.appstore.ID", homeRecommendBean.getRef_id());
                break;

        }
        if (client != null) {
            context.startActivity(client);
        }
    }

    /**
     * 跳转前缀
     * variety,movie,video,game_pkg,video_pkg
     * category_video,category_game,topic_game,topic_video
     */
    public static void openUrl(Context mContext, String url, boolean needback) {
        // Handles a link string in two independent steps: any url containing "http" first opens a
        // web page, then the string is split on ':' and the part before the first colon picks a
        // screen, with the part after it as the id or name. Numeric objects go through
        // Integer.parseInt, so a non-numeric id throws NumberFormatException out of this method.
        // When needback is true, MainActivity is started before the target.
        Intent client = null;
        String action = null;
        String object = null;
        if (url.contains("http")) {
            // Chooses H5actWebActivity only when "rotate" appears after the first character; each
            // launch gets FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it.
            if (url.indexOf("rotate") > 0) {
                client = new Intent(mContext, H5actWebActivity.class);
                client.putExtra("com.rentarix.appstore.BRANCH_URL", url);
                client.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(client);
            } else {
                client = new Intent(mContext, H5InviteWebActivity.class);
                client.putExtra("com.rentarix.appstore.BRANCH_URL", url);
                client.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(client);
            }
        }
        try {
            // A string without ':' gives a single element, so reading s[1] throws and the catch
            // returns silently; "game: " returns because its object is blank. Only the text
            // between the first and second colon becomes the object.
            String[] s = url.split(":");
            if (s[0].trim().equals("") || s[1].trim().equals("")) {
                return;
            }
            action = s[0].trim();
            object = s[1].trim();
        } catch (Exception e) {
            return;
        }

        if (action == null) {
            return;
        }

        if (action.equals("activity")) {

            // Loads a class by its simple name from the ui.activity package through reflection;
            // e.g. "activity:MyVipActivity" starts
            // com.rentarix.appstore.ui.activity.MyVipActivity, and an unknown name prints the
            // stack trace and returns.
            String activityURI = "com.rentarix.appstore.ui.activity." + object.trim();
            if (object.trim().equals("MyMissionActivity")) {
                // MyMissionActivity needs a logged-in user; otherwise the login screen opens,
                // through ActivityUtils when the context is an Activity or with
                // FLAG_ACTIVITY_NEW_TASK when it is not, and the mission page is skipped.
                if (!UserManager.isLoggedIn()) {//未登录则跳转登录页面
                    if (mContext instanceof Activity) {
                        ActivityUtils.startActivity((Activity) mContext, LoginActivity.class, 0);
                    } else {
                        client = new Intent(mContext, LoginActivity.class);
                        client.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(client);
                    }
                    return;
                } else {
                    try {
                        client = new Intent(mContext, Class.forName(activityURI));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } else {
                try {
                    client = new Intent(mContext, Class.forName(activityURI));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            }

        } else if (action.equals("game")) {
            client = new Intent(mContext, GameDetailInfoActivity.class);
            // e.g. "game:42" opens the game detail page with id 42 and RELATE_TYPE false.
            client.putExtra("com.rentarix.appstore.GAME_ID", Integer.parseInt(object));
            client.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
        } else if (action.equals("movie") ||
                action.equals("video") ||
                action.equals("tv") ||
                action.equals("variety")) {
            // Four action names share the video detail page.
            client = new Intent(mContext, VideoDetailWithPlayerActivity.class);
            client.putExtra("com.rentarix.appstore.VIDEO_ID", Integer.parseInt(object));

        } else if (action.equals("game_pkg")) {
            //跳转到游戏包详情
            client = new Intent(mContext, GamePackageDetailinfoActivity.class);
            client.putExtra("categoryid", Integer.parseInt(object));
            // Package and column targets get a fixed title, because a link string carries only the
            // id.
            client.putExtra("titlename", "游戏包");

        } else if (action.equals("video_pkg")) {
            //跳转到影视包详情
            client = new Intent(mContext, VideoPackActivity.class);
            client.putExtra("categoryid", Integer.parseInt(object));
            client.putExtra("titlename", "影视包");

        } else if (action.equals("category_video")) {
            //跳转到影视栏目
            client = new Intent(mContext, RecommendVideoListActivity.class);
            client.putExtra("id", Integer.parseInt(object));
            client.putExtra("titlename", "栏目");

        } else if (action.equals("topic_video")) {
            //跳转到栏目详情
            client = new Intent(mContext, TopicListActivity.class);
            // topic_video and topic_game differ only in datatype, 2 and 1, matching the layout 3
            // category branches of the recommendation methods.
            client.putExtra("categoryid", Integer.parseInt(object));
            client.putExtra("titlename", "栏目");
            client.putExtra("datatype", 2);

        } else if (action.equals("topic_game")) {
            //跳转到栏目详情
            client = new Intent(mContext, TopicListActivity.class);
            client.putExtra("categoryid", Integer.parseInt(object));
            client.putExtra("titlename", "栏目");
            client.putExtra("datatype", 1);

        } else if (action.equals("h5game")) {
            Intent intent = new Intent();
            intent.setClass(mContext, H5InviteWebActivity.class);
            intent.putExtra("com.rentarix.appstore.BRANCH_URL", "http://" + object);
            mContext.startActivity(intent);
        } else if (action.equals("news")) {
            client = new Intent(mContext, NewsInfoActivity.class);
            client.putExtra("com.rentarix.appstore.ID", Integer.parseInt(object));
        } else if (action.equals("url")) {
            if (object.indexOf("rotate") > 0) {
                client = new Intent(mContext, H5actWebActivity.class);
                if (object.indexOf("http") > 0) {
                    client.putExtra("com.rentarix.appstore.BRANCH_URL", object);
                } else {
                    client.putExtra("com.rentarix.appstore.BRANCH_URL", "http://" + object);
                }
            } else {
                client = new Intent(mContext, H5InviteWebActivity.class);
                if (object.indexOf("http") > 0) {
                    client.putExtra("com.rentarix.appstore.BRANCH_URL", object);
                } else {
                    client.putExtra("com.rentarix.appstore.BRANCH_URL", "http://" + object);
                }
            }
        } else if (action.equals("category_game")) {
            //跳转到游戏栏目
            client = new Intent(mContext, RecommendGameListActivity.class);
            // Game columns open the game list with the parsed id.
            client.putExtra("categoryid", Integer.parseInt(object));
            client.putExtra("titlename", "栏目");
        }

        // Reached with null for unknown actions and for branches that launched on their own.
        if (client == null) {
            return;
        }

        // With needback, MainActivity is started just before the target.
        if (needback) {
            Intent intent = new Intent(mContext, MainActivity.class);
            client.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        // Every intent reaching this point gets FLAG_ACTIVITY_NEW_TASK, so callers may pass a
        // non-activity context.
        client.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(client);
    }


    /**
     * 主要用于处理推送信息并跳转相应的页面
     *
     * @param context  上下文
     * @param type     push的类型
     * @param category 类目类型
     * @param id       跳转的内容id
     * @param title    标题
     * @param linkto   push跳转url
     */
    public static void handlePush(Context context, int type, int category, int id, String title,
                                  String linkto) {
        // Each branch starts its own intent with setFlags, which replaces any other flags with
        // FLAG_ACTIVITY_NEW_TASK. The push event is logged whatever the type, even for values no
        // branch handles.
        Intent client;
        if (type == 0) {//应用不在前台时启动应用
            // Type 0 only brings the app up through the splash screen when it is not already in
            // the foreground; otherwise nothing opens.
            if (!isAppInForeground(AppContext.getAppContext())) {
                client = new Intent(context, SplashActivity.class);
                client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(client);
            }

        } else if (type == 1) {//1启动游戏详情

            client = new Intent(context, GameDetailInfoActivity.class);
            client.putExtra("com.rentarix.appstore.GAME_ID", id);
            client.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
            client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(client);

        } else if (type == 2) {//启动影视详情

            client = new Intent(context, VideoDetailWithPlayerActivity.class);
            client.putExtra("com.rentarix.appstore.VIDEO_ID", id);
            client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(client);

        } else if (type == 3) {//栏目

            // Category 1 opens the game list and 2 the video list, both titled with the push
            // title; any other category opens nothing.
            if (category == 1) {
                //跳转到游戏栏目
                client = new Intent(context, RecommendGameListActivity.class);
                client.putExtra("categoryid", id);
                client.putExtra("titlename", title);
                client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(client);

            } else if (category == 2) {

                client = new Intent(context, RecommendVideoListActivity.class);
                client.putExtra("id", id);
                client.putExtra("titlename", title);
                client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(client);

            }

        } else if (type == 4) {

            client = new Intent(context, NewsInfoActivity.class);
            client.putExtra("com.rentarix.appstore.ID", id);
            client.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(client);

        } else if (type == 5) {
            //进入h5连接
            if (linkto != null) {
                // Type 5 reuses openUrl's link parsing, with needback false; a null linkto opens
                // nothing.
                openUrl(context, linkto, false);
            }
        }

        // The device id fills both the label and the value of the push event.
        EventTracker.trackEvent("push", ApiUtils.getDeviceId(), "", ApiUtils.getDeviceId());
    }

    /**
     * Reports whether this package is in the foreground, using running processes on Lollipop and
     * later and the top task from getRunningTasks(1) before that. Any exception, such as a null
     * process list, is printed and yields false.
     */
    private static boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                    // A foreground process counts when any package in its pkgList equals this
                    // app's package name; the loops keep going after a match.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInForeground = true;
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                // Only the first task is requested, and the package of its top activity is
                // compared.
                ActivityManager.RunningTaskInfo foregroundTaskInfo = runningTasks.get(0);
                if (foregroundTaskInfo.topActivity.getPackageName().equals(context
                        .getPackageName())) {
                    isInForeground = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInForeground;
    }
}
