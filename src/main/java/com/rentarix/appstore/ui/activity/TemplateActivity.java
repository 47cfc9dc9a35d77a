/*
 * Wraps each subclass layout in a shared template layout that has a title bar, so subclasses pass
 * only their own body layout to setContentView. setContentView inflates the template as the real
 * root and sets up the status bar spacer. It then places the subclass layout inside the main body,
 * looks up the header views into the protected fields and makes the back button finish the
 * activity. The header fields stay null until setContentView has run.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.StatusBarHelper;

public abstract class TemplateActivity extends BaseActivity {

    protected ViewGroup contentContainer;

    protected TextView titleText;
    protected TextView backButton;

    protected TextView rightText;
    protected RelativeLayout rightLayout;
    protected LinearLayout reportLayout;
    protected LinearLayout clearLayout;

    protected ImageView reportMissionIcon;

    protected ImageView rightIcon;

    @Override
    public void setContentView(int layoutResID) {
        // The template, not layoutResID, becomes the activity's root; layoutResID is inflated
        // below as the body only.
        super.setContentView(R.layout.template);
        StatusBarHelper.setupStatusBar(this, findViewById(R.id.status_bar_fix), true);

        contentContainer = (ViewGroup) findViewById(R.id.view_mainBody);
        // Clearing the body first means a repeated call replaces the previous content instead of
        // stacking a second copy.
        contentContainer.removeAllViews();
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        // -1 is MATCH_PARENT, so the body layout fills the container in both directions.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        contentContainer.addView(contentView);

        titleText = (TextView) findView(R.id.tv_title);
        clearLayout = (LinearLayout) findView(R.id.ll_clear);
        rightText = (TextView) findView(R.id.tv_right);
        rightLayout = (RelativeLayout) findView(R.id.rl_right);
        backButton = (TextView) findView(R.id.tv_back);
        reportLayout = (LinearLayout) findView(R.id.ll_report);
        reportMissionIcon = (ImageView) findView(R.id.iv_report_mission);
        rightIcon = (ImageView) findView(R.id.iv_right);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
