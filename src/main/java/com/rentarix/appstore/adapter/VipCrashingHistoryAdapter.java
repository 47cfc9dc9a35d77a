/*
 * Lists VipCrashingBean records in a RecyclerView, one row per record. Each row shows the title,
 * the code and the change time after fixed label prefixes, and a fixed status text. addRecords
 * appends later batches to the same list and redraws.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.VipCrashingBean;

import java.util.List;

public class VipCrashingHistoryAdapter extends RecyclerView.Adapter<VipCrashingHistoryAdapter.VipCrashingViewHolder> {

    private Context context;
    private List<VipCrashingBean> records;

    public VipCrashingHistoryAdapter(Context context, List<VipCrashingBean> records) {//传List
        this.context = context;
        this.records = records;
    }

    @Override
    public VipCrashingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VipCrashingViewHolder holder, int position) {
        bindRecord(holder, position);
    }

    public VipCrashingViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_vipcashing_history, null); //传item布局
        return new VipCrashingViewHolder(v);
    }

    /**
     * Needs records to be a non-null, modifiable list, since addAll runs on it. A null or empty
     * batch is skipped without a redraw. notifyDataSetChanged rebinds every row, not only the
     * appended ones.
     */
    public void addRecords(List<VipCrashingBean> newRecords){
        if(newRecords != null && newRecords.size() > 0){
            this.records.addAll(newRecords);
            notifyDataSetChanged();
        }
    }

    public void bindRecord(VipCrashingViewHolder holder, int position) {
        VipCrashingBean record = records.get(position);
        holder.titleTv.setText(record.getTitle());
        // balanceTv shows the record's code, and amountTv gets the same fixed text for every
        // record whatever the record holds.
        holder.balanceTv.setText("激活码：" + record.getCode());
        holder.timeTv.setText("激活时间：" + record.getChange_time());
        holder.amountTv.setText("兑换成功");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindRecord is never called on it.
        return records == null ? 0 : records.size();
    }

    static class VipCrashingViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView balanceTv;
        TextView amountTv;
        TextView timeTv;

        public VipCrashingViewHolder(View v) {
            super(v);
            //赋值区域
            titleTv = (TextView) v.findViewById(R.id.consume_title_tv);
            balanceTv = (TextView) v.findViewById(R.id.balance_tv);
            amountTv = (TextView) v.findViewById(R.id.consume_amount_tv);
            timeTv = (TextView) v.findViewById(R.id.consume_time);
        }
    }
}
