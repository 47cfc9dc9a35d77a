/*
 * Account-deletion screen with one confirm button routed to widgetClick. For a logged-in user it
 * replaces the stored user with an empty User, opens the success page and closes itself; a
 * logged-out user is sent to login instead.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

/**
 * 注销账号：说明注销的后果，确认后清除本机保存的账号信息并打开注销成功页。未登录时先去登录。
 */
public class DeleteActivity extends TemplateActivity {

    private Button confirmButton;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_delete);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText(R.string.delete_account_title);
        confirmButton = findView(R.id.btn_delete_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_delete_confirm) {
            // Without a login this page is not finished, so it stays open behind LoginActivity and
            // the user can come back to confirm.
            if (!UserManager.isLoggedIn()) {
                ToastUtils.showToast(this, R.string.please_login);
                ActivityUtils.startActivity(this, LoginActivity.class, 0);
                return;
            }
            UserManager.saveUser(new User());
            startActivity(new Intent(this, DeleteSuccessActivity.class));
            // Finishing here keeps Back on the success page from returning to this screen.
            finish();
        }
    }
}
