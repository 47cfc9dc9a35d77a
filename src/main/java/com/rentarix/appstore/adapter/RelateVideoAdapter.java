/*
 * Adapts a list of related videos into rows that show a cover, a title, a pay badge and format
 * tags. The row layout is item_relate_video unless a non-zero layout resource is passed. A custom
 * layout must hold the same view ids, because getView looks them up by id. Rows are reused through
 * a VideoHolder kept in each view's tag.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.RelateItemInfo;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class RelateVideoAdapter extends BaseAdapter{
	
	private Context context;
	private List<RelateItemInfo> items;
	/**
	 * Zero selects the default row layout.
	 */
	private int layoutRes = 0;
	
	public RelateVideoAdapter(Context context, List<RelateItemInfo> videoItems,int layoutres) {
		this.context = context;
		this.items = videoItems;
		layoutRes = layoutres;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoHolder holder;
		View view = convertView;
		
		// Child views are looked up only when a row is first inflated; a reused row returns its
		// holder from the tag.
		if(view == null){
			if(layoutRes == 0)
			    view = LayoutInflater.from(context).inflate(R.layout.item_relate_video, null);
			else
				view = LayoutInflater.from(context).inflate(layoutRes, null);
			holder = new VideoHolder();
			holder.image = (ImageView) view.findViewById(R.id.relate_video_img);
			holder.nameText = (TextView) view.findViewById(R.id.relate_video_name_tv);
			
			holder.payTag = (ImageView) view.findViewById(R.id.vrTag);
			
			holder.tagLayout = (LinearLayout) view.findViewById(R.id.ll_video_tag);
			holder.vrTagText = (TextView) view.findViewById(R.id.tv_tag_vr);
			holder.d3TagText = (TextView) view.findViewById(R.id.tv_tag_3d);
			
			view.setTag(holder);
		}else{
			holder = (VideoHolder) view.getTag();
		}
		
		RelateItemInfo relateItemInfo = items.get(position);
		holder.nameText.setText(relateItemInfo.getTitle());
		ImageLoaderUtils.displayFadeInGray(relateItemInfo.getIcon(), holder.image);
		
		// pay_type 2, 3, 4 and 5 each pick their own badge drawable. Any other value sets a
		// fallback drawable, so a reused row never keeps an earlier badge.
		if(relateItemInfo.getPay_type() == 2){ //单点
			holder.payTag.setImageResource(R.drawable.movie_pay_bg);
        }
        else if(relateItemInfo.getPay_type() == 3){//会员包
        	holder.payTag.setImageResource(R.drawable.movie_vip_bg);
        }else if(relateItemInfo.getPay_type() == 4){
        	holder.payTag.setImageResource(R.drawable.movie_allpay_bg);
        }else if(relateItemInfo.getPay_type() == 5){
        	holder.payTag.setImageResource(R.drawable.movie_adiscount_bg);
        }
        else{
            holder.payTag.setImageResource(R.drawable.tra_icon);
        }
		
		// video_format 1 hides the whole tag bar; 2 shows only 3D, 3 only VR, and 4 or 5 show
		// both. Other values leave the tag views as they were.
		switch (relateItemInfo.getVideo_format()) {
		  case 1: //imax
			  holder.tagLayout.setVisibility(View.GONE);
			  break;
		  case 2: //3D
			  holder.tagLayout.setVisibility(View.VISIBLE);
			  holder.d3TagText.setVisibility(View.VISIBLE);
			  holder.vrTagText.setVisibility(View.GONE);
			  break;
          case 3: //vr
        	  holder.tagLayout.setVisibility(View.VISIBLE);
			  holder.d3TagText.setVisibility(View.GONE);
			  holder.vrTagText.setVisibility(View.VISIBLE);
			  break;
          case 4: //全景3D.
          case 5: //全景立体
        	  holder.tagLayout.setVisibility(View.VISIBLE);
			  holder.d3TagText.setVisibility(View.VISIBLE);
			  holder.vrTagText.setVisibility(View.VISIBLE);
			  break;
		}
		
		return view;
	}
    
	/**
	 * Holds the child views of one row, so each is found by id only once.
	 */
	static class VideoHolder {
		
		TextView nameText;
		ImageView image, payTag;
		LinearLayout tagLayout;
		TextView vrTagText, d3TagText;
	}

}
