/*
 * Shows a pay screen for one item or for a resource package, priced in a coin balance, and submits
 * the purchase. setRootView reads the price, id, type, title, pay type, VIP price and package id
 * from the intent extras and uses type and pay type to pick a layout. initData and onResume read
 * the user's balance, set the price text and the pay button's look, and decide whether the VIP and
 * package sections show. widgetClick sends the pay click to the wallet screen when funds are
 * short, and otherwise to buyResource or buyResPackage, which post the order and finish with
 * result 2 on success.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

/**
 * 购买单个资源或资源包
 */
public class BuyOneActivity extends BaseActivity {
    @BindView(R.id.tv_mym)
    public TextView tv_mym;
    @BindView(R.id.tv_need)
    public TextView tv_need;
    @BindView(R.id.tv_isvip_tip)
    public TextView tv_viptip;
    @BindView(R.id.btn_getm)
    public Button btn_getm;
    @BindView(R.id.btn_pay)
    public Button btn_pay;
    @BindView(R.id.btn_vip)
    public Button btn_vip;
    @BindView(R.id.back)
    public LinearLayout btn_back;
    @BindView(R.id.rl_cancel)
    public RelativeLayout rl_back;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;
    @BindView(R.id.vip_layout)
    public LinearLayout vip_layout;
    @BindView(R.id.tv_vip_paynum)
    public TextView tv_vip_paynum;
    @BindView(R.id.package_layout)
    public LinearLayout package_layout;
    @BindView(R.id.btn_package)
    public Button btn_package;

    /**
     * Current user, reloaded from UserManager in initData, onResume and just before each purchase
     * request; the requests read its id.
     */
    private User user;
    /**
     * Full item price from extra item_vrcoin; most checks compare the balance against it.
     */
    private int vrcoinPrice;
    /**
     * Balance from the user's account; stays 0 when no user is logged in or when reading the
     * account throws.
     */
    private int vrcoinBalance = 0;
    private int itemId;
    /**
     * Item kind from extra item_type. 1 picks the game layout, 3 the package layout and a purchase
     * through buyResPackage, and any other value a movie layout; the VIP discount checks look for
     * 2.
     */
    private int itemType;
    /**
     * Chooses the movie layout: 2 the discount one, 1 the allcount one, anything else the plain
     * one. Together with type 2 and a VIP user, 2 also turns on the VIP price.
     */
    private int payType;
    private String itemTitle;
    /**
     * Price charged to VIP users in the discount case. The pay button shows vrcoinPrice -
     * vipPayNum as the saving; a price of 30 and vipPayNum of 20 show 10.
     */
    private int vipPayNum;
    /**
     * Package the item belongs to, from extra res_package_id with a default of 0. The value 0
     * hides the package section, and a negative value on a non-package item shows the VIP section
     * in initData.
     */
    private int resPackageId;



