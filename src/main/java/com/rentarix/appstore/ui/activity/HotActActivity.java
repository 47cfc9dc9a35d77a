/*
 * Shows a paged list of activities from the channelactivitylist endpoint, ten per page, with a
 * no-record view for empty or failed loads. loadActivities fetches the page held in the page field
 * and installs a fresh adapter. The load-more callback a advances page, and loadPage appends the
 * next page to the existing adapter. onResume resets page to 1 and reloads, and a failed page load
 * rolls page back so the next load-more retries the same page.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.HotActivityAdapter;
import com.rentarix.appstore.domain.ActBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.ActHistoryListResponse;
import com.rentarix.appstore.ui.view.ListDividerDecoration;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

/**
 * 热门活动
 */

public class HotActActivity extends TemplateActivity implements OnLoadMoreListener{

	@BindView(R.id.consume_recylerview)
	RecyclerViewFinal mConsumeRecyclerView;
	@BindView(R.id.no_record)
	LinearLayout mNoRecordLl;
	/**
	 * Page number of the latest request; it starts at 1 and is changed only by a(), onResume and
	 * the rollbacks in loadPage.
	 */
	private int page = 1;
	private HotActivityAdapter adapter;
	/**
	 * Items from the last first-page response; null until that response arrives.
	 */
	List<ActBean> actList;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_act_history);
	}

	@Override
	public void initData() {
		super.initData();

		titleText.setText("热门活动");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadActivities();
	}

	private void loadActivities(){
		if (!NetworkUtils2.isNetworkAvailable()) {
			ToastUtils.showToast(getString(R.string.common_no_network));
			showNoRecord();
			return;
		}
		RequestParams params = buildRequestParams("channelactivitylist");
		// user_id is sent only for a logged-in user; anonymous requests omit it.
		if (UserManager.isLoggedIn() && UserManager.getUser()!=null) {
			params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
		}
		params.addFormDataPart("per_page", 10);
		params.addFormDataPart("page", page);

		HttpRequest.get("http://api.vendor.example/api//api/v1/activity/channelactivitylist", params, new ApiResponseCallback<ActHistoryListResponse>() {
			@Override
			public void onResponse(ActHistoryListResponse response) {
				mConsumeRecyclerView.f();
				actList = response.getData();
				// Null and empty data both count as no records. Otherwise a new adapter replaces
				// the old one, which drops any pages appended earlier.
				if ((actList != null && actList.size() == 0) || actList == null) {
					showNoRecord();
				} else {
					updateLoadMore(actList);
					adapter = new HotActivityAdapter(HotActActivity.this, actList);
					mConsumeRecyclerView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				mConsumeRecyclerView.f();
				showNoRecord();
			}
		});

	}

	private void updateLoadMore(List<ActBean> actList){
		// A page shorter than 10 items is taken as the last one: 7 items switch load-more off and
		// hide its footer, while exactly 10 keep it on until a later, possibly empty, page
		// switches it off. A null list changes nothing.
		if(actList!=null && actList.size()<10) {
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
		//需要分隔线
		ListDividerDecoration decoration = new ListDividerDecoration();
		decoration.setDividerColor(ContextCompat.getColor(this, R.color.color_eeeeee));
		mConsumeRecyclerView.addItemDecoration(decoration);
		// actList is still null here unless a response has already arrived; loadActivities later
		// swaps in an adapter built from the data.
		adapter = new HotActivityAdapter(this, actList);
		mConsumeRecyclerView.setAdapter(adapter);
		mConsumeRecyclerView.setHasLoadMore(true);
		mConsumeRecyclerView.setOnLoadMoreListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the old items and resetting page to 1 makes every resume refetch from the first
		// page.
		if(actList!=null) {
			actList.clear();
		}
		page = 1;
		loadActivities();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	    int id = v.getId();
	    if(id == R.id.titlebar_back_fl){
			finish();
		}

	}

	private void loadPage(final int pager) {
		if (!NetworkUtils2.isNetworkAvailable()) {
			ToastUtils.showToast(getString(R.string.common_no_network));
			// Rolling page back to pager - 1 means the next load-more asks for this same page
			// again, e.g. failing on page 3 leaves page at 2 and a() retries 3.
			page = pager - 1;
			return;
		}
		RequestParams params = buildRequestParams("channelactivitylist");
		if (UserManager.isLoggedIn() && UserManager.getUser()!=null) {
			params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
		}
		params.addFormDataPart("per_page", 10);
		params.addFormDataPart("page", pager);

		HttpRequest.get("http://api.vendor.example/api//api/v1/activity/channelactivitylist", params, new ApiResponseCallback<ActHistoryListResponse>() {
			@Override
			public void onResponse(ActHistoryListResponse response) {
				mConsumeRecyclerView.f();
				List<ActBean> temp = response.getData();
				refreshList(temp);
			}

			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				mConsumeRecyclerView.f();
				page = pager - 1;
				ToastUtils.showToast(msg);
			}
		});
	}

	@Override
	public void a() {
		// Called for load-more: advances page and fetches it, and loadPage undoes the increment
		// when the request cannot be made or fails.
		page += 1;
		loadPage(page);
	}

	void refreshList(List<ActBean> list){
		// A null page appends nothing but still goes through updateLoadMore, which ignores null.
		if(list!=null){
			adapter.addActivities(list);
		}
		updateLoadMore(list);
	}
}
