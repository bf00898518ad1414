/*
 * Shows the return progress of one order, which is identified by the "oderid" intent extra, in two
 * chained background requests. GetDataThread posts the order id to getReturnOrderLog and stores
 * the quantity and reason in fields. It then messages GetHandler on the UI thread, which fills two
 * text views and only then starts GetLogisticsDataThread. That thread appends each log entry to
 * the shared list, and GetLogisticsHandler binds the list through LogisticsAdapter. Both handlers
 * share the same codes: 444 for the network-failure string, 500 for a JSON error, and otherwise
 * the server status.
 */
package com.solderio.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.adapter.LogisticsAdapter;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.HttppostUrl;
import com.garronex.mamiyouxuan.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//进度查询
public class PlanSerchActivity extends BaseActivity{
	/**
	 * Sent as "orderID" in both requests; it is null if the intent lacks the extra.
	 */
	private String oderid;
	/**
	 * Filled on the worker thread before the success message is sent, and read only in
	 * GetLogisticsHandler after that message arrives.
	 */
	private List<Map<String, Object>>list=new ArrayList<Map<String,Object>>();
	@ViewInject(id = R.id.planserchcount_text)
	private TextView counTextView;//数量
	/**
	 * Written by GetDataThread just before it sends arg1 1; GetHandler reads it after receiving
	 * that message.
	 */
	private String count;
	@ViewInject(id = R.id.planserchreason_text)
	private TextView reasonTextView;//原因
	private String reason;
	@ViewInject(id = R.id.planserch_listview)
	private ListView listView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.planserchactivity);
		addActivitys();
		TextView name = (TextView) findViewById(R.id.titlimagebuttonename);
		name.setText("进度详情");
		oderid=getIntent().getStringExtra("oderid");
		new Thread(new GetDataThread()).start();
		loadingShow();
	}
	/**
	 * SimpleDateFormat.format accepts a Number and treats it as milliseconds since the epoch in
	 * the default time zone.
	 */
	private String getdata(Long data){
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
        return formatter.format(data);   

	}
	//获取进度
	class GetDataThread implements Runnable{
		/**
		 * The Runnable is built on the UI thread, so this Handler binds to the main Looper and
		 * handleMessage runs there. The single Message is sent exactly once on every path.
		 */
		GetHandler handler = new GetHandler();
		Message message = handler.obtainMessage();
		@Override
		public void run() {
			String url="http://"+Config.URLSTR+"/vp/vpAction!getReturnOrderLog.do";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("orderID",oderid));
			Log.v("tag", "------------产品---------"+oderid);
			HttppostUrl hp = new HttppostUrl();
			String re=hp.post(url, list);
			// HttppostUrl reports a network failure by returning this fixed string instead of a
			// body.
			if(re.equals("网络连接有问题")){
				message.arg1=444;
				message.sendToTarget();
			}else{
				try {
					JSONObject js=new JSONObject(re);
					int status=js.getInt("status");
					String mess=js.getString("message");
					// Any status other than 1 is forwarded with the server message. GetHandler
					// only acts on 0, so other values just hide the loading indicator.
					if(status==1)
					{
						JSONObject jo=js.getJSONObject("data");
						count=jo.getString("num");
						reason=jo.getString("apply_reason");
						message.arg1=1;
						message.sendToTarget();
					}else {
						message.obj=mess;
						message.arg1=status;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					message.arg1=500;
					message.sendToTarget();
					e.printStackTrace();
				}
			}
			
		}
		
		
	}
	@SuppressLint("ShowToast")
	class GetHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// On success the indicator stays up because the log request follows;
			// GetLogisticsHandler hides it.
			if (msg.arg1 != 1) {
				loadingCancel();
			}
			switch (msg.arg1) {
			case 0:
				Toast.makeText(PlanSerchActivity.this, msg.obj.toString(), 500).show();
				break;
			case 1:
				// The second request starts only after the first succeeds. It is created here on
				// the UI thread so that its handler also binds to the main Looper.
				new Thread(new GetLogisticsDataThread()).start();
				counTextView.setText(count);
				reasonTextView.setText(reason);
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(PlanSerchActivity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	//获取物流信息
	class GetLogisticsDataThread implements Runnable{
		GetLogisticsHandler handler = new GetLogisticsHandler();
		Message message = handler.obtainMessage();
		@Override
		public void run() {
			String url="http://"+Config.URLSTR+"/vp/vpAction!listOrderLog.do";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("orderID",oderid));
			Log.v("tag", "------------产品---------"+oderid);
			HttppostUrl hp = new HttppostUrl();
			String re=hp.post(url, list);
			if(re.equals("网络连接有问题")){
				message.arg1=444;
				message.sendToTarget();
			}else{
				try {
					JSONObject js=new JSONObject(re);
					int status=js.getInt("status");
					String mess=js.getString("message");
					if(status==1)
					{
						JSONArray ja=js.getJSONArray("logs");
						// Each entry becomes a map with the keys "context" and "time". The time is
						// converted from epoch milliseconds by getdata.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jsonObject=ja.getJSONObject(i);
							Map<String, Object>map=new HashMap<String, Object>();
							map.put("context",jsonObject.getString("message"));
							Long ss=jsonObject.getLong("time");
							map.put("time", getdata(ss));
							// Qualified because the local NameValuePair list has the same name;
							// this appends to the activity field.
							PlanSerchActivity.this.list.add(map);
						}
						message.arg1=1;
						message.sendToTarget();
					}else {
						message.obj=mess;
						message.arg1=status;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					message.arg1=500;
					message.sendToTarget();
					e.printStackTrace();
				}
			}
		}
		
		
	}
	@SuppressLint("ShowToast")
	class GetLogisticsHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This ends the two-request chain, so the indicator is hidden on every outcome.
			loadingCancel();
			switch (msg.arg1) {
			case 0:
				Toast.makeText(PlanSerchActivity.this, msg.obj.toString(), 500).show();
				break;
			case 1:
				LogisticsAdapter myadapter = new LogisticsAdapter(list, PlanSerchActivity.this);
				listView.setAdapter(myadapter);
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(PlanSerchActivity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	/**
	 * 定义响应Key事件，跳转
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not only back, finishes the screen with the right-slide animation.
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);// 关闭窗口时动画
		return super.onKeyDown(keyCode, event);
	}
}
