/*
 * Shows the signed-in member's picture, name, level and points, or a login prompt when no user is
 * signed in. With a real id in Config.userid, onActivityCreated starts GetAccountThread. That
 * thread calls getMemberInfoByID off the main thread, stores the parsed fields and a status code
 * in message.arg1, and sends the message to GetAccountHandler. The handler closes the loading
 * indicator, then updates the views or reports the error, and does nothing more once the fragment
 * has detached.
 */
package com.solderio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.activity.Login_Activity;
import com.solderio.map.DemoApplication;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的账户：头像、用户名、等级和积分。各行和退出按钮的点击在 MainActivity 的 account_click、onclick_exit
 */
public class Account_Message_Fragment extends BaseFragment {
	private View currentView;
	private Activity currentActivity;
	private String face, uname, rank, point, errorString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.account_message, container, false);
		return currentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (lifeListener != null) {
			// Sends the enable_btn event with the third radio button's id to the host, only when a
			// listener is set.
			lifeListener.event("enable_btn", R.id.radiom_button3);
		}
		// "000000" 是退出登录后写入的值
		if (TextUtils.isEmpty(Config.userid) || Config.userid.equals("000000")) {
			// 未登录：点头像或提示去登录
			currentView.findViewById(R.id.accountexit_button).setVisibility(View.GONE);
			TextView loginText = (TextView) currentView.findViewById(R.id.accountimage_text);
			loginText.setText("点击登录");
			View.OnClickListener login = new View.OnClickListener() {
				public void onClick(View v) {
					jumpfromto(currentActivity, Login_Activity.class);
				}
			};
			loginText.setOnClickListener(login);
			currentView.findViewById(R.id.account_image).setOnClickListener(login);
		} else {
			// The thread starts before the loading indicator shows; the handler cancels the
			// indicator on every reply, errors included.
			new Thread(new GetAccountThread()).start();
			loadingShow();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// currentActivity is set only between attach and detach; the handler treats null as a sign
		// that the page is gone.
		this.currentActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.currentActivity = null;
	}

	// 获取账户信息的线程
	class GetAccountThread implements Runnable {
		/**
		 * Handler and message are created when the runnable is constructed, on the constructing
		 * thread (the main thread in both shown uses), so the reply is handled there; a message is
		 * sent only once, so each request needs a new runnable.
		 */
		GetAccountHandler handler = new GetAccountHandler();
		Message message = handler.obtainMessage();

		public void run() {
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", Config.userid);
			String result = WebServiceUtil.getWebServiceUtil().GetString(Config.endPoint,
					Config.nameSpace, "getMemberInfoByID", args);
			// arg1 codes: 444 for network failure; 3 when the service answers "3", after the
			// stored id and token are cleared; 500 for unreadable JSON; otherwise the reply's own
			// status value.
			if (result.equals("网络连接有问题")) {
				message.arg1 = 444;
			} else if (result.equals("3")) {
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				message.arg1 = 3;
			} else {
				try {
					JSONObject jo = new JSONObject(result);
					errorString = jo.getString("message");
					message.arg1 = Integer.parseInt(jo.getString("status"));
					// The profile fields are filled only on status 1; other statuses leave them
					// unchanged and carry only the message text.
					if (message.arg1 == 1) {
						JSONObject member = jo.getJSONObject("data").getJSONObject("member");
						face = geturl(member.getString("face"));
						uname = member.getString("uname");
						rank = member.getString("lvname");
						// Example: mp "120" gives 积分：120分.
						point = "积分：" + member.getString("mp") + "分";
					}
				} catch (Exception e) {
					message.arg1 = 500;
				}
			}
			message.sendToTarget();
		}
	}

	class GetAccountHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// loadingCancel runs before the detach check, so the indicator closes even after the
			// page has gone.
			loadingCancel();
			// 已离开页面则不再处理
			if (currentActivity == null) {
				return;
			}
			switch (msg.arg1) {
			case 1:
				// An empty face value skips loading the picture and leaves the current image in
				// place.
				if (!face.equals("")) {
					DemoApplication.faceBitmap.display((ImageView) currentView.findViewById(R.id.account_image), face, Config.bitmapConfig1);
				}
				((TextView) currentView.findViewById(R.id.accountimage_text)).setText(uname);
				((TextView) currentView.findViewById(R.id.vip_text)).setText(rank);
				((TextView) currentView.findViewById(R.id.accountsurpluspoint_text)).setText(point);
				break;
			case 0:
				// Status 0 shows the message text the service returned.
				Toast.makeText(currentActivity, errorString, Toast.LENGTH_SHORT).show();
				break;
			case 2:
			case 3:
				// Statuses 2 and 3 go to errorToken with a fresh runnable, because this runnable's
				// message has already been sent.
				errorToken(msg.arg1, currentActivity, new GetAccountThread());
				break;
			case 444:
				nonetShow();
				break;
			case 500:
				Toast.makeText(currentActivity, "解析出错", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
