/*
 * Sets a new password in the last step of password recovery for the phone number received in the
 * "key" intent extra. ok_click checks the trimmed input, then starts a worker thread that calls
 * modifyPasswordByShortMesg with the phone and password. The worker posts the reply status through
 * MyHandler, and status 1 opens Login_Activity and closes this screen.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
 * @描述 找回密码界面（添加新密码）
 */
public class Forgetpass3_Activity extends BaseActivity {

	private EditText passEditText;
	/**
	 * phone is read once in onCreate; pass is assigned in ok_click before the worker starts, and
	 * run() reads both fields.
	 */
	private String phone, pass;
	/**
	 * Written on the worker thread before the status is posted, and read by MyHandler for status
	 * 0.
	 */
	private String errormodify;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.forgetpass3_activity);
		addActivitys();
		// 系统标题
		TextView t = (TextView) findViewById(R.id.titlbuttonename);
		t.setText("找回密码");
		passEditText = (EditText) findViewById(R.id.forgetpass_edit_pass);
		phone = getIntent().getStringExtra("key");
	}

	// 确定重新设置密码
	public void ok_click(View view) {
		pass = passEditText.getText().toString().trim();
		// Validation uses the trimmed text; for example, "  abc12  " becomes 5 characters and is
		// rejected, while 6 to 16 characters pass.
		if (TextUtils.isEmpty(pass)) {
			Toast.makeText(this, "请重设密码进行密码找回", Toast.LENGTH_SHORT).show();
		} else if (pass.length() < 6 || pass.length() > 16) {
			Toast.makeText(this, "密码为6到16位字符", Toast.LENGTH_SHORT).show();
		} else {
			// The handler is created on the main thread before the thread starts, because run()
			// takes its message from it.
			myHandler = new MyHandler();
			myThread mThread = new myThread();
			new Thread(mThread).start();
			loadingShow();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 提交新密码
	class myThread implements Runnable {
		public void run() {
			// 返回一个实例
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			// 创建map保存调用方法的参数值，key参数名，vlaue参数值，有几个参数创建几个map
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phone);
			args.put("arg1", pass);
			// 取得返回值，第一个参数EndPoint（服务地址），第二个参数NemeSpace（命名空间），第三个参数MethodName（方法名），第四个参数map（参数集合）
			String resulet = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "modifyPasswordByShortMesg", args);
			Message message = myHandler.obtainMessage();
			// 444 marks the network-problem reply; 3 clears the stored user id and token before
			// posting.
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
					errormodify = jo.getString("message");
					String status = jo.getString("status");
					int st = Integer.valueOf(status);
					message.arg1 = st;
					message.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure posts status 0, so MyHandler shows this text in a toast.
					errormodify = "解析出错。";
					message.arg1 = 0;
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
			loadingCancel();
			int status = msg.arg1;
			myThread myThread = new myThread();
			switch (status) {
			case 0:
				Toast.makeText(Forgetpass3_Activity.this, errormodify, Toast.LENGTH_SHORT).show();
				break;
			// 重置密码操作成功，跳转到登录界面
			case 1:
				Toast.makeText(Forgetpass3_Activity.this, "重设密码成功！", Toast.LENGTH_SHORT).show();
				// On success, the login screen opens with AccountLogin set to 2, the same value
				// step one uses, and this activity finishes.
				Intent in = new Intent(Forgetpass3_Activity.this, Login_Activity.class);
				in.putExtra("AccountLogin", 2);
				startActivity(in);
				finish();
				break;
			case 2:
				errorToken(status, Forgetpass3_Activity.this, myThread);
				break;
			case 3:
				errorToken(status, Forgetpass3_Activity.this, myThread);
				break;
			case 444:
				nonetShow();
				break;
			}
		}
	}
}
