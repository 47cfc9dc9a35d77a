/*
 * Fills a ListView with the names of report entries, one text row each, reusing recycled rows
 * through a tagged holder. A null list counts as empty, and getItem then returns null.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ReportListBean;

import java.util.List;

public class VideoRateAdapter extends BaseAdapter {
	private Context context;
	private List<ReportListBean> reports;

	public VideoRateAdapter(Context context, List<ReportListBean> reports) {
		this.context = context;
		this.reports = reports;
	}

	@Override
	public int getCount() {
		return reports == null ? 0 : reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports == null ? null : reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RateViewHolder holder;
		// The entry is read before the view check so the new and recycled paths bind the same
		// bean.
		ReportListBean bean = reports.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_videorate_layout, null);
			holder = new RateViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
			convertView.setTag(holder);
		}else {
			holder = (RateViewHolder) convertView.getTag();
		}
		// The text is set on every call, so a recycled row never shows a stale name.
		holder.title.setText(bean.getName());
		return convertView;
	}
	
	static class RateViewHolder{
		TextView title;
	}
}
