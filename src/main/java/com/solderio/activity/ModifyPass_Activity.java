/*
 * Changes the user's password in two server round trips. modifypassclick validates the three
 * fields locally, then starts CheckOldpThread, which asks checkOldPwd whether the old password is
 * right. On status 1, CheckOldpHandler starts ModifyPassThread, which sends the old and new
 * passwords to modifyPwd; ModifyPassHandler then reports the result and closes the screen on
 * success. Both worker runnables read Config.userid and the edit fields off the main thread and
 * encode the outcome in Message.arg1: 444 for network failure, 3 for a raw "3" reply (which also
 * wipes the stored user id and token), 500 for unreadable JSON, and otherwise the server status.
 * The checkbox switches all three fields between masked and visible password input.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPass_Activity extends BaseActivity {
	@ViewInject(id = R.id.modifypass_edit1)
	private EditText editText1;
	@ViewInject(id = R.id.modifypass_edit2)
	private EditText editText2;
	@ViewInject(id = R.id.modifypass_edit3)
	private EditText editText3;
	@ViewInject(id = R.id.modifypass_check)
	private CheckBox checkBox;
	@ViewInject(id = R.id.modifypass_img1)
	private ImageView imageView;
	/**
	 * Set to true once the server confirms the old password and to false when it rejects it.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifypass_activity);
		addActivitys();
		TextView textView = (TextView) findViewById(R.id.titlimagebuttonename);
		textView.setText("修改密码");
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					editText1.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					editText2.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					editText3.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					editText1.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					editText2.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					editText3.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

	}

	public void modifypassclick(View v) {
		String passold = editText1.getText().toString();
		String passed = editText2.getText().toString();
		String passed2 = editText3.getText().toString();
		// Requires all three fields to be filled, the new password and its repeat to be 6 to 16
		// characters long, and the two to match; for example "abc12" fails the length check and
		// "abc123" with "abc124" fails the match.
		if (!TextUtils.isEmpty(passold) && !TextUtils.isEmpty(passed)
				&& !TextUtils.isEmpty(passed2)) {
			if (passed.length() >= 6 && passed2.length() >= 6
					&& passed.length() <= 16 && passed2.length() <= 16) {
				if (!passed.equals(passed2)) {
					Toast.makeText(ModifyPass_Activity.this, "修改密码，两次输入不一致！",
							500).show();
				} else {
					// Only the old-password check starts here; the actual change is chained from
					// CheckOldpHandler's status 1 branch, which leaves the loading indicator
					// showing until ModifyPassHandler cancels it.
					new Thread(new CheckOldpThread()).start();
					loadingShow();
				}
			} else {
				Toast.makeText(ModifyPass_Activity.this, "密码为6到16位字符！", 500).show();
			}

		} else {
			Toast.makeText(ModifyPass_Activity.this, "请将信息输入完整！", 500).show();
		}
	}

	// 使用TextWatcher判断用户输入的密码与原密码是否一致
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each text change starts a new, independent check, so several requests can be in
			// flight at once.
			new Thread(new CheckOldpThread()).start();
		}
	};

	class CheckOldpHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			// On success the indicator is not cancelled, because ModifyPassThread's handler
			// cancels it after the second request.
			case 1:
				imageView.setImageResource(R.drawable.right_mp);
				flag = true;
				new Thread(new ModifyPassThread()).start();
				break;
			case 0:
				loadingCancel();
				Toast.makeText(ModifyPass_Activity.this, "原密码输入错误！", 500).show();
				imageView.setImageResource(R.drawable.error_mp);
				flag = false;
				break;
			case 500:
				loadingCancel();
				Toast.makeText(ModifyPass_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 444:
				loadingCancel();
				ModifyPass_Activity.this.nonetShow();
				break;
			// Codes 2 and 3 both pass errorToken a fresh CheckOldpThread together with the code.
			case 2:
				loadingCancel();
				ModifyPass_Activity.this.errorToken(msg.arg1, ModifyPass_Activity.this,
						new CheckOldpThread());
				break;
			case 3:
				loadingCancel();
				ModifyPass_Activity.this.errorToken(msg.arg1, ModifyPass_Activity.this,
						new CheckOldpThread());
				break;
			}
		}
	}

	// 用于判断用户输入的原密码是否正确，从服务器端获取是否正确
	class CheckOldpThread implements Runnable {
		/**
		 * Built when the runnable is constructed on the main thread in modifypassclick, so results
		 * are handled on the main looper.
		 */
		CheckOldpHandler handler = new CheckOldpHandler();
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			// The shared instance returned by getWebServiceUtil is set to .NET mode before every
			// request.
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// When Config.userid is null, no request is made and the loading indicator is cancelled.
			if (Config.userid != null) {
				args.put("arg0", Config.userid);
				args.put("arg1", editText1.getText().toString());
				String ssString = webServiceUtil.GetString(Config.endPoint,
						Config.nameSpace, "checkOldPwd", args);
				if (ssString.equals("网络连接有问题")) {
					message.arg1 = 444;
					message.sendToTarget();
				} else if (ssString.equals("3")) {//在其他设备上登陆
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
					message.sendToTarget();
				}else {
					try {
						JSONObject jsonObject = new JSONObject(ssString);
						String status = jsonObject.getString("status");
						String errorString = jsonObject.getString("message");
						// The status string becomes arg1 and the server message is placed in obj;
						// this handler shows its own fixed text for status 0 instead of obj.
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;
						message.sendToTarget();
					}
				}
			} else {
				// No message is sent in this branch; only the loading indicator is dismissed, on
				// the handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingCancel();
					}
				});
			}

		}
	}

	class ModifyPassHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading indicator is dismissed first for every result code, including codes not
			// listed in the switch.
			ModifyPass_Activity.this.loadingCancel();
			switch (msg.arg1) {
			case 1:
				Toast.makeText(ModifyPass_Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 0:
				Toast.makeText(ModifyPass_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 500:
				Toast.makeText(ModifyPass_Activity.this, "数据解析出错，请重试！", Toast.LENGTH_SHORT).show();
				break;
			case 444:
				ModifyPass_Activity.this.nonetShow();
				break;
			case 3:
				ModifyPass_Activity.this.errorToken(msg.arg1, ModifyPass_Activity.this, new ModifyPassThread());
				break;
			case 2:
				ModifyPass_Activity.this.errorToken(msg.arg1, ModifyPass_Activity.this, new ModifyPassThread());
				break;
			}
		}
	}

	// 当用户要修改密码时要做相应的操作
	class ModifyPassThread implements Runnable {
		/**
		 * Constructed inside CheckOldpHandler.handleMessage on the main thread, so this Handler
		 * also posts to the main looper.
		 */
		ModifyPassHandler handler = new ModifyPassHandler();
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			// Only null skips the request; an empty id left behind by an earlier "3" reply is
			// still sent.
			if (Config.userid != null) {
				args.put("arg0", Config.userid);
				args.put("arg1", editText1.getText().toString());
				// Only the first new-password field is sent; the repeat field is used only for the
				// local match check.
				args.put("arg2", editText2.getText().toString());
				String ssString = webServiceUtil.GetString(Config.endPoint,
						Config.nameSpace, "modifyPwd", args);
				if (ssString.equals("网络连接有问题")) {
					message.arg1 = 444;
					message.sendToTarget();
					Log.v("tag", "连接有问题");
				}  else if (ssString.equals("3")) {
					clearSharepreference("UserId");
					Config.token = "";
					Config.userid = "";
					clearSharepreference("TOKEN");
					message.arg1 = 3;
					message.sendToTarget();
				}  else {
					try {
						JSONObject jsonObject = new JSONObject(ssString);
						String status = jsonObject.getString("status");
						String errorString = jsonObject.getString("message");
						message.arg1 = Integer.parseInt(status);
						message.obj = errorString;
						message.sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						message.arg1 = 500;
						message.sendToTarget();
					}
				}
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingCancel();
					}
				});
			}
		}
	}
}
