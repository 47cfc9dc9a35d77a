/*
 * Tests for the logged-in user's profile screens: sex, avatar, nickname, password, bound phone and
 * invite code. logInAs copies a user record from the backend into UserManager, and profile opens
 * ProfileActivity on top of it. Each test then edits a field, waits with until or AppHost.run, and
 * checks both UserManager's saved user and the backend record. The helpers follow, type, until and
 * smsTo come from LoginScreensTest. Chooser views are found through popupView.
 */
package com.rentarix.appstore.ui.activity;

import static com.rentarix.appstore.ui.activity.LoginScreensTest.follow;
import static com.rentarix.appstore.ui.activity.LoginScreensTest.smsTo;
import static com.rentarix.appstore.ui.activity.LoginScreensTest.type;
import static com.rentarix.appstore.ui.activity.LoginScreensTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Profile (avatar, sex), nickname, password, bound phone and invite code, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends AppHost {

    /** The backend's user record, saved as the login screen saves it (with the plain password). */
    private static JsonObject logInAs(int index) {
        // Gson hands back the element inside the backend's tree, so the returned object is the
        // live record, not a copy.
        JsonObject stored = AppHost.backend.data().getAsJsonArray("users").get(index).getAsJsonObject();
        // Gson maps the stored JSON onto User, and UserManager.saveUser makes it the current user
        // before any screen opens.
        User user = new Gson().fromJson(stored, User.class);
        UserManager.saveUser(user);
        return stored;
    }

    /**
     * Index 0 is the user with a phone and password. Index 1 is used where a phone must still be
     * bound.
     */
    private static ProfileActivity profile(int userIndex) throws Exception {
        Application app = AppHost.onWifi();
        logInAs(userIndex);
        ProfileActivity profile = AppHost.open(new Intent(app, ProfileActivity.class));
        AppHost.run(500); // the user-info refresh the profile starts answers before the test acts
        return profile;
    }

    /**
     * Searches from the activity window's decor view, where the tests expect a chooser's buttons
     * to be found.
     */
    private static View popupView(Activity screen, int id) {
        return screen.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void changeSexInProfile() throws Exception {
        ProfileActivity profile = profile(0);
        profile.findViewById(R.id.ll_sex).performClick();
        AppHost.run(100);
        popupView(profile, R.id.vFemale).performClick();

        // The female choice must be saved as "2" in the local user, in the backend record and in
        // the shown label.
        until(() -> "2".equals(UserManager.getUser().getSex()));
        assertEquals("2", AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("sex").getAsString());
        assertEquals(profile.getString(R.string.sex_female), ((TextView) profile.findViewById(R.id.tv_sex)).getText());
    }

    @Test
    public void uploadAvatarFromGallery() throws Exception {
        ProfileActivity profile = profile(0);
        // Storage permissions are granted before the gallery choice is tapped, so the choice goes
        // on to start the picker.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.iv_head).performClick();
        AppHost.run(100);
        popupView(profile, R.id.tvPhotoes).performClick();
        // Robolectric records the picker request. receiveResult later matches on this same intent
        // to deliver the result to request code 188.
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);

        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 400 by 300 PNG to a temp file so the profile has an image to read from
            // the returned file URI.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The uploaded face path must contain the first user's id, 10001, and the backend must
        // store that same path.
        until(() -> UserManager.getUser().getFace().contains("/img/face-10001-"));
        assertEquals(UserManager.getUser().getFace(),
                AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("face").getAsString());
    }

    @Test
    public void changeNickname() throws Exception {
        ProfileActivity profile = profile(0);
        profile.findViewById(R.id.ll_nickname).performClick();
        // The nickname editor is started for a result. The test opens the captured intent itself
        // as a separate activity.
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        EditNicknameActivity edit = AppHost.open(opened.intent);
        type(edit, R.id.etModify, "夜行者");
        edit.findViewById(R.id.tv_right).performClick();

        until(edit::isFinishing);
        // The editor's result is not handed back to the profile on its own, so its result code and
        // intent are forwarded by hand.
        shadowOf(profile).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("夜行者", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("夜行者", AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("nick_name").getAsString());
    }

    @Test
    public void changePassword() throws Exception {
        PwdSettingActivity change = follow(profile(0), R.id.ll_pwd);
        // The old password must equal the plain password logInAs saved, here vr2024.
        type(change, R.id.etPwdOld, "vr2024");
        type(change, R.id.et_pwd, "vr2025");
        type(change, R.id.et_pwd2, "vr2025");
        try {
            change.findViewById(R.id.tv_right).performClick();

            until(change::isFinishing);
            assertEquals("vr2025", UserManager.getUser().getPassword());
            assertEquals("vr2025", AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
        } finally {
            // Puts the stored password back to vr2024 whether or not the assertions passed.
            AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "vr2024");
        }
    }

    @Test
    public void wrongOldPasswordIsRefusedOnThePhone() throws Exception {
        PwdSettingActivity change = follow(profile(0), R.id.ll_pwd);
        type(change, R.id.etPwdOld, "guess1");
        type(change, R.id.et_pwd, "vr2025");
        type(change, R.id.et_pwd2, "vr2025");
        change.findViewById(R.id.tv_right).performClick();
        // The wrong old password is refused without a change reaching the backend: a toast shows,
        // the screen stays open and the stored password is still vr2024.
        AppHost.run(200);

        assertEquals(change.getString(R.string.profile_aty_origin_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("vr2024", AppHost.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void bindPhoneToAThirdPartyAccount() throws Exception {
        // The code request must reach the backend's authCodes under the number before smsTo can
        // return the code typed next.
        BoundPhoneActivity bind = follow(profile(1), R.id.ll_bound_phone);
        type(bind, R.id.et_phonenum, "13700000002");
        bind.findViewById(R.id.tv_getauthcode).performClick();
        until(() -> AppHost.backend.data().getAsJsonObject("authCodes").has("13700000002"));
        type(bind, R.id.et_authcode, smsTo("13700000002"));
        type(bind, R.id.et_newpwd, "bound22");
        type(bind, R.id.et_confirm_pwd, "bound22");
        bind.findViewById(R.id.tv_right).performClick();

        until(bind::isFinishing);
        assertEquals("13700000002", UserManager.getUser().getTel());
        JsonObject stored = AppHost.backend.data().getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("13700000002", stored.get("tel").getAsString());
        // Binding stores both the new phone and the new password on the backend record.
        assertEquals("bound22", stored.get("password").getAsString());
    }

    @Test
    public void enterInviteCodeOnce() throws Exception {
        Application app = AppHost.onWifi();
        logInAs(1);
        // The invite screen is reached through RecommendNavigator with an activity: URL. The
        // Intent it starts is taken from the application shadow and opened.
        RecommendNavigator.openUrl(app, "activity:InviteNumActivity", false);
        InviteNumActivity invite = AppHost.open(shadowOf(app).getNextStartedActivity());
        type(invite, R.id.et_crashingVIP, "VR1001");
        invite.findViewById(R.id.btn_tocrashing).performClick();

        until(invite::isFinishing);
        assertEquals("邀请码使用成功", ShadowToast.getTextOfLatestToast());
        // The use is recorded in invitesUsed under key 10002 with value 10001.
        assertEquals("10001", AppHost.backend.data().getAsJsonObject("invitesUsed").get("10002").getAsString());

        // A second entry of the same code must be refused with a toast, leaving the screen open.
        InviteNumActivity again = AppHost.open(new Intent(app, InviteNumActivity.class));
        type(again, R.id.et_crashingVIP, "VR1001");
        again.findViewById(R.id.btn_tocrashing).performClick();
        until(() -> "已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
