/*
 * Lets the user edit one profile field (name, email or baby name), chosen by the "MODIFYMED" extra
 * and prefilled from "EDITBASE". saveclick checks the input, then runs SaveMesThread off the main
 * thread while a loading indicator shows. The thread builds a JSON body with getLocalJson and
 * calls the "modifyMemberInfo" web service method. It reports the outcome as a Message whose arg1
 * SaveMesHandler turns into a toast, a finish, a token handler or the no-network view. modifymes
 * is set in onCreate and read by every later step, so onCreate must run first.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class Editdatabase_Activity extends BaseActivity {

	/**
	 * ViewInject binds this button and routes its click to saveclick by method name.
	 */
	@ViewInject(click = "saveclick", id = R.id.pagebbutton)
	private Button saveImageButton;

	@ViewInject(id = R.id.editbasedata_edit)
	private EditText editText;

	/**
	 * Holds "name", "email" or "babyname"; it picks the title, the checks in saveclick and the
	 * JSON key that carries the text.
	 */
	private String modifymes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editbasedata_activity);
		addActivitys();
		TextView title = (TextView) findViewById(R.id.titlbbuttonename);
		saveImageButton.setText("保存");
		Intent intent = getIntent();
		String defaul = intent.getStringExtra("EDITBASE");
		modifymes = intent.getStringExtra("MODIFYMED");
		if (modifymes.equals("name")) {
			title.setText("设置姓名");
		} else if (modifymes.equals("email")) {
			title.setText("设置邮箱");
		} else if (modifymes.equals("babyname")) {
			title.setText("设置宝宝姓名");
		}
		if (!TextUtils.isEmpty(defaul)) {
			editText.setText(defaul);
			// Puts the cursor after the prefilled text.
			editText.setSelection(defaul.length());
		}

	}

	/**
	 * Checks run in order and the first failure sets an error on the field. An empty field always
	 * fails. Email is checked only for format. Every other field must pass isnameType and be 2 to
	 * 20 characters long, so a one-character name that passes isnameType still fails on length.
	 */
	public  void saveclick(View view) {
		if (TextUtils.isEmpty(editText.getText())) {
			editText.setError("请输入要修改的内容。");
		} else if (modifymes.equals("email")
				&& !isemail(editText.getText().toString())) {
			editText.setError("邮箱格式不正确。");
		} else if (!modifymes.equals("email") && !isnameType(editText.getText().toString())) {
			editText.setError("您的姓名中包含特殊字符，请输入真实姓名。");
		} else if(!modifymes.equals("email") && (editText.getText().toString().length() > 20||editText.getText().toString().length()<2)){
			editText.setError("请输入2到20位的字符。");
		}  else {
			// The web call must not block the UI thread, so its result comes back through
			// SaveMesHandler.
			new Thread(new SaveMesThread()).start();
			loadingShow();
		}

	}

	/**
	 * Sends every profile key; only the edited key carries the text, and all others are empty
	 * strings. JSONObject.quote escapes quotes and backslashes in the input, so the text cannot
	 * break the JSON.
	 */
	private String getLocalJson() {
		String str = null;
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("{");
		sBuilder.append("\"face\":\"\",\"address\":\"\",\"babybirth\":\"\",\"babysex\":\"\",\"cartID\":\""
				+ "" + "\",");

		if (modifymes.equals("name")) {
			sBuilder.append("\"name\"");
			sBuilder.append(":");
			sBuilder.append(JSONObject.quote(editText.getText().toString()) + ",");
			sBuilder.append("\"email\":\"\",\"babyname\":\"\"");

		} else if (modifymes.equals("email")) {

			sBuilder.append("\"email\"");
			sBuilder.append(":");
			sBuilder.append(JSONObject.quote(editText.getText().toString()) + ",");
			sBuilder.append("\"name\":\"\",\"babyname\":\"\"");
		} else if (modifymes.equals("babyname")) {

			sBuilder.append("\"babyname\"");
			sBuilder.append(":");
			sBuilder.append(JSONObject.quote(editText.getText().toString()) + ",");
			sBuilder.append("\"name\":\"\",\"email\":\"\"");
		}
		sBuilder.append("}");
		try {
			str = sBuilder.toString();
		} catch (Exception e) {
		}
		return str;
	}

	class SaveMesThread implements Runnable {
		/**
		 * Built when the runnable is constructed, which happens on the main thread, so the handler
		 * binds to the main looper; each instance obtains one Message.
		 */
		SaveMesHandler saveMesHandler = new SaveMesHandler();
		Message message = saveMesHandler.obtainMessage();

		@Override
		public void run() {
			WebServiceUtil webServiceUtil = WebServiceUtil
					.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			Map<String, Object> args = new HashMap<String, Object>();
			if (Config.userid!= null) {
				String josnString = getLocalJson();
				if (!TextUtils.isEmpty(josnString)) {
					args.put("arg0", Config.userid);
					args.put("arg1", josnString);
					String ssString = webServiceUtil.GetString(
							Config.endPoint, Config.nameSpace,
							"modifyMemberInfo", args);
					// GetString returns this fixed text when the network fails, and it is reported
					// as 444.
					if (ssString
							.equals("网络连接有问题")) {
						message.arg1 = 444;
						message.sendToTarget();
						Log.v("tag", "连接有问题");
					}else if (ssString.equals("3")) {
						// token expired: drop the stored login
						clearSharepreference("UserId");
						Config.token = "";
						Config.userid = "";
						clearSharepreference("TOKEN");
						message.arg1 = 3;
						message.sendToTarget();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(
									ssString);
							String status = jsonObject
									.getString("status");
							String errorString = jsonObject
									.getString("message");
							// The server's "status" becomes the arg1 code that the handler
							// switches on, and "message" is kept for code 0.
							message.arg1 = Integer.parseInt(status);
							message.obj = errorString;
							message.sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
							message.arg1 = 500;
							message.sendToTarget();
							Log.v("tag", "数据解析出问题");
						}
					}
				}
			} else {
				// Without a user id nothing is sent, so only the loading indicator is dismissed.
				saveMesHandler.post(new Runnable() {
					@Override
					public void run() {
						loadingCancel();
					}
				});
			}
		}
	}

	class SaveMesHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			int i = msg.arg1;
			// 1 means saved and returns result code 5 to the caller. Codes 2 and 3 go to
			// errorToken with a new SaveMesThread, so any retry gets its own handler and message.
			switch (i) {
			case 0:
				Toast.makeText(Editdatabase_Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				setResult(5);
				finish();
				break;
			case 2:
				errorToken(i, Editdatabase_Activity.this, new SaveMesThread());
				break;
			case 3:
				errorToken(i, Editdatabase_Activity.this, new SaveMesThread());
				break;
			case 500:
				Toast.makeText(Editdatabase_Activity.this, "数据解析出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 444:
				nonetShow();
				break;
			default:
				break;
			}
		}
	}

}
