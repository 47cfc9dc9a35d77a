/*
 * Lists the logged-in user's VIP code activation records from a paged API, ten per page.
 * loadHistory fetches page 1 and builds a new adapter from it. It shows the empty panel instead
 * when offline, logged out, on error or when the page is empty. loadMore, called by the
 * RecyclerViewFinal, fetches the next page and appends it to that adapter. pageIndex is the shared
 * page counter, and a page shorter than ten switches load-more off.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.VipCrashingHistoryAdapter;
import com.rentarix.appstore.domain.VipCrashingBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.VipCashingHistoryListResponse;
import com.rentarix.appstore.ui.view.ListDividerDecoration;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

/**
 * vip兑换历史
 */
public class VipCashingHistoryActivity extends TemplateActivity implements cn.finalteam.loadingviewfinal.OnLoadMoreListener {

	@BindView(R.id.consume_recylerview) RecyclerViewFinal mConsumeRecyclerView;
	@BindView(R.id.no_record) LinearLayout mNoRecordLl;
	private VipCrashingHistoryAdapter adapter;
	/**
	 * The last page requested. loadMore increments it before each request, so it advances even
	 * when that request fails or is skipped offline.
	 */
	private int pageIndex = 1;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_crashing_history);
	}

	@Override
	public void initData() {
		super.initData();
		titleText.setText("兑换记录");
		loadHistory();
	}
	private void loadHistory(){
		// Offline or logged out, the empty panel is shown and no request is made.
		if(!NetworkUtils2.isConnected()){
			ToastUtils.show(getString(R.string.common_no_network));
			showNoRecord();
			return;
		}
		if(! UserManager.isLogin()){
			showNoRecord();
			return;
		}
		RequestParams params = buildRequestParams("activatevipcodelist");
		params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
		// 10 must match the threshold in updateLoadMoreState.
		params.addFormDataPart("per_page", 10);
		params.addFormDataPart("page", pageIndex);
		HttpRequest.get("http://api.appstore.example/api//api/v1/activity/activatevipcodelist", params, new ApiResponseCallback<VipCashingHistoryListResponse>() {
			@Override
			public void onResponse(VipCashingHistoryListResponse response) {
				mConsumeRecyclerView.onLoadMoreComplete();

				// Assigns the field declared at the end of the class.
				historyList = response.getData().getResult_set();
				if((historyList!=null&&historyList.size() ==0)
						||historyList==null){
					mConsumeRecyclerView.setVisibility(View.GONE);
					showNoRecord();
				}else {
					mConsumeRecyclerView.setVisibility(View.VISIBLE);
					updateLoadMoreState(historyList);
					// Replaces the adapter from initWidget with one built over this first page.
					adapter = new VipCrashingHistoryAdapter(VipCashingHistoryActivity.this,historyList);
					mConsumeRecyclerView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				mConsumeRecyclerView.onLoadMoreComplete();
				showNoRecord();
				ToastUtils.show(msg);
			}
		});
	}

	private void updateLoadMoreState(List<VipCrashingBean> historyList) {
		// A page under ten items is treated as the last page: 7 items turn load-more off and hide
		// its footer, while 10 leave it on. A null page changes nothing.
		if(historyList!=null&&historyList.size()<10){
			mConsumeRecyclerView.setNoLoadMoreHideView(true);
			mConsumeRecyclerView.setHasLoadMore(false);
		}
	}

	private void showNoRecord() {
		mNoRecordLl.setVisibility(View.VISIBLE);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mConsumeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		ListDividerDecoration deco = new ListDividerDecoration();
		deco.setDividerColor(ContextCompat.getColor(this,R.color.color_eeeeee));
		mConsumeRecyclerView.addItemDecoration(deco);
		// historyList is null until page 1 has arrived, so this adapter starts with no list.
		adapter = new  VipCrashingHistoryAdapter(this,historyList);
		mConsumeRecyclerView.setAdapter(adapter);
		mConsumeRecyclerView.setHasLoadMore(true);
		mConsumeRecyclerView.setOnLoadMoreListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}





	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_back_fl:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	/**
	 * Fetches one further page for load-more. Offline, it only shows a toast.
	 */
	private void loadHistoryPage(int page){
		if(!NetworkUtils2.isConnected()){
			ToastUtils.show(getString(R.string.common_no_network));
			return;
		}
		RequestParams params = buildRequestParams("activatevipcodelist");
		params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
		params.addFormDataPart("per_page", 10);
		params.addFormDataPart("page", page);
		HttpRequest.get("http://api.appstore.example/api//api/v1/activity/activatevipcodelist", params, new ApiResponseCallback<VipCashingHistoryListResponse>() {
			@Override
			public void onResponse(VipCashingHistoryListResponse response) {
				// Called on both success and error, so the list leaves its loading state and can
				// load again.
				mConsumeRecyclerView.onLoadMoreComplete();
				appendHistory(response.getData().getResult_set());
			}
			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				mConsumeRecyclerView.onLoadMoreComplete();
				ToastUtils.show(msg);
			}
		});
	}
	@Override
	public void loadMore() {
		loadHistoryPage(++pageIndex);
	}
	/**
	 * The parameter shadows the field, which keeps only page 1. A null page adds nothing and
	 * leaves load-more on.
	 */
	void appendHistory(List<VipCrashingBean> historyList){
		if(historyList!=null)
			adapter.addRecords(historyList);
		updateLoadMoreState(historyList);
	}
	List<VipCrashingBean> historyList;
}
