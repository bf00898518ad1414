/*
 * Runs the first registration screen: check that a phone number is free, request an SMS code,
 * verify the code, then register and optionally bind a third-party openid to the new member. Each
 * server call runs as a Runnable on its own Thread and reads the entered text there. It stores any
 * server message or data in fields of this activity, then sends a Message whose arg1 carries the
 * status to a Handler built on the UI thread, which updates the views. The steps unlock one
 * another: a free phone number enables the get-code button, a verified six-character code enables
 * the submit button, and a successful registration leads to binding or to the login screen. Every
 * handler reads arg1 the same way: 0 shows the server's message, 1 is success, 2 and 3 go to
 * errorToken with a fresh Runnable, 444 is a network failure and 500 a JSON parse failure.
 */
package com.solderio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册第一步*/
public class Registerstep1_Activity extends BaseActivity{
	/**
	 * Countdown that blocks repeated code requests for 180 seconds after a successful send. It is
	 * created once in onCreate and cancelled when a new free number is confirmed and in onDestroy.
	 */
	private TimeCount time;
	private MyHandler myHandler;
	private EditText phoneEditText,codeEditText,passEditText;
	private Button getcodeButton,putButton;
	/**
	 * leaveCount is filled from data.leaveCount when a code is sent, and memberid from
	 * data.member_id after registration succeeds. The bind call reads memberid, so it is only
	 * started after a status 1 registration.
	 */
	private String leaveCount="",memberid;
	/**
	 * Server "message" texts are written by the worker threads before they send their Message. The
	 * matching handler then shows them on the UI thread.
	 */
	private String erroriscode="",  errorisregister="",errorgetcode="";
	private MyHandlercode myHandlercode;
	private MyHandlercoderight myHandlercoderight;
	private ImageView passImageView;
	private LinearLayout passLinearLayout;
	
	/**
	 * Static reference to the latest created instance. onDestroy clears it only if it still points
	 * at the instance being destroyed.
	 */
	public static Activity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this. setContentView(R.layout.registerstep1);
		instance=this;
		addActivitys();
		((TextView)findViewById(R.id.titlimagebuttonename)).setText("注册");
		phoneEditText=(EditText) findViewById(R.id.register1_edit_phone);
		phoneEditText.addTextChangedListener(mTextWatcher);
		// 180000 ms total with a 1000 ms tick gives roughly one tick per second for three minutes.
		time=new TimeCount(180000, 1000);
		getcodeButton=(Button) findViewById(R.id.register1getcode_button);
		passEditText=(EditText) findViewById(R.id.registerpass_text);
		passImageView=(ImageView) findViewById(R.id.register_image);
		passLinearLayout=(LinearLayout) findViewById(R.id.register_lin);
		
