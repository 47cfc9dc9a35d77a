/*
 * Shows a swipe-capable list of subscriptions, each with a rounded icon, title, video count and
 * new-content marker, and opens the subscription's URL on tap. The overrides split the work:
 * a(ViewGroup, int) inflates item_subscribe, b wraps it in a SubscribeViewHolder, and
 * a(ViewHolder, int) binds it through bindSubscribe. The list is the caller's own, changed in
 * place by removeItem and addItems with a notification after each.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.Subscibe;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.yanzhenjie.recyclerview.swipe.h;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends h {

	private DisplayImageOptions displayOptions;
	private List<Subscibe> subscribes;
	private Context context;

	/**
	 * With either argument null nothing is stored, so the list, context and display options stay
	 * null and getItemCount reports 0.
	 */
	public SubscribeAdapter(Context context, List<Subscibe> subscribes) {
		if (subscribes == null || context == null) {
			return;
		}
		this.subscribes = subscribes;
		this.context = context;
		// Icons are drawn with corners rounded by a radius of 18 pixels.
		displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(18)).build();
	}

	/**
	 * Notifies a full refresh rather than a single removal; an out-of-range position throws from
	 * List.remove.
	 */
	public void removeItem(int position) {
		subscribes.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input is ignored, and a null backing list is created before appending.
	 */
	public void addItems(List<Subscibe> subscribes) {
		if (subscribes == null) {
			return;
		}

		if (subscribes.size() == 0) {
			return;
		}

		if (this.subscribes == null) {
			this.subscribes = new ArrayList<Subscibe>();
		}
		// The old size is the index of the first new row. Example: 5 existing items plus 3 new
		// ones announce 3 insertions starting at 5.
		int lastSize = this.subscribes.size();
		this.subscribes.addAll(subscribes);
		notifyItemRangeInserted(lastSize, subscribes.size());// 避免数据全部刷新，只刷新新数据项
	}

	public SubscribeViewHolder createSubscribeHolder(View view, final int viewType) {
		return new SubscribeViewHolder(view);
	}

	public void bindSubscribe(SubscribeViewHolder holder, int position) {
		final Subscibe subscribe = subscribes.get(position);
		holder.title.setText(subscribe.getTitle());
		holder.videoCount.setText(subscribe.getVideo_total_number() + "部视频");
		// The marker shows whenever the new-video number differs from the total, in either
		// direction, and hides only when they are equal.
		if (subscribe.getNew_video_number() != subscribe.getVideo_total_number()) {
			holder.newIcon.setVisibility(View.VISIBLE);
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(subscribe.getIcon(), holder.image, displayOptions);

		// The listener captures this item's Subscibe; a null URL makes the tap do nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = subscribe.getUrl();
				if (url != null) {
					RecommendNavigator.openUrl(context, url, false);
				}
			}
		});
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return subscribes == null ? 0 : subscribes.size();
	}

	public Subscibe getSubscribe(int position) {
		return subscribes.get(position);
	}

	static class SubscribeViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		ImageView newIcon;
		TextView title;
		TextView videoCount;

		public SubscribeViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.img);
			newIcon = (ImageView) itemView.findViewById(R.id.new_icon);
			title = (TextView) itemView.findViewById(R.id.branch_name_title);
			videoCount = (TextView) itemView.findViewById(R.id.video_count);
		}
	}

	@Override
	public RecyclerView.ViewHolder b(final View view, final int viewType) {
		return createSubscribeHolder(view, viewType);
	}

	@Override
	public void a(RecyclerView.ViewHolder holder, int position) {
		bindSubscribe((SubscribeViewHolder) holder, position);
	}

	@Override
	public View a(ViewGroup parent, final int viewType) {
		return LayoutInflater.from(context).inflate(R.layout.item_subscribe, parent, false);
	}

}
