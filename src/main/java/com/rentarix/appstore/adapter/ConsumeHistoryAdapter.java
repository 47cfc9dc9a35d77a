/*
 * Shows a user's VR coin history in a RecyclerView, one row per record. Each row shows the
 * record's name, the balance after it and a time cut to minute precision. It also shows a title
 * and a signed, coloured amount, both chosen from the record's type code. addItems appends a later
 * page and refreshes the whole list.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.VrCoinHistoryItem;

import java.util.List;

/**
 * @des VR币使用记录Adapter
 */


public class ConsumeHistoryAdapter extends RecyclerView.Adapter<ConsumeHistoryAdapter.ConsumeViewHolder> {
    private String tag = ConsumeHistoryAdapter.class.getSimpleName();

    private List<VrCoinHistoryItem> historyList;

    private Context context;


    /**
     * Keeps the given list itself, so addItems appends into the caller's list object.
     */
    public ConsumeHistoryAdapter(Context context, List<VrCoinHistoryItem> historyList) {
        this.context = context;
        this.historyList = historyList;
    }


    @Override
    public ConsumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_consume_list, null);
        return new ConsumeViewHolder(view);
    }

    private int[] colors = new int[]{R.color.color_43971a, R.color.color_df5b5b};


    /**
     * Ignores a null or empty page, and also does nothing when the adapter was built with a null
     * list. Otherwise it appends and redraws every row.
     */
    public void addItems(List<VrCoinHistoryItem> historyList) {
        if (this.historyList == null || historyList == null || historyList.size() <= 0)
            return;
        this.historyList.addAll(historyList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ConsumeViewHolder holder, int position) {
        VrCoinHistoryItem item = historyList.get(position);
        holder.descriptionTv.setText(item.getName());
        // The balance is placed into the text unchanged, so the form of getBalance decides what
        // the row shows.
        holder.balanceTv.setText(String.format("余额：%sVR币", item.getBalance()));
        // Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm"; a
        // shorter value makes substring throw.
        String time = item.getCreated_at().substring(0,16);
        holder.timeTv.setText(time);
        // Each type gets a fixed title. Types 1, 6, 7, 9, 11, 13, 14 and 16 are shown with a plus
        // sign in green, and the other listed types with a minus sign in red. A type outside 1 to
        // 16 sets none of these, so a recycled row keeps the title, colour and amount it last
        // showed.
        switch (item.getType()) {
            // Recharge: vrcoin 100 is shown as "+100VR币" in green.
            case 1:
                holder.titleTv.setText("账户充值");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            // Game purchase counts as spending, so minus and red.
            case 2:
                holder.titleTv.setText("购买游戏");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            case 3:
                holder.titleTv.setText("视频点播");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            // Buying VIP is spending, shown like type 2.
            case 4:
                holder.titleTv.setText("购买VIP");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            case 5:
                holder.titleTv.setText("兑换VIP");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            // Coin exchange credits the account, so plus and green.
            case 6:
                holder.titleTv.setText("VR币兑换");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            case 7:
                holder.titleTv.setText("活动领取");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            // A tip is spending: minus and red.
            case 8:
                holder.titleTv.setText("打赏");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            case 9:
                holder.titleTv.setText("任务奖励");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            // Spending on the prize wheel; its reward comes in as type 11.
            case 10:
                holder.titleTv.setText("玩转盘消耗");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            case 11:
                holder.titleTv.setText("转盘奖励");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            case 12:
                holder.titleTv.setText("购买资费包");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            // Using an invitation code credits coins; type 14 covers the inviting side.
            case 13:
                holder.titleTv.setText("使用邀请码");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            case 14:
                holder.titleTv.setText("邀请用户获取");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            case 15:
                holder.titleTv.setText("资源打赏");
                holder.amountTv.setTextColor(Color.parseColor("#DF494A"));
                holder.amountTv.setText(String.format("-%sVR币", item.getVrcoin()));
                break;
            // Recharge bonus is credited, shown like type 1.
            case 16:
                holder.titleTv.setText("充值优惠");
                holder.amountTv.setTextColor(Color.parseColor("#43971A"));
                holder.amountTv.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return historyList == null ? 0 : historyList.size();
    }


    /**
     * Holds the five text views, looked up once per inflated row.
     */
    static class ConsumeViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView descriptionTv;
        TextView balanceTv;
        TextView amountTv;
        TextView timeTv;

        public ConsumeViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.consume_title_tv);
            descriptionTv = (TextView) itemView.findViewById(R.id.description_tv);
            balanceTv = (TextView) itemView.findViewById(R.id.balance_tv);
            amountTv = (TextView) itemView.findViewById(R.id.consume_amount_tv);
            timeTv = (TextView) itemView.findViewById(R.id.consume_time);
        }
    }
}
