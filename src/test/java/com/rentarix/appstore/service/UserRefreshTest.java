/*
 * Runs UpdateUserInfoService directly with Robolectric against the stored user that AppHost.logIn
 * leaves, then reads the result back through UserManager. The first test polls until the service
 * has written a nick name. The second marks the backend's first user as frozen and checks that the
 * refresh logs out and shows a toast. It also checks that a new login with the same credentials is
 * refused. The status is reset in finally so that later tests see an active account.
 */
package com.rentarix.appstore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.utils.UserManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account refresh (UpdateUserInfoService) re-reads the stored user and keeps the local password. */
@RunWith(RobolectricTestRunner.class)
public class UserRefreshTest extends AppHost {
    @Test
    public void refreshTakesServerProfileAndKeepsPassword() throws Exception {
        AppHost.logIn();

        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) delivers the intent as a single start with start id 1.
        Robolectric.buildService(UpdateUserInfoService.class, new Intent(app, UpdateUserInfoService.class))
                .create().startCommand(0, 1);
        // Each round idles the main looper for 50 ms of looper time and sleeps the test thread for
        // 20 ms, so work posted to the main thread and work on other threads can both progress.
        // The loop stops once a nick name is set, or after 100 rounds.
        for (int i = 0; i < 100 && UserManager.getUser().getNick_name() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        User refreshed = UserManager.getUser();
        assertEquals("VR玩家", refreshed.getNick_name());
        assertEquals(3, refreshed.getAccount().getLevel());
        // The password must still be the one logIn stored, even though the rest of the profile
        // came from the server.
        assertEquals("vr2024", refreshed.getPassword());
        assertTrue(UserManager.isLoggedIn());
    }

    @Test
    public void frozenAccountIsLoggedOutOnRefreshAndRefusedAtLogin() throws Exception {
        JsonObject stored = AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // Changes the live backend data in place, so every later request sees status 2 until
        // finally sets it back to 1.
        stored.addProperty("status", 2);
        try {
            AppHost.logIn();
            Application app = AppHost.onWifi();
            Robolectric.buildService(UpdateUserInfoService.class, new Intent(app, UpdateUserInfoService.class))
                    .create().startCommand(0, 1);
            AppHost.run(1000);
            assertFalse(UserManager.isLoggedIn());
            assertEquals(2, UserManager.getUser().getStatus());
            assertEquals("您的账号已被冻结，如有任何疑问请联系客服", ShadowToast.getTextOfLatestToast());

            // The login runs on a new screen; it must leave the screen open and must not mark the
            // user as logged in.
            LoginActivity login = AppHost.open(new Intent(app, LoginActivity.class));
            ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_pwd)).setText("vr2024");
            login.findViewById(R.id.btn_login).performClick();
            AppHost.run(1000);
            assertEquals("账户已被冻结", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            assertFalse(UserManager.isLoggedIn());
        } finally {
            stored.addProperty("status", 1);
        }
    }
}
