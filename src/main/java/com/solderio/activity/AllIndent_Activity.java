/*
 * Shows the signed-in member's orders as a paged, pull-to-refresh list and lets a slid-open row
 * cancel its order with a typed reason. Page fetches run one at a time on a shared single-thread
 * executor. Each myThread bumps PageNum, calls getOrderInfoByUserID, appends rows to Items and
 * order ids to orderidList, then posts a status code to MyHandler, which copies Items into the
 * adapter's list on the main thread. Cancels run on a fresh thread through myThread1 and report to
 * MyHandler1, which reloads the list on success. Order ids are kept in a parallel array so a
 * tapped row can open its detail screen.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.adapter.IndentAdapter;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.solderio.view.CustomDialogindent;
import com.solderio.view.MessageItem;
import com.solderio.view.SlidingDeleteListView;
import com.solderio.view.SlidingDeleteSlideView;
import com.garronex.mamiyouxuan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllIndent_Activity extends BaseActivity implements SlidingDeleteListView.IXListViewListener{

	SlidingDeleteListView listView;
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	private IndentAdapter slideAdapter;
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private String memberid;
	List<String> orderidList = new ArrayList<String>();
	private String cancelreasonString;
	private String bianhao;
	/**
	 * Accumulates rows across every loaded page; it is written on the executor thread and read by
	 * MyHandler on the main thread, so each access locks on it.
	 */
	private List<MessageItem> Items = new ArrayList<MessageItem>(); 
	/**
	 * Number of pages the server holds, derived from totalCount at six orders per page; it is zero
	 * until the first page arrives.
	 */
	int pagetotal;
	/**
	 * Last page requested; myThread increments it before the call, and MyHandler decrements it on
	 * network or token errors so that a retry fetches the same page again.
	 */
	int PageNum = 0;
	/**
	 * Static, so queued clears and page fetches run strictly in submit order, shared by every
	 * instance of this screen.
	 */
	private static final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Snapshot of orderidList, index-aligned with Items and with the list rows.
	 */
	String[] orderidStrings;
	/**
	 * False after onCreate so the first onResume does not repeat the load onCreate started;
	 * onPause sets it back so later resumes reload from page 1.
	 */
	private boolean isonresume = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xdellistview_acticity);
		addActivitys();
		memberid  = getkey("UserId", "key");
		// The result is posted to the main thread, so it cannot be handled before onCreate returns
		// and the adapter below is set.
		loadExecutor.execute(new myThread());
		loadingShow();
		listView = (SlidingDeleteListView) findViewById(R.id.xdelListView);
	    listView.setPullLoadEnable(true);
	    isonresume = false;
		slideAdapter = new IndentAdapter(this, mMessageItems, new onSlideListener(),new onDeleteListen());
		listView.setAdapter(slideAdapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new myListener());
	}
	
	@Override
	protected void onResume() {
		if(isonresume == true){
			onRefresh();
			}
		super.onResume();
	}
	@Override
	protected void onPause() {
		isonresume = true;
		super.onPause();
	}
	
	@Override
	public void onRefresh() {
		// Clearing is queued on the executor rather than done here, so it cannot interleave with a
		// fetch already running, and the fetch queued next starts again from page 1.
		loadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				orderidList.clear();
				synchronized (Items) {
					Items.clear();
				}
				PageNum = 0;
			}
		});
		loadExecutor.execute(new myThread());
		loadingShow();
		// Stops the pull-down indicator at once; MyHandler skips onLoad for page 1.
		onLoad();
	}
	 
	@Override
	public void onLoadMore() {
		// Example: a totalCount of 13 gives pagetotal 3, so load-more queues fetches while PageNum
		// is 1 or 2 and shows the all-loaded toast at 3.
		if (PageNum<pagetotal) {
			loadExecutor.execute(new myThread());
			loadingShow();
		}else {
			Toast.makeText(this,"已全部加载！",Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
		}
		
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date now = new Date();
		String curDateString = DataFormatString(now);
		listView.setRefreshTime(curDateString);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The stored flag is read on each key event; 111111 selects the plain jump to
		// MainActivity, and any other value passes "account" instead.
		int iscar=getkeyint("isCar", "count");
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(iscar==111111){
				
				jumpfromto(this, MainActivity.class);
				
			}else {
				
				jumpfromtogoodsid(this, MainActivity.class, "account");
			}
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either a return from the detail screen (started with request code 1) or any result code
		// 5 sends the broadcast.
		if (requestCode==1||resultCode==5) {
			Intent intent = new Intent();
			intent.setAction("com.garronex.baby.nopayindent");
			AllIndent_Activity.this.sendBroadcast(intent);
		}
		
	}

	/**
	 * Opens the cancel-reason dialog for the slid row; the order number comes from the row's text
	 * view, not from the position.
	 */
	private class onDeleteListen implements IndentAdapter.OnDeleteListener{

		
		@Override
		public void onDelete(View view, final int position) {
			TextView textView = (TextView) view.findViewById(R.id.indentbianhao_text);
			if (textView.getText()!=null) {
				bianhao = textView.getText().toString();
			}
			View layoutView = LayoutInflater.from(AllIndent_Activity.this).inflate(R.layout.cancelrenson_view, null);
			final EditText editText = (EditText) layoutView.findViewById(R.id.cancelreason_edit);
			// Consumes Enter key events on the reason field; other editor actions pass through.
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
						return true;
					}
					return false;
				}
			});
			CustomDialogindent.Builder builder = new CustomDialogindent.Builder(AllIndent_Activity.this);
			builder.setTitle("请输入取消原因");
			builder.setContentView(layoutView);
			// The labels run opposite to the slots: this positive button only dismisses, and the
			// negative one validates and submits.
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty reason or one over 100 characters sets an error on the field and
					// starts no request; only a valid reason is stored for myThread1 to read.
					if (TextUtils.isEmpty(editText.getText())) {
						editText.setError("请输入取消订单原因！");
					}else if (editText.getText().toString().length()>100) {
						editText.setError("取消订单原因不能超过100字！");
					}else {
						cancelreasonString = editText.getText().toString();
						// Runs on its own thread rather than the executor, so a cancel can overlap
						// a page fetch.
						new Thread(new myThread1()).start();
						dialog.dismiss();
						loadingShow();
					}
					
				}
			});
			builder.create().show();
		}

	}
	
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener{

		@Override
		public void onSlide(View view, int status) {
			// 同一时间只能有一个SlideView的状态是打开的，试图打开一个，则需要先关闭前一个。
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			// Status 2 is recorded as the open state; for other statuses the remembered view stays
			// as it is, after any different one was shrunk.
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		
		}
	}
	
	/**
	 * Sends addCancelOrder with the order number, reason and member id and reports through arg1:
	 * 444 for the network-error text, 3 after clearing the stored session on a "3" reply, 500 if
	 * the reply cannot be parsed, and otherwise the server's status with its message. Its Handler
	 * binds to the looper of the thread that constructs it, so it is built on the main thread.
	 */
	class myThread1 implements Runnable{
		
		MyHandler1 myHandler = new MyHandler1();
		Message message = myHandler.obtainMessage();    
		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			// With either value empty no message is sent and MyHandler1 never runs.
			if (!TextUtils.isEmpty(cancelreasonString)&&!TextUtils.isEmpty(bianhao)) {
				Map<String,Object> args = new HashMap<String, Object>();
				args.put("arg0", bianhao);
				args.put("arg1", cancelreasonString);
				args.put("arg2",memberid);
				String ssString = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "addCancelOrder", args);
				int tag ;
				if (ssString.equals("网络连接有问题")) {
					tag =444;
					message.arg1 = tag;
				} else {
					if (ssString.equals("3")) {
						clearSharepreference("UserId");
						Config.token="";
						Config.userid="";
						clearSharepreference("TOKEN");
						tag=3;
						message.arg1 = tag;
					}else {
						try {
							JSONObject jo = new JSONObject(ssString);
			                String errorString = jo.getString("message");
			                tag = Integer.parseInt(jo.getString("status"));
			                message.arg1 = tag;
			                message.obj = errorString;
							
						} catch (Exception e) {
							tag =500;
							message.arg1 = tag;
						}
						
					}
				}
				message.sendToTarget();
			}
		}
	}
	@SuppressLint("HandlerLeak") class MyHandler1 extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int i =msg.arg1;
			// Passed to errorToken for statuses 2 and 3; it is built here on the main thread so
			// its handler binds to the main looper.
			myThread1 mThread = new myThread1();
			switch (i) {
			case 0:
				Toast.makeText(AllIndent_Activity.this, "对不起，此订单不存在！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(AllIndent_Activity.this, "取消订单成功！", Toast.LENGTH_SHORT).show();
				// Reloads from page 1 so the cancelled order shows its new state.
				onRefresh();
				Intent intent = new Intent();
				intent.setAction("com.garronex.baby.nopayindent");
				AllIndent_Activity.this.sendBroadcast(intent);
				break;
			case 2:
				errorToken(i, AllIndent_Activity.this, mThread);
				break;
			case 3:
				errorToken(i, AllIndent_Activity.this, mThread);
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(AllIndent_Activity.this, "解析出错！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	
	class myListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(orderidStrings!=null){
				// The subtraction treats position 1 as the first order, so it maps to index 0.
				setsharepreferencebill("Order_id", orderidStrings[position-1]);
			}
			Intent intent = new Intent();
			intent.setClass(AllIndent_Activity.this, IndentMessage_Activity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			
		}
		
	}
	
	/**
	 * Fetches one page (arg2 is the incremented PageNum, arg3 is 6 per page) and posts arg1 to
	 * MyHandler: 1 after rows are appended, the server status when it is not 1, 600 when
	 * totalCount is "0", and 444, 3 or 500 as in myThread1. It is constructed on the main thread
	 * so its Handler posts there.
	 */
	class myThread implements Runnable{
		MyHandler myHandler = new MyHandler();
		Message message = myHandler.obtainMessage();

		@Override
		public void run() {
			// Incremented on the executor thread before the request; MyHandler undoes it for codes
			// 444, 2 and 3.
			PageNum++;
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String,Object> args = new HashMap<String, Object>();
			args.put("arg0",memberid);
			args.put("arg1",10);
			args.put("arg2",PageNum);
			args.put("arg3",6);
			String ssString = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "getOrderInfoByUserID", args);
			
			if (ssString.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			}else {
				if (ssString.equals("3")) {
					clearSharepreference("UserId");
					Config.token="";
					Config.userid="";
					Config.token="";
					Config.userid="";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
					message.sendToTarget();
				}else {
					try {
						JSONObject jsonObject2 = new JSONObject(ssString);
						String status = jsonObject2.getString("status");
						String errorString = jsonObject2.getString("message");
						if (Integer.parseInt(status)!=1) {
							message.arg1 = Integer.parseInt(status);
							message.obj = errorString;
							message.sendToTarget();
						}else {
							JSONObject jsonObject = jsonObject2.getJSONObject("data");
							String totalCount = jsonObject.getString("totalCount");
							if (!totalCount.equals("0")) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								for (int j = 0; j < jsonArray.length(); j++) {
									JSONObject  jsonObject3= jsonArray.getJSONObject(j);
									String pay_status = jsonObject3.getString("status");
									String payStatus = getpaystatus(pay_status);
									String sn = jsonObject3.getString("sn");
									String order = jsonObject3.getString("order_id");
									String needpaymoney = jsonObject3.getString("order_amount");
									// create_time is epoch milliseconds, formatted as yyyy.MM.dd
									// in the device's default time zone.
									long sd = Long.parseLong(jsonObject3.getString("create_time"));
									Date dat = new Date(sd);//后台返回的毫秒时间戳
									GregorianCalendar gc=new GregorianCalendar();
									gc.setTime(dat);
									SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");  
									String create_time = format.format(gc.getTime());/// 这个就是把时间戳经过处理得到期望格式的时间  
									MessageItem item = new MessageItem();
									item.bianhao = sn;
									// Appended in the same loop as Items, so index n of
									// orderidStrings matches row n.
									orderidList.add(order);
									item.totalmoney = getpp(needpaymoney);
									item.time = create_time;
									item.status = payStatus;
									item.orderStatus = jsonObject3.getString("orderStatus");
									// Only orders whose status is "0" are marked deletable.
									if (pay_status.equals("0")) {
										item.isdel = true;
									}else {
										item.isdel = false;
									}
									JSONArray jsonArray2 = jsonObject3.getJSONArray("orderItems");
									List<String> imagelist = new ArrayList<String>(); 
									// Only the first order item's image is kept for the row; an
									// order with no items leaves item.image unset.
									for (int i = 0; i < jsonArray2.length(); i++) {
										if (i==0) {
											JSONObject jsonObject4 =jsonArray2.getJSONObject(i);
											String image = jsonObject4.getString("image");
											item.image =image;
										}
									}
									synchronized (Items) {
										Items.add(item);
									}
								}
								// The page count rounds up: 13 orders give 13/6 = 2 with remainder
								// 1, so pagetotal is 3, while 12 orders give exactly 2.
								int total = Integer.parseInt(totalCount);
								int totals = total/6;
								Log.v("tag", "total:"+total/6+",pagetotal:"+pagetotal);
								if (total%6!=0) {
									pagetotal = totals+1;
								}else {
									pagetotal = totals;
								}
								// Snapshot taken after this page is appended; the click listener
								// reads this array, not the list.
								orderidStrings = orderidList.toArray(new String[]{});
								message.arg1 = Integer.parseInt(status);
								message.obj = errorString;
								message.sendToTarget();
							}else {
								// 600 signals that the member has no orders; MyHandler only shows
								// a toast for it.
								message.arg1 = 600;
								message.sendToTarget();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;
						message.sendToTarget();
						Log.v("tag", "数据解析出问题");
					}
				}
			}
		}
	}
	
	@SuppressLint("HandlerLeak") class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int i = msg.arg1;
				switch (i) {
				case 444:
					PageNum--;
					nonetShow();
					break;
				case 1:
					// Replaces the adapter's list with a full copy of Items, so each page rebuilds
					// every loaded row rather than appending.
					mMessageItems.clear();
					synchronized (Items) {
					for(MessageItem items : Items){
					mMessageItems.add(items);
					}
					}
					slideAdapter.notifyDataSetChanged();
					// Page 1 comes from onCreate or onRefresh, and onRefresh already calls onLoad;
					// later pages stop the indicators and stamp the time here.
					if (PageNum!=1) {
						onLoad();
					}
					break;
				case 0:
					Toast.makeText(AllIndent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(AllIndent_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// Token errors roll PageNum back and hand a new fetch to errorToken, so a
					// retry asks for the same page.
					PageNum--;
					errorToken(i, AllIndent_Activity.this, new myThread());
					break;
				case 3:
					PageNum--;
					errorToken(i, AllIndent_Activity.this, new myThread());
					break;
				case 600:
					Toast.makeText(AllIndent_Activity.this, "您还没有订单信息！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Runs for every code, so the load-more footer is released even on errors.
				listView.stopLoadMore();
		}
	}

	@Override
	public void onScrollListener(int i) {}

	@Override
	public void onScrollListenerBottom() {}


}
