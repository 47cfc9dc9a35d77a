/*
 * Shows a user's purchase records, one row per GamePayRecordBean, with the game icon, title,
 * amount paid and time of purchase. BaseListAdapter does the inflating and binding and calls
 * inflateHolder and bindHolder here. A tap on a row opens that game's detail screen through the
 * CallbackContext's context.
 */
package com.rentarix.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.GamePayRecordBean;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;

import java.util.List;

/**
 * 购买记录item
 */

public class PayRecordAdapter2 extends BaseListAdapter<GamePayRecordBean, PayRecordAdapter2.PayRecordHolder> {
    /**
     * Kept so the click handler can get a Context for building and starting the detail activity.
     */
    private CallbackContext fragment;

    /**
     * themeType is accepted but not stored or used.
     */
    public PayRecordAdapter2(CallbackContext fragmentContext, List<GamePayRecordBean> datas, String themeType) {
        super(fragmentContext, datas);
        fragment = fragmentContext;
    }

    @Override
    public PayRecordHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row does not take layout params from the list.
        View view = inflate(R.layout.item_gamepayrecord, null);
        return new PayRecordHolder(view);
    }

    @Override
    public void bindHolder(PayRecordHolder holder, final int position) {

        final GamePayRecordBean record = items.get(position);

        // record.getGame() is used without a null check, so every record must carry game data.
        ImageLoader.getInstance().displayImage(record.getGame().getIcon(), holder.icon);
        holder.title.setText(record.getGame().getTitle());
        // A non-zero coin amount is shown as coins, so 50 gives "支付：50VR币"; zero means the
        // purchase was paid with a game package and shows that text instead.
        if (record.getVrcoin()!=0) {
            holder.money.setText("支付："+record.getVrcoin() + "VR币");
        }else {
            holder.money.setText("支付：游戏包支付");
        }
        holder.recordTime.setText("时间："+record.getCreated_at());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(fragment.getContext(), GameDetailInfoActivity.class);
                // The record's rel_id is passed as the game id the detail screen opens.
                intent.putExtra("com.rentarix.appstore.GAME_ID", record.getRel_id());
                fragment.getContext().startActivity(intent);

            }
        });
    }


    /**
     * Looks up the four row views once, when the holder is created.
     */
    static class PayRecordHolder extends BaseListAdapter.BaseViewHolder {
        ImageView icon;
        TextView title;
        TextView money;
         TextView recordTime;

        public PayRecordHolder(View itemview) {
            super(itemview);
            icon = (ImageView) itemview.findViewById(R.id.icon);
            title = (TextView) itemview.findViewById(R.id.title);
            money = (TextView) itemview.findViewById(R.id.money_tv);
            recordTime = (TextView) itemview.findViewById(R.id.recordtime);

        }
    }

}
