/*
 * Backs a list of goods maps with one row per map: each row shows the goods name, the price with
 * two decimals after a yuan sign, and a picture loaded through ImageLoadersed. The caller's list
 * is held by reference, not copied, so its changes appear once the list view refreshes.
 */
package com.solderio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tool.Config;
import com.solderio.view.ImageLoadersed;
import com.garronex.mamiyouxuan.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Goods found by a scanned code: picture, name (tagged with goods_id) and price.
 */
public class ScanProductsListAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Activity activity;
	private ImageLoadersed imageLoader;

	public ScanProductsListAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		// The context is cast to Activity, so any other kind of Context throws ClassCastException
		// here; the activity is then used to inflate rows and is handed to the image loader.
		activity = (Activity) context;
		imageLoader = new ImageLoadersed(context);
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
			// A row is inflated only when no recycled view is offered; a recycled row has every
			// field overwritten below, so nothing from its previous item remains.
			convertView = LayoutInflater.from(activity).inflate(R.layout.goodslist, null);
		}
		Map<String, Object> map = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.goodslist_text1);
		name.setText(String.valueOf(map.get("goods_name")));
		// The goods_id travels as the name view's tag for click handlers to read; the price must
		// be present and parse as a double, e.g. "12.5" becomes ￥12.50.
		name.setTag(map.get("goods_id"));
		((TextView) convertView.findViewById(R.id.goodslist_text2)).setText("￥"
				+ new DecimalFormat("0.00").format(Double.parseDouble(map.get("goods_price").toString())));
		imageLoader.DisplayImage(String.valueOf(map.get("goods_uri")).replaceFirst("^fs:",
				"http://" + Config.URLSTR + "/statics"), activity, (ImageView) convertView.findViewById(R.id.goodslist_image));
		return convertView;
	}
}
