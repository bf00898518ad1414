/*
 * Shows push messages grouped by day. Each row has the day's title, and under it a fresh set of
 * child views, one per message with its title and text. Children go into a LinearLayout, not a
 * nested list, so the row grows to fit them all.
 */
package com.solderio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderio.tool.PushMessage;
import com.solderio.tool.PushMessageChild;
import com.garronex.mamiyouxuan.R;

import java.util.List;

/**
 * Push messages by day: one row per day, its title above that day's messages (title and text).
 * The screen's list, title and tag button are handed over; nothing here changes them.
 */
public class PushMesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PushMessage> list;

	/**
	 * The list view, title view and tag button are accepted here but never stored or used.
	 */
	public PushMesAdapter(Context context, List<PushMessage> list, ListView listView, TextView titleTextView,
			Button tagButton) {
		inflater = LayoutInflater.from(context);
		this.list = list;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pushmeslist, null);
		}
		((TextView) convertView.findViewById(R.id.pushmeslist_text)).setText(list.get(position).getTitle());
		LinearLayout children = (LinearLayout) convertView.findViewById(R.id.pushmeslist_xdelListView);
		// Cleared first because a recycled row still holds the previous day's children; without
		// this, messages would pile up.
		children.removeAllViews();
		for (PushMessageChild child : list.get(position).getPushMessageChilds()) {
			// Inflating with children as parent and false gives the child layout its parameters,
			// while the add itself is left to the next call.
			View view = inflater.inflate(R.layout.pushmeslistchild, children, false);
			((TextView) view.findViewById(R.id.pushmeslistchildtitle_text)).setText(child.getTitleString());
			((TextView) view.findViewById(R.id.pushmeslistchildmes_text)).setText(child.getMesString());
			children.addView(view);
		}
		return convertView;
	}
}
