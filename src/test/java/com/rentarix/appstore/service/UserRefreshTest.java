package com.rentarix.appstore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.utils.UserManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account refresh (UpdateUserInfoService) re-reads the stored user and keeps the local password. */
@RunWith(RobolectricTestRunner.class)
public class UserRefreshTest extends AppHost {
    @Test
    public void refreshTakesServerProfileAndKeepsPassword() throws Exception {
        AppHost.logIn();

        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(UpdateUserInfoService.class, new Intent(app, UpdateUserInfoService.class))
                .create().startCommand(0, 1);
        for (int i = 0; i < 100 && UserManager.getUser().getNick_name() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        User refreshed = UserManager.getUser();
        assertEquals("VR玩家", refreshed.getNick_name());
        assertEquals(3, refreshed.getAccount().getLevel());
        assertEquals("vr2024", refreshed.getPassword());
        assertTrue(UserManager.isLoggedIn());
    }
}
