/*
 * Second registration step: reads the phone number passed in the intent extra "key", checks the
 * password typed twice, then calls the "UserRegister" web service on a background thread. Worker
 * runnables and their handlers communicate through the activity fields and through message.arg1,
 * which carries the server status or a local code: 444 for the network-failure string, 3 for an
 * expired token, 500 for unparsable JSON. On status 1 the activity either starts a second
 * worker/handler pair that binds the openid to the new member id (when Config.isrelateqq is 1) or
 * opens the login screen.
 */
package com.solderio.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

public class Register_Activity extends BaseActivity {
	LinearLayout linearLayout;
	EditText edit_pass, edit_passss;
	/**
	 * Written by the worker threads (code, memberid) and read later by the handlers on the main
	 * thread.
	 */
	String phone, pass, passs, memberid, code;
	MyHandler myHandler; // handler机制
	private MyHandlerqq myHandlerqq;
	private ProgressDialog progressDialog;
	/**
	 * errorbind holds the server message from the binding call, which MyHandlerqq shows in its
	 * toasts.
	 */
	private String yanzhengma, errorbind;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registerstep2);
		addActivitys();
		((TextView) findViewById(R.id.titlimagebuttonename)).setText("注册");
		edit_pass = (EditText) findViewById(R.id.register2_edit_pass);
		edit_passss = (EditText) findViewById(R.id.register2_edit_passss);
		// Sent as arg0 of the registration request.
		phone = getIntent().getStringExtra("key");
		
	}
	// 提交点击事件
	public void ok_click(View v) {
		pass = edit_pass.getText().toString();
		passs = edit_passss.getText().toString();
		// Checks run in order and only the first failure is shown, e.g. "abc12" passes the empty
		// check but fails the length check, so the mismatch check never runs.
		if (pass.equals("")) {
			Toast.makeText(this, "请设置密码进行注册", Toast.LENGTH_SHORT).show();
		} else if (pass.length()<6) {
			Toast.makeText(this, "密码至少为6位", Toast.LENGTH_SHORT).show();
		} else if (!pass.equals(passs)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			// 进行数据请求操作
			myHandler = new MyHandler();
			myThread mThread = new myThread();
			new Thread(mThread).start();
			// The handler runs on the same main looper only after this method returns, so the
			// dialog it dismisses already exists.
			progressDialog = ProgressDialog.show(this, "努力加载中", "请稍等片刻...",
					true, false);
			progressDialog.setCancelable(true);
		}

	}


	class myThread implements Runnable {
		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil
					.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phone);
			args.put("arg1", pass);
			String resulet = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "UserRegister", args);
			Message message = myHandler.obtainMessage();
			// The exact string the web utility returns on a connection failure is mapped to local
			// code 444.
			if (resulet.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else if (resulet.equals("3")) {
				// token过期
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject jo = new JSONObject(resulet);
					code = jo.getString("code");
					String status = jo.getString("status");
					String errorString = jo.getString("message");
					// The numeric status becomes arg1 and the server message rides in obj, which
					// case 0 of the handler displays.
					int st = Integer.valueOf(status);
					// optJSONObject yields null when "data" is absent, in which case memberid
					// keeps whatever value it held before.
					JSONObject jo2 = jo.optJSONObject("data");
					if (jo2 != null) {
						memberid = jo2.getString("member_id");
					}
					message.arg1 = st;
					message.obj = errorString;
					message.sendToTarget();
				} catch (JSONException e) {
					message.arg1 = 500;
					message.sendToTarget();
					e.printStackTrace();
				}
			}
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply closes the progress dialog first, whatever its code.
			progressDialog.dismiss();
			switch (msg.arg1) {
			case 0:
				Toast.makeText(Register_Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(Register_Activity.this, "注册成功",
						Toast.LENGTH_SHORT).show();
				// When an openid is to be linked, the binding request is sent instead of going to
				// login.
				if(Config.isrelateqq==1){
					if (progressDialog != null) {
						progressDialog = ProgressDialog.show(
								Register_Activity.this, "努力加载中", "请稍等片刻...",
								true, false);
						progressDialog.setCancelable(true);
					}
					myHandlerqq = new MyHandlerqq();
					myThreadqq threadqq = new myThreadqq();
					new Thread(threadqq).start();
				}else{
					// Closes the first registration screen if it is still alive, so back
					// navigation from login skips it.
					if (Registerstep1_Activity.instance != null) {
						Registerstep1_Activity.instance.finish();
					}
					Intent intent=new Intent(Register_Activity.this,Login_Activity.class);
					intent.putExtra("AccountLogin", 2);//登录页面作为二级页面时
					startActivity(intent);
				}
			
				break;
			case 2:
				// Codes 2 and 3 are passed to errorToken together with a fresh registration
				// runnable.
				errorToken(2, Register_Activity.this, new myThread());
				break;
			case 3:
				errorToken(3, Register_Activity.this, new myThread());
				break;
			case 500:
				Toast.makeText(Register_Activity.this, "解析出错。", Toast.LENGTH_SHORT)
						.show();
				break;
			case 444:
				jumpfromto(Register_Activity.this, NetDialog_Activity.class);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Sends the openid, the member id from registration, the nickname and the avatar to
	 * "bindOpenidAndMemberid".
	 */
	class myThreadqq implements Runnable {
		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil
					.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", Config.Openid);
			args.put("arg1", memberid);
			args.put("arg2", Config.nickname);
			args.put("arg3", Config.face);
			String resulet = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "bindOpenidAndMemberid", args);
			Message message = myHandlerqq.obtainMessage();
			if (resulet.equals("网络连接有问题")) {
				message.arg1 = 444;
				message.sendToTarget();
			} else if (resulet.equals("3")) {
				// token过期
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("addaddressa1");
				clearSharepreference("IndentStyle");
				clearSharepreference("TOKEN");
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					JSONObject jo = new JSONObject(resulet);
					String statusString = jo.getString("status");
					// Kept in a field instead of message.obj; the handler reads it after the
					// message arrives.
					errorbind = jo.getString("message");
					message.arg1 = Integer.parseInt(statusString);
					message.sendToTarget();
				} catch (JSONException e) {
					message.arg1 = 500;
					message.sendToTarget();
					e.printStackTrace();
				}
			}

		}

	}
	class MyHandlerqq extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Built before the switch so cases 2 and 3 can hand it to errorToken.
			final myThreadqq thread = new myThreadqq();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.arg1) {
			case 0:
				Toast.makeText(Register_Activity.this, errorbind, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Toast.makeText(Register_Activity.this, errorbind, Toast.LENGTH_SHORT)
						.show();
				// On a successful bind the new member id is stored under "UserId" before opening
				// the main screen and closing this one.
				setsharepreferencebill("UserId", memberid);
				jumpfromtogoodsid(Register_Activity.this, MainActivity.class, "account");
				finish();
				break;
			case 2:
				errorToken(2, Register_Activity.this, thread);
				break;
			case 3:
				errorToken(3, Register_Activity.this, thread);
				break;
			case 444:
				// A network failure offers a retry that restarts the binding thread and shows a
				// new progress dialog for the handler to dismiss.
				Dialog dialog = new AlertDialog.Builder(Register_Activity.this)
						.setMessage("网络出错，绑定失败！")
						.setPositiveButton("重试",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										myThreadqq thread = new myThreadqq();
										new Thread(thread).start();
										progressDialog = ProgressDialog.show(
												Register_Activity.this, "正在加载中",
												"请稍等片刻...", true, false);
										progressDialog.setCancelable(true);

									}
								}).create();
				dialog.show();
				break;
			case 500:
				Toast.makeText(Register_Activity.this, "解析出错。",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The key event is still passed to super after finishing.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