		codeEditText=(EditText) findViewById(R.id.register1_edit_code);
		codeEditText.addTextChangedListener(mTextWatchercode);
		putButton=(Button) findViewById(R.id.register1_button);
	}
	
	/**
	 * Click entry point shared by the get-code button, the submit button and the agreement row,
	 * told apart by view id.
	 */
	public void registerclick(View view) {
		switch (view.getId()) {
		case R.id.register1getcode_button:
			myHandlercode=new MyHandlercode();
			myThreadcode  mThreadcode=new myThreadcode();
			new Thread(mThreadcode).start();
			loadingShow();
			break;
		case R.id.register1_button:
			// An empty password falls through silently. A non-empty one must also pass the
			// agreement checkbox and the length check before the registration thread starts.
			if(!TextUtils.isEmpty(passEditText.getText())){
				CheckBox checkBox =(CheckBox) findViewById(R.id.register_checkbox);
				if(checkBox.isChecked()){
				// The length is measured after trim, so "abc12" (5) is rejected and "abcdef" (6)
				// is accepted. The same trimmed text is what RegisterThread sends.
				if(passEditText.getText().toString().trim().length()>=6&&passEditText.getText().toString().trim().length()<=16){
				new Thread( new RegisterThread()).start();
				loadingShow();
				}
				else
					Toast.makeText(Registerstep1_Activity.this, "密码是6到16位字符，请重新输入。", 500).show();;
				}
				else
					Toast.makeText(Registerstep1_Activity.this, "请阅读用户协议并同意！", 500).show();;
			}
			break;
		case R.id.registerdeal_lin:
			jumpfromto(Registerstep1_Activity.this, VipActivity.class);
			break;
		default:
			break;
		}
	}


	/**
	 * Watches the phone field; onTextChanged starts the availability check, and afterTextChanged
	 * disables the get-code button whenever the length is not 11.
	 */
	TextWatcher mTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Fires each time the text becomes exactly 11 characters, so editing a digit of a full
			// number sends a fresh check. The handler is replaced before the thread starts because
			// the Runnable takes its Message from the myHandler field.
			if (s.length()==11) {
				if (isPhone(s.toString())) {
					myHandler=new MyHandler();
					myThread  mThread=new myThread();
					new Thread(mThread).start();
					loadingShow();
				}
				else {
					phoneEditText.setError("手机号格式输入错误!");
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any length other than 11 removes the check mark and disables the button. Exactly 11
			// leaves the button state to MyHandler's reply.
			if (s.length()>11) {
				phoneEditText.setError("手机号格式输入错误!");
				getcodeButton.setEnabled(false);
				getcodeButton.setBackgroundColor(getResources().getColor(R.color.registerbggray));
				phoneEditText.setCompoundDrawables(null, null, null, null);
			}
			if (s.length()<11) {
				getcodeButton.setEnabled(false);
				getcodeButton.setBackgroundColor(getResources().getColor(R.color.registerbggray));
				phoneEditText.setCompoundDrawables(null, null, null, null);
			}
		}
	};
	
	/**
	 * Watches the code field the same way; a code is only verified once both the code and the
	 * phone number have their full lengths.
	 */
	TextWatcher mTextWatchercode=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both lengths are required, so typing a six-character code before the phone is
			// complete sends nothing. It has to be re-entered later.
			if (s.length()==6&&phoneEditText.getText().toString().length()==11) {
				myHandlercoderight=new MyHandlercoderight();
				myThreadcoderight mthread=new myThreadcoderight();
				new Thread(mthread).start();
				loadingShow();
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Any length change away from 6 disables the submit button again, even after a
			// successful verification.
			if (s.length()>6) {
				codeEditText.setError("验证码输入错误!");
				putButton.setEnabled(false);
				putButton.setBackgroundResource(R.drawable.buttongray_stroke);
				codeEditText.setCompoundDrawables(null, null, null, null);
				
			}
			if (s.length()<6) {
				putButton.setEnabled(false);
				putButton.setBackgroundResource(R.drawable.buttongray_stroke);
				codeEditText.setCompoundDrawables(null, null, null, null);
			}
		}
	};
	
	/**
	 * Drives the get-code button text during the waiting period and makes the button clickable
	 * again when the time runs out.
	 */
	class TimeCount extends CountDownTimer{  
		public TimeCount(long millisInFuture,long countDownInterval){  
		super(millisInFuture,countDownInterval);  
		}  
		@Override  
		public void onTick(long millisUntilFinished){  
			getcodeButton.setClickable(false);
			// Integer division truncates: 179999 ms shows as "179秒".
			getcodeButton.setText(millisUntilFinished /1000+"秒");  
			getcodeButton.setBackgroundColor(getResources().getColor(R.color.registerbggray));
		}  
		@Override  
		public void onFinish() {  
			getcodeButton.setBackgroundColor(getResources().getColor(R.color.loginfontred));
			getcodeButton.setText("重新获取");  
			getcodeButton.setClickable(true);
		    }  
	}
	/** 判断手机号是否已经注册过  */
	class MyHandler  extends Handler{
		/**
		 * Handles the availability check: 0 shows the server's reason on the phone field, and 1
		 * marks the number as accepted.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int i=msg.arg1;
			switch (i) {
			case 0:
				phoneEditText.setError(errorisregister);
				break;
			case 1:
				// The length is checked again because the user may have edited the field while the
				// request was running. A reply for a number that is no longer complete is then
				// ignored.
				if (phoneEditText.getText().toString().length()==11) {
					phoneEditText.setCompoundDrawables(null, null, getdrawable(R.drawable.right),null);
					getcodeButton.setEnabled(true);
					getcodeButton.setClickable(true);
					getcodeButton.setBackgroundColor(getResources().getColor(R.color.loginfontred));
					getcodeButton.setText("获取验证码");
					try {
						// Stops any countdown left from an earlier number so the freshly reset
						// button is not overwritten by onTick.
						time.cancel();
					} catch (Exception e) {
					}
				}
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Registerstep1_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				errorToken(i,Registerstep1_Activity.this,new myThread());
				break;
			case 3:
				errorToken(i,Registerstep1_Activity.this,new myThread());
				break;
			default:
				break;
			}
		}
	}
	/** 判断手机号是否已经注册过  */
	class myThread implements Runnable{
	@Override
	public void run() {
		// Runs on a worker thread; only reads the phone text and writes errorisregister, leaving
		// all view changes to MyHandler.
		WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
        webServiceUtil.setIsDotNet(true);
        Map<String,Object> args=new HashMap<String, Object>();
        args.put("arg0", phoneEditText.getText().toString().trim());
        String resulet =webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"checkUserName",args);
		Message message=myHandler.obtainMessage();
		// The text result is compared against fixed strings before any JSON parsing. The
		// network-failure text maps to 444 and "3" maps to status 3.
		if (resulet.equals("网络连接有问题")) {
			message.arg1=444;
			message.sendToTarget();
		}
		else if (resulet.equals("3")) {
			// Before reporting status 3, the stored UserId and TOKEN and the cached Config token
			// and user id are cleared.
			clearSharepreference("UserId");
			Config.token="";
			Config.userid="";
			clearSharepreference("TOKEN");
			message.arg1=3;
			message.sendToTarget();
		}
		else {
		try {
			JSONObject jo=new JSONObject(resulet);
			String status=jo.getString("status");
			// The status string becomes arg1 directly, so any server status outside the handled
			// cases reaches the default branch and does nothing.
			int st=Integer.valueOf(status);
			errorisregister=jo.getString("message");
			message.arg1=st;
			message.sendToTarget();
		} catch (JSONException e) {
			message.arg1=500;
			message.sendToTarget();
			e.printStackTrace();
		}
		}
	}
	}
	/** 获取短信验证码  */
	class myThreadcode implements Runnable{
	@Override
	public void run() {
		WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
        webServiceUtil.setIsDotNet(true);
        Map<String,Object> args=new HashMap<String, Object>();
        args.put("arg0", phoneEditText.getText().toString().trim());
        String resulet =webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"sendShortMessage",args);
		Message message=myHandlercode.obtainMessage();
		if (resulet.equals("网络连接有问题")) {
			message.arg1=444;
			message.sendToTarget();
		}
		else if (resulet.equals("3")) {
			clearSharepreference("UserId");
			Config.token="";
			Config.userid="";
			clearSharepreference("TOKEN");
			message.arg1=3;
			message.sendToTarget();
		}
		else {
		try {
			JSONObject jo=new JSONObject(resulet);
			String status=jo.getString("status");
			int st=Integer.valueOf(status);
			errorgetcode=jo.getString("message");
			// Only on success is data.leaveCount read. It fills the remaining-attempts toast shown
			// by MyHandlercode.
			if (st==1) {
				JSONObject jsonObject=jo.getJSONObject("data");
				leaveCount=jsonObject.getString("leaveCount");
			}
			message.arg1=st;
			message.sendToTarget();
		} catch (JSONException e) {
			message.arg1=500;
			message.sendToTarget();
			e.printStackTrace();
		}
		}
	}
	}
	/** 获取短信验证码  */
	class MyHandlercode  extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int i=msg.arg1;
			switch (i) {
			case 0:
				Toast.makeText(Registerstep1_Activity.this, errorgetcode, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(Registerstep1_Activity.this, "剩余获取短信验证码次数："+leaveCount+"次！", Toast.LENGTH_SHORT).show();
	    	    // The countdown starts only after the server confirms the send, so a failed
	    	    // request does not lock the button.
	    	    time.start();    //发送验证码之后验证码有验证时间
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Registerstep1_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				errorToken(i,Registerstep1_Activity.this,new myThreadcode());
				break;
			case 3:
				errorToken(i,Registerstep1_Activity.this,new myThreadcode());
				break;
			default:
				break;
			}
		}
	}
	/** 判断验证码是否正确  */
	class myThreadcoderight implements Runnable{
	@Override
	public void run() {
		WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
        webServiceUtil.setIsDotNet(true);
        Map<String,Object> args=new HashMap<String, Object>();
        args.put("arg0", phoneEditText.getText().toString().trim());
        args.put("arg1", codeEditText.getText().toString().trim());
        // Sends the phone, the code and the current epoch time in milliseconds as the third
        // argument.
        args.put("arg2", System.currentTimeMillis());
        String resulet =webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"checkMobileValidcode",args);
		Message message=myHandlercoderight.obtainMessage();
		if (resulet.equals("网络连接有问题")) {
			message.arg1=444;
			message.sendToTarget();
		}
		else if (resulet.equals("3")) {
			clearSharepreference("UserId");
			Config.token="";
			Config.userid="";
			clearSharepreference("TOKEN");
			message.arg1=3;
			message.sendToTarget();
		}
		else {
		try {
			JSONObject jo=new JSONObject(resulet);
			String status=jo.getString("status");
			int st=Integer.valueOf(status);
			erroriscode=jo.getString("message");
			message.arg1=st;
			message.sendToTarget();
		} catch (JSONException e) {
			message.arg1=500;
			message.sendToTarget();
			e.printStackTrace();
		}
		}
	}
	}
	/** 判断验证码是否正确  */
	class MyHandlercoderight  extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int i=msg.arg1;
			switch (i) {
			case 0:
				Toast.makeText(Registerstep1_Activity.this, erroriscode, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Success marks the code as correct, enables submit and switches the password row
				// to its white, active style.
				codeEditText.setCompoundDrawables(null, null, getdrawable(R.drawable.right),null);
				putButton.setEnabled(true);
				putButton.setBackgroundResource(R.drawable.buttonnew_style);
				
				passImageView.setImageResource(R.drawable.icon_login_pwd);
				passLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
				passEditText.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Registerstep1_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				errorToken(i,Registerstep1_Activity.this,new myThreadcoderight());
				break;
			case 3:
				errorToken(i,Registerstep1_Activity.this,new myThreadcoderight());
				break;
			default:
				break;
			}
		}
	}
	class RegisterThread implements Runnable{
		/**
		 * Field initializers run when the Runnable is constructed on the UI thread, in
		 * registerclick or in RegisterHandler. That ties the handler to the main looper even
		 * though run() executes on a worker thread.
		 */
		RegisterHandler registerHandler=new RegisterHandler();
		Message message=registerHandler.obtainMessage();
		@Override
		public void run() {
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
	        webServiceUtil.setIsDotNet(true);
	        Map<String,Object> args=new HashMap<String, Object>();
	        args.put("arg0",phoneEditText.getText().toString().trim());
	        args.put("arg1",passEditText.getText().toString().trim());
	       String resulet =webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"UserRegister",args);
			if (resulet.equals("网络连接有问题")) {
				message.arg1=444;
				message.sendToTarget();
			}
			else if (resulet.equals("3")) {
				clearSharepreference("UserId");
				Config.token="";
				Config.userid="";
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}
			else {
			try {
				JSONObject jo=new JSONObject(resulet);
				String status=jo.getString("status");
				String errorString=jo.getString("message");
				int st=Integer.valueOf(status);
				message.arg1=st;
				message.obj=errorString;
				if (st==1) {
					// member_id is read only for status 1 and before sendToTarget, so the field is
					// set by the time RegisterHandler sees success.
					memberid=jo.getJSONObject("data").getString("member_id");
				}
				message.sendToTarget();
			} catch (JSONException e) {
			message.arg1=500;
	        message.sendToTarget();
				e.printStackTrace();
			}
			}
		}
	}
	class RegisterHandler  extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		loadingCancel();
    		int i=msg.arg1;
    		switch (i) {
    		case 0:
    			Toast.makeText(Registerstep1_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    			break;
    		case 1:
    			Toast.makeText(Registerstep1_Activity.this, "注册成功", Toast.LENGTH_SHORT).show();
                // When Config.isrelateqq is 1 the openid binding runs first, and navigation waits
                // for MyHandlerqq. Any other value goes straight to the login screen.
                if (Config.isrelateqq==1) {
                	loadingShow();
					myThreadqq threadqq=new myThreadqq();
					new Thread(threadqq).start();
				}
				else{
    			// The login screen is opened with AccountLogin = 2 and this activity is finished,
    			// so back does not return to it.
    			Intent intent= new  Intent(Registerstep1_Activity.this,Login_Activity.class);
    			intent.putExtra("AccountLogin", 2);
    			startActivity(intent);
 			   finish();
				}
    			break;
    		case 444:
    			nonetShow();
    			break;
    		case 500:
    			Toast.makeText(Registerstep1_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
    			break;
    		case 2:
    			errorToken(i,Registerstep1_Activity.this,new RegisterThread());
    			break;
    		case 3:
    			errorToken(i,Registerstep1_Activity.this,new RegisterThread());
    			break;
    		default:
    			break;
    		}
    	}
    }
	class myThreadqq implements Runnable{
		/**
		 * As in RegisterThread, the handler and Message are created when the Runnable is
		 * constructed, which happens on the UI thread in both places that build one.
		 */
		MyHandlerqq myHandlerqq=new MyHandlerqq();
		Message message=myHandlerqq.obtainMessage();
		@Override
		public void run() {
			WebServiceUtil webServiceUtil=WebServiceUtil.getWebServiceUtil();
	        webServiceUtil.setIsDotNet(true);
	        Map<String,Object> args=new HashMap<String, Object>();
	        // Sends the openid, nickname and face held in Config together with the member id from
	        // registration.
	        args.put("arg0",Config.Openid);
	        args.put("arg1",memberid);
	        args.put("arg2",Config.nickname);
	        args.put("arg3",Config.face);
	        String resulet =webServiceUtil.GetString(Config.endPoint,Config.nameSpace,"bindOpenidAndMemberid",args);
			if (resulet.equals("网络连接有问题")) {
				message.arg1=444;
				message.sendToTarget();
			}
			else if (resulet.equals("3")) {
				clearSharepreference("UserId");
				Config.token="";
				Config.userid="";
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}
			else {
			try {
				JSONObject jo=new JSONObject(resulet);
				String statusString=jo.getString("status");
				message.obj=jo.getString("message");
				int i=Integer.parseInt(statusString);
				message.arg1=i;
				message.sendToTarget();
			} catch (JSONException e) {
				message.arg1=500;
				message.sendToTarget();
				e.printStackTrace();
			}
			
			}
		}
	}
	class MyHandlerqq  extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh Runnable is built for each message so that errorToken gets a new Message for
			// statuses 2 and 3.
			final myThreadqq thread_banner=new myThreadqq();
			loadingCancel();
			int i=msg.arg1;
			switch (i) {
			case 0:
				Toast.makeText(Registerstep1_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(Registerstep1_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// Only a successful bind stores memberid under UserId before moving to the login
				// screen.
				setsharepreferencebill("UserId", memberid);
				Intent intent= new  Intent(Registerstep1_Activity.this,Login_Activity.class);
    			intent.putExtra("AccountLogin", 2);
    			startActivity(intent);
 			    finish();
				break;
			case 444:
				// A network failure while binding offers a retry dialog instead of the generic
				// network notice, because registration has already succeeded.
				Dialog dialog=new AlertDialog.Builder(Registerstep1_Activity.this).setMessage("网络出错，绑定失败！")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The retry builds a new Runnable, since the Message created with the
						// previous one has already been sent.
						myThreadqq threadqq=new myThreadqq();
						new Thread(threadqq).start();
						loadingShow();
					}
				}).create();
				dialog.show();
				break;
			case 500:
				Toast.makeText(Registerstep1_Activity.this, "解析出错。", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				errorToken(2,Registerstep1_Activity.this,thread_banner);
				break;
			case 3:
				errorToken(3,Registerstep1_Activity.this,thread_banner);
				break;
			default:
				break;
			}
		}
	}
	@Override 
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
		// The back key finishes this screen on the press event and still passes the key on to the
		// superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (keyEvent.getAction()==KeyEvent.ACTION_DOWN) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarding on identity stops a destroyed older instance from clearing the reference held
		// by a newer one.
		if (instance==this) {
			instance=null;
		}
		try {
			// The countdown is cancelled here so that onTick and onFinish do not touch the views
			// of a destroyed activity.
			time.cancel();
			
		} catch (Exception e) {
		}
	}
}
