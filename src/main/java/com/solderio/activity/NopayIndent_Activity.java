/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh, load-more list and lets a row be
 * cancelled with a typed reason. Each run of GetDataThread fetches one page of six orders off the
 * main thread, appends them to Items and orderidList, and posts a status code to GetDataHandler.
 * The handler copies Items into mMessageItems, the adapter's list, on the main thread. onRefresh
 * resets the page counter and buffers before fetching, while onLoadMore fetches only while PageNum
 * is below pagetotal. Cancelling runs myThread1 with the reason and the row's order number, and
 * MyHandler1 reports the result and refreshes on success.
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

import com.solderio.adapter.NopayIndentAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NopayIndent_Activity extends BaseActivity implements  SlidingDeleteListView.IXListViewListener{

	SlidingDeleteListView listView ;// 初始化listView控件
	/**
	 * Backing list of the adapter; it is only rebuilt in the handlers, by copying Items, so the
	 * adapter never sees a half-filled page.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	/**
	 * Orders gathered across all loaded pages by the worker thread; cleared by onRefresh.
	 */
	private List<MessageItem> Items = new ArrayList<MessageItem>();
	private NopayIndentAdapter slideAdapter;// 自定义适配器
	/**
	 * Pages requested so far; GetDataThread increments it before each call, and the handler
	 * decrements it on statuses 2, 3 and 444 so a retry asks for the same page.
	 */
	int PageNum=0;
	/**
	 * Page count reported by the server, rounded up; it stays 0 until a page with orders arrives,
	 * so load-more before that only shows the "all loaded" toast.
	 */
	int pagetotal; 
	List<String> orderidList=new ArrayList<String>();
	String[] orderidStrings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉自带的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xdellistview_acticity);
		addActivitys();
		// The first fetch starts here, and isonresume is set false below so the onResume that
		// follows creation does not start a second one.
		new Thread(new GetDataThread()).start();
		loadingShow();
		listView = (SlidingDeleteListView) findViewById(R.id.xdelListView);
		listView.setPullLoadEnable(true);
		// 自定义适配器实现的功能比较简单
		slideAdapter = new NopayIndentAdapter(this, mMessageItems,
				new onSlideListener(),new onDeleteListen());
		listView.setAdapter(slideAdapter);
		// 事件监听列表,多重监听
		listView.setXListViewListener(this);
		AdapterView.OnItemClickListener call = new myListener();
		listView.setOnItemClickListener(call);
		// onPause sets this back to true, so each later return to the screen reloads from page 1.
		isonresume=false;
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date = new Date();
		String stringtime = DataFormatString(date);
		listView.setRefreshTime(stringtime);
	}

	@Override
	public void onRefresh() {
		// Clearing both buffers and the counter makes the next fetch request page 1 and rebuild
		// the list from scratch.
		orderidList.clear();
		Items.clear();
		PageNum=0;
		new Thread(new GetDataThread()).start();
		loadingShow();
		onLoad();
	}

	private boolean isonresume=true;
	@Override
	protected void onResume() {
		if(isonresume)
		onRefresh();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isonresume=true;
		super.onPause();
	}
	@Override
	public void onLoadMore() {
		// Example: totalCount 13 gives pagetotal 3; after pages 1 to 3 PageNum is 3, and further
		// pulls only toast and stop the indicator.
		if(PageNum<pagetotal){
			new Thread(new GetDataThread()).start();
			loadingShow();
		}else{
			Toast.makeText(this, "已全部加载！", Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onScrollListener(int position) {
	}

	@Override
	public void onScrollListenerBottom() {
	}

	class myListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// 列表监听点击事件
			if(orderidStrings!=null){
				// Positions are offset by one from orderidStrings, so the row at position 1 opens
				// the first loaded order id.
				setsharepreferencebill("Order_id", orderidStrings[arg2-1]);
			}
		    Intent intent = new Intent();
		    intent.setClass(NopayIndent_Activity.this, IndentMessage_Activity.class);
		    //  指定Activity跳转到另一个Activity (指定Activity类需要传入两个参数,第一个参数Activity是旧的Activity上下文对象} 
		    // 第二个参数class--->获取Class对象的两种方式{类名.class 对象名.getClass()}  )接收 传过去的参数
		    startActivityForResult(intent, 1);// 进行Activity之间的跳转 
		    overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}
	
	class GetDataThread implements Runnable{
		/**
		 * Both the handler and the message are created when the Runnable is constructed on the
		 * main thread, so the no-argument Handler delivers results on the UI thread; each message
		 * can be sent only once per Runnable.
		 */
		GetDataHandler myHandler=new GetDataHandler();
		Message message = myHandler.obtainMessage();
		@Override
		public void run() {
			PageNum++;
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String,Object> args=new HashMap<String,Object>();
			if(!TextUtils.isEmpty(Config.userid)){
				args.put("arg0", Config.userid);
				args.put("arg1",13);
				args.put("arg2",PageNum);
				// 6 is the page size, matching the divisions by 6 used for pagetotal below.
				args.put("arg3",6);
				String ssString =webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"getOrderInfoByUserID",args);
				// GetString returns this text on a connection failure; a reply of "3" means the
				// token has expired, so stored and in-memory credentials are cleared before
				// reporting.
				if(ssString.equals("网络连接有问题")){
					Message message = myHandler.obtainMessage();
					message.arg1 = 444;// 网络连接问题
					message.sendToTarget();
				}else if(ssString.equals("3")){
					clearSharepreference("UserId");
					Config.token="";
					Config.userid="";
					Config.token="";
					Config.userid="";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
					message.sendToTarget();// token过期
				}else{
					JSONObject jo;
					try {
						jo =new JSONObject(ssString);
						String status = jo.getString("status");// 获取最外层json数据的返回状态
						String errorString=jo.getString("message");
						// Any status other than 1 is passed on with the server's message; the
						// handler shows it for 0 and retries through errorToken for 2 and 3.
						if (Integer.parseInt(status)!= 1) {
							message.arg1 = Integer.parseInt(status);
							message.obj=errorString;
							message.sendToTarget();  
						}else {
							JSONObject data = jo.getJSONObject("data");// 从json中获取data对象！
							String totalCount=data.getString("totalCount");
							if(!totalCount.equals("0")){
								JSONArray result = data.getJSONArray("result");
								for (int j = 0; j < result.length(); j++) {
									JSONObject jj = result.getJSONObject(j);
									String payStatus=jj.getString("payment_name");
									String sn=jj.getString("sn");
									String order=jj.getString("order_id");
									String needpaymoney=jj.getString("order_amount");
									// create_time is read as epoch milliseconds and shown as
									// yyyy.MM.dd.
									long sd=Long.parseLong(jj.getString("create_time"));
									java.util.Date dat =new java.util.Date(sd);
									GregorianCalendar gc = new GregorianCalendar();
									gc.setTime(dat);
									SimpleDateFormat format =new SimpleDateFormat("yyyy.MM.dd");
									String create_time=format.format(gc.getTime());
									MessageItem item = new MessageItem();
									item.bianhao=sn;
									item.paystyle=payStatus;
									// A missing key throws JSONException, which reports status 500
									// for the whole page.
									item.isOnlinePay=jj.getBoolean("isOnlinePay");
									orderidList.add(order);
									item.totalmoney=getpp(needpaymoney);		
									item.time=create_time;
									item.status=payStatus;
									item.isdel=true;
									JSONArray orderItems = jj.getJSONArray("orderItems");
									List<Map<String, String>> leiBook = new ArrayList<Map<String, String>>();  
									// Only the first order item supplies the image and name shown
									// for the order.
									for (int i = 0; i < orderItems.length(); i++) {
										JSONObject orderitems = orderItems.getJSONObject(i); 
										if(i==0){
											item.image=orderitems.getString("image");
											item.goodsname=orderitems.getString("name");
										}
									}
									Items.add(item);
								} 
								// Ceiling division: 13 orders give 13/6 = 2 with remainder 1, so
								// pagetotal is 3; 12 orders give exactly 2.
								int total=Integer.parseInt(totalCount);
								int totals=total/6;
								// This log runs before pagetotal is updated, so it prints the
								// previous value.
								Log.v("tag", "total:"+total/6+",pagetotal:"+pagetotal);
								if(total%6!=0){
									pagetotal=total/6+1;
								}else{
									pagetotal=total/6;
								}
								// The snapshot is rebuilt after every page so item clicks can
								// index orders from all loaded pages.
								orderidStrings=orderidList.toArray(new String[0]);
								message.arg1 = Integer.parseInt(status);// 1为成功；
								message.obj=errorString;
								message.sendToTarget();  
								return;
							}else{
								// With no orders the handler still shows Items, which is empty
								// after a refresh.
								message.arg1 = 600;// 该用户没有待付款订单
								message.sendToTarget();
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;// json数据解析出错
						message.sendToTarget();
						Log.v("tag", "数据解析出问题");
					}
				}
			}else{
				// No handler case matches -1, so only the loading indicator is dismissed.
				message.arg1 = -1;// 用户未登录
				message.sendToTarget();
			}
		}
	}
	class GetDataHandler extends Handler{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// The loading indicator is dismissed for every status, including ones with no case
			// below.
			loadingCancel();
			int status = msg.arg1;
			switch (status) {
			case 0:
				Toast.makeText(NopayIndent_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 600:
				mMessageItems.clear();
				for (MessageItem iterable_element : Items)
					mMessageItems.add(iterable_element);
				slideAdapter.notifyDataSetChanged();
				Toast.makeText(NopayIndent_Activity.this, "您还没有待付款订单！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				mMessageItems.clear();
				for (MessageItem iterable_element : Items)
					mMessageItems.add(iterable_element);
				// 更新数据
				slideAdapter.notifyDataSetChanged();
				// 通知界面数据已更新
				if(PageNum!=1){
					onLoad();
				}
				break;
			case 2:
				// Undo the increment so the retry passed to errorToken fetches the same page
				// again.
				PageNum--;
				errorToken(status, NopayIndent_Activity.this, new GetDataThread());
				break;
			case 3:
				PageNum--;
				errorToken(status, NopayIndent_Activity.this, new GetDataThread());
				break;
			case 444:
				PageNum--;
				nonetShow();
				break;
			case 500:
				Toast.makeText(NopayIndent_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request 1 sends the broadcast, and result code 5 sends it too.
		if(requestCode==1||resultCode==5){
			Intent intent = new Intent();  
			intent.setAction("com.garronex.baby.nopayindent");  
			sendBroadcast(intent); 
		}
	}
	
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {

			// Only one row's slide menu stays open: opening another shrinks the last one, and only
			// status 2 records a row as open.
			if (mLastSlideViewWithStatusOn != null&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			// 2：侧滑菜单已展开
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}
	
	private class onDeleteListen implements NopayIndentAdapter.NopayOnDeleteListener{
		@Override
		public void onDelete(View view, int position) {
			// The order number comes from the tag of the pay-style text view; without a tag,
			// bianhao keeps its previous value.
			TextView textView=(TextView) view.findViewById(R.id.nopayindentpaystyle_text);
			if(textView.getTag()==null){
			}else{
				bianhao=textView.getTag().toString();
			}
			LayoutInflater factory = LayoutInflater.from(NopayIndent_Activity.this);//提示框
			final View entryView = factory.inflate(R.layout.cancelrenson_view, null);
			final EditText editText = (EditText) entryView.findViewById(R.id.cancelreason_edit);///获得输入框对象
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Swallowing Enter keeps the reason on a single line.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						return true;// 禁止回车换行
					return false;
				}
			}); 
			CustomDialogindent.Builder dialog =  
					new CustomDialogindent.Builder(NopayIndent_Activity.this);  
			dialog.setTitle("请输入取消原因");  
			dialog.setContentView(entryView);
			
			// The button labelled 取消 only closes the dialog; the one labelled 确定 submits.
			dialog.setPositiveButton("取消",  
					new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();  
				}  
			});  
			dialog.setNegativeButton("确定",  
					new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog, int which) {    
					//获得输入事件  
					if(TextUtils.isEmpty(editText.getText())){
						editText.setError("请输入取消订单原因！");
					}else if(editText.getText().toString().length()>100){
						editText.setError("取消订单原因不能超过100字！");
					}else{
						// Stored in a field because myThread1 reads it on the worker thread
						// together with bianhao.
						cancelreasonString=editText.getText().toString();
						new Thread(new myThread1()).start();
						dialog.dismiss();  
						loadingShow();	
					}
				}  
			});  
			
			dialog.create().show();
		}
	}
	private String cancelreasonString,bianhao;
	class myThread1 implements Runnable{
		MyHandler1 myHandler1=new MyHandler1();
		Message message = myHandler1.obtainMessage();
		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String,Object> args=new HashMap<String,Object>();
			// Missing user id, reason or order number sends -1, which has no case in MyHandler1.
			if(TextUtils.isEmpty(Config.userid)||TextUtils.isEmpty(cancelreasonString)||TextUtils.isEmpty(bianhao)){
				message.arg1 = -1;
				message.sendToTarget();

			}else{
				args.put("arg0", bianhao);
				args.put("arg1", cancelreasonString);
				args.put("arg2", Config.userid);
				String ssString = webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"addCancelOrder",args);
				if(ssString.equals("网络连接有问题")){
					message.arg1 = 444;
				}else if(ssString.equals("3")){
					clearSharepreference("UserId");	
					Config.token="";
					Config.userid="";
					clearSharepreference("TOKEN");
					message.arg1 = 3;// token失效
				}else{
					JSONObject jo;
					try {
						jo = new JSONObject(ssString);
						String errorString=jo.getString("message");
						int tag=Integer.parseInt(jo.getString("status"));
						message.arg1 = tag;
						message.obj=errorString;
					} catch (Exception e) {
						message.arg1 = 500;
					}
				}
				// One send covers the network, token and JSON branches, each of which only sets
				// arg1 and obj.
				message.sendToTarget();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler1 extends android.os.Handler{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			loadingCancel();
			int status = msg.arg1;
			// A fresh Runnable is needed for any retry because each one holds a single message.
			myThread1 mThread=new myThread1();
			switch (status) {
			case 0:
				Toast.makeText(NopayIndent_Activity.this, "对不起，此订单不存在！", Toast.LENGTH_SHORT).show();
				break;	
			case 1:
				Toast.makeText(NopayIndent_Activity.this, "取消订单成功！", Toast.LENGTH_SHORT).show();
				// Success reloads from page 1 and sends the same broadcast as returning from the
				// detail screen.
				onRefresh();
				Intent intent = new Intent();  
				intent.setAction("com.garronex.baby.nopayindent");  
				sendBroadcast(intent);
				break;
			case 2:
				errorToken(status, NopayIndent_Activity.this, mThread);
				break;
			case 3:
				errorToken(status,NopayIndent_Activity.this, mThread);
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(NopayIndent_Activity.this, "解析出错！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
