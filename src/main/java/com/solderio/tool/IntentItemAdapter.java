/*
 * Shows the items of one order, each with a name, count, price, image and an after-sale status
 * code. getView binds a row map to a cached set of views. The integer under "status" decides
 * whether the row shows a status label, an apply button or a completed label, and getStatus
 * supplies the label text. Pressing the apply button opens RepairMessage_Activity2 for that item,
 * with the order and goods data as extras, and expects a result back in the parent activity.
 */
package com.solderio.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.activity.RepairMessage_Activity2;
import com.solderio.map.DemoApplication;
import com.garronex.mamiyouxuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class IntentItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * A private copy of the caller's list: adding or removing entries there later does not change
	 * these rows, though the maps themselves are shared.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public Activity activity = null; // 父activity

	public IntentItemAdapter(Context context, List<Map<String, Object>> list) {
		this.mInflater = LayoutInflater.from(context);
		// Requires an Activity context, or the cast throws ClassCastException; the activity is
		// later used for colors and to start the apply screen.
		this.activity = (Activity) context;
		for (Map<String, Object> map : list) {
			this.list.add(map);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return 0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.intentitemlist, null);

			viewHolder = new ViewHolder();

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.intentname_text);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.repairchildcount_text);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.repairchildprice_text);
			viewHolder.ok = (TextView) convertView
					.findViewById(R.id.repairchildok_text);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.intentitem_image);
			viewHolder.button = (Button) convertView
					.findViewById(R.id.repairchildbtn);

			viewHolder.status = (TextView) convertView.findViewById(R.id.repairchildstatus_text);
			viewHolder.linearLayout=(LinearLayout) convertView.findViewById(R.id.repairin_lin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Keys name, count and price must map to non-null values, or toString throws
		// NullPointerException; price is shown after a fixed prefix character.
		viewHolder.name.setText(list.get(position).get("name").toString());
		viewHolder.count.setText(list.get(position).get("count").toString());
		viewHolder.price.setText("\uffe5"
				+ list.get(position).get("price").toString());

		// The cast needs a String value; a missing, null or empty URL shows the placeholder
		// instead of loading.
		String urlString = (String) list.get(position).get("image");
		if (TextUtils.isEmpty(urlString)) {
			viewHolder.imageView.setImageResource(R.drawable.empty_photo);
		} else {
			DemoApplication.goodsBitmap.display(viewHolder.imageView,
					urlString, Config.bitmapConfig1);
		}
        Integer.parseInt(list.get(position).get("orderstatus").toString());
		// The status code picks which views are shown. The status and ok texts are cleared and
		// hidden first; each branch then shows the ones it needs.
		int shipstatus = Integer.parseInt(list.get(position).get("status")
				.toString());
		viewHolder.ok.setText("");
		viewHolder.ok.setVisibility(View.GONE);
		viewHolder.status.setText("");
		viewHolder.status.setVisibility(View.GONE);
		// Code 9 hides the action area and the button and shows the same completed text that
		// getStatus gives for 9.
		if (shipstatus==9) {
			viewHolder.linearLayout.setVisibility(View.GONE);
			viewHolder.ok.setText("\u9000\u8d27\u5b8c\u6210");
			viewHolder.ok.setVisibility(View.VISIBLE);
			viewHolder.button.setEnabled(false);
			viewHolder.button.setVisibility(View.GONE);
		} else if(shipstatus==0){
			// Code 0 shows the red-bordered apply button, enabled, with no status text.
			viewHolder.button.setBackgroundResource(R.drawable.addressredborder);
			viewHolder.button.setTextColor(activity.getResources().getColor(
					R.color.indentstatusred));
			viewHolder.linearLayout.setVisibility(View.VISIBLE);
			viewHolder.button.setEnabled(true);
			viewHolder.button.setText("\u7533\u8bf7\u9000\u6362\u8d27");
			viewHolder.button.setVisibility(View.VISIBLE);
		}else if(shipstatus==10||shipstatus==19
				||shipstatus==3||shipstatus==4||
				shipstatus==13||shipstatus==14||shipstatus==20){
			// These codes keep the apply button available and also show their getStatus text; code
			// 4, for example, shows the button plus the label getStatus returns for 4.
			viewHolder.button.setBackgroundResource(R.drawable.addressredborder);
			viewHolder.button.setTextColor(activity.getResources().getColor(
					R.color.indentstatusred));
			viewHolder.linearLayout.setVisibility(View.VISIBLE);
			viewHolder.button.setEnabled(true);
			viewHolder.button.setText("\u7533\u8bf7\u9000\u6362\u8d27");
			viewHolder.button.setVisibility(View.VISIBLE);
			viewHolder.status.setText(getStatus(shipstatus));
			viewHolder.status.setVisibility(View.VISIBLE);
		}else if(shipstatus==1||shipstatus==2
				||shipstatus==5||shipstatus==6||shipstatus==7||shipstatus==8||
				shipstatus==11||shipstatus==12||shipstatus==15||shipstatus==16
				||shipstatus==17||shipstatus==18){
			// These codes show their label in the ok text and hide the button, so no new request
			// can be made from the row.
			viewHolder.ok.setText(getStatus(shipstatus));
			viewHolder.ok.setVisibility(View.VISIBLE);
			viewHolder.linearLayout.setVisibility(View.GONE);
			viewHolder.button.setEnabled(false);
			viewHolder.button.setVisibility(View.GONE);
		}
		// Each code from 0 to 20 falls in exactly one branch above. Any other code leaves the
		// button and action area as the recycled row last had them, with both texts cleared. A new
		// listener is set on each bind, so the captured position matches the current row.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// View.findViewById returns the view itself when its id matches, so this is the
				// pressed button, and its label decides the action.
				Button button = (Button) v.findViewById(R.id.repairchildbtn);
				// Matches the label that the branches for codes 0, 3, 4, 10, 13, 14, 19 and 20 set
				// on the button.
				if (button.getText().toString().equals("\u7533\u8bf7\u9000\u6362\u8d27")) {
					Intent intent = new Intent();
					// The extras carry the order number, goods_id as prosn, price, ship_num as
					// count, and payname; each must be non-null or toString throws.
					intent.putExtra("ordersn", list.get(position)
							.get("ordersn").toString());
					intent.putExtra("prosn", list.get(position).get("goods_id")
							.toString());
					intent.putExtra("price", list.get(position).get("price")
							.toString());
					intent.putExtra("count", list.get(position).get("ship_num")
							.toString());
					intent.putExtra("payname", list.get(position).get("payname")
							.toString());
					intent.setClass(activity, RepairMessage_Activity2.class);
					// Request code 1 sends the opened screen's result back to the parent
					// activity's onActivityResult.
					activity.startActivityForResult(intent, 1);
					activity.overridePendingTransition(R.anim.left_out,
							R.anim.left_in);
				} else if (button.getText().toString().equals("\u8fdb\u5ea6\u67e5\u8be2")) {
				}
			}
		});

		return convertView;
	}

	/**
	 * 
	 * <li>方法名：getStatus
	 * <li>@param st
	 * <li>@return
	 * <li>返回类型：String
	 * <li>说明：申请退换货状态
	 */
	private String getStatus(int st) {
		// Returns an empty string for any code outside 0 to 20, since no case matches and status
		// keeps its start value.
		String status = "";
		switch (st) {
		case 0: // 正常
			status = "\u6b63\u5e38";
			break;
		case 1: // 申请退货
			status = "\u5df2\u7533\u8bf7\u9000\u8d27";
			break;
		case 2: // 申请换货
			status = "\u5df2\u7533\u8bf7\u6362\u8d27";
			break;
		case 3: // 退货已拒绝
			status = "\u9000\u8d27\u5df2\u62d2\u7edd ";
			break;
		case 4: // 换货已拒绝
			status = "\u6362\u8d27\u5df2\u62d2\u7edd";
			break;
		case 5: // 退货已通过审核
			status = "\u9000\u8d27\u5df2\u901a\u8fc7\u5ba1\u6838";
			break;
		case 6: // 换货已通过审核
			status = "\u6362\u8d27\u5df2\u901a\u8fc7\u5ba1\u6838";
			break;
		case 7: // 退货已收到
			status = "\u9000\u8d27\u5df2\u6536\u5230";
			break;
		case 8: // 换货已收到
			status = "\u6362\u8d27\u5df2\u6536\u5230,\u6362\u8d27\u5df2\u53d1\u51fa";
			break;
		case 9: // 退货已完成
			status = "\u9000\u8d27\u5b8c\u6210";
			break;
		case 10: // 换货已完成
			status = "\u6362\u8d27\u5b8c\u6210";
			break;
		case 11: // 部分申请退货 中
			status = "\u90e8\u5206\u7533\u8bf7\u9000\u8d27";
			break;
		case 12: // 部分申请换货中
			status = "\u90e8\u5206\u7533\u8bf7\u6362\u8d27";
			break;
		case 13: // 部分退货已拒绝中
			status = "\u90e8\u5206\u9000\u8d27\u5df2\u62d2\u7edd";
			break;
		case 14: // 部分换货已拒绝中
			status = "\u90e8\u5206\u6362\u8d27\u5df2\u62d2\u7edd";
			break;
		case 15: // 部分退货已通过审核中
			status = "\u90e8\u5206\u9000\u8d27\u5df2\u901a\u8fc7\u5ba1\u6838";
			break;
		case 16: // 部分换货已通过审核中
			status = "\u90e8\u5206\u6362\u8d27\u5df2\u901a\u8fc7\u5ba1\u6838";
			break;
		case 17: // 部分退货已收到中
			status = "\u90e8\u5206\u9000\u8d27\u5df2\u6536\u5230";
			break;
		case 18: // 部分换货已收到,换货已发出中
			status = "\u90e8\u5206\u6362\u8d27\u5df2\u6536\u5230,\u6362\u8d27\u5df2\u53d1\u51fa";
			break;
		case 19: // 部分退货完成
			status = "\u90e8\u5206\u9000\u8d27\u5b8c\u6210";
			break;
		case 20: // 部分换货完成
			status = "\u90e8\u5206\u6362\u8d27\u5b8c\u6210";
			break;
		}

		return status;
	}

	/**
	 * Caches one row's views in the convertView tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class ViewHolder {
		public TextView name;
		public TextView ok;
		public TextView count;
		public TextView price;
		public TextView status;
		public LinearLayout linearLayout;
		public ImageView imageView;
		public Button button;
	}
}
