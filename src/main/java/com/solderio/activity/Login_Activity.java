/*
 * Runs the login screen, either with a username and password or through the QQ login SDK, and ends
 * by storing the member id and token and opening MainActivity. Password login starts myThread,
 * which calls the "UserLogin" web service off the UI thread and posts the outcome to MyHandler. QQ
 * login runs loginWithOEM, then BaseUiListener captures the openid and updateUserInfo fetches the
 * nickname and avatar. It then starts myThreadisopenid, whose result goes to MyHandlerisopenid.
 * Worker threads write the phone, memberid and token fields before posting, and the handlers read
 * them on the UI thread.
 */
package com.solderio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity {

	private EditText editpass;
	private AutoCompleteTextView editname;
	private String phone;
	private String pass;
	private String code;
	/**
	 * Taken from the "AccountLogin" intent extra, default 1; a value of 0 or 2 makes the back key
	 * reopen MainActivity instead of only finishing.
	 */
	int login = 1;
	private String memberid;
	private String token;
	MyHandler myHandler;
	private Tencent mTencent;
	private String openid;
	private UserInfo mInfo;
	/**
	 * Static, so it is shared across instances; it is created in onCreate, which must run before
	 * qqlogin or updateUserInfo use it.
	 */
	private static QQAuth mQQAuth;
	private String nikname;
	private String face;// 图片的地址

	private MyHandlerisopenid myHandlerisopenid;
	/**
	 * Counts openid checks started since the last onResume; only while it is 0 does the user-info
	 * callback start one, so repeated callbacks cause a single check.
	 */
	int tag = 0;
	/**
	 * Set at the end of onCreate so that other code can reach this screen through a static
	 * reference.
	 */
	public static Activity loginActivity;

	LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		addActivitys();
		mTencent = Tencent.createInstance(Config.Apppid, this);
		Context ctxContext = getApplicationContext();

		mQQAuth = QQAuth.createInstance(Config.Apppid, ctxContext);
		// A stored UserId means a user is already logged in, so this skips straight to
		// MainActivity; finish() does not return, so the rest of onCreate still runs.
		if (isSharepreference("UserId", "key")) {
			jumpfromtogoodsid(this, MainActivity.class, "account");
			finish();
		}
		login = getIntent().getIntExtra("AccountLogin", 1);
		editname = (AutoCompleteTextView) findViewById(R.id.login_phone);
		editpass = (EditText) findViewById(R.id.login_pw);
		SharedPreferences preferences = getSharedPreferences(Config.ACCOUNTS, MODE_PRIVATE);
		Set<String> setnames = new HashSet<String>();
		// "nameset" holds the usernames saved after successful logins; the empty default gives an
		// empty list on first run.
		setnames = preferences.getStringSet("nameset", setnames);
		List<String> list = new ArrayList<String>();
		list.addAll(setnames);
		if (list.size() > 0) {
		    // Prefills the last element in the set's iteration order and puts the cursor after its
		    // last character.
		    editname.setText(list.get(list.size()-1));
		    editname.setSelection(list.get(list.size()-1).length());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_textview_task, android.R.id.text1, list);
		editname.setAdapter(adapter);
		loginActivity = this;
	}

	/**
	 * 注册的onclick事件
	 * 
	 * @param v
	 */
	public void register_click(View v) {
		jumpfromto(this, Registerstep1_Activity.class);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 返回上一层的onclick事件
	 * 
	 * @param v
	 */
	public void back_click(View v) {
		jumpfromto(this, MainActivity.class);
		finish();
	}

	/**
	 * 确认按钮的onclick事件
	 * 
	 * @param v
	 */
	public void ok_click(View v) {
		phone = editname.getText().toString();
		pass = editpass.getText().toString();
		if (phone.equals("")) {
			Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
		}

		else if (pass.equals("")) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		}

		else {
			// The handler must exist before the thread starts because myThread.run reads
			// myHandler; created here on the UI thread, it delivers results on that thread.
			myHandler = new MyHandler();
			myThread thread = new myThread();
			new Thread(thread).start();
			loadingShow();
		}
	}

	private void updateUserInfo() {
		// Without a valid QQ session there is nothing to query, so the else branch only dismisses
		// the loading dialog.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					loadingCancel();
				}

				@Override
				public void onComplete(final Object response) {
					JSONObject json = null;
					try {
						json = new JSONObject(response.toString());
						// A missing key throws JSONException, which leaves Config.nickname and
						// Config.face unchanged, but the openid check below still runs.
						face = json.getString("figureurl_qq_2");
						nikname = json.getString("nickname");

						Config.nickname = nikname;
						Config.face = face;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (openid != null && tag == 0) {
						tag++;
						Config.Openid = openid;
						myHandlerisopenid = new MyHandlerisopenid();
						myThreadisopenid threadisopenid = new myThreadisopenid();
						new Thread(threadisopenid).start();
					}

				}

				@Override
				public void onCancel() {
					loadingCancel();
				}
			};
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);

		} else {
			loadingCancel();
		}
	}

	public void qqlogin(View v) {
		// With no valid session a tap starts the login; with a valid session the same tap logs out
		// instead.
		if (!mQQAuth.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					updateUserInfo();
				}
			};
			mTencent.loginWithOEM(this, "all", listener, "10000144", "10000144", "xxxx");
			loadingShow();
		} else {
			mQQAuth.logout(this);
		}
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// doComplete runs before openid is read from mTencent, so openid is used only later,
			// in updateUserInfo's own callback.
			doComplete((JSONObject) response);
			if (mTencent != null) {
				openid = mTencent.getOpenId();
			}
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Log.v("tag", "登录onError数据：" + e.errorDetail);
			loadingCancel();
		}

		@Override
		public void onCancel() {
			Log.v("tag", "登录onCancel数据：" + mTencent.getOpenId());
			loadingCancel();
		}
	}

	/**
	 * 点击跳转到忘记密码的界面
	 * 
	 * @param v
	 */
	public void forgetpassclick(View v) {
		jumpfromto(this, Forgetpass1_Activity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of the back key acts; logins opened with AccountLogin 0 or 2 go
		// back to MainActivity, all others just close.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& (login == 0 || login == 2)) {
			jumpfromto(this, MainActivity.class);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed for every status, including ones no case handles.
			loadingCancel();
			// A fresh runnable is built for each message, but only status 2 and 3 pass it on to
			// errorToken.
			myThread thread = new myThread();
			String ss = (String) msg.obj;
			// arg1 is the server status, or 444 for a network failure and 500 for a JSON parse
			// failure, as set in myThread.
			int statu = msg.arg1;
			switch (statu) {
			case 0:
				Toast.makeText(Login_Activity.this, ss, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Config.isFlush = 1;
				setsharepreferencebill("UserId", memberid);
				setsharepreferencebill("TOKEN", token);
				Config.token = token;
				Config.userid = memberid;
				// 成功后 重新保存这个登录操作了的用户名
				Set<String> resultnames = new HashSet<String>();
				SharedPreferences preferences = getSharedPreferences(Config.ACCOUNTS, MODE_PRIVATE);
				resultnames = preferences.getStringSet("nameset", resultnames);
				// 如果包含就是说明最近曾经登录过，再登录一次的话要把位置提到最前面
				if (resultnames.contains(phone.trim())) {
					resultnames.remove(phone.trim());
					resultnames.add(phone.trim());
				}
				// 否则就是新登录的用户，要添加到集合中，并把位置提到最前面
				else {
					resultnames.add(phone.trim());
				}
				// clear() removes every other key in the Config.ACCOUNTS file before the set is
				// written, and commit() writes synchronously.
				preferences.edit().clear().putStringSet("nameset", resultnames).commit();
				jumpfromtogoodsid(Login_Activity.this, MainActivity.class, "account");
				finish();
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(Login_Activity.this, "解析出错", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				errorToken(2, Login_Activity.this, thread);
				break;
			case 3:
				errorToken(3, Login_Activity.this, thread);
				break;
			}
		}
	}

	class myThread implements Runnable {
		public void run() {
			// The IMEI is loaded lazily, on the first request that needs it.
			if (Config.imei == null) {
				setImei();
			}
			Message message = myHandler.obtainMessage();
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", phone.trim());
			args.put("arg1", pass.trim());
			args.put("arg2", Config.imei);
			String resulet = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "UserLogin",
					args);
			// WebServiceUtil reports a network failure by returning this exact text, while a raw
			// "3" response wipes the stored UserId and token before status 3 is posted.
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
				JSONObject jo;
				try {
					jo = new JSONObject(resulet);
					String status = jo.getString("status");
					String mes = jo.getString("message");

					code = jo.getString("code");
					// memberid and token are read only on status 1, and the data object is absent
					// for other statuses.
					if (Integer.parseInt(status) == 1) {
						JSONObject joJsonObject = jo.getJSONObject("data");
						memberid = joJsonObject.getString("memberid");
						token = joJsonObject.getString("token");
					}
					// For example, a response with status "1" gives arg1 1, so MyHandler saves the
					// login; status "0" gives arg1 0, so the server message is shown as a toast.
					Integer statuInteger = Integer.parseInt(status);
					message.arg1 = statuInteger;
					message.obj = mes;
					message.sendToTarget();
				} catch (JSONException e1) {
					e1.printStackTrace();
					message.arg1 = 500;
					message.sendToTarget();
					Log.v("tag", "数据解析出问题");
				}
			}

		}
	}

	/**
	 * 
	 * 标示为检测是否已经注册过的open id
	 * */
	class myThreadisopenid implements Runnable {
		@Override
		public void run() {
			if (Config.imei == null) {
				setImei();
			}
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", openid);
			args.put("arg1", Config.imei);
			String resulet = webServiceUtil.GetString(Config.endPoint, Config.nameSpace,
					"checkOpenIDExist", args);
			Message message = myHandlerisopenid.obtainMessage();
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
					String errorString = jo.getString("message");
					int st = Integer.valueOf(status);
					// On success the member id is nested at data.member.member_id, while the token
					// sits directly at data.token.
					if (st == 1) {
						JSONObject jsonObject = jo.getJSONObject("data");
						JSONObject member = jsonObject.getJSONObject("member");
						memberid = member.getString("member_id");
						token = jsonObject.getString("token");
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

	class MyHandlerisopenid extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myThreadisopenid mThreadisopenid = new myThreadisopenid();
			int status = msg.arg1;
			loadingCancel();
			switch (status) {
			// Status 0 from checkOpenIDExist leads to IsAccount_Activity instead of logging in.
			case 0:
				// 标示为0的时候跳转到IsAccount_Activity页面
				jumpfromto(Login_Activity.this, IsAccount_Activity.class);
				overridePendingTransition(R.anim.left_out, R.anim.left_in);
				break;
			case 1:

				Config.isFlush = 1;
				setsharepreferencebill("UserId", memberid);
				setsharepreferencebill("TOKEN", token);
				Config.token = token;
				Config.userid = memberid;
				jumpfromtogoodsid(Login_Activity.this, MainActivity.class, "account");
				finish();
				break;
			case 444:
				nonetShow();
				break;
			case 2:
				errorToken(2, Login_Activity.this, mThreadisopenid);
				break;
			case 3:
				errorToken(3, Login_Activity.this, mThreadisopenid);
				break;
			}

		}
	}

	/**
	 * Turns the cart query result into a broadcast carrying the total item count as a string.
	 */
	class GetCarNumHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.arg1;
			switch (i) {
			// 这就是提交后反馈回来的数据然后从里面获取到购物车商品数量
			case 1:
				int carcount = msg.arg2;
				Intent intent = new Intent();
				intent.putExtra("count", carcount + "");
				intent.setAction("com.garronex.baby.refrecar");
				sendBroadcast(intent);
				break;
			case 2:
				errorToken(2, Login_Activity.this, new GetCarNumThread());
				break;
			case 3:
				errorToken(3, Login_Activity.this, new GetCarNumThread());
				break;
			}
		}
	}

	class GetCarNumThread implements Runnable {

		/**
		 * Field initializers run on the thread that builds this runnable, so the handler binds to
		 * that thread's looper; each instance obtains one message, so it can report only once.
		 */
		GetCarNumHandler getCarNumHandler = new GetCarNumHandler();
		Message message = getCarNumHandler.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", memberid);
			args.put("arg1", true);
			String resulet = webServiceUtil.GetString(Config.endPoint, Config.nameSpace, "listCarts",
					args);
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
					JSONObject josnObject = new JSONObject(resulet);
					String status = josnObject.getString("status");
					String errorString = josnObject.getString("message");
					// Statuses 0, 2 and 3 are passed on with the server message, and any other
					// status is treated as success and summed.
					if (Integer.parseInt(status) == 0 || Integer.parseInt(status) == 2 || Integer.parseInt(status) == 3) {
						// 如果请求不成功就返回不成功还有出错的信息哦
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					} else {
						int totalnum = 0;
						JSONArray jo = josnObject.getJSONArray("data");
						// For example, data [{"item":{"num":"2"}},{"item":{"num":"3"}}] gives
						// totalnum 5, so arg2 is 5 and the broadcast "count" is "5".
						for (int i = 0; i < jo.length(); i++) {
							JSONObject item = jo.getJSONObject(i);
							JSONObject num = item.getJSONObject("item");
							String count = num.getString("num");
							totalnum = totalnum + Integer.parseInt(count);
						}
						message.arg1 = Integer.parseInt(status);
						message.arg2 = totalnum;
						message.obj = errorString;
						message.sendToTarget();
					}
				} catch (Exception e) {
					message.arg1 = 500;
					message.sendToTarget();
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the counter lets a later QQ login on this screen start a new openid check.
		tag = 0;
	}
}
