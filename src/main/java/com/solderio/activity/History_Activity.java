/*
 * Shows a paged list of the member's past orders fetched from a web service, with pull-to-refresh
 * and load-more. onCreate starts a myThread that increments PageNum and calls getOrderHistoryList
 * for six orders per page. It parses the JSON reply into row maps appended to list, then posts a
 * status code to MyHandler, which on the main thread copies list into the adapter or shows an
 * error. onRefresh resets the shared state and reloads from page one, and onLoadMore starts
 * another fetch until pagetotal pages are read. The list object is the lock for PageNum, the rows,
 * the order ids and the price sums shared by these threads.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.solderio.view.XListViewFooter;
import com.garronex.mamiyouxuan.R;

import java.text.DecimalFormat;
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

public class History_Activity extends BaseActivity implements XListView.IXListViewListener
{

	
	/**
	 * Created at the end of onCreate and used only by onRefresh to delay the reload by 2000 ms.
	 */
	private Handler mHandler;
	XListView listView;
	private ShowProductAdapter1 mAdapter;
	/**
	 * Holds the rows shown by the adapter and is also the monitor that guards PageNum,
	 * orderidList, addprice and lesprice between the UI thread and the fetch threads.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>>  list1 = new ArrayList<Map<String,Object>>();
	myThread mThread;
	int tag;
	/**
	 * Sent to the service as arg2 and chosen by Historyhost_activity through the HistoryTime
	 * preference; it stays 0 unless a stored value is present.
	 */
	int tags=0;
	List<String>  orderidList = new ArrayList<String>();
	String[] orderidStrings;
	double totalprice;
	/**
	 * Last page requested; each fetch increments it before its request, and MyHandler decrements
	 * it after a token or network failure so a retry asks for the same page again.
	 */
	int PageNum = 0;
	/**
	 * Page count derived from totalCount after each successful parse; it is 0 until the first
	 * reply, so an earlier onLoadMore shows the all-loaded toast.
	 */
	int pagetotal;
	String memberid;
	double addprice;
	double lesprice;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history_activity);
		addActivitys();
		memberid = getkey("UserId", "key");
		tag = getkeyint("PayStatus", "count");
		String tt = getkey("HistoryTime", "key");
		// A sentinel string from getkey means no HistoryTime value was stored, so the default
		// filter 0 is used.
		if (tt.equals("取值失败")) {
			tags = 0;
		}else {
			tags = Integer.parseInt(tt);
		}
		
		// The fetch starts before the list view exists, but its rows reach the adapter only
		// through MyHandler on the main thread, after onCreate returns. myThread must be built on
		// the main thread because its MyHandler binds to the current looper.
		mThread = new myThread();
		new Thread(mThread).start();
		loadingShow();
		
		

		
		listView = (XListView) findViewById(R.id.hitory_xlistview);
		listView.setPullLoadEnable(true);
		// The adapter keeps its own empty list rather than the one passed in, so rows appear only
		// when MyHandler calls setData.
		mAdapter = new ShowProductAdapter1(
				History_Activity.this, list,
				R.layout.historylist,
				new String[]
						{ "time", "factmoney", "order", "status" },
				new int[]
						{ R.id.hislisttime_text,
						R.id.hislistprice_text,
						R.id.hislistorder_text,
						R.id.hisliststatus_text,}, memberid);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
	     mHandler =new Handler();

	}
	
	
	@Override
	public void onRefresh() {
		 mHandler.postDelayed(new Runnable(){
		       public void run() {
		       // Resetting under the list lock keeps a running fetch from adding to the old page
		       // count or sums; with PageNum at 0, the next run asks for page 1.
		       synchronized (list) {
		    	   orderidList.clear();
		        list.clear();
		        PageNum = 0;
		        addprice = 0.00;
				lesprice = 0.00;
		       }
				// The total labels are hidden and reset while the list reloads.
				TextView hismoney1 = (TextView) findViewById(R.id.his_text);
				hismoney1.setVisibility(View.GONE);
				TextView hismoney=(TextView) findViewById(R.id.his_money);
				hismoney.setVisibility(View.GONE);
				hismoney.setText("￥"+getpp("0"));
					// Reuses mThread and its MyHandler, so the reply goes through the same status
					// handling as the first load.
					new Thread(mThread).start();
		         // A new adapter replaces the old one so stale rows disappear at once; it stays
		         // empty until the fetch posts status 1.
		         mAdapter = new ShowProductAdapter1(
		     			History_Activity.this, list,
						R.layout.historylist,
	     				  new String[]
	     				{ "time", "factmoney", "order", "status" },
	     				new int[]
	     				{ R.id.hislisttime_text,
	     				R.id.hislistprice_text,
	     				R.id.hislistorder_text,
	     				R.id.hisliststatus_text,
	     				}, memberid);
		      
		         listView.setAdapter(mAdapter);
		         // Stops the refresh header right away, whether or not the fetch has finished.
		         onLoad(); 
		        }
		      }, 2000);
	}

	@Override
	public void onLoadMore() {	
		// Example: 13 orders give pagetotal 3, so after page 3 the toast is shown and loading
		// stops.
		if(PageNum<pagetotal)
		{
			// A new Runnable is made on the UI thread so its own MyHandler is bound to the main
			// looper.
			myThread mThread1 = new myThread();
		new Thread(mThread1).start();
		}else
		{
			Toast.makeText(History_Activity.this, "已全部加载！", Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
			(new XListViewFooter(History_Activity.this)).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops both list indicators and stamps the header with the current time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date now = new Date(); 
		String str2 =DataFormatString(now);
		listView.setRefreshTime(str2);
	}
	/**
	 * Runs after a successful cancel: it closes this screen and opens the all-orders screen.
	 */
	private void refresh() {
		finish();
		jumpfromto(History_Activity.this, AllIndent_Activity.class);
	}
	
	
	@SuppressLint("NewApi")
	public class ShowProductAdapter1 extends BaseAdapter
	{
		private Context context;
		private List<Map<String, Object>> list;
		private LayoutInflater mInflater;
		private int layoutID;
		private String[] flag;
		private int[] ItemIDs;
		String bianhaoString;
		ImageLoadersed	imageLoader;
		public Activity activity;
		String memberid;
		public ShowProductAdapter1 (Context context,
				List<Map<String, Object>> list, int layoutID, String[] flag,
				int[] ItemIDs, String memberid)
		{
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.list = new ArrayList<Map<String, Object>>();
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
			imageLoader=new ImageLoadersed(context);
			activity = (Activity) context;
			this.memberid = memberid;
		}

		/**
		 * Copies the map references into the adapter's own list, so later additions to the
		 * activity's list stay hidden until the next call; it must run on the main thread because
		 * it calls notifyDataSetChanged.
		 */
		public void setData(List<Map<String, Object>> list)
		{
			this.list.clear();
			for (Map<String, Object> map : list)
			{
				this.list.add(map);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return 0;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and the recycled convertView is ignored.
			convertView = mInflater.inflate(layoutID, null);
			for (int i = 0; i < flag.length; i++)
			{
				if (convertView.findViewById(ItemIDs[i]) instanceof ImageView)
				{
					ImageView iv = (ImageView) convertView
							.findViewById(ItemIDs[i]);
					// An ImageView's map value must be a Drawable and a TextView's must be a
					// String, or the cast throws.
					iv.setImageDrawable((Drawable) list.get(position)
							.get(flag[i]));

				} else if (convertView.findViewById(ItemIDs[i]) instanceof TextView)
				{
					TextView tv = (TextView) convertView
							.findViewById(ItemIDs[i]);
					tv.setText((String) list.get(position).get(flag[i]));
				}else if (convertView.findViewById(ItemIDs[i]) instanceof Button)
				{
					Button button = (Button) convertView.findViewById(ItemIDs[i]);

				}
				

			}

		
			return convertView;
		}
		/**
		 * Wires the row's cancel button: the order number is read from the row label and an
		 * addCancelOrder request is started in the background.
		 */
		public void Listener(final View convertView) {
			Button button = (Button) convertView.findViewById(R.id.indentlist_button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView bianTextView= (TextView) convertView.findViewById(R.id.indentlistbianhao_text);
					bianhaoString = bianTextView.getText().toString();
					// Drops the first five characters of the label text; for example "Order123"
					// becomes "123", and a label shorter than five characters throws.
					bianhaoString = bianhaoString.substring(5,bianhaoString.length());
					myThread1 mThread = new myThread1();
					new Thread(mThread).start();	
					loadingShow();
				}
			});
		}

		@SuppressLint("HandlerLeak")
		class MyHandler1 extends Handler
		{
			@Override
			public void handleMessage(Message msg)
			{
				Log.v("tag", "handleMessage");
				super.handleMessage(msg);
				loadingCancel();
				int status = msg.arg1;
				myThread1 thread = new myThread1(); 
				switch (status)
				{
				case 0:
					Toast.makeText(activity,
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(activity, "取消订单成功！",
							Toast.LENGTH_SHORT).show();
					refresh();
					break;
				case 2:
					errorToken(status, History_Activity.this, thread);
					break;
		    	case 3:
		    		
					errorToken(status, History_Activity.this, thread);
					break;
				case 444:
					nonetShow();
					break;
				case 500:
					Toast.makeText(activity, "解析出错。",Toast.LENGTH_SHORT).show();					
					break;
				default:
					break;
				}

			}

		}
		/**
		 * Posts the cancel request off the UI thread; it must be built on the main thread because
		 * its MyHandler1 binds to the current looper.
		 */
		class myThread1 implements Runnable
		{
			MyHandler1 myHandler1 = new MyHandler1();

			@Override
			public void run()
			{
				WebServiceUtil webServiceUtil = WebServiceUtil
						.getWebServiceUtil();
				webServiceUtil.setIsDotNet(true);
				Map<String, Object> args = new HashMap<String, Object>();
				args.put("arg0", bianhaoString);
				args.put("arg1", "取消");
				args.put("arg1", memberid);
				Message message = myHandler1.obtainMessage();
				String ssString = webServiceUtil.GetString(Config.endPoint,
						Config.nameSpace, "addCancelOrder", args); 
				// A fixed network-failure string from WebServiceUtil becomes code 444. A bare "3"
				// means the login is no longer valid, so the stored user id, token and Config
				// values are cleared first.
				if (ssString.equals("网络连接有问题")) {
					message.arg1 = 444;
				}
				else if(ssString.equals("3")){
					clearSharepreference("UserId");
	            	Config.token = "";
	            	Config.userid = "";
	            	clearSharepreference("TOKEN");
					message.arg1=3;
				}
				else {
				try
				{
					// The JSON status becomes arg1 and its message text becomes obj; any
					// exception, including a non-numeric status, becomes 500.
					JSONObject jo = new JSONObject(ssString);
					int tag = Integer.parseInt(jo.getString("status"));
					message.obj=jo.getString("message");
					message.arg1 = tag;
				} catch (Exception e)
				{
					message.arg1 = 500;
				}
				}

				message.sendToTarget();
			}
		}

		
	}

	
	/**
	 * Handles fetch results on the main thread: 1 shows the rows, 0 shows the server message, 2, 3
	 * and 444 roll back the page counter, 500 reports a parse error and 600 reports an empty
	 * history.
	 */
	class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The loading dialog started in onCreate is closed only when the first page is
			// handled; PageNum is read at handling time.
			if (PageNum==1) {
				loadingCancel();
			}
			int status = msg.arg1;
			switch (status)
			{
			case 0:
				
				Toast.makeText(History_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				synchronized (list) {
					mAdapter.setData(list);
				}
				onLoad(); 
				break;
			case 2:
				synchronized (list) {
					PageNum--;
				}
				errorToken(status,History_Activity.this, mThread);
				break;
			case 3:
				synchronized (list) {
					PageNum--;
				}
				errorToken(status,History_Activity.this, mThread);
				break;
			case 444:
				nonetShow();
				synchronized (list) {
					PageNum--;
				}
				break;
			case 500:
				Toast.makeText(History_Activity.this, "数据解析出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 600:
				// The empty-list wording depends on whether the older-than-three-months filter is
				// active.
				if (tags==0) {
					Toast.makeText(History_Activity.this, "您还没历史记录！", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(History_Activity.this, "您没有三个月之前的历史记录！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}

	}
	
	 /**
	  * Fetches one page of order history and posts the outcome code to its MyHandler.
	  */
	 class myThread implements Runnable
	{
		MyHandler myHandler = new MyHandler();

		@Override
		public void run()
		{
			int page;
			synchronized (list) {
			// The pre-increment happens under the lock so two overlapping loads get different page
			// numbers.
			page = ++PageNum;
			}
			WebServiceUtil webServiceUtil = WebServiceUtil
					.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// Page number, page size 6, the time filter and the member id form the request.
			args.put("arg0", page);
			args.put("arg1", 6);
			args.put("arg2", tags);
			args.put("arg3", memberid);
			Message message;
			String ssString = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "getOrderHistoryList", args); 
			if (ssString.equals("网络连接有问题")) {
				message = myHandler.obtainMessage();
				message.arg1 = 444;
				message.sendToTarget();
			}
			else if(ssString.equals("3")){
				clearSharepreference("UserId");
            	Config.token = "";
            	Config.userid = "";
            	clearSharepreference("TOKEN");
            	message = myHandler.obtainMessage();
				message.arg1=3;
            	message.sendToTarget();
			}
			else {
			JSONObject jsonObject;
			 String status = null;
			String errorString = null;
			 JSONObject joJsonObject = null;
			 String totalCount = "";
			try
			{
				jsonObject = new JSONObject(ssString);
				
				 status = jsonObject.getString("status");
				errorString = jsonObject.getString("message");
				// Token errors 2 and 3 are reported before the data object is read.
				if (status.equals("2") || status.equals("3")) {
					message = myHandler.obtainMessage();
					message.arg1 = Integer.parseInt(status);
					message.sendToTarget();
					return;
				}
				joJsonObject = jsonObject.getJSONObject("data");
				JSONObject ooObject = joJsonObject.getJSONObject("orderPage");
				totalCount = ooObject.getString("totalCount");
			} catch (JSONException e)
			{
				e.printStackTrace();
				message = myHandler.obtainMessage();
				message.arg1 = 500;
				message.sendToTarget();
				return;
			}
			int total = Integer.parseInt(totalCount);
			
			// A total of 0 skips parsing and reports code 600.
			if (total!=0) {
				synchronized (list) {
				try
				{
					JSONArray jsonArray = joJsonObject.getJSONArray("ordersList");
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jo = jsonArray.getJSONObject(i);
						String sn = jo.getString("sn");
						String order = jo.getString("order_id");
						String desc = jo.getString("desc");
						String addExp = jo.getString("addExp");
						String lesExp = jo.getString("lesExp");
						// create_time is taken as milliseconds since the epoch and shown as
						// yyyy.MM.dd in the device time zone.
						long sd = Long.parseLong(jo.getString("create_time")); 
						Date dat = new Date(sd);
						GregorianCalendar gc = new GregorianCalendar();
						gc.setTime(dat);  
						SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
						String create_time = format.format(gc.getTime()); 				
						double add = Double.parseDouble(addExp);
						double les = Double.parseDouble(lesExp);
						// addprice grows by each addExp and lesprice shrinks by each lesExp, so
						// totalprice is their difference; for example adds of 10 and 5 with a les
						// of 2 give 15 + (-2) = 13.
						addprice += add;
						lesprice -= les;
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("order", sn);
						orderidList.add(order);
						map.put("status", desc);
						map.put("price", "￥"+addExp);
						map.put("factmoney", "￥"+getpp(jo.getString("factmoney")));
						map.put("les", "￥"+lesExp);
						map.put("time", create_time);
						list.add(map);
					}
					
				} catch (JSONException e)
				{
					e.printStackTrace();
					message = myHandler.obtainMessage();
					message.arg1 = 500;
					message.sendToTarget();
					Log.v("tag", "数据解析出问题");
					return;
				}
				// six orders per page
				int totals = total/6;
				Log.v("tag", "total:"+total/6+",pagetotal:"+pagetotal);
				// Rounds up: 13 orders give 13/6 = 2 with remainder 1, so pagetotal is 3; 12
				// orders give exactly 2.
				if (total%6!=0) {
					pagetotal = ++totals;
					Log.v("tag", "if pagetotal:"+pagetotal);
				}else {
					pagetotal = totals;
					Log.v("tag", "else pagetotal:"+pagetotal);
				}
				// Snapshot of every order id loaded so far, across all pages.
				orderidStrings = orderidList.toArray(new String[0]);
				totalprice = addprice+lesprice;
				}

				message = myHandler.obtainMessage();
				// The reply's own status is forwarded, so a 1 makes MyHandler push the rows to the
				// adapter.
				message.arg1 =Integer.parseInt(status);
				message.obj = errorString;
				message.sendToTarget();
			}else {
				 message = myHandler.obtainMessage();
				 message.arg1=600;
				 message.sendToTarget();
			}
			}

			
		}
	}
	 
	 /**
	  * Formats an amount with two fixed decimals, such as 3.5 to "3.50"; the separator follows the
	  * default locale.
	  */
	 public String getpp(Double money)
		{
			DecimalFormat dt = (DecimalFormat) DecimalFormat.getInstance(); 
			dt.applyPattern("0.00");
			String pp = dt.format(money);

			return pp;
		}
	 
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Back finishes with the right-slide animation, then the event still goes to the
			// superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN)
			{
				finish();
				
				overridePendingTransition(R.anim.right_in, R.anim.right_out);  
			}

			return super.onKeyDown(keyCode, event);
		}

	
	 

}
