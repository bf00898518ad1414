/*
 * The second step of password recovery, for the phone number passed in the "key" extra. The
 * get-code button runs a worker thread that calls "sendShortMessageSearchPassword". The submit
 * button runs one that calls "checkMobileValidcode". Each worker puts a status in Message.arg1 and
 * hands it to its own Handler on the UI thread. The worker fills shared fields (errorgetcode,
 * leaveCount, erroriscode) before sending, and the handler reads them. Status 1 on the code
 * request starts a 180-second countdown that locks the get-code button. Status 1 on the check
 * opens Forgetpass3_Activity with the phone.
 */
package com.solderio.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public class Forgetpass2_Activity extends BaseActivity{
	private Button getcodeButton;
	private Button submitButton;
	private EditText codeEditText;
	private ProgressDialog progressDialog;
	private MyHandlercode myHandlercode;
	private String phone;
	private MyHandlercoderight myHandlercoderight;
	/**
	 * The server message or fallback text from the code check, shown by MyHandlercoderight for
	 * status 0.
	 */
	private String erroriscode;
	/**
	 * The server message or fallback text from the code request, shown by MyHandlercode for status
	 * 0.
	 */
	private String errorgetcode;
	private TimeCount time;
	/**
	 * The remaining SMS count from the server's "data" object, set only when the request returns
	 * status 1.
	 */
	private String leaveCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetpass2_activity);
		addActivitys();
		((TextView)findViewById(R.id.titlbuttonename)).setText("找回密码");
		phone=getIntent().getStringExtra("key");
		// 180000 ms with 1000 ms ticks gives about 180 onTick calls before onFinish re-enables the
		// button.
		time = new TimeCount(180000, 1000);// 构造CountDownTimer对象
		codeEditText=(EditText) findViewById(R.id.forgetpass2_edit_code);
		codeEditText.addTextChangedListener(mTextWatchercode);//添加监听事件
		getcodeButton=(Button) findViewById(R.id.forgetpass2getcode_button);
		submitButton=(Button) findViewById(R.id.forgetpass2_button);
		getcodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The handler must exist before the thread starts, because run() calls
				// myHandlercode.obtainMessage(). It is created here on the UI thread, so
				// handleMessage runs there too.
				myHandlercode = new MyHandlercode();
				myThreadcode threadcode=new myThreadcode();
				new Thread(threadcode).start();
				progressDialog = ProgressDialog.show(
						Forgetpass2_Activity.this, "努力加载中", "请稍等片刻...", true,
						false);
				// 设置ProgressDialog 的进度条是否不明确
				progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
				
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myHandlercoderight = new MyHandlercoderight();
				myThreadcoderight mThread=new myThreadcoderight();
				new Thread(mThread).start();
				// The dialog is shown only if progressDialog was already set, which happens after
				// the get-code button has been pressed once.
				if (progressDialog != null) {
					progressDialog = ProgressDialog.show(
							Forgetpass2_Activity.this, "努力加载中", "请稍等片刻...", true,
							false);
					// 设置ProgressDialog 的进度条是否不明确
					progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
				}
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick/onFinish calls from touching the buttons after the
		// activity is destroyed.
		time.cancel();
		super.onDestroy();
	}
	/**
	 * 自定义计时器类
	 * 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			getcodeButton.setBackgroundResource(R.drawable.buttonnew_style);
			getcodeButton.setText("重新获取");
			getcodeButton.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getcodeButton.setClickable(false);
			// Integer division turns milliseconds into whole seconds. For example, 179500 / 1000
			// gives "179秒".
			getcodeButton.setText(millisUntilFinished / 1000 + "秒");
			getcodeButton.setBackgroundResource(R.drawable.buttongray_stroke);
		}
	}

	/**
	 * 验证码的EditText事件
	 */
	TextWatcher mTextWatchercode = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			// 拿到输入框里面的数值来更改提交按钮的状态
			if (s.length() == 6) {
				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.buttonnew_style);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// More than six characters also shows an error on the field and removes any right-side
			// icon set by an earlier check.
			if (s.length() > 6) {
				codeEditText.setError("验证码输入错误!");
				
				submitButton.setEnabled(false);
				submitButton
						.setBackgroundResource(R.drawable.buttongray_stroke);
				codeEditText.setCompoundDrawables(null, null,
						null, null);

			}

			if (s.length() < 6) {
				submitButton.setEnabled(false);
				submitButton
						.setBackgroundResource(R.drawable.buttongray_stroke);
				codeEditText.setCompoundDrawables(null, null,
						null, null);
			}
		}
	};
	class MyHandlercode extends Handler {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();// 让进度条消失
			}
			// arg1 values: 1 means sent, 0 means failure with the message in errorgetcode, 2 and 3
			// go to errorToken, and 444 means the network text came back.
			int status=msg.arg1;
			// A fresh runnable of the same kind is handed to errorToken for status 2 or 3.
			myThreadcode threadcode=new myThreadcode();
			switch (status) {
			case 1:
			Toast.makeText(Forgetpass2_Activity.this, "剩余获取短信验证码次数："+leaveCount+"次！", Toast.LENGTH_SHORT).show();

			time.start(); // 启动倒计时
			break;
			case 0:
				Toast.makeText(Forgetpass2_Activity.this, errorgetcode, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				errorToken(status,Forgetpass2_Activity.this, threadcode);
				break;
			case 3:
				errorToken(status,Forgetpass2_Activity.this, threadcode);
				break;
			case 444:
				jumpfromto(Forgetpass2_Activity.this, NetDialog_Activity.class);
				break;
			default:
				break;
			}
		}
	}
	class myThreadcode implements Runnable {
		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			String result = null;
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phone);
			result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "sendShortMessageSearchPassword", args);
			Message message = myHandlercode.obtainMessage();
			// The network-problem text from GetString is mapped to 444, which opens
			// NetDialog_Activity.
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			}else if (result.equals("3")) {
				clearSharepreference("UserId");//清空UserId
				Config.token="";
				Config.userid="";
				clearSharepreference("addaddressa1");//清空地址的信息
				clearSharepreference("IndentStyle");
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}else {
				JSONObject jo;
				try {
					jo = new JSONObject(result);
					String status=jo.getString("status");
					int st=Integer.valueOf(status);
					// The message is read before the status is checked, so status 0 can show the
					// server's own text.
					errorgetcode=jo.getString("message");
					if (st==1) {
						JSONObject jsonObject =jo.getJSONObject("data");
						leaveCount=jsonObject.getString("leaveCount");
					}
					// Whatever status the server sends is forwarded as-is. Values other than 0, 1,
					// 2, 3 and 444 hit the default case and only dismiss the dialog.
					message.arg1=st;
					message.sendToTarget();
				} catch (JSONException e) {
					// Malformed or incomplete JSON becomes status 0 with a fixed failure text.
					e.printStackTrace();
					errorgetcode="获取验证码失败";
					message.arg1=0;
					message.sendToTarget();
				}
			}
		}

	}
	class MyHandlercoderight extends Handler {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();// 让进度条消失
			}
			int status=msg.arg1;
			myThreadcoderight mThread=new myThreadcoderight();
			switch (status) {
			case 1:
				// On success the field shows a check icon, then the activity moves to
				// Forgetpass3_Activity with a left-slide transition.
				codeEditText.setCompoundDrawables(null, null,
						getdrawable(R.drawable.right),null);
			jumpfromtoString(Forgetpass2_Activity.this, Forgetpass3_Activity.class, phone);	
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
			case 0:
				Toast.makeText(Forgetpass2_Activity.this, erroriscode, Toast.LENGTH_SHORT).show();
				break;
			case 444:
				jumpfromto(Forgetpass2_Activity.this, NetDialog_Activity.class);
				break;
			case 2:
				errorToken(status,Forgetpass2_Activity.this, mThread);
				break;
			case 3:
				errorToken(status,Forgetpass2_Activity.this, mThread);
				break;
			default:
				break;
			}
		}
	}
	class myThreadcoderight implements Runnable {
		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			String result = null;
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phone);
			// Sends the phone, the trimmed code and the current time in milliseconds as arg0 to
			// arg2.
			args.put("arg1", codeEditText.getText().toString().trim());
			args.put("arg2", System.currentTimeMillis());
			result = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "checkMobileValidcode", args);
			Message message = myHandlercoderight.obtainMessage();
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			}else if (result.equals("3")) {
				clearSharepreference("UserId");//清空UserId
				Config.token="";
				Config.userid="";
				clearSharepreference("addaddressa1");//清空地址的信息
				clearSharepreference("IndentStyle");
				clearSharepreference("TOKEN");
				message.arg1=3;
				message.sendToTarget();
			}else {
				JSONObject jo;
				try {
					jo = new JSONObject(result);
					String status=jo.getString("status");
					int st=Integer.valueOf(status);
					// The server message is kept for any status, and MyHandlercoderight shows it
					// only for status 0.
					erroriscode=jo.getString("message");
					message.arg1=st;
					message.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					erroriscode="验证失败，请重试";
					message.arg1=0;
					message.sendToTarget();
				}
			}
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// Back closes this step and returns to the previous activity in the stack.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();//销毁此activity
		}	
		return super.onKeyDown(keyCode, event);		
	}
}
