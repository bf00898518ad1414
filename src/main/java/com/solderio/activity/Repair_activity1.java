/*
 * Lists the stored member's orders that can be returned or exchanged, ten per page, in a
 * pull-to-refresh XListView. A myThread runnable fetches the next page from the
 * getOrdersCanBeReturned web service on a background thread. It turns each JSON order into a map
 * of display strings and posts the results to MyHandler on the main thread, which copies the rows
 * into the adapter. Refresh resets the page counter and reloads from page one, while load-more
 * fetches further pages until pagetotal is reached. Tapping a row's button passes that row's
 * displayed texts on and opens a detail screen, and a result code of 22 from it closes this list.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.ImageLoadersed;
import com.solderio.view.XListView;
import com.garronex.mamiyouxuan.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可退换货订单列表界面
 *
 */
public class Repair_activity1 extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Supplies the pull-to-refresh and load-more callbacks, which this activity handles in
	 * onRefresh and onLoadMore.
	 */
	XListView listView;
	private Handler mHandler;
	private ShowProductAdapter1 mAdapter;
	/**
	 * Rows shown in the list; worker threads only append to it through runnables posted to
	 * MyHandler, so every change happens on the main thread, and the adapter receives a copy
	 * through setData.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
	String memberid;
	myThread mThread;
	/**
	 * The parallel per-field lists are appended on the worker thread and copied into the matching
	 * arrays after each page.
	 */
	List<String> orderidList = new ArrayList<String>();
	String[] orderidStrings;
	List<String> bianhaoList = new ArrayList<String>();
	String[] bianhaoStrings;
	List<String> moneyList = new ArrayList<String>();
	String[] moneyStrings;
	List<String> yunfeiList = new ArrayList<String>();
	String[] yunfeiStrings;
	List<String> timeiList = new ArrayList<String>();
	String[] timeStrings;
	List<String> totalList = new ArrayList<String>();
	String[] totalStrings;
	List<String> paystatusList = new ArrayList<String>();
	String[] paystatusStrings;
	
	/**
	 * Page count derived from totalCount; it stays 0 until the first page arrives, so a load-more
	 * before then reports everything loaded.
	 */
	int pagetotal;
	/**
	 * Number of pages requested so far; myThread increments it before each fetch, so 0 means
	 * nothing has been requested yet.
	 */
	int PageNum=0;
	int tag;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview_acticity);
		addActivitys();
		// With no stored user the id "0" is used, which myThread parses as member 0.
		if (isSharepreference("UserId", "key")) {
			memberid = getkey("UserId", "key");
		} else {
			memberid = "0";
		}
		tag = getkeyint("PayStatus", "count");
		 // Built here on the main thread so its MyHandler field binds to the main looper;
		 // onRefresh later reuses this same runnable.
		 mThread=new myThread();
		new Thread(mThread).start();
		progressDialog = ProgressDialog.show(Repair_activity1.this, "努力加载中",
				"请稍等片刻...", true, false);
		// Overrides the non-cancelable flag passed to show, so the user can dismiss the dialog
		// before the first page arrives.
		progressDialog.setCancelable(true);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		//为listView定义一个适配器
		mAdapter = new ShowProductAdapter1(this, list,
				R.layout.repair_list1,new String[] {
				"bianhao","indent_money","yunfei", "money","tiem","orderid" }, new int[] {
				R.id.indentlistbianhao_text1,R.id.indentlistmoney_text1,R.id.indentlistyunfei_text1,R.id.indentlisttotal_text1,R.id.indentlisttime_text1,R.id.indentlistorderid },memberid);
		// The adapter keeps its own empty list rather than the one passed in; rows reach it only
		// when MyHandler calls setData.
		listView.setAdapter(mAdapter);
		//设置监听器
		listView.setXListViewListener(this);
		mHandler = new Handler();
	}
	@Override
	public void onRefresh() {
		// Runs on the main thread after two seconds; it clears every accumulated row and resets
		// PageNum to 0, so the restarted mThread fetches page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bianhaoList.clear();
				orderidList.clear();
				moneyList.clear();
				yunfeiList.clear();
				timeiList.clear();
				totalList.clear();
				paystatusList.clear();
				list.clear();
				synchronized (Repair_activity1.this) {
					PageNum=0;
				}
				new Thread(mThread).start();
				// A fresh empty adapter replaces the old one; MyHandler's case 1 fills whichever
				// adapter mAdapter holds when the reply arrives.
				mAdapter = new ShowProductAdapter1(Repair_activity1.this, list,
						R.layout.repair_list1,new String[] {
						"bianhao","indent_money","yunfei", "money","tiem","orderid" }, new int[] {
						R.id.indentlistbianhao_text1,R.id.indentlistmoney_text1,R.id.indentlistyunfei_text1,R.id.indentlisttotal_text1,R.id.indentlisttime_text1,R.id.indentlistorderid },memberid);
				listView.setAdapter(mAdapter);
				// Stops the refresh indicator right away, before the new page has loaded.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		//在myThread中+1
		  if(PageNum<pagetotal)
		   {
		    // PageNum counts the pages already requested: with pagetotal 3 after page 1, the next
		    // two load-more calls fetch pages 2 and 3, and the one after that shows the toast
		    // instead.
		    myThread mThread =new myThread();
		    new Thread(mThread).start(); 
		   }else
		   {
		    Toast.makeText(Repair_activity1.this, "已全部加载！", Toast.LENGTH_SHORT)
		    .show();
		    listView.stopLoadMore();
		   }
	}
	/**
	 * Stops both XListView indicators and stamps the header with the current date and time in the
	 * device's default format.
	 */
	private void onLoad() {
		Log.v("tag", "=========onLoad");
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date=new Date();
		DateFormat dateFormat=DateFormat.getDateTimeInstance();
		String date1=dateFormat.format(date);
		listView.setRefreshTime(date1);
	}
	@SuppressLint("NewApi")
	public class ShowProductAdapter1 extends BaseAdapter {
		String memberid;
		String bianhaoString;
		private ProgressDialog progressDialog;
		private Context context;
		private LayoutInflater mInflater;
		private List<Map<String, Object>> list;
		private int layoutID;
		private String flag[];
		private int[] ItemIDs;
		ImageLoadersed imageLoader;
		public Activity activity;
		public ShowProductAdapter1(Context context,
				List<Map<String, Object>> list, int layoutID, String[] flag,
				int[] ItemIDs,String id) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			// A new list is created instead of keeping the argument, so callers must supply rows
			// through setData.
			this.list = new ArrayList<Map<String, Object>>();
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
			imageLoader = new ImageLoadersed(context);
			activity=(Activity) context;
			this.memberid=id;
		}

		/**
		 * Copies the given rows into the adapter's own list and redraws; later changes to the
		 * source list show only after another call.
		 */
		public void setData(List<Map<String, Object>> list) {
			this.list.clear();
			for (Map<String, Object> map : list) {
				this.list.add(map);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.list.size();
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
			final View convertView1;
			// A new row view is inflated on every call instead of reusing convertView, so each
			// row's click listener captures its own view.
			convertView = mInflater.inflate(layoutID, null);
			for (int i = 0; i < flag.length; i++) {
			
			// The type of the view found for ItemIDs[i] decides the binding: an ImageView takes a
			// Drawable stored under flag[i], and a TextView takes a String, e.g. key "tiem" fills
			// indentlisttime_text1.
			if(convertView.findViewById(ItemIDs[i]) instanceof ImageView) {
				final ImageView iv = (ImageView) convertView.findViewById(ItemIDs[i]);
				iv.setImageDrawable((Drawable) list.get(position).get(flag[i]));
			}else if (convertView.findViewById(ItemIDs[i]) instanceof TextView) {
				final TextView tv = (TextView) convertView.findViewById(ItemIDs[i]);
				tv.setText((String) list.get(position).get(flag[i]));
			}else if (convertView.findViewById(ItemIDs[i]) instanceof Button) {
				Button button=(Button)convertView.findViewById(ItemIDs[i]);
			}
		}
			convertView1=convertView;
			Listener(convertView1);
			return convertView1;
	}
		/**
		 * The click handler reads values back from the row's TextViews rather than from the row
		 * map, so it passes the prefixed display strings such as "金额：…元".
		 */
		public void Listener(final View convertView){
			Button button=(Button)convertView.findViewById(R.id.indentlist_button1);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						TextView bianTextView=(TextView)convertView.findViewById(R.id.indentlistbianhao_text1);
						bianhaoString=bianTextView.getText().toString();
						TextView moneyTextView=(TextView)convertView.findViewById(R.id.indentlistmoney_text1);
						String moneyString=moneyTextView.getText().toString();
						TextView yunfeiTextView=(TextView)convertView.findViewById(R.id.indentlistyunfei_text1);
						String yunfeiString=yunfeiTextView.getText().toString();
						TextView totalTextView=(TextView)convertView.findViewById(R.id.indentlisttotal_text1);
						String totalString=totalTextView.getText().toString();
						TextView timeTextView=(TextView)convertView.findViewById(R.id.indentlisttime_text1);
						String timeString=timeTextView.getText().toString();
						TextView orderTextView=(TextView)convertView.findViewById(R.id.indentlistorderid);
						String orderString=orderTextView.getText().toString();
						// The texts are passed in the order sn, money, shipping, time, total,
						// order id, with the time before the total.
						setrepairmessage(bianhaoString, moneyString, yunfeiString, timeString, totalString, orderString);
						Intent intent=new Intent();
						intent.setClass(Repair_activity1.this, Repairamaessage_Activity.class);
						// Request code 20 is matched in onActivityResult.
						startActivityForResult(intent, 20);
						overridePendingTransition(R.anim.left_out,R.anim.left_in);
				}
			});
		}

	}
	/**
	 * Fetches one page per run and reports the outcome to MyHandler as an arg1 code.
	 */
	class myThread implements Runnable {
		public myThread() {

		}
		MyHandler myHandler = new MyHandler();

		@Override
		public void run() {
			// The increment and the read happen together under the activity lock, so concurrent
			// runs each get a distinct page number.
			int page;
			synchronized (Repair_activity1.this) {
				PageNum = PageNum+1;
				page = PageNum;
			}
			// memberid must be numeric; "0" is used when no user is stored.
			int memnum=Integer.parseInt(memberid);	
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", page);
			// The page size of 10 matches the divisor used for pagetotal below.
			args.put("arg1", 10);
			args.put("arg2", memnum);
			String ssString = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getOrdersCanBeReturned", args);
			// The utility's network-failure text and the reply "3" are handled before any JSON
			// parsing.
			if (ssString.equals("网络连接有问题")) {
				Message message=myHandler.obtainMessage();
				message.arg1=444;
				message.sendToTarget();
			}else if (ssString.equals("3")) {
				// Reply "3" clears the stored login keys and the in-memory token and user id
				// before MyHandler is told with code 3.
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				clearSharepreference("TOKEN");
				Message message=myHandler.obtainMessage();
				message.arg1=3;
				message.sendToTarget();
			}else{
			try {
				JSONObject json = new JSONObject(ssString);
				String status = json.getString("status");
				String errorString = json.getString("message");
				JSONObject jsonObject = json.getJSONObject("data");
				String totalCount=jsonObject.getString("totalCount");
				if (!totalCount.equals("0")) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jo = jsonArray.getJSONObject(j);
						String sn = jo.getString("sn");
						String order=jo.getString("order_id");
						String price=jo.getString("goods_amount");
						String shipping_amount=jo.getString("shipping_amount");
						String needpaymoney=jo.getString("order_amount");
						String time=jo.getString("create_time");
						 // create_time is read as epoch milliseconds and reformatted as yyyy-MM-dd
						 // HH:mm:ss in the default time zone.
						 long sd=Long.parseLong(time);
						  Date dat = new Date(sd);
						  GregorianCalendar gc = new GregorianCalendar();
						  gc.setTime(dat);
						  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						  String create_time=format.format(gc.getTime());
						final Map<String, Object> map=new HashMap<String, Object>();
						// Values are stored with their Chinese display prefixes, so the list rows
						// show them as they are.
						map.put("bianhao", "订单编号："+ sn);
						bianhaoList.add("订单编号："+ sn);
						orderidList.add(order);
						map.put("orderid", order);
						map.put("indent_money","金额："+getpp(price)+"元" );
						moneyList.add("金额："+getpp(price)+"元" );
						map.put("yunfei","（含运费："+getpp(shipping_amount)+"元）");
						yunfeiList.add("（含运费："+getpp(shipping_amount)+"元）");
						map.put("money", "总计："+getpp(needpaymoney)+"元");
						totalList.add("总计："+getpp(needpaymoney)+"元");
						map.put("tiem", "时间："+create_time);
						timeiList.add("时间："+create_time);
						// Every row is labelled unpaid, whatever the response says.
						String payStatus="未付款";
						map.put("paystatus",payStatus );
						paystatusList.add(payStatus);
						// The map is added on the main thread; these posts reach the same handler
						// before the status message below, so they all run before handleMessage
						// copies list into the adapter.
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								list.add(map);
							}
						});
					}
					int total=Integer.parseInt(totalCount);
					// This computes the ceiling of total / 10: 25 orders give 2 with remainder 5,
					// so pagetotal is 3, while 30 give exactly 3.
					int totals=(total)/10;
				      Log.v("tag", "total:"+total/10+",pagetotal:"+pagetotal);
				      // 每页10条，不足一页按一页计
				      if(total%10!=0) {
				    	  pagetotal=totals+1;
				    	  Log.v("tag", "if pagetotal:"+pagetotal);
				      }else{
				    	  pagetotal=totals;  
				    	  Log.v("tag", "else pagetotal:"+pagetotal);
				      }
				      // Snapshots of every row fetched since the last refresh, across all pages.
				      orderidStrings = orderidList.toArray(new String[0]);
				      bianhaoStrings = bianhaoList.toArray(new String[0]);
				      moneyStrings = moneyList.toArray(new String[0]);
				      yunfeiStrings = yunfeiList.toArray(new String[0]);
				      timeStrings = timeiList.toArray(new String[0]);
				      totalStrings = totalList.toArray(new String[0]);
				      paystatusStrings = paystatusList.toArray(new String[0]);
				      Log.v("tag", "message.arg1 =1;");
				      Message message=myHandler.obtainMessage();
						// The JSON status becomes the handler code: 1 shows the rows, 0 toasts the
						// server message, and 2 goes to the token handling.
						message.arg1=Integer.parseInt(status);
						message.obj=errorString;
						message.sendToTarget();
				}else{
					Message message=myHandler.obtainMessage();
					// Code 600 means the member has no returnable orders.
					message.arg1=600;
					message.sendToTarget();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Message message=myHandler.obtainMessage();
				// Code 500 reports unparsable JSON or a missing field.
				message.arg1=500;
				message.sendToTarget();
			}
			}
		}
	}

	/**
	 * Runs on the main looper and turns each worker code into UI actions.
	 */
	class MyHandler extends Handler {
		public MyHandler() {

		}
		@Override
		public void handleMessage(Message msg) {
			Log.v("tag", "handleMessage") ;
			super.handleMessage(msg);
			// Only the first page's reply closes the loading dialog, since the worker has already
			// incremented PageNum to 1.
			if (PageNum==1) {
				progressDialog.dismiss();	
			}
			// Load-more is stopped for every code, on success and on failure alike.
			listView.stopLoadMore();
			  switch (msg.arg1) {
		        case 1:
		       	 	mAdapter.setData(list);
	     		    onLoad();
	     		    break;
		        case 0:
		     		Toast.makeText(Repair_activity1.this, msg.obj.toString(), Toast.LENGTH_SHORT)
		     		.show();
		     		break;
		        case 3:
		        	synchronized (Repair_activity1.this) {
		        		// Rolling the page number back makes the next run of mThread request the
		        		// same page again; errorToken receives the original mThread.
		        		PageNum--;
		        	}
		        	errorToken(msg.arg1, Repair_activity1.this, mThread);
					break;
		        case 2:
		        	synchronized (Repair_activity1.this) {
		        		PageNum--;
		        	}
		        	errorToken(msg.arg1,Repair_activity1.this, mThread);
					break;
				case 444:
					// Code 444 is the network-failure code.
					jumpfromto(Repair_activity1.this, NetDialog_Activity.class);
					break;
				case 500:
					Toast.makeText(Repair_activity1.this, "解析出错。", Toast.LENGTH_SHORT).show();
					break;
				case 600:
					Toast.makeText(Repair_activity1.this, "您目前未存在退换货订单！", Toast.LENGTH_SHORT).show();
					break;
		    }
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 22 from the detail screen closes this list and opens Repair_Activity.
		if ((requestCode==20)&&(resultCode==22)) {
			finish();
			jumpfromto(Repair_activity1.this, Repair_Activity.class);
		}
	}
}
