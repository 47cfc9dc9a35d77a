/*
 * Lists VIP purchase plans in an adapter-backed widget, one row per plan with its prices, an
 * optional corner badge and a buy button. Each button's tag holds its row index, and one shared
 * VipItemClickListener turns a click back into that index. selectedPosition is kept for callers
 * and only triggers a redraw when it actually changes.
 */
package com.rentarix.appstore.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.VipBean;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

public class VipAdapter extends BaseAdapter {
	private List<VipBean> vipList;
	private int selectedPosition = 0;
	private VipItemClickListener clickListener;


	public VipAdapter(List<VipBean> vipList, VipItemClickListener clickListener) {
		this.vipList = vipList;
		this.clickListener = clickListener;
		notifyDataSetChanged();
	}

	public void setVipList(List<VipBean> vipList) {
		this.vipList = vipList;
		notifyDataSetChanged();
	}

	/**
	 * Out-of-range values are ignored, so with three plans only 0 to 2 are accepted. vipList must
	 * be set, since its size is read.
	 */
	public void setSelectedPosition(int selectedPosition) {
		if (selectedPosition < 0 || selectedPosition > vipList.size() - 1)
			return;
		if (this.selectedPosition != selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return vipList == null ? 0 : vipList.size();
	}

	@Override
	public Object getItem(int i) {
		// Index bounds are left to the list; a null list gives null.
		return vipList == null ? null : vipList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		VipViewHolder holder;
		if (view == null) {
			holder = new VipViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_buy_vip_item, null);
			holder.beforePriceTv = (TextView) view.findViewById(R.id.befor_price_tv);
			holder.priceTv = (TextView) view.findViewById(R.id.price_tv);
			holder.afterPriceTv = (TextView) view.findViewById(R.id.after_price_tv);
			holder.originalPriceTv = (TextView) view.findViewById(R.id.original_price_tv);
			holder.discountHint = (ImageView) view.findViewById(R.id.discount_hint);
			holder.buyBtnTv = (TextView) view.findViewById(R.id.tv_btn_tobuy);
			view.setTag(holder);
		} else {
			holder = (VipViewHolder) view.getTag();
		}
		VipBean vipBean = vipList.get(i);
		holder.beforePriceTv.setText(vipBean.getBeforPrice());
		holder.afterPriceTv.setText(vipBean.getAfterPrice());
		// Plans on sale show the sale price, with the regular money struck through in the
		// original-price text. Other plans show money as the price and hide the original-price
		// view while keeping its space.
		if (vipBean.getIsSale()) {
			holder.priceTv.setText(vipBean.getPrice());
			String originalPriceText = String.format(viewGroup.getContext().getString(R.string.original_price_hint), vipBean.getMoney());
			holder.originalPriceTv.setText(originalPriceText);
			// setFlags replaces the paint's existing flags, so anti-aliasing is added again next
			// to strike-through.
			holder.originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			holder.priceTv.setText(vipBean.getMoney());
			holder.originalPriceTv.setVisibility(View.INVISIBLE);
		}
		// The badge image comes from the plan's own drawable resource id.
		if (vipBean.isShowRightTop()) {
			holder.discountHint.setVisibility(View.VISIBLE);
			holder.discountHint.setBackgroundResource(vipBean.getRightTopHint());
		}

		// The button reads renew for current VIP users and open for everyone else.
		if (UserManager.isVip()) {
			holder.buyBtnTv.setText("续费");
		} else {
			holder.buyBtnTv.setText("开通");
		}
		// Storing the index lets one listener serve every row.
		holder.buyBtnTv.setTag(i);
		holder.buyBtnTv.setOnClickListener(clickListener);
		return view;
	}


	static final class VipViewHolder{
		TextView beforePriceTv;
		TextView priceTv;
		TextView afterPriceTv;
		TextView originalPriceTv;
		ImageView discountHint;
		TextView buyBtnTv;
	}
	/**
	 * Subclasses implement onItemClick. The view's tag must be an Integer, as getView sets it, or
	 * the cast throws.
	 */
	public static abstract class VipItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onItemClick((Integer) view.getTag(), view);
		}

		public abstract void onItemClick(int position, View view);
	}
}
