/*
 * Lists video payment records through BaseListAdapter, using its items list and inflate helper.
 * Each row shows the program's cover and title, the amount paid, the validity period and format
 * tags. A tap opens the video's detail screen. The host CallbackContext is also kept in host2, so
 * the click listener can reach a Context to build and start the Intent.
 */
package com.rentarix.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.domain.VideoPayRecordBean;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;

import java.util.List;

public class PayRecordAdapter extends BaseListAdapter<VideoPayRecordBean, PayRecordAdapter.PayRecordViewHolder> {
	private String recordType;
	private CallbackContext host2;
	
	public PayRecordAdapter(CallbackContext host,
			List<VideoPayRecordBean> items, String recordType) {
		super(host, items);
		this.recordType = recordType;
		this.host2 = host;
	}
	
	@Override
	public PayRecordViewHolder inflateHolder(ViewGroup parent, int viewType) {
		View itemView=inflate(R.layout.item_payrecord, null);
		return new PayRecordViewHolder(itemView);
	}
 
	@Override
	public void bindHolder(PayRecordViewHolder holder, int position) {
		final VideoPayRecordBean record=items.get(position);
		
		// getProgram() is read without a check, so every record must carry a program.
		ImageLoader.getInstance().displayImage(record.getProgram().getIcon(), holder.icon);
		holder.title.setText(record.getProgram().getTitle());
		// A non-zero vrcoin shows the coin amount; zero shows the fixed package-payment text
		// instead.
		if(record.getVrcoin() != 0)
		    holder.moneyText.setText("支付："+ record.getVrcoin()+"VR币");
		else
			holder.moneyText.setText("支付：视频包支付");
		   
		// The validity line joins created_at and expired_time with fixed labels.
		holder.recordTimeText.setText("有效期："+record.getCreated_at()+"至"+record.getExpired_time());
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(host2.getContext(),VideoDetailWithPlayerActivity.class);
				// The Intent carries rel_id as the video id, not a field of the program.
				intent.putExtra("com.rentarix.appstore.VIDEO_ID", record.getRel_id());
				host2.getContext().startActivity(intent);
			}
		});
		
		// video_format decides which of the three tags show: 1 shows IMAX only, 2 shows 3D only
		// and 3 shows VR only. 4 or 5 show both 3D and VR. Any other value changes none of the
		// three tags.
		switch (record.getProgram().getVideo_format()) {
		  case 1: //imax 
			  holder.d3Tag.setVisibility(View.GONE);
			  holder.vrTag.setVisibility(View.GONE);
			  holder.imaxTag.setVisibility(View.VISIBLE);
			  break;
		  case 2: //3D
			  holder.imaxTag.setVisibility(View.GONE);
			  holder.vrTag.setVisibility(View.GONE);
			  holder.d3Tag.setVisibility(View.VISIBLE);
			  break;
          case 3: //vr
        	  holder.imaxTag.setVisibility(View.GONE);
			  holder.d3Tag.setVisibility(View.GONE);
			  holder.vrTag.setVisibility(View.VISIBLE);
			  break;
          case 4:
          case 5:
        	  holder.imaxTag.setVisibility(View.GONE);
			  holder.d3Tag.setVisibility(View.VISIBLE);
			  holder.vrTag.setVisibility(View.VISIBLE);
			  break;
		}
		
	}
	
	static class PayRecordViewHolder extends BaseViewHolder {

		ImageView icon;
		TextView title,moneyText,recordTimeText,imaxTag,vrTag,d3Tag;
		public PayRecordViewHolder(View view) {
			super(view);
			icon=(ImageView) view.findViewById(R.id.icon);
			title=(TextView) view.findViewById(R.id.title);
			moneyText=(TextView) view.findViewById(R.id.money_tv);
			recordTimeText=(TextView) view.findViewById(R.id.recordtime);
			
			this.imaxTag = (TextView) view.findViewById(R.id.tv_tag_imax);
			this.vrTag = (TextView) view.findViewById(R.id.tv_tag_vr);
			this.d3Tag = (TextView) view.findViewById(R.id.tv_tag_3d);
		}
		
	}
}
