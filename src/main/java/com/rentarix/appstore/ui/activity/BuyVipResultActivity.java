/*
 * Shows the result of a VIP purchase under a fixed title. It hides the success layout and shows
 * the failure layout only when the intent's PAY_VIP_RESULT extra is false; a missing extra counts
 * as success.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.rentarix.appstore.R;

/**
 * 购买VIP结果页面
 */
public class BuyVipResultActivity extends TemplateActivity {


	@BindView(R.id.pay_success_layout)
	LinearLayout mSuccessLayout;
	@BindView(R.id.pay_fail_layout)
	LinearLayout mFailureLayout;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay_result);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText(R.string.buyvipresultactivity_buy_result);
		boolean result = getIntent().getBooleanExtra("com.rentarix.appstore.PAY_VIP_RESULT",true);
		if (!result){
			mSuccessLayout.setVisibility(View.GONE);
			mFailureLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}



}
