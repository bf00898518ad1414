/*
 * Feeds an adapter view from an internal stack of row maps. setData replaces every row and
 * notifies the view. getView only inflates the given layout or reuses the recycled view, so each
 * row shows the layout as it is, with no data bound to it.
 */
package com.solderio.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BaseMyAdapter extends BaseAdapter{

	private Context mContext;		//上下文变量
	private int layoutID;			//布局ID
	
	/**
	 * Used as an indexed list: pushes keep the order of setData's input, so get(position) returns
	 * the map at that same position.
	 */
	private Stack<Map<String,Object>> listStack = new Stack<Map<String,Object>>();		//用来保存数据列表
	
	public BaseMyAdapter(int layoutID, Context context) {
		this.layoutID = layoutID;
		mContext = context;
	}
	
	/**
	 * 设置数据，为空时忽略
	 * @param data
	 */
	public void setData(List<Map<String,Object>> data) {
		if (data != null) {
			listStack.clear();
			for(Map<String,Object> map : data) {
				listStack.push(map);
			}
			notifyDataSetChanged();
		}
	}
	
	public int getCount() {
		return listStack.size();
	}

	public Object getItem(int position) {
		return listStack.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutID, null);
		}
		
		return convertView;
	}

}
