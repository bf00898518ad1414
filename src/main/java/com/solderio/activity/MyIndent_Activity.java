/*
 * Shows the user's orders in three tabs (all, unpaid, points exchange) and keeps a badge with the
 * order count up to date. onCreate reads the saved "PayStatus" value to pick the starting tab and
 * highlight its radio button, then starts a background fetch. GetDataThread calls the
 * getOrderInfoByUserID web service and passes the outcome as a Message code to its GetDataHandler,
 * which was created on the main thread and updates textViewcount. The static thread field lets
 * nopayindentrefreshBroadcast rerun the fetch when its broadcast arrives, and onDestroy clears
 * that field and any pending messages.
 */
package com.solderio.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.solderio.map.DemoApplication;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIndent_Activity extends TabActivity {
	/**
	 * Holds the "name" intent extra, which defaults to 0 when absent; onCreate stores it in the
	 * "isCar" preferences file.
	 */
	private int getintent ;
	RadioButton my_button1,my_button2,my_button3;
	int tag;
	/**
	 * Static so the broadcast receiver can start another fetch; it is null until an instance of
	 * this activity has been created and again once that instance is destroyed, and the receiver
	 * then does nothing.
	 */
	public static GetDataThread thread;
	private GetDataThread ownThread;
	public  TextView textViewcount ;
	/**
	 * Index of the selected tab, kept in step with the button colours: 0 is "all", 1 is "un", 2 is
	 * "ok".
	 */
	int flat=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// NoTitleBar
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myintent_activity);
		
		DemoApplication my = DemoApplication.getInstance();
		my.addActivity(this);
		
		TextView textView = (TextView) findViewById(R.id.titlimagebuttonename);
		textView.setText("订单");
		
		// Both fields point to one instance so onDestroy can tell whether the static field still
		// belongs to this activity; a later instance's onCreate overwrites the static field.
		thread = ownThread = new GetDataThread();
       //保存传入的name值
		getintent = getIntent().getIntExtra("name", 0);
		setsharepreferenceInt("isCar", getintent);
		
		my_button1 = (RadioButton) findViewById(R.id.myintent_button1);
		my_button2 = (RadioButton) findViewById(R.id.myintent_button2);
		my_button3 = (RadioButton) findViewById(R.id.myintent_button3);
		
		textViewcount = (TextView) findViewById(R.id.myindentnapaynum_text);
		// Reads key "count" from the "PayStatus" file, which gives 0 when nothing is saved. For
		// example, 0 highlights my_button2 and sets flat to 1. A value such as 5 matches no
		// branch, so flat stays 0 and no colours are set.
		int PayStatus = getkeyint("PayStatus", "count");
