/*
 * Shows a game package: a header with icon, title, package price, struck-through original price,
 * item count and buy button, above a grid of the package's games. initWidget builds the header,
 * adapter and listeners, then triggers the first load through refreshData. requestPackageDetail
 * fetches the package, fills the shared packageList in place and refreshes the adapter and header.
 * The buy button opens the purchase or login screen for a result, and onActivityResult either
 * marks the package bought or reloads it.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.PackageGameAdapter;
import com.rentarix.appstore.domain.PackageDataBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

public class GamePackageDetailinfoActivity extends TemplateActivity {
	@BindView(R.id.gv_game)
	GridViewFinal mGvGames;
	@BindView(R.id.ptr_layout)
	PtrClassicFrameLayout mPtrLayout;
	private List<PackageDataBean.GamePackageListBean> packageList;

	private PackageGameAdapter gameAdapter;

	/**
	 * Page sent with requests; when it is 1, the no-network view can appear and the load shows
	 * emptyLayout.
	 */
	private int pageNum = 1;
	/**
	 * Read from the intent extra "categoryid"; sent as res_package_id and passed as item_id when
	 * buying.
	 */
	private int categoryId;
	private ImageView iconView;
	private TextView nameView, priceView,allPriceView, numView;
	private Button buyButton;
	@BindView(R.id.list_empty)
    LinearLayout emptyLayout;

	@BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

	/**
	 * Size of the most recent batch only, not of the whole list.
	 */
	private int totalCount = 0;

	/**
	 * Last parsed response; the buy listener reads it at click time, so it reflects the latest
	 * load.
	 */
	PackageDataBean packageData=null;
	/**
	 * 设置布局
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.game_package_layout);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		View headView=getLayoutInflater().inflate(R.layout.game_package_head, null);
		iconView=(ImageView)headView.findViewById(R.id.iv_gameicon);
		nameView=(TextView)headView.findViewById(R.id.tv_gamename);
		priceView=(TextView)headView.findViewById(R.id.tv_packageprice);
		allPriceView=(TextView)headView.findViewById(R.id.tv_packageAllPrice);
		numView=(TextView)headView.findViewById(R.id.tv_num);
		buyButton=(Button)headView.findViewById(R.id.btn_buy);
		// getExtras() must not be null here; a missing key yields 0.
		categoryId=this.getIntent().getExtras().getInt("categoryid");
		// The adapter keeps this same list, so later loads change it in place rather than
		// replacing it.
		packageList = new ArrayList<>();
		gameAdapter=new PackageGameAdapter(GamePackageDetailinfoActivity.this,packageList, "recommend");
		mGvGames.a(headView);
		mGvGames.setAdapter(gameAdapter);
		mGvGames.setHasLoadMore(false);
		initRefreshAndLoadMore();
        //无网络页面初始化
        nonetworkView = (RelativeLayout) findViewById(R.id.layout_nonetwork);
	    // Crosses out the original price so it reads against the package price.
	    allPriceView.getPaint().setFlags(Paint .STRIKE_THRU_TEXT_FLAG);
		nonetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the no-network page retries and shows a toast if the network is still
				// down.
				refreshData(true);
			}
		});
	}

    /**
     * 请求加载网络数据
     * @param toastWhenNoNet 无网络时，true 弹出提示框，false 不弹出
     */
    void refreshData(boolean toastWhenNoNet) {
        // Without network, the no-network page covers only the first page, so content already
        // loaded stays visible.
        if (NetworkUtils.isNetworkAvailable(this)) {
            nonetworkView.setVisibility(View.GONE);
            requestPackageDetail(pageNum);
        } else {
            if (pageNum == 1){
                nonetworkView.setVisibility(View.VISIBLE);
            }
            // The tap-to-retry path passes true; onResume and the first load pass false.
            if (toastWhenNoNet){
                ToastUtils.show(getString(R.string.no_network));
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gameAdapter != null) {
			gameAdapter.release();
			gameAdapter = null;
		}
	}

	void initRefreshAndLoadMore() {
		// 设置下拉刷新
		mPtrLayout
				.setOnRefreshListener(new d() {
					@Override
					public void a(PtrFrameLayout ptrFrameLayout) {
						// Pull-to-refresh always asks for page 1, which clears the list before new
						// items are added.
						if (NetworkUtils2.isConnected()){
							requestPackageDetail(1);
						}else{
							ToastUtils.show(getString(R.string.no_network));
							mPtrLayout.c();
						}
						mGvGames.h();
					}
				});
		mPtrLayout.setLastUpdateTimeRelateObject(this);

		// 设置加载更多
		mGvGames.setOnLoadMoreListener(new e() {
			@Override
			public void a() {
				if (NetworkUtils2.isConnected()){
					requestPackageDetail(pageNum);
				}else{
					ToastUtils.show(getString(R.string.no_network));
					mGvGames.f();
				}
			}
		});
        refreshData(false);
	}

	@Override
	public void onResume() {
		// Reloads each time the screen returns, e.g. after login, so the bought state and user id
		// are current.
		refreshData(false);
		super.onResume();
	}

	void requestPackageDetail(int page) {
		RequestParams params = createRequestParams("getrespackagedetial");
		params.addFormDataPart("res_package_id",categoryId);
		User user = UserManager.getUser();
		// user_id is always sent, as an empty string when no one is logged in.
		if (user != null && UserManager.isLoggedIn()) {
			params.addFormDataPart("user_id",user.getUser_id());
		} else {
			params.addFormDataPart("user_id", "");
		}

		HttpRequest.get("http://api.contentstore.example/api//api/v1/content/getrespackagedetial",
				params, new ApiResponseCallback<StringResponse>() {
					@Override
					public void onStart() {
						super.onStart();
						// Uses the field pageNum, not the page argument; emptyLayout covers the
						// grid until onFinish hides it.
						if (pageNum==1) {
							emptyLayout.setVisibility(View.VISIBLE);
							mGvGames.h();
						}else{
							mGvGames.e();
						}
					}

					@Override
					public void onResponse(StringResponse response) {
						try {
							// If parsing throws, packageData keeps its earlier value, so the
							// header below is refilled from the previous load.
							packageData=JsonUtils.fromJson2(response.getData(), PackageDataBean.class);
							List<PackageDataBean.GamePackageListBean>tempList=packageData.getGame_set();
							// Page 1 replaces the list, other pages append: 5 games on page 1 then
							// 3 on page 2 leave 8 items.
							if (page==1) {
								packageList.clear();
							}
							totalCount = tempList.size();
							packageList.addAll(tempList);
							gameAdapter.notifyDataSetChanged();
						}catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(getString(R.string.connect_failuer_toast));
						}
						// Stops before touching the header when no response has ever been parsed.
						if (packageData == null) {
							return;
						}
						// An empty icon skips the image load and leaves iconView as it was.
						if (!packageData.getIcon().isEmpty()) {
							ImageLoaderUtils.displayGameCover(packageData.getIcon(), iconView);
						}
						nameView.setText(packageData.getTitle());
						// A discount price of 30 shows as "打包价：30VR币".
						priceView.setText("打包价："+packageData.getDiscount_price()+"VR币");
						allPriceView.setText("原价："+packageData.getOriginal_price()+"VR币");
						numView.setText(String.valueOf(packageData.getContent_num()));
						// A bought package gets a non-clickable label; otherwise a fresh listener
						// replaces any earlier one.
						if (packageData.isAlready_buy()) {
							buyButton.setText("已购买");
							buyButton.setClickable(false);
						}else {
							buyButton.setClickable(true);
							buyButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Both branches use request code 0; logged-out users go to
									// login first, and their result reloads this screen.
									if (UserManager.isLoggedIn()) {
										Intent intent=new Intent();
										intent.putExtra("item_vrcoin", packageData.getDiscount_price());
										intent.putExtra("item_id", categoryId);
										intent.putExtra("item_type", 3);
										intent.putExtra("item_title", packageData.getTitle());
										intent.setClass(GamePackageDetailinfoActivity.this, BuyOneActivity.class);
										startActivityForResult(intent, 0);
									}else {
										ActivityUtils.startForResult(GamePackageDetailinfoActivity.this, LoginActivity.class, 0);
									}
									
								}
							});
						}
						
					}

					@Override
					public void onErrorCode(int errorNo, String strMsg) {
						super.onErrorCode(errorNo, strMsg);
						// The server's message is shown as is.
						ToastUtils.show(strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						emptyLayout.setVisibility(View.GONE);
						mGvGames.h();
					}
				});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; result 2 marks the package bought without a reload, and
		// RESULT_OK reloads it, for example after login.
		if (resultCode==2) {
			buyButton.setText("已购买");
			buyButton.setClickable(false);
		}else if (resultCode==RESULT_OK) {
			refreshData(false);
		}
	}


}
