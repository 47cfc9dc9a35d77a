/*
 * Shows the signed-in user's prizes in a paged grid with pull-to-refresh and load-more, and lets
 * the user open the address form or an image dialog for a prize. Every load goes through
 * loadPrizes, which sends user_id, per_page and page. On a response it replaces the items when
 * page is 1, appends them otherwise, and then increments page. onResume, pull-to-refresh and
 * load-more all call loadPrizes, and the first two reset page to 1 first. The prizes list mirrors
 * the adapter's items and drives an empty-state layout through a Handler.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.PrizesBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.PrizesResponse;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PrizesListActivity extends TemplateActivity {
    @BindView(R.id.gv_game)
    GridViewFinal gvGame;

    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.list_emptylayout)
    LinearLayout dataEmptyLayout;

    /**
     * Looked up by id list_empty in initWidget and only ever hidden, in onFinish. The empty state
     * the user sees is dataEmptyLayout.
     */
    private LinearLayout emptyLayout;//空布局

    /**
     * Mirrors the adapter's items and is kept only to decide whether any prize is loaded. It is
     * null until initData runs.
     */
    List<PrizesBean> prizes;

    private Dialog iconDialog;
    private Dialog serviceDialog;

    private PrizesAdapter adapter;
    private User user;
    /**
     * The next page to request, counted from 1. Each successful response increments it, and
     * onResume and pull-to-refresh reset it to 1. With pageSize 20, after two full pages page is
     * 3, which requests the next 20 items.
     */
    int page = 1;
    int pageSize = 20;

    /**
     * Message what 0 shows the empty-state layout and 1 hides it; other values are ignored.
     * onResponse posts these messages instead of setting visibility directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    dataEmptyLayout.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    dataEmptyLayout.setVisibility(View.GONE);

                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vr_repository);
        ButterKnife.bind(PrizesListActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        prizes = new ArrayList<>();

    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleText.setText("我的奖品");
        rightText.setText("联系客服");
        emptyLayout = (LinearLayout) findViewById(R.id.list_empty);

        user = UserManager.getUser();
        // The adapter owns its own list, separate from prizes; onResponse clears and fills both
        // together.
        adapter = new PrizesAdapter(new ArrayList<PrizesBean>());
        gvGame.setAdapter(adapter);

        gvGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                PrizesBean item = (PrizesBean) adapter.getItem(i);

                // A physical prize (type 1) that needs an address and has none opens the address
                // form with its trimmed order number. Type 5 opens an image dialog with icon1, and
                // any other prize does nothing on tap. getOrder_number must not be null here,
                // because trim is called on it.
                if (item.getNeed_address() && item.getAddress() == null && item.getType() == 1) {
                    Intent intent = new Intent(PrizesListActivity.this, PrizesAddEditActivity.class);
                    intent.putExtra("ordernum", item.getOrder_number().trim());
                    PrizesListActivity.this.startActivity(intent);
                } else if (item.getType() == 5) {
                    iconDialog = DialogFactory.createImageDialog(PrizesListActivity.this, item.getIcon1());
                    iconDialog.show();
                }
            }
        });

        bindRefreshListeners();

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceDialog = DialogFactory.createTelDialog(PrizesListActivity.this, "客服QQ号：123456789",
                        "客服工作时间：周一至周五 10:00-18:00", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Copies the sevice_qq_text string resource to the clipboard. The
                                // dialog's two text lines are only displayed and are not what gets
                                // copied.
                                String destQQString = getResources().getString(R.string.sevice_qq_text).trim();
                                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                manager.setPrimaryClip(ClipData.newPlainText(null, destQQString));

                                ToastUtils.show("QQ号已复制到粘贴板");
                            }
                        }, true, "取消", "复制QQ号");

                serviceDialog.show();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page one on every resume refreshes statuses after returning from
        // PrizesAddEditActivity.
        page = 1;
        loadPrizes();
        gvGame.h();
    }

    private void bindRefreshListeners() {
        ptrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout frame) {
                page = 1;
                loadPrizes();
                gvGame.h();
            }

            @Override
            public boolean b(PtrFrameLayout frame, View content, View header) {
                return super.b(frame, content, header);
            }

        });

        ptrLayout.setPullToRefresh(true);
        ptrLayout.setLastUpdateTimeRelateObject(this);


        gvGame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void a() {
                // Load-more does not reset page, so it requests the page number left by the
                // previous response.
                loadPrizes();
            }
        });

        // Load-more stays off until a response returns a full page.
        gvGame.setHasLoadMore(false);
    }

    private void loadPrizes() {

        RequestParams params = createRequestParams("getuserprizes");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("per_page", pageSize);
        params.addFormDataPart("page", page);

        HttpRequest.get("http://api.appstore.example/api//api/v1/lottery/getuserprizes", params,
                new ApiResponseCallback<PrizesResponse>() {
            @Override
            public void onStart() {
                super.onStart();

                if (adapter.getCount() == 0) {

                    gvGame.h();

                } else {
                    gvGame.e();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onResponse(PrizesResponse response) {
                try {
                    // Page 1 means a fresh load, so both lists are emptied before the new items go
                    // in; later pages append.
                    if (page == 1) {
                        adapter.clearItems();
                        prizes.clear();

                    }
                    prizes.addAll(response.getData().getResult_set());
                    adapter.addItems(response.getData().getResult_set());

                    // A full page means more may follow: 20 items with pageSize 20 enables
                    // load-more, while 7 items disables it. A total that is an exact multiple of
                    // 20 leaves load-more on until a shorter page arrives.
                    if (response.getData().getResult_set().size() >= pageSize) {
                        gvGame.setHasLoadMore(true);

                    } else {
                        gvGame.setHasLoadMore(false);

                    }

                    // Empty-state visibility is decided from the accumulated prizes, not from the
                    // last page, so an empty second page keeps the grid visible.
                    if (prizes.size() == 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                    adapter.notifyDataSetChanged();
                    // Incremented only when the whole block succeeds. An exception, such as a null
                    // data object, skips this and leaves page unchanged.
                    page++;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failure shows the empty-state layout even if items from an earlier load are
                // still listed.
                dataEmptyLayout.setVisibility(View.VISIBLE);
                ToastUtils.show(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This hides emptyLayout, not dataEmptyLayout; dataEmptyLayout is controlled by
                // onResponse and onFailure.
                emptyLayout.setVisibility(View.GONE);
                ptrLayout.c();

                gvGame.f();

                if (!NetworkUtils.isNetworkAvailable(PrizesListActivity.this)) {
                    gvGame.c();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

    }

    /**
     * Backs the grid with its own list, and getView recycles rows through the ViewHolder stored in
     * each view's tag.
     */
    class PrizesAdapter extends BaseAdapter {
        List<PrizesBean> items;

        public PrizesAdapter(List<PrizesBean> items) {
            this.items = items;
        }

        /**
         * Appends and refreshes the grid. Any exception, such as a null list argument, is printed
         * and the list stays as it was.
         */
        public void addItems(List<PrizesBean> items) {
            try {
                this.items.addAll(items);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void clearItems() {
            try {
                this.items.clear();
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getCount() {
            // Returns 0 when items is null, although the only construction in this file always
            // passes a new list.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids do not stay the same across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row inflates the layout and binds a ViewHolder once. Recycled rows reuse the
            // holder from the tag, so every field below must be set again for each position.
            if (view == null) {
                view = View.inflate(PrizesListActivity.this, R.layout.item_prizes_list, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            PrizesBean prizesBean = (PrizesBean) getItem(i);
            viewHolder.tvName.setText(prizesBean.getTitle());
            viewHolder.tvOrderNum.setText("订单号：" + prizesBean.getOrder_number());

            // Reset first, because a recycled row may still show the edit area from a status 3 or
            // 5 prize.
            viewHolder.editLayout.setVisibility(View.GONE);

            // Status drives the label and colour. Status 2 is issued, with courier details only
            // for type 1 and a virtual-item label otherwise. Status 1 is awaiting shipment, 3 is
            // awaiting an address with the edit area shown, and 5 is issued virtual with the edit
            // area shown. Anything else gets a generic other label.
            if (prizesBean.getStatus() == 2) {

                viewHolder.orderState.setText("已发放");
                viewHolder.orderState.setTextColor(Color.parseColor("#43971A"));

                if (prizesBean.getType() != 1) {
                    viewHolder.tvTime.setText("虚拟物品");
                    viewHolder.tCompanyName.setText("");
                } else {
                    viewHolder.tCompanyName.setText("快递公司：" + prizesBean.getCourierName());
                    viewHolder.tvTime.setText("快递单号：" + prizesBean.getCourierNum());
                }

            } else if (prizesBean.getStatus() == 1) {
                viewHolder.orderState.setText("待发货");
                viewHolder.orderState.setTextColor(Color.parseColor("#DF494A"));
                viewHolder.tvTime.setText("");
                viewHolder.tCompanyName.setText("");

            } else if (prizesBean.getStatus() == 3) {
                viewHolder.orderState.setText("待填写收货地址");
                viewHolder.orderState.setTextColor(Color.parseColor("#DF494A"));
                viewHolder.editLayout.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setText("");
                viewHolder.tCompanyName.setText("");

            } else if (prizesBean.getStatus() == 5) {
                viewHolder.orderState.setText("已发放");
                viewHolder.orderState.setTextColor(Color.parseColor("#43971A"));
                viewHolder.editLayout.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setText("虚拟物品");
                viewHolder.tCompanyName.setText("");
            } else {
                viewHolder.orderState.setText("其他");
                viewHolder.orderState.setTextColor(Color.parseColor("#DF494A"));

                viewHolder.tvTime.setText("");
                viewHolder.tCompanyName.setText("");

            }

            // Called for every position, recycled or not, with the current prize's icon.
            ImageLoaderUtils.displayWithCorner(prizesBean.getIcon(), viewHolder.ivPic, 30);
            return view;
        }
    }

    /**
     * Holds one row's views. It is static, so it keeps no reference to the activity, and it binds
     * its views once in its constructor.
     */
    static class ViewHolder {
        @BindView(R.id.icon)
        ImageView ivPic;

        @BindView(R.id.title)
        TextView tvName;

        @BindView(R.id.money_tv)
        TextView tCompanyName;

        @BindView(R.id.recordtime)
        TextView tvTime;

        @BindView(R.id.tv_ordernum)
        TextView tvOrderNum;

        @BindView(R.id.tv_state)
        TextView orderState;

        @BindView(R.id.ll_editlayout)
        ViewGroup editLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

    }


}
