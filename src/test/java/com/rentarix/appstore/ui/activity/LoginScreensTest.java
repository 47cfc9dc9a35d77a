/*
 * Robolectric tests for login, registration and password recovery against the backend held by
 * AppHost. Every test starts logged out because loggedOut saves an empty User. Each test types
 * into the screen's fields, clicks, and then polls with until while app time advances, waiting for
 * an outcome such as the activity finishing or a toast. follow moves from the login screen to the
 * screen a button starts, and smsTo reads the code the backend stored for a number. This class
 * never restarts the backend, so a test that changes stored data puts it back itself.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Log in (phone + password, third-party), register with an SMS code and recover the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends AppHost {
    /**
     * Set in loggedOut before each test and used by login() to build intents.
     */
    private Application app;

    @Before
    public void loggedOut() {
        app = AppHost.onWifi();
        // Saving a blank User leaves isLoggedIn false at the start of every test.
        UserManager.saveUser(new User());
    }

    /** Runs the app until the condition holds (at most 8 s of app time). */
    static void until(BooleanSupplier done) throws Exception {
        // The condition is checked before each 50 ms step, so one that already holds costs no
        // time. After 160 × 50 = 8000 ms the final assert fails if it still does not hold.
        for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
            AppHost.run(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a control of the screen and opens the activity it starts. */
    static <T extends Activity> T follow(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // The next intent the screen started is opened as a new activity. If the click started
        // nothing, the lookup fails with a NullPointerException.
        return AppHost.open(shadowOf(screen).getNextStartedActivity());
    }

    /** The SMS code the backend sent to tel, as the user reads it from the message. */
    static String smsTo(String tel) {
        // Fails with a NullPointerException when no code is stored for tel, which is why callers
        // first wait until authCodes has the number.
        return AppHost.backend.data().getAsJsonObject("authCodes").get(tel).getAsString();
    }

    private LoginActivity login() throws Exception {
        return AppHost.open(new Intent(app, LoginActivity.class));
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        LoginActivity login = login();
        // 13800000001 with vr2024 is the seeded account whose user id is 10001.
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_pwd, "vr2024");
        login.findViewById(R.id.btn_login).performClick();

        // On success the screen finishes with RESULT_OK, and the stored user keeps the typed
        // password.
        until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", UserManager.getUser().getUser_id());
        assertEquals("vr2024", UserManager.getUser().getPassword());
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysLoggedOut() throws Exception {
        LoginActivity login = login();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_pwd, "guess1");
        login.findViewById(R.id.btn_login).performClick();

        // The exact refusal toast must appear, and the screen stays open with nobody logged in.
        until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void weChatLogInEndsWithoutTheClient() throws Exception {
        LoginActivity login = login();
        // No WeChat client is installed in the test environment. The third-party login ends in a
        // failure toast naming it, and no user is saved.
        login.findViewById(R.id.iv_wechat).performClick();
        AppHost.run(100);

        assertEquals("失败：WEIXIN client is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        RegisterActivity register = follow(login(), R.id.btn_regist);
        type(register, R.id.et_phonenum, "13900000009");
        // The code request is asynchronous. Waiting until authCodes holds the number ensures smsTo
        // finds the code.
        register.findViewById(R.id.btn_getauthcode).performClick();
        until(() -> AppHost.backend.data().getAsJsonObject("authCodes").has("13900000009"));
        type(register, R.id.et_authcode, smsTo("13900000009"));
        type(register, R.id.et_pwd, "secret9");
        register.findViewById(R.id.btn_regist).performClick();

        until(register::isFinishing);
        assertEquals("13900000009", UserManager.getUser().getTel());
        assertTrue(UserManager.isLoggedIn());
        // The new account is the third entry (index 2) of users, after the two before it, and it
        // stores the chosen password.
        JsonObject stored = AppHost.backend.data().getAsJsonArray("users").get(2).getAsJsonObject();
        assertEquals("secret9", stored.get("password").getAsString());
    }

    @Test
    public void registerWithAWrongCodeIsRefused() throws Exception {
        RegisterActivity register = follow(login(), R.id.btn_regist);
        type(register, R.id.et_phonenum, "13900000008");
        // No code was ever requested for this number, so any typed code is refused.
        type(register, R.id.et_authcode, "000000");
        type(register, R.id.et_pwd, "secret8");
        register.findViewById(R.id.btn_regist).performClick();

        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void recoverPasswordThenLoggedIn() throws Exception {
        GetbackPwdActivity recover = follow(login(), R.id.btn_forget_psw);
        type(recover, R.id.et_phonenum, "13800000001");
        recover.findViewById(R.id.btn_getauthcode).performClick();
        until(() -> AppHost.backend.data().getAsJsonObject("authCodes").has("13800000001"));
        type(recover, R.id.et_authcode, smsTo("13800000001"));
        type(recover, R.id.et_pwd, "newpass1");
        type(recover, R.id.et_pwd2, "newpass1");
        // finally restores the seeded password vr2024, which the other tests log in with, even
        // when an assertion fails.
        try {
            recover.findViewById(R.id.btn_submit).performClick();

            until(recover::isFinishing);
            assertEquals("10001", UserManager.getUser().getUser_id());
            assertEquals("newpass1", AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject()
                    .get("password").getAsString());
        } finally {
            AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "vr2024");
        }
    }
}
