/*
 * Base list adapter that keeps a caller-supplied list and the presenter's context, and answers
 * count, item and id straight from that list; subclasses supply getView and can use the shared
 * inflater.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.rentarix.appstore.http.CallbackContext;

import java.util.List;

public abstract class AbstractListAdapter<T> extends BaseAdapter {
	protected List<T> dataList;
	protected Context context;
	public LayoutInflater inflater;
	protected CallbackContext presenter;
	
	/**
	 * The context comes from presenter.getContext(), so the presenter must already have one when
	 * the adapter is built.
	 */
	public AbstractListAdapter(CallbackContext presenter, List<T> dataList) {
		this.presenter = presenter;
		this.context = presenter.getContext();
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}
	
	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

}
