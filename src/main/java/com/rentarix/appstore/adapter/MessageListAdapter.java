/*
 * Backs a ListView of messages and turns a tap on one into navigation. getView reuses convertView
 * rows through a holder kept in the view tag, then fills time, title, subtitle and an optional
 * icon. The click listener logs a tracking event and then calls openMessage. openMessage chooses a
 * destination from msg_type, then ref_type, then the message's category, and starts an activity
 * only if one was chosen.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.MessageListBean;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.ui.activity.NewsInfoActivity;
import com.rentarix.appstore.ui.activity.NewsListInfoActivity;
import com.rentarix.appstore.ui.activity.RecommendGameListActivity;
import com.rentarix.appstore.ui.activity.RecommendVideoListActivity;
import com.rentarix.appstore.ui.activity.TopicListActivity;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter{
	private Context context;
	private List<MessageListBean> messages = new ArrayList<MessageListBean>();

	public MessageListAdapter(Context context, List<MessageListBean> messages,
			String tag) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return messages.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = convertView;
		final MessageListBean message = messages.get(position);
		MessageViewHolder holder;

		// A null convertView means a fresh row: it is inflated, each child is looked up once, and
		// the children are cached via setTag. A reused row gets its holder back from getTag.
		if (convertView == null) {
			holder = new MessageViewHolder();
			localView = View.inflate(this.context, R.layout.adapter_message_item, null);
			holder.timeText = (TextView) localView.findViewById(R.id.tv_time);
			holder.titleText = (TextView) localView.findViewById(R.id.tv_title);
			holder.contentText = (TextView) localView
					.findViewById(R.id.tv_content);
			 holder.infoText = (TextView)
			  localView.findViewById(R.id.tv_info);
			holder.iconView = (ImageView) localView
					.findViewById(R.id.tv_img);
			holder.messageLayout = (RelativeLayout) localView
					.findViewById(R.id.rl_message);
			 holder.bottomLayout = (LinearLayout)
			  localView.findViewById(R.id.ll_content_bot);
			localView.setTag(holder);
		} else {
			holder = (MessageViewHolder) localView.getTag();
		}

		// ref_type 0 hides the bottom area and any other value shows it; both branches are needed
		// because rows are reused.
		if (message.getRef_type()==0) {	
			 holder.bottomLayout.setVisibility(View.GONE);
		}
		else {
			 holder.bottomLayout.setVisibility(View.VISIBLE);
		}
		
		holder.timeText.setText(message.getRuntime());
		holder.titleText.setText(message.getTitle());
		holder.contentText.setText(message.getSub_title());
		// The icon is shown and loaded only for a non-null, non-empty URL, and is hidden otherwise
		// so a reused row drops its old icon.
		if (message.getIcon() != null && !message.getIcon().isEmpty()) {
			holder.iconView.setVisibility(View.VISIBLE);
			ImageLoaderUtils.displayPlain(message.getIcon(), holder.iconView);
		} else
			holder.iconView.setVisibility(View.GONE);

		holder.messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged before navigation, so it is recorded even when openMessage
				// starts nothing.
				EventTracker.trackEvent("msgclick", String.valueOf(message.getId()), "", message.getTitle());
				openMessage(message);
			}
		});

		return localView;
	}

	private void openMessage(MessageListBean messageI) {
		int ref_type = messageI.getRef_type();
		String url = messageI.getUrl();
		int msg_type= messageI.getMsg_type();

		Intent intent = null;
		// msg_type 2 routes by URL alone and ignores ref_type. A non-null url is opened by
		// RecommendNavigator, which leaves intent null; a null url falls back to the web activity
		// with a fixed branch value.
		if(msg_type == 2){
			if (url != null) {
				RecommendNavigator.openUrl(context, url, false);
			}
			else
			{
				intent = new Intent(context, H5InviteWebActivity.class);
				intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
			}
		}else{
			switch (ref_type) {
			case 1: //游戏详情页
			{
				intent = new Intent(context, GameDetailInfoActivity.class);
				// ref_id must be a decimal integer string here, or Integer.parseInt throws
				// NumberFormatException before any activity starts.
				intent.putExtra("com.rentarix.appstore.GAME_ID", Integer.parseInt(messageI.getRef_id()));
				intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
				break;
			}
			case 2: {
				// Without a program, the case ends with intent still null, so nothing opens.
				if (messageI.getProgram() != null) {
					intent = new Intent(context, VideoDetailWithPlayerActivity.class);
					int pid = Integer.parseInt(messageI.getRef_id());
					intent.putExtra("com.rentarix.appstore.VIDEO_ID", pid);
				}
				break;
			}

			case 8: //文章详情页
			{
				intent = new Intent(context, NewsInfoActivity.class);
				// Here ref_id is passed as a String, unlike the int passed for games.
				intent.putExtra("com.rentarix.appstore.ID", messageI.getRef_id());
				break;
			}
			case 5 ://游戏/视频列表页
			{
		       // A category with layout 3 goes to the topic list, with datatype 1 for type 1 and 2
		       // for type 2; any other type leaves intent null.
		       if (messageI.getCategory() != null && messageI.getCategory().getLayout() == 3) { //最新专题
			    if (messageI.getCategory().getType() == 1) { //游戏
			    	intent = new Intent(context, TopicListActivity.class);
					intent.putExtra("categoryid", messageI.getRef_id());
					intent.putExtra("datatype", 1);
				} else if (messageI.getCategory().getType() == 2) { //视频
					intent = new Intent(context, TopicListActivity.class);
					intent.putExtra("categoryid", messageI.getRef_id());
					intent.putExtra("datatype", 2);
				}
			}
			else if (messageI.getCategory() != null) //普通游戏/视频列表页
			{
				// Otherwise the category type picks the screen. Type 1 parses ref_id as an int, 2
				// passes it as a String with the layout, and 7 parses it as the code. Any other
				// type, or a null category, starts nothing.
				if (messageI.getCategory().getType() == 1) { //游戏
					intent = new Intent(context, RecommendGameListActivity.class);
					intent.putExtra("categoryid", Integer.parseInt(messageI.getRef_id()));
					intent.putExtra("titlename", messageI.getTitle());
				} else if (messageI.getCategory().getType() == 2) { //视频
					intent = new Intent(context, RecommendVideoListActivity.class);
					intent.putExtra("id", messageI.getRef_id());
					intent.putExtra("titlename", messageI.getTitle());
					intent.putExtra("layoutype", messageI.getCategory().getLayout());
				} else if (messageI.getCategory().getType() == 7) { //资讯
					intent = new Intent(context, NewsListInfoActivity.class);
					intent.putExtra("code", Integer.parseInt(messageI.getRef_id()));
				}
			}
				break;
			}
			case  6://跳转H5页
			{
				if (url != null) {
					RecommendNavigator.openUrl(context, url, false);
				}
				else
				{
					intent = new Intent(context, H5InviteWebActivity.class);
					intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
				}
				// This route logs a second tracking event, which the msg_type 2 route does not.
				EventTracker.trackEvent("otherclick", String.valueOf(messageI.getRef_id()), "", messageI.getTitle());
				break;
			}
			default: {
				// Unrecognised ref_type values, 0 among them, return without navigating.
				return; // 未识别
			}
			}
		}



		// Only routes that built an Intent start an activity here; URL routes have already
		// navigated through RecommendNavigator.
		if (intent != null)
			context.startActivity(intent);
	}

	class MessageViewHolder {
		public TextView timeText;
		public TextView titleText;
		public TextView contentText;
		public TextView infoText;
		public ImageView iconView;
		public RelativeLayout messageLayout;
		public LinearLayout bottomLayout;
	}
	@Override
	public int getViewTypeCount() {
		// One layout serves every row, so any convertView can be reused at any position.
		return 1;
	}
}
