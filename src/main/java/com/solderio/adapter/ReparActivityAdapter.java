/*
 * Shows orders open to return or exchange. Each row gives the order number, status, price and
 * time, then the order's goods, built as IntentItemAdapter rows. Those goods rows are laid into a
 * LinearLayout, so each order row is as tall as all its goods.
 */
package com.solderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.tool.IntentItemAdapter;
import com.garronex.mamiyouxuan.R;

import java.util.List;
import java.util.Map;

/**
 * Orders open to return or exchange: number, status, price and time, then the order's goods
 * ("item"), each with its own apply button (IntentItemAdapter's rows).
 */
public class ReparActivityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;

	public ReparActivityAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Replaces the list reference and redraws; the old list is left as it was.
	 */
	public void setData(List<Map<String, Object>> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// Recycled rows are refilled below. A missing key shows as the text null through
		// String.valueOf.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.repairactivitychild, null);
		}
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.repairordersn_text)).setText(String.valueOf(map.get("ordersn")));
		((TextView) convertView.findViewById(R.id.repairorderstatus_text)).setText(String.valueOf(map.get("orderstatus")));
		((TextView) convertView.findViewById(R.id.repairorderprice_text)).setText("￥" + map.get("orderprice"));
		((TextView) convertView.findViewById(R.id.repairordertime_text)).setText(String.valueOf(map.get("ordertime")));
		LinearLayout items = (LinearLayout) convertView.findViewById(R.id.repairchild_grid);
		// Cleared first because a recycled row still holds the previous order's goods.
		items.removeAllViews();
		// The "item" value is cast without a check, so it must be a list of maps. Each goods row
		// is built by calling getView with no recycled view, so every bind inflates all of the
		// order's goods again.
		IntentItemAdapter itemAdapter = new IntentItemAdapter(context, (List<Map<String, Object>>) map.get("item"));
		for (int i = 0; i < itemAdapter.getCount(); i++) {
			items.addView(itemAdapter.getView(i, null, items));
		}
		return convertView;
	}
}
