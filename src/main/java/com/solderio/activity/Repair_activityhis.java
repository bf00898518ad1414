/*
 * Loads the member's return and exchange records from a web service on a background thread and
 * shows them in a pull-to-refresh XListView. onCreate starts myThread, which calls
 * "getReturnsOrderList" and parses the JSON reply into row maps. It then sends a Message whose
 * arg1 encodes the outcome. MyHandler dismisses the progress dialog and fills the shared list and
 * adapter, shows a toast, hands token errors to errorToken, or opens NetDialog_Activity. onRefresh
 * reruns the same Runnable after a delay, and ShowProductAdapter binds each row map to the row
 * views by key.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.XListView;
import com.garronex.mamiyouxuan.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Repair_activityhis extends BaseActivity implements XListView.IXListViewListener {
	private ShowProductAdapter mAdapter;
	private Handler refreshHandler;
	private ProgressDialog progressDialog;
	String[] bianhaoStrings;
	String[] orderidStrings;
	XListView listView;
	String[] timeStrings;
	String[] totalStrings;
	String[] moneyStrings;
	String[] paystatusStrings;
	String[] yunfeiStrings;
	int tag;
	/**
	 * Rows most recently received from the service; the adapter keeps its own copy, so changes
	 * here show only after setData or a new adapter.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	String memberid;
	myThread mThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview_acticity);
		addActivitys();
		memberid=getkey("UserId", "key");
		// myThread is built here on the main thread, so its MyHandler, made with the no-argument
		// Handler constructor, binds to the main looper and handleMessage may touch the views.
		mThread=new myThread();
		new Thread(mThread).start();
		// Shown after the fetch starts; every message MyHandler receives dismisses it, whatever
		// the outcome.
		progressDialog = ProgressDialog.show(this, "努力加载中", "请稍等片刻...", true,false);
		progressDialog.setCancelable(true);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		// Keys and view IDs pair by index, for example "image" with R.id.repairrecord_iamge; keys
		// "bianhao" and "status" come from ordersn and the translated state.
		mAdapter = new ShowProductAdapter(this, list,
				R.layout.repairrecord_list,
				new String[] { "bianhao","time","reason","image","status","name"},
				new int[] {R.id.ordersn_text,R.id.timerepair_text,R.id.reasonrepair_text,R.id.repairrecord_iamge,R.id.status_text,R.id.ordername_text});
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		refreshHandler=new Handler();
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the header with the current time
	 * in the default locale's date-time format.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date now = new Date(); 
		DateFormat d2 = DateFormat.getDateTimeInstance();
		String str2 = d2.format(now); 
		listView.setRefreshTime(str2);
		
	}
	@Override
	public void onRefresh() {
		// After 2000 ms on the main thread, empties the list, restarts the same fetch Runnable and
		// installs a fresh adapter built from the now empty list. Then onLoad ends the indicator
		// at once; the rows arrive later through case 1, which calls setData on this new adapter.
		refreshHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.clear();
				new Thread(mThread).start();
				mAdapter = new ShowProductAdapter(Repair_activityhis.this, list,
						R.layout.repairrecord_list,
						new String[] { "bianhao","time","reason","image","status","name"},
						new int[] {R.id.ordersn_text,R.id.timerepair_text,R.id.reasonrepair_text,R.id.repairrecord_iamge,R.id.status_text,R.id.ordername_text});
				listView.setAdapter(mAdapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Paging is not done; the footer is only stopped, so the list never grows past the first
		// reply.
		Log.v("tag", "加载更多！");
		listView.stopLoadMore();
		
	}
	
	class myThread implements Runnable {
		MyHandler myHandler=new MyHandler();
		public void run() {
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);

			Message message=myHandler.obtainMessage();
			Map<String, Object> args=new HashMap<String, Object>();
			args.put("arg0", memberid);
			
			// The outcome is carried in message.arg1: 444 for this network-error literal, 3 for
			// the "3" reply, 0/2/3 from the status field, 1 with rows, 600 for an empty data array
			// and 500 for a JSON failure.
			String ssString= webServiceUtil.GetString(Config.endPoint,Config.nameSpace, "getReturnsOrderList", args);
			if(ssString.equals("网络连接有问题")){
				message.arg1=444;
				message.sendToTarget();
			}else if(ssString.equals("3")){
				
				// A bare "3" reply clears the stored session keys and the in-memory token and user
				// id before reporting arg1 3.
				clearSharepreference("UserId");
				Config.token="";
				Config.userid="";
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}
			
			else {
				try {
					
					JSONObject jsonObject = new JSONObject(ssString);
					String status = jsonObject.getString("status");
					String errorString=jsonObject.getString("message");
			// These statuses carry only the server's message text. Any other status reads "data",
			// and its number becomes arg1, so only "1" is shown as rows; other codes reach the
			// handler's default case and are ignored.
			if(status.equals("2")||status.equals("3")||status.equals("0")){
			message.arg1=Integer.parseInt(status);
			message.obj=errorString;
			message.sendToTarget();
						}else {	
							
							JSONArray jsonArray=jsonObject.getJSONArray("data");
							List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				if(jsonArray.length()!=0){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				String sn=jo.getString("ordersn");
				String time=jo.getString("add_time");
				String image=jo.getString("photo");
				String reason=jo.getString("apply_reason");
				String type=jo.getString("type");
				String state=jo.getString("state");
				String name=jo.getString("goodsName");
				// getStateByid turns the numeric state and type into display text. A non-numeric
				// field or any error from the lookup makes the row show "Null" instead of dropping
				// it.
				try {
					state=getStateByid(Integer.parseInt(state), Integer.parseInt(type));
				} catch (Exception e) {
					state="Null";
					Log.v("tag", "获取退换货历史记录状态出错");
				}
				
				// Codes 1, 2, 11 and 12 become labels and any other code stays as received. "type"
				// is not among the adapter keys, so it is stored but not displayed.
				if(type.equals("1")){
					type="退货";
				}else if(type.equals("2")){
					type="换货";
				}else if(type.equals("11")){
					type="部分退货";
				}else if(type.equals("12")){
					type="部分换货";
				}
	            // add_time is taken as seconds and times 1000 gives milliseconds for
	            // SimpleDateFormat, so 60 becomes 60000 ms; the date is formatted in the device
	            // time zone.
	            Long tiLong=Long.parseLong(time);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("bianhao", sn);
				map.put("time", new SimpleDateFormat("yyyy-MM-dd").format(tiLong*1000));
				map.put("reason", reason);
				map.put("image", image);
				map.put("type", type);
				map.put("status", state);
				map.put("name", name);
				rows.add(map);
						}
				message.arg1=Integer.parseInt(status);
			    message.obj=rows;
				message.sendToTarget();
				              }else{
				message.arg1=600;
				message.sendToTarget();
				              }
						}
				} 

				catch (JSONException e) {
				e.printStackTrace();
				// getString and getJSONArray throw JSONException for missing keys as well as
				// malformed text, so either ends in arg1 500.
				message.arg1=500;
				message.sendToTarget();
				                        }

			      }  
	}
		
		

	}
	
	class MyHandler extends Handler{

	@Override
	public void handleMessage(Message msg) {
	super.handleMessage(msg);
	progressDialog.dismiss();
	switch (msg.arg1) {
	case 600:
	Toast.makeText(Repair_activityhis.this, "您目前未存在退换货历史记录！", Toast.LENGTH_SHORT).show();
	break;
	case 500:
	Toast.makeText(Repair_activityhis.this, "数据出错。", Toast.LENGTH_SHORT).show();
	break;
	case 0:
	Toast.makeText(Repair_activityhis.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	break;
	case 1:
	// The rows replace the shared list, then setData copies them into the adapter and notifies the
	// ListView before the indicators are stopped.
	list.clear();
	list.addAll((List<Map<String, Object>>) msg.obj);
	mAdapter.setData(list);
	onLoad();
	break;
	case 3:
	// Codes 2 and 3 both pass the code and the fetch Runnable to errorToken.
	errorToken(msg.arg1, Repair_activityhis.this,mThread);
	break;
	case 2:
		errorToken(msg.arg1, Repair_activityhis.this,mThread);
		break;
	case 444:
		jumpfromto(Repair_activityhis.this, NetDialog_Activity.class);
		break;
	default:
	break;
	}
	                 }
	
	
	
	
	
	
		}
	
	
	
	@SuppressLint("NewApi")
	public class ShowProductAdapter extends BaseAdapter {

		/**
		 * Filled by copying map references, so the adapter's row count changes only through its
		 * constructor or setData.
		 */
		private List<Map<String, Object>> adapterList = new ArrayList<Map<String, Object>>();
		private LayoutInflater mInflater;
		private int[] ItemIDs;
		private String[] flag;
		private int layoutID;
		private Context context;
		public Activity activity;

		public ShowProductAdapter(Context context,
				List<Map<String, Object>> list, int layoutID, String[] flag,
				int[] ItemIDs) {
			this.context = context;
			for (Map<String, Object> map : list) {
				adapterList.add(map);
			}
			mInflater = LayoutInflater.from(context);
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
			activity = (Activity) context;
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Replaces the copied rows with the given list and calls notifyDataSetChanged so visible
		 * rows are rebuilt.
		 */
		private void setData(List<Map<String, Object>> date) {
			adapterList.clear();
			for (Map<String, Object> map : date) {
				adapterList.add(map);
			}
			notifyDataSetChanged();
		}

		/**
		 * Recycled rows are reused, so each view is set again for every position. Image URLs that
		 * are empty hide the ImageView and others show it and load through FinalBitmap with
		 * Config.bitmapConfig1. TextViews get the string under the paired key, and flag drives the
		 * loop, so ItemIDs must be at least as long.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(layoutID, null);
			for (int i = 0; i < flag.length; i++) {
				if (convertView.findViewById(ItemIDs[i]) instanceof ImageView) {
					ImageView iv = (ImageView) convertView
							.findViewById(ItemIDs[i]);
					String urlString = (String) adapterList.get(position).get(
							flag[i]);
					if (urlString.equals("")) {
						iv.setVisibility(View.GONE);
					}else{
						iv.setVisibility(View.VISIBLE);
						FinalBitmap finalBitmap = FinalBitmap
								.create(Repair_activityhis.this);
						finalBitmap.display(iv, urlString, Config.bitmapConfig1);
					}
					
				} else if (convertView.findViewById(ItemIDs[i]) instanceof TextView) {
					TextView tvTextView = (TextView) convertView.findViewById(ItemIDs[i]);
					tvTextView.setText((String) adapterList.get(position).get(
							flag[i]));

				}

			}
			return convertView;
		}

	}

}
