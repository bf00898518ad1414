/*
 * Runs the first step of password recovery: checking the phone number, sending an SMS code and
 * checking that code. When the phone field reaches exactly 11 characters and passes isPhone,
 * checkUserName runs on a worker thread, and status 0 enables the send-code button. Sending calls
 * sendShortMessageSearchPassword; status 1 starts a three-minute countdown that locks that button.
 * A 6-character code with an 11-character phone is sent to checkMobileValidcode, and status 1
 * enables the next button, which hands the trimmed phone to Forgetpass3_Activity. Each worker
 * reports back to its Handler in message.arg1: 444 for the network-problem reply, 3 after clearing
 * the stored credentials, otherwise the JSON status.
 */
package com.solderio.activity;

import android.content.Intent;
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

/****
 * 
 * 
 * @描述 找回密码（输入绑定手机验证码）
 */
public class Forgetpass1_Activity extends BaseActivity {

	private EditText phoneEditText, codeEditText;
	private Button codeButton, nextButton;
	/**
	 * Must be assigned before a myThread runs, because run() calls obtainMessage on it; it is set
	 * only in mTextWatcher.
	 */
	private MyHandler myHandler;
	/**
	 * Started only when a code has been sent successfully, and cancelled in onDestroy.
	 */
	private TimeCount time;
	/**
	 * The send-code worker thread writes it before posting status 1, and MyHandlercode reads it
	 * when that message arrives; otherwise it stays empty.
	 */
	private String leaveCount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.forgetpass1_activity);
		addActivitys();
		TextView t = (TextView) findViewById(R.id.titlforgetpass1);
		t.setText("找回密码");
		// 180000 ms with 1000 ms ticks locks the send-code button for three minutes and updates
		// its label every second.
		time = new TimeCount(180000, 1000);// 构造CountDownTimer对象
		phoneEditText = (EditText) findViewById(R.id.forgetpass_edit_phone);
		phoneEditText.addTextChangedListener(mTextWatcher);
		codeEditText = (EditText) findViewById(R.id.forgetpass1_edit_code);
		codeEditText.addTextChangedListener(codeTextWatcher);
		nextButton = (Button) findViewById(R.id.forgetpass_button);
		codeButton = (Button) findViewById(R.id.forgetpass1getcode_button);
		// 获取验证码
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The runnable is built here on the main thread, so the MyHandlercode it creates
				// as a field binds to the main looper and its handleMessage may touch views.
				myThreadcode myThreadcode = new myThreadcode();
				new Thread(myThreadcode).start();
				loadingShow();
			}
		});

		// 验证码输入正确再次重置密码
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到下一个界面进行重置密码
				jumpfromtoString(Forgetpass1_Activity.this,
						Forgetpass3_Activity.class, phoneEditText.getText()
								.toString().trim());
				overridePendingTransition(R.anim.left_out, R.anim.left_in);
			}
		});
	}

	// 手机号码输入验证
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The remote check fires only at exactly 11 characters; for example, a pasted 12-digit
			// number skips it, and afterTextChanged marks the field in error instead.
			if (s.length() == 11) {
				if (!isPhone(s.toString())) {
					phoneEditText.setError("手机号格式输入错误!");
					codeButton.setEnabled(false);
					codeButton.setBackgroundColor(getResources().getColor(
							R.color.registerbggray));
				} else {
					// 判断输入的电话号码是否已绑定
					myHandler = new MyHandler();
					myThread mThread = new myThread();
					new Thread(mThread).start();
					loadingShow();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both the >11 and <11 branches disable the send-code button and remove the tick
			// drawable, so a number edited back to, say, 10 digits loses its earlier verified
			// state.
			if (s.length() > 11) {
				phoneEditText.setError("手机号格式输入错误!");
				codeButton.setEnabled(false);
				codeButton.setBackgroundColor(getResources().getColor(
						R.color.registerbggray));
				phoneEditText.setCompoundDrawables(null, null, null, null);
			}
			// 未输入或者输入手机号不完整，使用默认的代码修改背景颜色
			if (s.length() < 11) {
				codeButton.setEnabled(false);
				codeButton.setBackgroundColor(getResources().getColor(
						R.color.registerbggray));
				phoneEditText.setCompoundDrawables(null, null, null, null);
			}
		}
	};

	// 判断验证码
	TextWatcher codeTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both lengths gate the server check; for example, a 6-character code with a 10-digit
			// phone sends nothing.
			if (s.length() == 6 && phoneEditText.getText().toString().length() == 11) {
				// 由后台验证验证码
				myThreadcoderight myThreadcoderight = new myThreadcoderight();
				new Thread(myThreadcoderight).start();
				loadingShow();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any code length other than 6 disables nextButton again, so a verified code that is
			// then edited must be checked again.
			if (s.length() > 6) {
				codeEditText.setError("验证码输入错误!");
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.buttongray_stroke);
				codeEditText.setCompoundDrawables(null, null, null, null);
			}
			if (s.length() < 6) {
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.buttongray_stroke);
				codeEditText.setCompoundDrawables(null, null, null, null);
			}
		}
	};

	// 跳转到登录页面
	public void forgetpassloginclick(View v) {
		Intent inten = new Intent(this, Login_Activity.class);
		// Forgetpass3_Activity sends the same extra value 2 when a reset succeeds.
		inten.putExtra("AccountLogin", 2);
		startActivity(inten);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, then still passes the key to the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no onTick call reaches the button after the activity is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	// 校验手机号是否已注册
	class myThread implements Runnable {
		/**
		 * Runs on a worker thread and reads the phone field from there. If the reply is not JSON
		 * it sends -1, which matches no case in MyHandler, so only the loading indicator is
		 * hidden.
		 */
		public void run() {
			// 返回一个实例
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			// 创建map保存调用方法的参数值，key参数名，vlaue参数值，有几个参数创建几个map
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phoneEditText.getText().toString().trim());
			// 取得返回值，第一个参数EndPoint（服务地址），第二个参数NemeSpace（命名空间），第三个参数MethodName（方法名），第四个参数map（参数集合）
			String resulet = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "checkUserName", args);
			Message message = myHandler.obtainMessage();
			if (resulet.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else if (resulet.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject jo = new JSONObject(resulet);
					String status = jo.getString("status");
					int st = Integer.valueOf(status);
					message.arg1 = st;
					message.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = -1;
					message.sendToTarget();
				}
			}
		}
	}

	// MyHadler更新UI
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh, unstarted myThread is handed to errorToken for statuses 2 and 3.
			myThread mThread = new myThread();
			loadingCancel();
			int status = msg.arg1;
			switch (status) {
			case 0:
				// Checks the length again because the user may have edited the field while the
				// request was in flight; a stale reply then leaves the button state the watcher
				// set.
				if (phoneEditText.length() == 11) {
					phoneEditText.setCompoundDrawables(null, null,
							getdrawable(R.drawable.right), null);
					codeButton.setEnabled(true);
					codeButton.setBackgroundColor(getResources().getColor(
							R.color.loginfontred));
				}
				break;
			// 该手机号还未注册
			case 1:
				if (phoneEditText.length() == 11) {
					phoneEditText.setError("该手机号还未注册！");
					codeButton.setEnabled(false);
					codeButton.setBackgroundColor(getResources().getColor(
							R.color.registerbggray));
				}
				break;
			case 2:
				errorToken(2, Forgetpass1_Activity.this, mThread);
				break;
			case 3:
				errorToken(3, Forgetpass1_Activity.this, mThread);
				break;
			case 444:
				nonetShow();
				break;
			}
		}
	}

	// 获取验证码
	class myThreadcode implements Runnable {
		/**
		 * Field initializers run when the runnable is constructed on the main thread in the click
		 * listener, which is why the handler and message are made here and not in run().
		 */
		MyHandlercode handlercode = new MyHandlercode();
		Message message = handlercode.obtainMessage();

		public void run() {
			// 返回一个实例
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			// 创建map保存调用方法的参数值，key参数名，vlaue参数值，有几个参数创建几个map
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phoneEditText.getText().toString().trim());
			String resulet = webServiceUtil
					.GetString(Config.endPoint, Config.nameSpace,
							"sendShortMessageSearchPassword", args);
			if (resulet.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else if (resulet.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject jo = new JSONObject(resulet);
					String status = jo.getString("status");
					int st = Integer.valueOf(status);
					// Only a successful send reads data.leaveCount, and it is stored before
					// sendToTarget so the handler sees the new value.
					if (st == 1) {
						JSONObject jsonObject = jo.getJSONObject("data");
						leaveCount = jsonObject.getString("leaveCount");
					}
					message.obj = jo.getString("message");
					message.arg1 = st;
					message.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure becomes status 0 with its own text, so MyHandlercode shows
					// it as a toast.
					message.arg1 = 0;
					message.obj = "解析出错。";
					message.sendToTarget();
				}
			}
		}
	}

	class MyHandlercode extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int status = msg.arg1;
			myThreadcode myThread = new myThreadcode();
			switch (status) {
			case 0:
				Toast.makeText(Forgetpass1_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			// 验证码发送成功，开始倒计时
			case 1:
				Toast.makeText(Forgetpass1_Activity.this, "剩余获取短信验证码次数：" + leaveCount + "次！",
						Toast.LENGTH_SHORT).show();
				// Starting the timer makes onTick disable clicks and show the seconds left.
				time.start();
				break;
			case 2:
				errorToken(status, Forgetpass1_Activity.this, myThread);
				break;
			case 3:
				errorToken(status, Forgetpass1_Activity.this, myThread);
				break;
			case 444:
				nonetShow();
				break;
			}
		}
	}

	// 验证输入验证码的正确性
	class myThreadcoderight implements Runnable {
		MyHandlercoderight handlercoderight = new MyHandlercoderight();
		Message message = handlercoderight.obtainMessage();

		public void run() {
			// 返回一个实例
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			// 创建map保存调用方法的参数值，key参数名，vlaue参数值，有几个参数创建几个map
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phoneEditText.getText().toString().trim());
			args.put("arg1", codeEditText.getText().toString().trim());
			// arg2 carries the current time in milliseconds at the moment the check is sent.
			args.put("arg2", System.currentTimeMillis());
			String resulet = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "checkMobileValidcode", args);

			if (resulet.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else if (resulet.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject jo = new JSONObject(resulet);
					String status = jo.getString("status");
					int st = Integer.valueOf(status);
					message.obj = jo.getString("message");
					message.arg1 = st;
					message.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					message.arg1 = 0;
					message.obj = "解析出错。";
					message.sendToTarget();
				}
			}
		}
	}

	class MyHandlercoderight extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int status = msg.arg1;
			myThreadcoderight myThread = new myThreadcoderight();
			switch (status) {
			case 0:
				Toast.makeText(Forgetpass1_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			// 验证码正确，允许进入下一步
			case 1:
				// This is the only place that enables nextButton.
				codeEditText.setCompoundDrawables(null, null,
						getdrawable(R.drawable.right), null);
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.buttonnew_style);
				break;
			case 2:
				errorToken(status, Forgetpass1_Activity.this, myThread);
				break;
			case 3:
				errorToken(status, Forgetpass1_Activity.this, myThread);
				break;
			case 444:
				nonetShow();
				break;
			}
		}
	}

	/**
	 * 计时器的内置循环
	 * 
	 * 
	 * @描述 用于输入验证码的限时发送
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			codeButton.setText("重新获取");
			codeButton.setClickable(true);
			codeButton.setBackgroundColor(getResources().getColor(
					R.color.loginfontred));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clicks are turned off on every tick and restored only in onFinish; this is separate
			// from the setEnabled calls the watchers make.
			codeButton.setClickable(false);
			codeButton.setBackgroundColor(getResources().getColor(
					R.color.registerbggray));
			// Integer division drops the fraction; for example, 179500 ms shows 179 followed by
			// the seconds suffix.
			codeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
