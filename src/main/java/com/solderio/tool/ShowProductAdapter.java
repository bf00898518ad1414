/*
 * Works with any row layout by pairing the keys in flag with the view ids in ItemIDs by index. The
 * loop runs over flag, so ItemIDs needs at least as many entries.
 */
package com.solderio.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.view.ImageLoadersed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把每行 map 里 flag[i] 的值填进 ItemIDs[i] 的控件：ImageView 按地址加载图片（空地址时隐藏），TextView 显示文字。
 * 构造时复制列表，之后的新数据要经 setData 才显示。
 */
public class ShowProductAdapter extends BaseAdapter {
	private List<Map<String, Object>> adapterList = new ArrayList<Map<String, Object>>();
	private LayoutInflater mInflater;
	private int layoutID;
	private String[] flag;
	private int[] ItemIDs;
	private ImageLoadersed imageLoader;
	private Activity activity;

	public ShowProductAdapter(Context context, List<Map<String, Object>> list,
			int layoutID, String[] flag, int[] ItemIDs) {
		adapterList.addAll(list);
		mInflater = LayoutInflater.from(context);
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		imageLoader = new ImageLoadersed(context);
		activity = (Activity) context;
	}

	/**
	 * Replaces all rows and notifies the list, so the visible rows rebind to the new data.
	 */
	public void setData(List<Map<String, Object>> data) {
		adapterList.clear();
		adapterList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null root means the row root's layout_ attributes are not applied
			// by a parent.
			convertView = mInflater.inflate(layoutID, null);
		}
		for (int i = 0; i < flag.length; i++) {
			View view = convertView.findViewById(ItemIDs[i]);
			// Each value is cast to String, so mapped values must be Strings or null; a missing
			// key gives null, which hides an ImageView.
			String value = (String) adapterList.get(position).get(flag[i]);
			if (view instanceof ImageView) {
				// 复用的行可能隐藏过图片，所以有地址时要重新显示
				view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
				if (!TextUtils.isEmpty(value)) {
					imageLoader.DisplayImage(value, activity, (ImageView) view);
				}
			} else if (view instanceof TextView) {
				((TextView) view).setText(value);
			}
		}
		return convertView;
	}
}