    @Override
    public void setRootView() {
        // The starting intent must carry extras; int keys that are absent read as 0, so a missing
        // item_type falls through to the movie layouts.
        vrcoinPrice = getIntent().getExtras().getInt("item_vrcoin");
        itemId = getIntent().getExtras().getInt("item_id");
        itemType = getIntent().getExtras().getInt("item_type");
        itemTitle=getIntent().getExtras().getString("item_title");
        payType=getIntent().getExtras().getInt("pay_type");
        vipPayNum=getIntent().getExtras().getInt("vip_pay_num");
        resPackageId = getIntent().getExtras().getInt("res_package_id",0);
        if (itemType == 1){//游戏
            setContentView(R.layout.activity_game_pay);
        }else if (itemType == 3){
            setContentView(R.layout.activity_package_pay);
        }else {
            // Items that are neither games nor packages get one of three movie layouts; each must
            // hold every view the binder requires.
            if (payType == 2) {
                setContentView(R.layout.activity_movie_discount_pay);
            } else if (payType == 1) {
                setContentView(R.layout.activity_movie_allcount_pay);
            }else{
                setContentView(R.layout.activity_movie_pay);
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        user = UserManager.getCurrentUser();
        // Package section: games always go through updatePackageLayout and packages never show it.
        // Movies show it for pay type 1, and for other pay types only when the user is VIP.
        if (itemType == 1){
            updatePackageLayout(resPackageId);
        }else if (itemType == 3){
            package_layout.setVisibility(View.GONE);
        }else {
            if (payType == 2){
                if (UserManager.isVip()){
                    updatePackageLayout(resPackageId);
                }else {
                    package_layout.setVisibility(View.GONE);
                }
            }else if (payType == 1){
                updatePackageLayout(resPackageId);
            }else{
                if (UserManager.isVip()){
                    updatePackageLayout(resPackageId);
                }else {
                    package_layout.setVisibility(View.GONE);
                }
            }
        }
        // Opening the package closes this screen, then starts the game-package detail for games or
        // the video-package screen otherwise, passing the package id as categoryid; finish() does
        // not stop the rest of the handler.
        btn_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = null;
                if (itemType == 1) {
                    intent = new Intent(BuyOneActivity.this, GamePackageDetailinfoActivity.class);
                    intent.putExtra("categoryid", resPackageId);
                }else{
                    intent = new Intent(BuyOneActivity.this, VideoPackActivity.class);
                    intent.putExtra("categoryid", resPackageId);
                }
                startActivity(intent);
            }
        });
        // Any exception while reading the account leaves the balance at 0, so every positive price
        // then shows as not affordable.
        if (user != null) {
            try {
                vrcoinBalance = user.getAccount().getVrcoin();
            }catch (Exception e){
                vrcoinBalance = 0;
            }
        }
        tv_mym.setText(String.valueOf(vrcoinBalance));
        tv_need.setText(String.valueOf(vrcoinPrice));
        // A VIP user buying a movie (type 2) with pay type 2 has the VIP section hidden, and the
        // button checks the balance against vipPayNum instead of the full price. For example, a
        // balance of 25, a price of 30 and vipPayNum of 20 give the pay text with a saving of 10.
        if (UserManager.isVip() && itemType == 2 && payType == 2){
            vip_layout.setVisibility(View.GONE);
            tv_viptip.setText("尊敬的VIP用户，观看该影片您仅需支付:");
            tv_need.setText(String.valueOf(vrcoinPrice));
            if (vrcoinBalance < vipPayNum) {
                btn_pay.setTextColor(Color.parseColor("#df494a"));
                btn_pay.setText(getString(R.string.not_sufficient_funds));
                btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
            }else{
                btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_join_vip_btn));
                btn_pay.setText("立即支付(已优惠"+(vrcoinPrice - vipPayNum)+"VR币)");
                btn_pay.setTextColor(Color.parseColor("#ffffff"));
            }
        }else {
            // This overrides any vip_layout visibility that updatePackageLayout set above: the
            // section shows only for a negative package id on a non-package item. The button
            // changes here only when funds are short; otherwise it keeps the look from the layout.
            if (resPackageId < 0 && itemType != 3){
                vip_layout.setVisibility(View.VISIBLE);
            }else {
                vip_layout.setVisibility(View.GONE);
            }
            tv_vip_paynum.setText(""+vipPayNum);
            if (vrcoinBalance < vrcoinPrice) {
                btn_pay.setTextColor(Color.parseColor("#df494a"));
                btn_pay.setText(getString(R.string.not_sufficient_funds));
                btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
            }
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Each of these views takes the activity itself as its listener; btn_package gets its own
        // listener in initData.
        btn_getm.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_vip.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // btn_getm and ll_content match no case below, so only super.widgetClick sees their
        // clicks.
        switch (v.getId()) {
            // Pay: when the balance cannot cover the relevant price, the wallet screen opens and
            // no request is sent. A VIP movie with pay type 2 is checked against vipPayNum, and
            // other VIP movies against vrcoinPrice. Packages (type 3) buy through buyResPackage
            // and all remaining items through buyResource. The user is reloaded just before each
            // request because the request reads its id.
            case R.id.btn_pay://立即支付
                if (UserManager.isVip() && itemType == 2){
                    if (payType == 2) {
                        if (vrcoinBalance < vipPayNum) {
                            startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
                        } else {
                            user = UserManager.getCurrentUser();
                            //发送请求
                            buyResource(itemId);
                        }
                    } else {
                        if (vrcoinBalance < vrcoinPrice) {
                            startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
                        } else {
                            user = UserManager.getCurrentUser();
                            //发送请求
                            buyResource(itemId);
                        }
                    }
                }else {
                    if (itemType == 3){
                        if (vrcoinBalance < vrcoinPrice) {
                            startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
                        } else {
                            user = UserManager.getCurrentUser();
                            //发送请求
                            buyResPackage(itemId);
                        }
                    }else {
                        if (vrcoinBalance < vrcoinPrice) {
                            startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
                        } else {
                            user = UserManager.getCurrentUser();
                            //发送请求
                            buyResource(itemId);
                        }
                    }

                }
                break;
            // Joining VIP opens the VIP screen and closes this one, so going back from there skips
            // this screen.
            case R.id.btn_vip://加入VIP
            {   startActivity(new Intent(BuyOneActivity.this, MyVipActivity.class));
                this.finish();
            }
                break;
            case R.id.rl_cancel:
                finish();
                break;
            // The back view opens the wallet screen and leaves this screen open underneath.
            case R.id.back:
                startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
                break;
        }

    }

    /**
     * Posts a purchase of one item with its id and the current itemType, and does nothing when no
     * network is available. user must be non-null here, because its id is read directly.
     */
    public void buyResource(int rel_id) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("buyresource1");
            params.addFormDataPart("user_id", user.getUser_id());
            params.addFormDataPart("rel_id", rel_id);
            params.addFormDataPart("type", this.itemType);
            HttpRequest.post("https://api.appstore.example/api//api/v1/store/buy/buyresource1",
                    params, new ApiResponseCallback<StringResponse>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onResponse(StringResponse result) {
                            // Every response first starts a background refresh of the user info.
                            // Non-null data counts as success: it sets result 2 for the caller and
                            // closes. Null data shows the failure toast and closes without a
                            // result.
                            startService(new Intent(BuyOneActivity.this, UpdateUserInfoService.class));
                            try {
                                if (result.getData() != null) {
                                    ToastUtils.show("支付成功！");
                                    MyMissionActivity.markSeen("payvrcoin");
                                    BuyOneActivity.this.setResult(2);
                                    finish();

                                } else {

                                    ToastUtils.show("支付失败！");
                                    finish();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            ToastUtils.show("支付失败！");
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

        }

    }

    /**
     * Posts the purchase of a resource package. It is called with itemId, so for type 3 items the
     * item id serves as the package id.
     */
    public void buyResPackage(int res_package_id) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = createRequestParams("buyrespackage");
            params.addFormDataPart("user_id", user.getUser_id());
            params.addFormDataPart("res_package_id", res_package_id);
            HttpRequest.post("https://api.appstore.example/api//api/v1/store/buy/buyrespackage",
                    params, new ApiResponseCallback<StringResponse>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onResponse(StringResponse result) {
                            startService(new Intent(BuyOneActivity.this, UpdateUserInfoService.class));
                            try {

                                    ToastUtils.show("支付成功！");
                                    MyMissionActivity.markSeen("payvrcoin");
                                    BuyOneActivity.this.setResult(2);
                                    finish();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            ToastUtils.show("支付失败！");
                            finish();
                        }

                        @Override
                        public void onErrorCode(int errCode, String strMsg) {
                            ToastUtils.show("支付失败！");
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the balance each time the screen comes back, for example after a visit to the
        // wallet, and redraws the price text and the pay button.
        user = UserManager.getCurrentUser();
        if (user != null) {
            try {
                vrcoinBalance = user.getAccount().getVrcoin();
            }catch (Exception e){
                vrcoinBalance = 0;
            }
        }
        tv_mym.setText(String.valueOf(vrcoinBalance));
        tv_need.setText(String.valueOf(vrcoinPrice));

        // Same VIP discount condition as in initData, but here the needed amount shows vipPayNum
        // rather than the full price.
        if (UserManager.isVip() && itemType == 2 && payType == 2){
            vip_layout.setVisibility(View.GONE);
            tv_viptip.setText("尊敬的VIP用户，观看该影片您仅需支付：");
            tv_need.setText(String.valueOf(vipPayNum));
            if (vrcoinBalance < vipPayNum) {
                btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
                btn_pay.setTextColor(Color.parseColor("#df494a"));
                btn_pay.setText(getString(R.string.not_sufficient_funds));
            }else{
                btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_join_vip_btn));
                btn_pay.setText("立即支付(已优惠"+(vrcoinPrice - vipPayNum)+"VR币)");
                btn_pay.setTextColor(Color.parseColor("#ffffff"));
            }
        }else {
            // Unlike initData, this branch also restores the normal button look and plain pay text
            // when the balance covers the price, so a wallet top-up re-enables it visually;
            // vip_layout is left as it was.
            tv_vip_paynum.setText(""+vipPayNum);
            if (vrcoinBalance < vrcoinPrice) {
                btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
                btn_pay.setTextColor(Color.parseColor("#df494a"));
                btn_pay.setText(getString(R.string.not_sufficient_funds));
            }else{
                btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_join_vip_btn));
                btn_pay.setText("立即支付");
                btn_pay.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Any non-zero package id, negative ones included, shows the package section and hides the VIP
     * section; 0 hides only the package section and leaves the VIP section as it was.
     */
    private void updatePackageLayout(int resPackageId){

        if (resPackageId != 0 ) {
            package_layout.setVisibility(View.VISIBLE);
            vip_layout.setVisibility(View.GONE);
        }else {
            package_layout.setVisibility(View.GONE);
        }
    }
}
