/*
 * Shows one video package: its poster, title, original and discounted prices, video count and a
 * grid of its videos. These come from the package-detail API for the id passed in the intent.
 * initData reads that id, initWidget wires the clicks and fetches, and onResume fetches again
 * whenever the screen returns. Each successful response replaces packageData, videoList and the
 * grid adapter together, and the buy button and the grid clicks read those fields. A purchase
 * result code of 2 marks the package bought without a new request.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.multitype.CommonViewHolder;
import com.rentarix.appstore.adapter.multitype.SingleLayoutAdapter;
import com.rentarix.appstore.domain.PackageDataBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.view.MyGridView;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频打包详情
 * 
 */
public class VideoPackActivity extends TemplateActivity {

	@BindView(R.id.iv_poster) ImageView mPosterIv;
	@BindView(R.id.tv_pack_buy) TextView mPackBuyTv;
	@BindView(R.id.tv_pack_price) TextView mPackPriceTv;
	@BindView(R.id.tv_original_price) TextView mOriginalPriceTv; //打折原价
	@BindView(R.id.tv_video_num) TextView mVideoNumTv;
	@BindView(R.id.lv_video_list) MyGridView mVideoListLv;
	@BindView(R.id.layout_nonetwork) RelativeLayout nonetworkView;
	
	/**
	 * Read from the "categoryid" extra; sent as res_package_id and passed as item_id to the
	 * purchase screen.
	 */
	private int categoryId;
	/**
	 * Replaced by each response's program set; grid click positions index into it, so it must be
	 * the list the adapter shows.
	 */
	private List<PackageDataBean.VideoPackageListBean> videoList;
	private SingleLayoutAdapter videoAdapter;
	/**
	 * Stays null until a response parses, and the buy button ignores taps while it is null.
	 */
	private PackageDataBean packageData = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_video_pack);
	}

	@Override
	public void initData() {
		super.initData();
		// A missing key gives 0; an intent with no extras makes getExtras() null, and this line
		// then throws.
		categoryId = getIntent().getExtras().getInt("categoryid");
		videoList = new ArrayList<PackageDataBean.VideoPackageListBean>();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		mPosterIv.setFocusable(true);
		mPosterIv.setFocusableInTouchMode(true);
		mPosterIv.requestFocus();
		
		mPackBuyTv.setOnClickListener(this);
		
		//给原价的TextView加删除线
		mOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		nonetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The retry passes true, so if the device is still offline a toast appears and the
				// panel stays visible.
				refreshData(true);
			}
		});
		initVideoItemClick();
		
		// false means an offline start shows the no-network panel instead of a toast.
		refreshData(false);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refetches on every resume, for example after the login screen, so the bought state and
		// prices come from the server.
		refreshData(false);
	}
	
	/**
	 * 绑定视频列表点击响应方法
	 */
	private void initVideoItemClick(){
		mVideoListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(getContext(),VideoDetailWithPlayerActivity.class);
				// position indexes videoList, which is the same list given to the current adapter.
				intent.putExtra("com.rentarix.appstore.VIDEO_ID", videoList.get(position).getRel_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_pack_buy:
			//判断用户是否登陆
			if(UserManager.isLogin()){
				// No detail has loaded yet (offline or the request failed), so the tap does
				// nothing.
				if(packageData == null){
					break;
				}
				Intent intent = new Intent();
				// The purchase screen gets the discounted price, the package id, the fixed type 3
				// and the title; its result returns to onActivityResult with request code 0.
				intent.putExtra("item_vrcoin", packageData.getDiscount_price());
				intent.putExtra("item_id", categoryId);
				intent.putExtra("item_type", 3);
				intent.putExtra("item_title", packageData.getTitle());
				intent.setClass(this, BuyOneActivity.class);
				startActivityForResult(intent, 0);
			}else{
				// When not logged in, login opens instead, and the user must tap buy again after
				// returning.
				ActivityUtils.startForResult(this, LoginActivity.class, 0);
			}
			
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Offline with true shows only a toast; offline with false shows the panel. Online hides the
	 * panel and fetches.
	 */
	private void refreshData(boolean showNonetWorkTip){
		if (!NetworkUtils.isNetworkAvailable(this)){
			if(showNonetWorkTip){
				ToastUtils.show(getString(R.string.no_network));
			}else
				nonetworkView.setVisibility(View.VISIBLE);
		}else{
			nonetworkView.setVisibility(View.GONE);
			loadPackageDetail();
		}
	}
	
	private void loadPackageDetail(){
		RequestParams params = buildRequestParams("getrespackagedetial");
		params.addFormDataPart("res_package_id", categoryId);
		User user=UserManager.getUser();
		if(user!=null&&UserManager.isLogin()){
			params.addFormDataPart("user_id", user.getUser_id());
		}else {
			// An anonymous request still sends user_id, with an empty value.
			params.addFormDataPart("user_id", "");
		}

		HttpRequest.get("http://api.appstore.example/api//api/v1/content/getrespackagedetial",
				params, new ApiResponseCallback<StringResponse>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onResponse(StringResponse response) {
						try {
							// Any failure while parsing or filling the views, including a null
							// result, goes to the catch and shows a toast. Values set before the
							// failure keep what they were given.
							packageData = JsonUtils.fromJson2(response.getData(), PackageDataBean.class);
							ImageLoaderUtils.displayFadeInGray(packageData.getIcon(), mPosterIv);
							titleText.setText(packageData.getTitle());
							mOriginalPriceTv.setText("原价："+packageData.getOriginal_price()+"VR币");
							mPackPriceTv.setText("打包价："+packageData.getDiscount_price()+"VR币");
							mVideoNumTv.setText("打包内容共"+packageData.getContent_num()+"个视频");
							
							// When already bought, the button is relabelled and disabled;
							// otherwise only clickability is restored, and the label is left as it
							// was.
							if(packageData.isAlready_buy()){
								mPackBuyTv.setText("已购买");
								mPackBuyTv.setClickable(false);
							}else{
								mPackBuyTv.setClickable(true);
							}
							
							videoList = packageData.getProgram_set();
							// A new adapter is built for every response over the new list, instead
							// of updating the old adapter.
							videoAdapter = new SingleLayoutAdapter<PackageDataBean.VideoPackageListBean>(VideoPackActivity.this, R.layout.item_pack_video, videoList) {
								@Override
								public void convert(CommonViewHolder holder,PackageDataBean.VideoPackageListBean videoData, int position) {
									holder.setText2(R.id.tv_title, videoData.getTitle());
									holder.setText2(R.id.tv_price, videoData.getVrcoin()+"VR币");
									ImageLoader.getInstance().displayImage(videoData.getIcon_h(), (RoundedImageView) holder.getView(R.id.iv_poster));
								}

								@Override
								public void onViewHolderCreated(CommonViewHolder holder, View itemView) {
									super.onViewHolderCreated(holder, itemView);
								}
							} ;
							mVideoListLv.setAdapter(videoAdapter);
							videoAdapter.notifyDataSetChanged();
							
							
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(getString(R.string.connect_failuer_toast));
						}
					}

					@Override
					public void onErrorCode(int errorCode, String msg) {
						super.onErrorCode(errorCode, msg);
						// A server error only shows the message, and the previous content and
						// packageData stay.
						ToastUtils.show(msg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 counts as a completed purchase, so the button is updated locally; the
		// onResume refresh that follows reloads the detail.
		if(resultCode==2){
			
			mPackBuyTv.setText("已购买");
			mPackBuyTv.setClickable(false);
		}
	}

}
