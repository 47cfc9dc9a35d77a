/*
 * Feeds a ListView with search history or search hints, chosen by the type given at construction.
 * Type 1 reads game search history and type 2 general search history from DatabaseHelper, while
 * types 3 and 4 show a caller-supplied list of SearchHintItemBean with the typed keyword marked in
 * red. getCount refreshes the history list before rows are requested, and getView casts each entry
 * to the class its type implies, so the list contents must match the type.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.GameSerachHistroy;
import com.rentarix.appstore.domain.SearchHintItemBean;
import com.rentarix.appstore.domain.SerachHistroy;
import com.rentarix.appstore.utils.DatabaseHelper;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<?> list;
	/**
	 * Both constructors overwrite this default with the caller's type.
	 */
	private int type = 2;
	private String keyword;

	/**
	 * Used for the history types; the list is loaded by the first getCount call rather than here.
	 */
	public SearchHistoryAdapter(Context context, int type) {
		inflater = LayoutInflater.from(context);
		this.type = type;
	}

	public SearchHistoryAdapter(Context context, int type, List<SearchHintItemBean> list, String keyword) {
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.list = list;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		int count = 0;
		// History types reload from the database on every count. An empty history comes back
		// null, which clears the list.
		switch (type) {
		case 1:
			list = DatabaseHelper.getGameSearchHistory();
			break;
		case 2:
			list = DatabaseHelper.getSearchHistory();
			break;
		}
		// search hints show up to 10 entries, history up to 6
		if (type > 2) {
			// Example: 15 hints give a count of 10, and 4 history entries give 4, so rows past the
			// cap are never requested.
			count = list == null ? 0 : list.size() >= 10 ? 10 : list.size();
		} else {
			count = list == null ? 0 : list.size() >= 6 ? 6 : list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the recycled row and its tagged holder when one is given, inflating item_history only
	 * for new rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HistoryViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_history, null);
			vh = new HistoryViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(vh);
		} else {
			vh = (HistoryViewHolder) convertView.getTag();
		}
		if (position != 10) {
			switch (type) {
			case 1:
				GameSerachHistroy gsh = (GameSerachHistroy) list.get(position);
				vh.title.setText(gsh.getKeyword());
				break;
			case 2:
				SerachHistroy histroy = (SerachHistroy) list.get(position);
				vh.title.setText(histroy.getKeyword());
				break;
			case 3:
				SearchHintItemBean b = (SearchHintItemBean) list.get(position);
				vh.title.setText(b.getTitle());
				highlightKeyword(vh.title, keyword);
				break;
			case 4:
				SearchHintItemBean mb = (SearchHintItemBean) list.get(position);
				vh.title.setText(mb.getTitle());
				highlightKeyword(vh.title, keyword);
				break;
			}
		}

		return convertView;
	}

	/**
	 * Colours only the first, case-sensitive match of the trimmed keyword. Example: title "star
	 * wars" with keyword " war " finds "war" at index 5 and colours characters 5 to 7; with no
	 * match the plain text stays.
	 */
	private void highlightKeyword(TextView title, String keyword) {
		SpannableStringBuilder builder = new SpannableStringBuilder(title.getText().toString());
		int s = title.getText().toString().indexOf(keyword.trim());
		if (s > -1) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
			builder.setSpan(foregroundColorSpan, s, s + keyword.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			title.setText(builder);
		}

	}

	/**
	 * Holds the row's single text view so recycled rows skip findViewById.
	 */
	public class HistoryViewHolder {
		TextView title;
	}

}
