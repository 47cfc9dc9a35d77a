/*
 * Shows purchasable VR coin packages in a RecyclerView, each with its price, coin amount and a
 * second price when vip_money differs from money. Tapping a row records it as selectedPosition and
 * reports its position and package id to the OnCoinSelectedListener. With no listener, the tap
 * does nothing.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.VrCoinBean;

import java.util.List;


public class VrCoinAdapter extends RecyclerView.Adapter<VrCoinAdapter.VrCoinViewHolder> {
    private List<VrCoinBean> coinList;
    private OnCoinSelectedListener listener;
    private Context context;

    private int selectedPosition = 0;

    /**
     * The list is kept as given. getItemCount treats null as empty, but onBindViewHolder reads its
     * size directly.
     */
    public VrCoinAdapter(Context context, OnCoinSelectedListener listener, List<VrCoinBean> coinList) {
        this.coinList = coinList;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public VrCoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vr_coin, null);
        return new VrCoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VrCoinViewHolder holder, final int position) {
        // Skips binding when the list has no entries.
        if (coinList.size() == 0)
            return;
        final VrCoinBean coinBean = coinList.get(position);
        holder.priceTv.setText(String.format("售价%s元", coinBean.getMoney()));
        holder.vrCoinAmountTv.setText(String.format("%sVR币", coinBean.getVrcoin()));
        //如果价格更换了
        if(coinBean.getMoney() != coinBean.getVip_money()) {
            holder.priceSaleTv.setText(String.format(context.getString(R.string.price_sale),String.valueOf(coinBean.getVip_money())));
            holder.priceSaleTv.setVisibility(View.VISIBLE);
        } else {
            holder.priceSaleTv.setVisibility(View.INVISIBLE);
        }
        final int innerPosition = position;
        //点击item监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Stored only when a listener exists, so with no listener a tap does not move
                    // the selection.
                    selectedPosition = innerPosition;
                    listener.onCoinSelected(position, coinBean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coinList == null ? 0 : coinList.size();
    }


    static class VrCoinViewHolder extends RecyclerView.ViewHolder {
        TextView vrCoinAmountTv;
        TextView priceTv;
        LinearLayout itemLayout;
        TextView priceSaleTv;

        public VrCoinViewHolder(View itemView) {
            super(itemView);
            vrCoinAmountTv = (TextView) itemView.findViewById(R.id.vr_coin_amount_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            priceSaleTv = (TextView) itemView.findViewById(R.id.price_sale);
        }
    }

    /**
     * Receives the tapped row's index and the package id taken from its bean.
     */
    public interface OnCoinSelectedListener {
        void onCoinSelected(int position, int coinId);
    }

}
