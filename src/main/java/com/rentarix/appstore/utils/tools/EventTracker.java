/*
 * Logs each analytics event and forwards it to Umeng's MobclickAgent with a map holding type set
 * to actionValue and quantity fixed at "1". Both methods choose the event id the same way:
 * actionType when actionName is movieplaymode, and actionName otherwise.
 */
package com.rentarix.appstore.utils.tools;

import com.umeng.analytics.MobclickAgent;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.Logger2;

import java.util.HashMap;

public class EventTracker {

    public static void trackEvent(String actionName, String actionID,
                                  String actionType, String actionValue) {

        Logger2.logErrorWithTag("打点", "actionName：" + actionName + "，" +
                "actionID：" + actionID + "，actionType：" + actionType + "，actionValue：" + actionValue);
        // actionName must not be null, since equals is called on it. For example,
        // ("movieplaymode", id, "fullscreen", "1") sends event fullscreen with type 1; ("share",
        // id, "x", "2") sends event share with type 2.
        if (actionName.equals("movieplaymode")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", actionValue);
            map.put("quantity", "1");
            MobclickAgent.onEvent(AppContext.getAppContext(), actionType, map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", actionValue);
            map.put("quantity", "1");
            MobclickAgent.onEvent(AppContext.getAppContext(), actionName, map);
        }

    }

    /**
     * Sends exactly what trackEvent sends. actionID and actionPage only reach the log line.
     */
    public static void trackPageEvent(String actionName, String actionID,
                                      String actionType, String actionPage, String actionValue) {

        Logger2.logErrorWithTag("打点", "actionName：" + actionName + "，" +
                "actionID：" + actionID + "，actionType：" + actionType + "，actionPage：" + actionPage + "，actionValue：" + actionValue);
        if (actionName.equals("movieplaymode")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", actionValue);
            map.put("quantity", "1");
            MobclickAgent.onEvent(AppContext.getAppContext(), actionType, map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", actionValue);
            map.put("quantity", "1");
            MobclickAgent.onEvent(AppContext.getAppContext(), actionName, map);
        }

    }
}
