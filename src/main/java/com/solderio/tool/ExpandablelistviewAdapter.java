/*
 * Feeds an ExpandableListView from two string arrays: group labels, and child labels indexed first
 * by group position and then by child position. Each call to getGroupView or getChildView builds a
 * new LinearLayout around a TextView from getTextView, whose row height is fixed at construction;
 * convertView is never reused. Group rows also carry an arrow icon that depends on isExpanded.
 * setData replaces both arrays and calls notifyDataSetChanged so the list asks again for counts
 * and rows.
 */
package com.solderio.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

/**可展开列表的适配器
 */
public class ExpandablelistviewAdapter extends BaseExpandableListAdapter{

	//一级菜单内容
	private String[] parent=null;
	//二级菜单内容
	private String[][] child=null;
	//一级菜单前的图标
	int logos=R.drawable.down;
	/**
	 * Row height in pixels, applied to every TextView built by getTextView.
	 */
	private int height;
	//上下文环境
	private Context context;
	
	/**
	 * A null parent becomes an empty array, so getGroupCount returns 0. A null child leaves the
	 * field null, and getChildrenCount then reports 0 for every group.
	 */
	public ExpandablelistviewAdapter(Context context,String[] parent,String[][] child,int height) {
		if (parent==null) {
			this.parent=new String[0];
		}else {
			this.parent=parent;
		}
		if (child!=null) {
			this.child=child;
		}
		this.context=context;
		this.height=height;
	}
	
	/**
	 * Builds the base label: full width, fixed height, vertically centred, with 36px of left
	 * padding. Callers then override its colour, gravity and text size.
	 */
	TextView getTextView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 0, 5, 0);
		//设置颜色
		textView.setTextColor(context.getResources().getColor(R.color.yello_text));
		return textView;
	}
	
	/**设置主数据
	 * parent==null表示还未有数据，数组长度为0
	 * child==null表示该项无子项提示
	 */
	public void setData(String[] par,String[][] ch) {
		parent=null;
		child=null;
		// A null ch becomes an empty outer array, so groupPosition >= child.length holds for every
		// group and each group reports no children.
		if (par==null) {
			parent=new String[0];
		}else {
			parent=par;
		}
		if (ch==null) {
			child=new String[0][];
		}else {
			child=ch;
		}
		//更新数据
		notifyDataSetChanged();
	}
	
	/* 子菜单数据 */
	public Object getChild(int groupPosition, int childPosition) {
		// Reads child[group][child] with no bounds check; the list stays in range only because it
		// asks getChildrenCount first.
		return child[groupPosition][childPosition];
	}

	public long getChildId(int groupPosition, int childPosition) {
		// The ID is the position within the group, so the same IDs repeat in every group.
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		//定义展开列表的对象
		LinearLayout ll= new LinearLayout(context);
		if (child!=null) {
			ll.setOrientation(LinearLayout.HORIZONTAL);
			TextView textView = getTextView();
			textView.setTextColor(context.getResources().getColor(R.color.sortbasetextgray));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(13);
			if (getChild(groupPosition, childPosition)!=null) {
				textView.setText(getChild(groupPosition, childPosition).toString());
			}
			ll.addView(textView);
		}
		return ll;
	}

	/*子项是否可以被选中*/
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		//无子项数据时返回0
		if (child==null || groupPosition>=child.length || child[groupPosition]==null) {
			return 0;
		}
		return child[groupPosition].length;
	}
	/**
	 * group数据
	 */
	public Object getGroup(int groupPosition) {
		return parent[groupPosition];
	}
	
	public int getGroupCount() {
		return parent.length;
	}
	
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**
	 * group里面的图标
	 * 当关闭列表时图片箭头向下
	 * 当展开列表时箭头向上
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		//定义展开列表的对象
		LinearLayout ll= new LinearLayout(context);
		if (this.parent!=null) {
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			// The icon starts as logos and is then set by the expanded check below.
			ImageView logo=new ImageView(context);
			logo.setImageResource(logos);
			logo.setPadding(50,10,0,10);
			ll.addView(logo);
			
			TextView textView = getTextView();
			//设置颜色
			textView.setTextColor(context.getResources().getColor(R.color.sortbasetextgray));
			textView.setTextSize(15);
			textView.setGravity(Gravity.LEFT);
			if (getGroup(groupPosition)!=null) {
				textView.setText(getGroup(groupPosition).toString());
			}
			//添加文字
			ll.addView(textView);
			//设置图片的变化
			if (isExpanded) {
				logo.setImageResource(R.drawable.up);
			}else {
				logo.setImageResource(R.drawable.down);
			}
		}
		
		return ll;
	}
	
	public boolean hasStableIds() {
		return true;
	}
	

}
