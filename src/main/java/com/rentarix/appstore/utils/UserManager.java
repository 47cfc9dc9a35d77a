/*
 * Keeps the current user as a Gson JSON string in SpUtils under file "user" and key "info", and
 * parses it again on every call instead of caching it. getUser is the only reader; getCurrentUser
 * and getUserInfo delegate to it, and isLogin delegates to isLoggedIn. requestUserInfo sends the
 * stored user_id, tel, encrypted password and zone to the getuserinfo endpoint through
 * okhttpfinal, and the caller's callback receives the reply. The three other request methods only
 * delegate to requestUserInfo.
 */
package com.rentarix.appstore.utils;

import android.text.TextUtils;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.UserResponse;

/**
 * 当前用户：以 JSON 保存在 SpUtils("user","info")。密码以明文保存在本地，密码不为空即表示已登录；
 * 退出登录时清空密码和 user_id。
 */
public class UserManager {

    private static final String FILE_NAME = "user";
    private static final String KEY_INFO = "info";

    /** 未登录时返回一个空用户，不返回 null */
    public static User getUser() {
        // The empty default means that a missing entry skips parsing and yields a new User.
        String json = SpUtils.getString(AppContext.getAppContext(), FILE_NAME, KEY_INFO, "");
        User user = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON throws, the trace is printed, and a new User is returned; JSON
                // that parses to null gives a new User as well.
                user = new Gson().fromJson(json, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user != null ? user : new User();
    }

    public static User getCurrentUser() {
        return getUser();
    }

    public static User getUserInfo() {
        return getUser();
    }

    public static void saveUser(User user) {
        // A null user is ignored, so saveUser(null) does not clear the stored user.
        if (user == null) {
            return;
        }
        SpUtils.putString(AppContext.getAppContext(), FILE_NAME, KEY_INFO, new Gson().toJson(user));
    }

    public static boolean isLoggedIn() {
        User user = getUser();
        // Both fields must be non-empty, so a stored user with a password but no user_id counts as
        // logged out.
        return !TextUtils.isEmpty(user.getPassword()) && !TextUtils.isEmpty(user.getUser_id());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isVip() {
        User user = getUser();
        // isLoggedIn reads and parses the stored JSON a second time.
        return isLoggedIn() && user.getAccount() != null && user.getAccount().is_vip();
    }

    /** 用保存的手机号和密码重新取用户信息 */
    public static void requestUserInfo(ApiResponseCallback<UserResponse> callback) {
        User user = getUser();
        RequestParams params = ApiUtils.createRequestParams("getuserinfo");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("tel", user.getTel());
        // A null password is turned into "" before ApiUtils.encryptPassword is called.
        params.addFormDataPart("password", ApiUtils.encryptPassword(user.getPassword() == null ? "" : user.getPassword()));
        // zone is read from the same "user" file under the key "zone", and defaults to "86" when
        // it was never saved.
        params.addFormDataPart("zone", SpUtils.getString(AppContext.getAppContext(), FILE_NAME, "zone", "86"));
        HttpRequest.post("https://api.videostore.example/api//api/v1/member/getuserinfo", params, callback);
    }

    public static void refreshUserInfo(ApiResponseCallback<UserResponse> callback) {
        requestUserInfo(callback);
    }

    public static void fetchUserInfo(ApiResponseCallback<UserResponse> callback) {
        requestUserInfo(callback);
    }

    public static void fetchUser(ApiResponseCallback<UserResponse> callback) {
        requestUserInfo(callback);
    }
}
