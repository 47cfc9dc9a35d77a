/*
 * Binds a list of RelateItemInfo into fixed-width RecyclerView cards showing a title, an image, a
 * pay-type badge and 3D/VR tags. onCreateViewHolder and onBindViewHolder only delegate to
 * createItemHolder and bindItem, which do the inflation and the per-item binding. The list is kept
 * as given and read by position, so getItemCount and bindItem always see the same list.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.RelateItemInfo;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class RelateVideoAdapter2 extends RecyclerView.Adapter {
	private Context context;
	private List<RelateItemInfo> items;

	public RelateVideoAdapter2(Context context, List<RelateItemInfo> items) {
		this.context = context;
		this.items = items;
	}
    public RelateViewHolder createItemHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the XML layout params of the layout root, so the next
		// line sets them explicitly: width is the dp_100 dimension in pixels and height wraps the
		// content.
		View view = LayoutInflater.from(context).inflate(R.layout.item_relate_video, null);
		view.setLayoutParams(new RecyclerView.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_100), ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RelateViewHolder(view);
	}

	public void bindItem(RelateViewHolder holder, int position) {
		RelateItemInfo info = items.get(position);
		holder.title.setText(info.getTitle());
		ImageLoaderUtils.displayFadeInGray(info.getIcon(), holder.image);
		// Pay types 2 to 5 each pick their own badge; any other value, including 0, falls back to
		// tra_icon, so every bind resets the badge of a recycled holder.
		if (info.getPay_type() == 2) {
			holder.vrTagIcon.setImageResource(R.drawable.movie_pay_bg);
		} else if (info.getPay_type() == 3) {
			holder.vrTagIcon.setImageResource(R.drawable.movie_vip_bg);
		} else if (info.getPay_type() == 4) {
			holder.vrTagIcon.setImageResource(R.drawable.movie_allpay_bg);
		} else if (info.getPay_type() == 5) {
			holder.vrTagIcon.setImageResource(R.drawable.movie_adiscount_bg);
		} else {
			holder.vrTagIcon.setImageResource(R.drawable.tra_icon);
		}
		
		// video format decides which of the 3D / VR tags are shown
		switch (info.getVideo_format()) {
		case 4:
		case 5:
			holder.tagContainer.setVisibility(View.VISIBLE);
			holder.tag3d.setVisibility(View.VISIBLE);
			holder.vrTag.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.tagContainer.setVisibility(View.GONE);
			break;
		case 2:
			holder.tagContainer.setVisibility(View.VISIBLE);
			holder.tag3d.setVisibility(View.VISIBLE);
			holder.vrTag.setVisibility(View.GONE);
			break;
		case 3:
			holder.tagContainer.setVisibility(View.VISIBLE);
			holder.tag3d.setVisibility(View.GONE);
			holder.vrTag.setVisibility(View.VISIBLE);
			break;
		// Formats outside 1 to 5 change no visibility, so the holder keeps the tag state left by
		// whichever item it showed before.
		default:
			break;
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty rather than throwing.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((RelateViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	/**
	 * Looks up the card's views once per inflation so binding does no searches; vrTagIcon holds
	 * the pay-type badge from R.id.vrTag, while vrTag is the VR text tag.
	 */
	static class RelateViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		TextView title;
		ImageView vrTagIcon;
		TextView tag3d;
		TextView vrTag;
		LinearLayout tagContainer;

		public RelateViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.relate_video_img);
			title = (TextView) itemView.findViewById(R.id.relate_video_name_tv);
			vrTagIcon = (ImageView) itemView.findViewById(R.id.vrTag);
			tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
			vrTag = (TextView) itemView.findViewById(R.id.tv_tag_vr);
			tag3d = (TextView) itemView.findViewById(R.id.tv_tag_3d);
		}
	}

}
