/*
 * Exercises log-out from the settings screen, the two-step account deletion and WeChat sign-in,
 * each judged by what UserManager holds afterwards. Deletion first runs logged out, to show that
 * the confirm button starts LoginActivity; the test then logs in and taps confirm again.
 * signInWithWeChat resets the stored user and waits through LoginScreensTest.until for either a
 * finished screen or the frozen-account toast. This lets the WeChat test call it three times: a
 * new account, the same account again, then that account frozen.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log-out (settings), account deletion and WeChat sign-in, on the account UserManager keeps. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppHost {

    @Test
    public void logoutClearsTheStoredAccount() {
        AppHost.logIn();
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        assertTrue(UserManager.isLoggedIn());

        settings.findViewById(R.id.btn_logout).performClick();

        assertFalse(UserManager.isLoggedIn());
        // Log-out empties only the password; the stored user keeps its phone number.
        assertEquals("", UserManager.getUser().getPassword());
        assertEquals("13800000001", UserManager.getUser().getTel());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deleteAccountNeedsLoginThenClearsAndShowsSuccess() throws Exception {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        DeleteActivity delete = LoginScreensTest.follow(settings, R.id.btn_delete);
        delete.findViewById(R.id.btn_delete_confirm).performClick();
        Intent next = shadowOf(delete).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(delete.isFinishing());

        AppHost.logIn();
        // The same button is tapped again, now with a stored login. idle() drains the main looper
        // so the result can start the success screen.
        delete.findViewById(R.id.btn_delete_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(delete).getNextStartedActivity();
        assertEquals(DeleteSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.isLoggedIn());
        // Unlike log-out, deletion leaves no phone number in the stored user.
        assertEquals(null, UserManager.getUser().getTel());
        assertTrue(delete.isFinishing());
    }

    /** Taps WeChat on the login screen and runs the app until the screen closes or the backend has answered. */
    private static LoginActivity signInWithWeChat() throws Exception {
        // Saving an empty User replaces whatever the previous call stored, so each sign-in starts
        // from the same blank account.
        UserManager.saveUser(new User());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat).performClick();
        // Either condition ends the wait, so a refused sign-in does not wait out the whole limit.
        LoginScreensTest.until(() -> login.isFinishing() || "账户已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    @Test
    public void weChatSignInRegistersOnceAndAFrozenAccountIsRefused() throws Exception {
        // Installs a package with this name in the shadow package manager, so any check for an
        // installed package of that name succeeds. onWifi also supplies the application.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(AppHost.onWifi().getPackageManager()).installPackage(weChat);
        JsonArray users = AppHost.backend.data().getAsJsonArray("users");
        // before counts the users already in the backend, so the test can show that two sign-ins
        // add exactly one.
        int before = users.size();

        assertTrue(signInWithWeChat().isFinishing());
        String userId = UserManager.getUser().getUser_id();
        // The profile tab of a freshly opened main screen must show the nick name that the
        // backend's new user carries, and the user id must stay the same.
        String me = MainActivityTest.tab(MainActivityTest.open(true), R.id.person_rbtn);
        assertTrue(me, me.contains("林间小鹿"));
        assertEquals(userId, UserManager.getUser().getUser_id());
        assertTrue(UserManager.isLoggedIn());

        assertTrue(signInWithWeChat().isFinishing());
        // The second sign-in must reuse the same user id and add no backend user.
        assertEquals(userId, UserManager.getUser().getUser_id());
        assertEquals(before + 1, users.size());

        // The one added user is at index before, the old end of the array.
        JsonObject stored = users.get(before).getAsJsonObject();
        stored.addProperty("status", 2);
        // With the account frozen, the login screen stays open and nothing is stored as logged in.
        assertFalse(signInWithWeChat().isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }
}
