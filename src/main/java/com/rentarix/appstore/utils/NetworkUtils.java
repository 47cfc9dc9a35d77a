/*
 * Connectivity checks through ConnectivityManager, Wi-Fi flags read from SharedPreferences, and
 * small date, string and click-timing helpers.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils
{

    public static boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives false; any exception is printed and also reported as false.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null)
            {
                return info.isAvailable();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Compares the network's type name with "WIFI"; a missing active network gives false.
        boolean isWiFi = activeNetwork != null && activeNetwork.getTypeName().equals("WIFI");
        return isWiFi;
    }

    public static boolean isMobileConnected(Context context)
    {
        NetworkInfo activeNetwork = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiDownloadEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences("wifidownload", Context.MODE_PRIVATE);
        // An absent or "0" flag means enabled, so this defaults to true; any other stored value
        // gives false. isWifiPlayEnabled applies the same rule to "wifiPlay".
        if(settings.getString("flag","").equals("")||settings.getString("flag","").equals("0")){
            return true;
        }else{
            return false;
        }
    }
    public static boolean isWifiPlayEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences("wifiPlay", Context.MODE_PRIVATE);
        if(settings.getString("flag","").equals("")||settings.getString("flag","").equals("0")){
            return true;
        }else{
            return false;
        }
    }


    public static String formatDate(String dateTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//输出格式

        DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A null dateTime throws here, because length() is called first. Parse and format share
        // one pattern, so single-digit months or days come back zero-padded and any text after the
        // date is dropped, since parse reads only a leading match. Unparseable or empty input
        // gives "".
        if(dateTime.length()>0){
            try {
                return sdf.format(parseFormat.parse(dateTime));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }else{
            return "";
        }
    }
    public static String removeWhitespace(String str) {
        String dest = "";

        if (str!=null) {
            try{
                // \s* matches any run of whitespace, so replaceAll strips every whitespace
                // character, which also covers the other alternatives. Null input returns "".
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(str);

                dest = m.replaceAll("");
            }catch (Exception e){
                return str;
            }

        }
        return dest;
    }
    /**
     * Shared by all callers, so any two calls within 1000 ms count as a fast click, whichever
     * buttons made them.
     */
    private static long lastClickTime;
    /**
     * 避免快速点击按钮等导致执行多次同一动作
     */
    public static boolean isFastClick() {
        // Each call records its own time. Calls at 5000 and 5800 ms differ by 800, so the second
        // returns true; the first call ever compares against 0 and returns false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }


}
