/*
 * Shows shipment log entries, one row each, with the map's "context" value above its "time" value.
 */
package com.solderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

import java.util.List;
import java.util.Map;

/**
 * Shipment log rows: each map's "context" and "time".
 */
public class LogisticsAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public LogisticsAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when recycled, and both texts are set again on every bind. A missing key
		// shows as the text null through String.valueOf.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.logisticslistview, null);
		}
		((TextView) convertView.findViewById(R.id.logisticschild_text)).setText(String.valueOf(list.get(position).get("context")));
		((TextView) convertView.findViewById(R.id.logisticschildtime_text)).setText(String.valueOf(list.get(position).get("time")));
		return convertView;
	}
}
