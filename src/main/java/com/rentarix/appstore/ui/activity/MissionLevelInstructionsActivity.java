/*
 * Level-instructions screen that, after the template widgets are set up, fills one text view with
 * the user's level or, when no account data is available, the login prompt.
 */
package com.rentarix.appstore.ui.activity;

import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.utils.UserManager;

/**
 * 等级简介（任务页右上角进入）：等级说明，并显示当前用户的等级。
 */
public class MissionLevelInstructionsActivity extends TemplateActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mission_level_instructions);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText(R.string.mission_level_instructions_title);
        TextView currentLevel = findView(R.id.tv_current_level);
        User user = UserManager.getUser();
        // Order matters: getAccount is only read after isLoggedIn passes, and a null account also
        // falls back to the prompt.
        if (UserManager.isLoggedIn() && user.getAccount() != null) {
            currentLevel.setText(getString(R.string.mission_level_current, user.getAccount().getLevel()));
        } else {
            currentLevel.setText(R.string.please_login);
        }
    }
}
