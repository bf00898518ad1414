/*
 * Binds a third-party account to an existing account in two server steps. The user enters a phone
 * and password, and myThread logs in through "UserLogin". On a status-1 reply, myThreadqq calls
 * "bindOpenidAndMemberid" with the returned member id plus openid, nickname and face from Config.
 * Each runnable posts a Message whose arg1 is the server status or a local code (444 network, 500
 * parse, 3 token), and MyHandler or MyHandlerqq reacts on the main thread. The worker threads
 * write memberid, token and errorbind, which the handlers later read, so binding must only start
 * after a successful login.
 */
package com.solderio.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.solderio.map.DemoApplication;
import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明：登陆页面绑定第三方账号
 */
public class Relateqq_Activity  extends BaseActivity{
	/**
	 * Created in ok_click before the login thread starts, because myThread obtains its Message
	 * from it on the worker thread.
	 */
	private MyHandler myHandler;
	/**
	 * Created only when login succeeds; the retry dialog reuses this same instance.
	 */
	private MyHandlerqq myHandlerqq;
	private EditText phonEditText,passEditText;
	/**
	 * phone and pass are captured on the UI thread and read by myThread. memberid and token are
	 * filled by a status-1 login reply. errorbind holds the bind reply's message text.
	 */
	private String phone,pass, memberid,token,code,errorbind;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
		setContentView(R.layout.relateqq_activity);
		new DemoApplication();
		addActivitys();
		phonEditText=(EditText) findViewById(R.id.relate_phone);
		passEditText=(EditText) findViewById(R.id.relate_pw);
	}
	
	/** 
	 * 方法名称:relateqq_click 
	 * 功能描述:按钮点击监听事件
	 */
	public void relateqq_click(View view) {
		switch (view.getId()) {
		case R.id.relatecanle_btn:								//取消绑定
			finish();
			break;
		case R.id.relateregister_btn:							//点击立即注册   
			jumpfromto(Relateqq_Activity.this, Registerstep1_Activity.class);		
			finish();
			break;
		}
	}
	
	/** 
	 * 方法名称:ok_click 
	 * 功能描述:绑定按钮
	 */
	public void ok_click(View view) 
	{ 
		phone=phonEditText.getText().toString();										//获取页面输入的手机号
		pass=passEditText.getText().toString();										//获取页面输入的密码
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
		} 
		else if (TextUtils.isEmpty(pass)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		}
		else 
		{
			// Built on the UI thread so its messages are handled on the main looper.
			myHandler=new MyHandler();
			myThread mThread=new myThread();
			new Thread(mThread).start();
			loadingShow();
		}
	}
	
	/** 
	 * 方法名称:onKeyDown 
	 * 功能描述:重写返回键方法
	 */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	         if (keyCode == KeyEvent.KEYCODE_BACK
	                 && event.getAction() == KeyEvent.ACTION_DOWN) { 
	        	 	// Back closes the screen without binding; super is still called afterward.
	        	 	finish();
	         }
	         return super.onKeyDown(keyCode, event);  
	    } 

	    class MyHandler extends Handler
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Cancelling first clears the spinner for every outcome; case 1 shows it again for
				// the bind step.
				loadingCancel();
				// For 444, 500 and 3 no obj is set, so ss is "null". Only case 0 uses it, and
				// there it is the server message.
				String ss=String.valueOf(msg.obj);
				int status=msg.arg1;
				switch (status) {
				// memberid and token are now set, so the bind request can run.
				case 1:
					loadingShow();
					myHandlerqq=new MyHandlerqq();
					myThreadqq mThreadqq= new myThreadqq();
					new Thread(mThreadqq).start();
					break;
				case 444:
					nonetShow();
					break;
				case 500:
					Toast.makeText(Relateqq_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
					break;
				// Statuses 2 and 3 both pass a fresh login runnable to errorToken.
				case 2:
					errorToken(status,Relateqq_Activity.this,new myThread());
					break;
				case 3:
					errorToken(status,Relateqq_Activity.this,new myThread());
					break;
				case 0:
					Toast.makeText(Relateqq_Activity.this,ss, Toast.LENGTH_SHORT).show();
					break;		
				}
			}
		}
		
		class myThread implements Runnable
		{
			@Override
			public void run()
			{
					// The login request carries the device IMEI, so it is filled in first when
					// absent.
					if(Config.imei==null){
						setImei();
					}
					// The message is bound to myHandler, so sendToTarget delivers it to MyHandler
					// on the main thread.
					Message message=myHandler.obtainMessage();
					WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
					webServiceUtil.setIsDotNet(true);
					Map<String, Object> args=new HashMap<String, Object>();
					args.put("arg0",phone.trim());
					args.put("arg1",pass.trim());
					args.put("arg2",Config.imei);
					String resulet=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "UserLogin", args);
					if(resulet.equals("网络连接有问题")){
						message.arg1=444;
						message.sendToTarget();
					}
					else if(resulet.equals("3")){														 //	 错误3 token验证无效或已过期，要求重新登录
						// A "3" reply wipes the stored user id and token from both preferences and
						// Config before reporting.
						clearSharepreference("UserId");
						Config.token="";
						Config.userid="";
						clearSharepreference("TOKEN");
						message.arg1=3;
						message.sendToTarget();
					}else{
					try {
						JSONObject jo=new JSONObject(resulet);
						String status=jo.getString("status");
						String mes=jo.getString("message");
						code=jo.getString("code");
						// memberid and token change only on status 1; other statuses keep earlier
						// values.
						if(Integer.parseInt(status)==1){
						JSONObject jsonObject=jo.getJSONObject("data");
						 memberid=jsonObject.getString("memberid");
						 token=jsonObject.getString("token");}
						// The server message travels in obj so case 0 can show it.
						message.obj=mes;
						message.arg1=Integer.parseInt(status);					
						message.sendToTarget();
						
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing key or invalid JSON both map to 500.
						message.arg1=500;
						message.sendToTarget();
					}
				}
			}
		}

		
		class MyHandlerqq extends Handler
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				loadingCancel();
				int status=msg.arg1;
				switch (status) {
				case 1:
					Toast.makeText(Relateqq_Activity.this, errorbind, Toast.LENGTH_SHORT).show();
					// On success the credentials persist under UserId and TOKEN and are mirrored
					// into Config for the running app.
					setsharepreferencebill("UserId", memberid);
					setsharepreferencebill("TOKEN", token);
					Config.token=token;
					Config.userid=memberid;
					// Closes the still-open login screen, so it is not left behind MainActivity.
					if(!Login_Activity.loginActivity.isFinishing()){
						Login_Activity.loginActivity.finish();
						}
			    	jumpfromtogoodsid(Relateqq_Activity.this,MainActivity.class,"account");
					finish();
					break;
				case 500:
					Toast.makeText(Relateqq_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					errorToken(status,Relateqq_Activity.this,new myThreadqq());
					break;
				case 3:
					errorToken(status,Relateqq_Activity.this,new myThreadqq());
					break;
				case 444:
					// A network failure offers a retry that re-runs the bind with the same member
					// id and handler.
					Dialog dialog=new AlertDialog.Builder(Relateqq_Activity.this)
					.setMessage("网络出错，绑定失败！")
					.setPositiveButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which)
						{
							myThreadqq mThreadqq= new myThreadqq();
							new Thread(mThreadqq).start();
							loadingShow();
						}
					})
					.create();
					dialog.show();
					break;
				case 0:
					// The failure text comes from errorbind, set by the worker before sending.
					Toast.makeText(Relateqq_Activity.this,errorbind, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		
		class myThreadqq implements Runnable
		{
			@Override
			public void run()
			{
					WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
					webServiceUtil.setIsDotNet(true);
					Map<String, Object> args=new HashMap<String, Object>();
					// Openid, nickname and face are read from Config when the runnable runs.
					args.put("arg0",Config.Openid);
					args.put("arg1",memberid);
					args.put("arg2",Config.nickname);
					args.put("arg3",Config.face);
					String resulet=webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "bindOpenidAndMemberid", args);
					// Obtained after the call returns; it targets myHandlerqq, which must already
					// exist.
					Message message=myHandlerqq.obtainMessage();
					if(resulet.equals("网络连接有问题")){
						message.arg1=444;
						message.sendToTarget();
					}
					else if(resulet.equals("3")){														 //	 错误3 token验证无效或已过期，要求重新登录
						clearSharepreference("UserId");
						Config.token="";
						Config.userid="";
						clearSharepreference("TOKEN");
						message.arg1=3;
						message.sendToTarget();
					}else{
					try {
						JSONObject jo=new JSONObject(resulet);
						 String statusString=jo.getString("status");
						    // Written before sendToTarget, so the handler sees it for both status
						    // 1 and 0.
						    errorbind=jo.getString("message");
						    message.arg1=Integer.parseInt(statusString);
						    message.sendToTarget();
					} catch (JSONException e) {
						message.arg1=500;
					    message.sendToTarget();
						e.printStackTrace();
					}
					}
				}
			}
}