//		根据PayStatus判断tab的选中状态
		if (PayStatus== 10) {
			my_button1.setTextColor(getResources().getColor(R.color.indentdelbg));
			my_button2.setTextColor(getResources().getColor(R.color.homefotegray));
			my_button3.setTextColor(getResources().getColor(R.color.homefotegray));
			flat=0;
		}else if (PayStatus == 0) {
				my_button2.setTextColor(getResources().getColor(R.color.indentdelbg));
				my_button1.setTextColor(getResources().getColor(R.color.homefotegray));
				my_button3.setTextColor(getResources().getColor(R.color.homefotegray));
				flat=1;
		}else if (PayStatus == 7) {
			my_button3.setTextColor(getResources().getColor(R.color.indentdelbg));
			my_button1.setTextColor(getResources().getColor(R.color.homefotegray));
			my_button2.setTextColor(getResources().getColor(R.color.homefotegray));
			flat=2;
		}
		
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("all").setIndicator("all").setContent(new Intent(this,AllIndent_Activity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("un").setIndicator("un").setContent(new Intent(this,NopayIndent_Activity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("ok").setIndicator("ok").setContent(new Intent(this,PointExchange_Activity.class)));
		// This runs after all three addTab calls because the index counts tabs in the order they
		// were added.
		mTabHost.setCurrentTab(flat);
		
		// The fetch blocks on the network, so it runs on a worker thread; its result comes back
		// through the handler that was built here on the main thread.
		new Thread(new GetDataThread()).start();

		
	}
	
	TabHost mTabHost;
	/**
	 * myindent_lin and myintent_button2 lead to the same state. Each case sets flat, switches the
	 * tab by tag and recolours the buttons, so all three must change together.
	 */
	public void myindent_click(View v)   {
		switch (v.getId()) {
		case R.id.myindent_lin:{
			flat=1;
			mTabHost.setCurrentTabByTag("un");
			my_button2.setTextColor(getResources().getColor(R.color.indentdelbg));
			my_button1.setTextColor(getResources().getColor(R.color.homefotegray));
			my_button3.setTextColor(getResources().getColor(R.color.homefotegray));
			break;
		}
		case R.id.myintent_button2: {
			flat=1;
			mTabHost.setCurrentTabByTag("un");
			my_button2.setTextColor(getResources().getColor(R.color.indentdelbg));
			my_button1.setTextColor(getResources().getColor(R.color.homefotegray));
			my_button3.setTextColor(getResources().getColor(R.color.homefotegray));
			break;
		}
		case R.id.myintent_button3: {
			flat=2;
			mTabHost.setCurrentTabByTag("ok");
			my_button3.setTextColor(getResources().getColor(R.color.indentdelbg));
			my_button1.setTextColor(getResources().getColor(R.color.homefotegray));
			my_button2.setTextColor(getResources().getColor(R.color.homefotegray));
			break;
		}
		case R.id.myintent_button1: {
			flat=0;
			mTabHost.setCurrentTabByTag("all");
			my_button1.setTextColor(getResources().getColor(R.color.indentdelbg));
			my_button2.setTextColor(getResources().getColor(R.color.homefotegray));
			my_button3.setTextColor(getResources().getColor(R.color.homefotegray));
			
			break;
		}
		default:
			break;
		}
	}
	
//存储数据，这里Intname是存储名字，name是存储的变量
			   public void setsharepreferenceInt(String intname,int name) {
			       // Writes a single int under key "count" in the preferences file named intname.
			       // commit() writes synchronously before returning.
			       SharedPreferences sharedPreferences2 = MyIndent_Activity.this.getSharedPreferences(intname, Context.MODE_PRIVATE);
			       // 实例化SharedPreferences.Editor对象
			       SharedPreferences.Editor editor2 = sharedPreferences2.edit();
			       // 用putInt的方法保存数据
			       editor2.putInt("count", name);
			       // 提交当前数据
			       editor2.commit();
			       Log.v("tag","存储成功"+intname);
			       }
		       /**
		        * The from argument is used only as the intent's context; the activity is still
		        * started from this one.
		        */
		       public void jumpfromto(Context from,Class<?>to){
		    	     Intent intent = new Intent();
		  		    intent.setClass(from, to);
		  		    startActivity(intent);
		  		    Log.v("tag", "跳转到"+to+"页面");
		       }
		       //这里就是得到key
		       public int getkeyint(String intname,String key) {
		    	   // Returns 0 when the file or the key has no value, the same as a stored 0.
		    	   SharedPreferences preferences = MyIndent_Activity.this.getSharedPreferences(intname, Context.MODE_PRIVATE);
		    	   int ss=preferences.getInt(key, 0);
		    	   Log.v("tag", ""+intname+"getkey执行完毕："+ss);
		    	   return ss;
		    	   }
		       @Override
		   	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
		   			finish();
		   		}
		   		return super.onKeyDown(keyCode, event);
		   	}
		   	@Override
		   	protected void onResume() {
		   		super.onResume();
		   		MobclickAgent.onResume(this);			
		   	}	
		   	@Override
		   	protected void onPause() {
		   		super.onPause();
		   		MobclickAgent.onPause(this);
		   	}
		   	@Override
		   	protected void onDestroy() {
		   		// Clears the static field only if it still holds this instance, so a newer
		   		// activity's fetcher is left in place.
		   		if (thread == ownThread) {
		   			thread = null;
		   		}
		   		if (ownThread != null) {
		   			// Drops queued result messages so the handler does not update textViewcount
		   			// after the activity is gone.
		   			ownThread.myHandler.removeCallbacksAndMessages(null);
		   		}
		   		super.onDestroy();
		   	}
		   	@Override
		   	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		   		
		   		super.onActivityResult(requestCode, resultCode, data);
		   	}
		   	/**
		   	 * The receiver is static, so it can exist without an activity instance. Each matching
		   	 * broadcast runs the shared Runnable on a new Thread, and results are posted to that
		   	 * Runnable's handler.
		   	 */
		   	public static class nopayindentrefreshBroadcast extends BroadcastReceiver {

				@Override
				public void onReceive(Context context, Intent intent) {

					if (intent.getAction().equals("com.garronex.baby.nopayindent")) {
						
						if (thread!=null) {
							new Thread(thread).start();
						}
					}
				}
			}
		   	/**
		   	 * Opens MainActivity with Goods_id "account" and finishes this activity. The slide
		   	 * animation is applied after finish().
		   	 */
		   	public void titleimagebtnclick(View v){
	   			Intent intent = new Intent();
	   			intent.putExtra("Goods_id","account");
	   			intent.setClass(MyIndent_Activity.this, MainActivity.class);
	   			startActivity(intent);
	   			finish();
	   			overridePendingTransition(R.anim.right_in, R.anim.right_out);
	   		}
		   	
		   	class GetDataThread implements Runnable {
		   		/**
		   		 * Each fetcher owns its handler, so two fetchers never deliver to each other's
		   		 * queue.
		   		 */
		   		GetDataHandler myHandler = new GetDataHandler();

		   		@Override
		   		public void run() {
		   			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
		   			webServiceUtil.setIsDotNet(true);
		   			Map<String, Object> args = new HashMap<String, Object>();
		   			// Without a user id the method returns before any request, and no message is
		   			// sent, so the badge keeps its current state.
		   			if(!TextUtils.isEmpty(Config.userid)){
		   				args.put("arg0",Config.userid);
		   			}else {
		   				return;	
					}
		   			args.put("arg1",13);
		   			args.put("arg2",1);
		   			args.put("arg3", 1000);
		   			
		   			//返回jason 数据
		   			String ssString = webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"getOrderInfoByUserID",args);
		   			// Compares the reply to the network-failure text; code 444 has no case in the
		   			// handler, so the view is left unchanged.
		   			if (ssString.equals("网络连接有问题")) {
		   				Message message = myHandler.obtainMessage();
		   				message.arg1 = 444;
		   				message.sendToTarget();
		   			}else {
		   				try {
		   					JSONObject jsonObject2 = new JSONObject(ssString);
		   					String status = jsonObject2.getString("status");
		   					// Status "0", "2" or "3" ends the fetch silently with no message.
		   					if (status.equals("0")||status.equals("2")||status.equals("3")) {
		   						return;
		   					}
		   					String message11 = jsonObject2.getString("message");
		   					JSONObject jsonObject = jsonObject2.getJSONObject("data");
		   					// totalCount is compared as a string. For example, status "1" with
		   					// three result entries sends arg1 1 and arg2 3, and the handler shows
		   					// "3".
		   					if (!jsonObject.getString("totalCount").equals("0")) {// 有返回数据。
		   						JSONArray jsonArray = jsonObject.getJSONArray("result");
		   						Message message = myHandler.obtainMessage();
		   						message.arg1 = Integer.parseInt(status);
		   						message.arg2 = jsonArray.length();
		   						message.obj = message11;
		   						if (message != null) {
		   							message.sendToTarget();
		   						}
		   					}else{
		   						//没有订单，隐藏数量
		   						Message message = myHandler.obtainMessage();
		   						// Code 600 tells the handler there are no orders, and it hides the
		   						// count.
		   						message.arg1 = 600;
		   						message.sendToTarget();
		   					}
		   				} catch (JSONException e) {
		   					e.printStackTrace();
		   					Message message = myHandler.obtainMessage();
		   					// Code 500 marks a parse failure; the handler has no case for it, so
		   					// the badge is left unchanged.
		   					message.arg1 = 500;
		   					message.sendToTarget();
		   				}
		   			}

		   		}
		   	}
		   	class GetDataHandler extends Handler {

		   		@Override
		   		public void handleMessage(Message msg) {
		   			super.handleMessage(msg);
		   			// Only codes 1 and 600 change the view; any other code is ignored.
		   			int status = msg.arg1;
		   			switch (status) {
		   			case 1:// 成功
		   				// This shows the number of entries in the result array, not totalCount.
		   				textViewcount.setText(msg.arg2+"");
		   				textViewcount.setVisibility(View.VISIBLE);
		   				break;
		   			case 600:
		   				// INVISIBLE rather than GONE keeps the badge's space in the layout.
		   				textViewcount.setVisibility(View.INVISIBLE);
		   			}

		   		}
		   	}
}
