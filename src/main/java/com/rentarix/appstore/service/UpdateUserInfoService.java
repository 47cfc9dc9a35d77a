/*
 * Refreshes the user profile through UserManager.requestUserInfo, saves the result locally and
 * stops itself. Accounts that are flagged frozen are saved with status 2 and a blank password, and
 * the user is told with a toast. Unlike the sibling services, there is no guard against
 * overlapping requests.
 */
package com.rentarix.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.UserResponse;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

public class UpdateUserInfoService extends Service{

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchUserInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetchUserInfo() {
        if (NetworkUtils2.isNetworkAvailable()) {
            UserManager.requestUserInfo(new ApiResponseCallback<UserResponse>() {
                @Override
                public void onResponse(UserResponse response) {
                    // 2021: 账号已被冻结
                    if (response.getCode() == 2021) {
                        // Marks the locally stored user as frozen. The try block below still runs
                        // and may save over this with the returned data.
                        User user = UserManager.getUser();
                        user.setPassword("");
                        user.setStatus(2);
                        UserManager.saveUser(user);
                        ToastUtils.showToast(getApplicationContext(), "您的账号已被冻结，如有任何疑问请联系客服");
                    }
                    try {
                        User mUser = response.getData();
                        // A returned status of 2 is also treated as frozen, and the password is
                        // blanked before saving.
                        if (mUser.getStatus() == 2) {
                            mUser.setPassword("");
                            mUser.setStatus(2);
                            UserManager.saveUser(mUser);
                            ToastUtils.showToast(getApplicationContext(), "您的账号已被冻结，如有任何疑问请联系客服");
                        } else {
                            // Otherwise the password of the currently stored user is copied onto
                            // the returned object before saving, so the local password is kept.
                            mUser.setPassword(UserManager.getUser().getPassword());
                            UserManager.saveUser(mUser);
                        }
                    } catch (Exception e) {
                        // Null data or a missing stored user ends here without saving, and
                        // stopSelf below is still reached.
                        e.printStackTrace();
                    }
                    stopSelf();
                }

                @Override
                public void onErrorCode(int errorCode, String msg) {
                    // Only logs the failure; the stored user is unchanged.
                    Logger2.logErrorWithTag("更新用户信息", "code = " + errorCode + "," + msg);
                    stopSelf();
                }
            });
        } else {
            stopSelf();
        }
    }
}
