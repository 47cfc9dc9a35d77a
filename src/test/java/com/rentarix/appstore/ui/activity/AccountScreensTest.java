package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log-out (settings) and account deletion, on the account UserManager keeps. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppHost {

    @Test
    public void logoutClearsTheStoredAccount() {
        AppHost.logIn();
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        assertTrue(UserManager.isLoggedIn());

        settings.findViewById(R.id.btn_logout).performClick();

        assertFalse(UserManager.isLoggedIn());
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
        delete.findViewById(R.id.btn_delete_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(delete).getNextStartedActivity();
        assertEquals(DeleteSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.isLoggedIn());
        assertEquals(null, UserManager.getUser().getTel());
        assertTrue(delete.isFinishing());
    }
}
