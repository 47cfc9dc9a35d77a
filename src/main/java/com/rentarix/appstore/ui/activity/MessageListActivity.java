/*
 * Shows the logged-in user's notifications in a paged grid with pull-to-refresh and load-more, 12
 * per request. initWidget builds the adapter over the messages list, registers the listeners and
 * starts the first load through checkNetworkAndLoad. Every load, whatever triggered it, goes
 * through loadPage. Its callback replaces or appends items, advances page and updates the grid and
 * refresh widgets. page and lastLoadCount are the state shared between the listeners and that
 * callback.
 */
package com.rentarix.appstore.ui.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.MessageListAdapter;
import com.rentarix.appstore.domain.MessageListBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends TemplateActivity{

	@BindView(R.id.gv_game)
	GridViewFinal mGvGames;
	@BindView(R.id.ptr_layout)
	PtrClassicFrameLayout mPtrLayout;
	private MessageListAdapter messageAdapter;
	private List<MessageListBean> messages;
	@BindView(R.id.list_empty)
	LinearLayout emptyLayout;

	/**
	 * The next page to request. It starts at 1 and moves forward only after a response that parses
	 * into a non-null list.
	 */
	private int page = 1;
	/**
	 * The item count of the latest response, set to -1 while a request is in flight. onFinish
	 * compares it with the page size of 12.
	 */
	private int lastLoadCount = 0;
	private String lastTime = null;
	@BindView(R.id.layout_nonetwork)
	RelativeLayout nonetworkView;
	private User user;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_messagelist);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText("消息");
		user = UserManager.getUser();
		messages = new ArrayList<>();
		// The adapter and the activity share this list instance, so loadPage edits messages in
		// place and then notifies the adapter.
		messageAdapter = new MessageListAdapter(this, messages, "recommend");
		mGvGames.setAdapter(messageAdapter);
		mGvGames.setHasLoadMore(true);
		setupListeners();
		EventTracker.trackEvent("msgmenu", "", "", "");

		nonetworkView = (RelativeLayout) findViewById(R.id.layout_nonetwork);
		nonetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNetworkAndLoad(true);
			}
		});
	}

    /**
     * With a connection this loads the current page, so a tap on the no-network view after a
     * failed first load retries page 1. Without one, the no-network view is shown only while page
     * is still 1.
     */
    private void checkNetworkAndLoad(boolean toast){
	    if(NetworkUtils.isNetworkAvailable(this)){
		    nonetworkView.setVisibility(View.GONE);
		    loadPage(page);
	    }else{
		    if(page == 1){
			    nonetworkView.setVisibility(View.VISIBLE);
		    }

		    if(toast) {
			    ToastUtils.showToast(getString(R.string.no_network));
		    }
	    }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupListeners() {
		mPtrLayout.setOnRefreshListener(new d() {
			@Override
			public void a(PtrFrameLayout frame) {
				// A refresh always requests page 1, which makes the callback clear the list before
				// adding items.
				if (NetworkUtils2.isNetworkConnected()) {
					loadPage(1);
				} else {
					ToastUtils.showToast(getString(R.string.no_network));
					mPtrLayout.c();
				}
				mGvGames.h();
			}
		});
		mPtrLayout.setLastUpdateTimeRelateObject(this);
		mGvGames.setOnLoadMoreListener(new e() {
			@Override
			public void a() {
				if (NetworkUtils2.isNetworkConnected()) {
					// Load-more requests the stored page; for example, after pages 1 and 2 have
					// succeeded, page is 3.
					loadPage(page);
				} else {
					ToastUtils.showToast(getString(R.string.no_network));
					mGvGames.f();
				}
			}
		});

	    checkNetworkAndLoad(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void loadPage(final int pageIndex) {

		// With no user the method returns before any request is made, so none of the callback's
		// widget updates run and page stays unchanged.
		user = UserManager.getUser();
		if (user == null){
			return;
		}

		RequestParams params = createParams("listnotifies");
		params.addFormDataPart("user_id", user.getUser_id());
		// last_time is always sent empty; the time saved in onResponse is not read back here.
		params.addFormDataPart("last_time", "");
		params.addFormDataPart("per_page", 12);
		params.addFormDataPart("page", pageIndex);

		HttpRequest.get("http://api.appstore.example/api//api/v1/member/notify/listnotifies", params, new ApiResponseCallback<StringResponse>() {

			@Override
			public void onStart() {
				super.onStart();
				lastLoadCount = -1;
				if (messages.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					mGvGames.h();
				} else {
					mGvGames.e();
				}
			}

			@Override
			public void onResponse(StringResponse response) {
				try {
					// If parsing fails, control goes to the outer catch, which shows the failure
					// toast and leaves page and the list untouched, because clearing happens only
					// after a successful parse.
					List<MessageListBean> messagelist = JsonUtils.fromJsonArray(response.getData(), MessageListBean[].class);
					if (pageIndex == 1) {
						messages.clear();
					}
					if (messagelist != null){
						// Every successful page, not only page 1, overwrites the stored "time"
						// with its first item's trimmed runtime. An empty page throws here; the
						// exception is caught, the stored value is kept, and the paging steps
						// below still run.
						try {
							// remember the newest message time
							lastTime = messagelist.get(0).getRuntime().trim();
							SharedPreferences sharedPreferences = getSharedPreferences("informationtime", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("time", lastTime);
							editor.apply();
						}catch (Exception e){
							e.printStackTrace();
						}
						// page advances even when the result is empty; for example, an empty page
						// 2 still sets page to 3.
						page = pageIndex + 1;
						lastLoadCount = messagelist.size();
						messages.addAll(messagelist);
						if (messagelist.size() > 0) {
							messageAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(getString(R.string.connect_failuer_toast));
				}
			}

			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				ToastUtils.showToast(msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				emptyLayout.setVisibility(View.GONE);
				mGvGames.i();

				if (pageIndex == 1) {
					mPtrLayout.c();
				} else {
					mGvGames.f();
				}

				if(!NetworkUtils.isNetworkAvailable(MessageListActivity.this)){
					mGvGames.c();
				}else {
					// For example, 5 items takes the b() branch, while 12 items, or the -1 left by
					// an unparsed response, takes d().
					if (lastLoadCount >= 0 && lastLoadCount < 12) {
						mGvGames.b();
					} else {
						mGvGames.d();
					}
				}
				// Reset after each request. onStart sets -1, so a request that fails before parsing
				// leaves load-more on.
				lastLoadCount = 0;
			}
		});
	}

}
