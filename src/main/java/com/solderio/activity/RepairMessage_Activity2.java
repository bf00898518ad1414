/*
 * Handles a return-or-exchange request for one product of an order. onCreate reads the order
 * number, product number, unit price, payment name and bought quantity from the launching Intent.
 * tepeclick picks return or exchange, countclick moves the quantity between 1 and that bought
 * quantity and updates the shown total, and submitClick validates the form and starts myThread1 on
 * a worker thread. myThread1 calls the web service and posts the outcome to MyHandler1, which runs
 * on the main thread, clears the loading state and reacts to the status code.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.WebServiceUtil;
import com.garronex.mamiyouxuan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货确认申请
 * 
 * */
public class RepairMessage_Activity2 extends BaseActivity {
	/**
	 * Section for the refund account (bank, ID number, name). Whether it is visible decides
	 * whether submitClick requires those three fields.
	 */
	@ViewInject(id = R.id.repairmessage_rel)
	private RelativeLayout accountRelativeLayout;
	@ViewInject(click = "countclick", id = R.id.repairsubmitadd_imagebtn)
	private ImageButton addImageButton;
	@ViewInject(id = R.id.repairsubmit_image2)
	private ImageView backImageView;
	@ViewInject(click = "tepeclick", id = R.id.repairsubmit_lin2)
	private LinearLayout backLinearLayout;
	@ViewInject(id = R.id.repairsubmitback_text)
	private TextView backTextView;
	@ViewInject(id = R.id.repairmesbank_edt)
	private EditText bankEditText;
	@ViewInject(id = R.id.repairsubmit_image1)
	private ImageView changeImageView;
	@ViewInject(click = "tepeclick", id = R.id.repairsubmit_lin1)
	private LinearLayout changeLinearLayout;
	@ViewInject(id = R.id.repairsubmitchange_text)
	private TextView changeTextView;
	@ViewInject(id = R.id.repairsubmitcount_imagebtn)
	private TextView counTextView;
	@ViewInject(click = "countclick", id = R.id.repairsubmitcut_imagebtn)
	private ImageButton cutImageButton;
	@ViewInject(id = R.id.repairmesid_edt)
	private EditText idEditText;
	@ViewInject(id = R.id.repairsubmitmoney_text)
	private TextView moneyTextView;
	@ViewInject(id = R.id.repairmesname_edt)
	private EditText nameEditText;
	/**
	 * Set only in submitClick, from the counter text. countclick uses its own local num, so this
	 * field holds the quantity last submitted.
	 */
	private int num;
	private String orderbianhao;
	private String payname;
	private String probianhao;
	private String reason;
	@ViewInject(id = R.id.repair2reason_edit)
	private EditText reasonEditText;
	@ViewInject(click = "submitClick", id = R.id.repair2rubit_btn)
	private Button remitButton;
	/**
	 * Largest selectable quantity, parsed from the "count" extra; the counter always starts at 1
	 * whatever this is.
	 */
	private int ship_num;
	private String totalprice;
	private int userid;
	/**
	 * Starts at 2 (exchange), which matches onCreate hiding the account section.
	 */
	private int type = 2;
	private String bank = "";
	// arg7 身份证
	private String id = "";
	// arg8 客户姓名
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repaiemessage_activity2);
		addActivitys();
		TextView tv = (TextView) findViewById(R.id.titlimagebuttonename);
		tv.setText("退换货");
		// The stored user id must be numeric, because this parse runs before the try block and is
		// not caught.
		String idss = getkey("UserId", "key");
		userid = Integer.parseInt(idss);
		// If any extra is missing or "count" is not a number, the exception is swallowed and the
		// fields keep whatever was set before the failure.
		try {
			Intent intent = getIntent();
			orderbianhao = intent.getStringExtra("ordersn");
			probianhao = intent.getStringExtra("prosn");
			totalprice = intent.getStringExtra("price");
			payname = intent.getStringExtra("payname");
			accountRelativeLayout.setVisibility(View.GONE);
			// 初始化框的内容
			moneyTextView.setText("￥" + totalprice);
			ship_num = Integer.parseInt(intent.getStringExtra("count"));
			counTextView.setText("1");
			// 若购买数量为1，加号按钮不可用
			if (ship_num == 1) {
				addImageButton
						.setBackgroundResource(R.drawable.icon_stepper_right_disable);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Switches between exchange (type 2) and return (type 1) by swapping the check images and text
	 * colours.
	 */
	public void tepeclick(View view) {
		switch (view.getId()) {
		case R.id.repairsubmit_lin1:
			// 换货
			type = 2;
			changeImageView.setImageResource(R.drawable.icon_checkbtn_on);
			backImageView.setImageResource(R.drawable.icon_checkbtn);
			backTextView.setTextColor(getResources().getColor(
					R.color.sortlinegray));
			changeTextView.setTextColor(getResources().getColor(
					R.color.productfontblack));
			accountRelativeLayout.setVisibility(View.GONE);
			break;
		case R.id.repairsubmit_lin2:
			// 退货
			type = 1;
			backImageView.setImageResource(R.drawable.icon_checkbtn_on);
			changeImageView.setImageResource(R.drawable.icon_checkbtn);
			changeTextView.setTextColor(getResources().getColor(
					R.color.sortlinegray));
			backTextView.setTextColor(getResources().getColor(
					R.color.productfontblack));
			// The account section is shown only for a return, and only when containsAny matches
			// payname against the cash-on-delivery text; choosing exchange hides it again.
			if (containsAny(payname, "货到付款")) {
				accountRelativeLayout.setVisibility(View.VISIBLE);
			} else {
				accountRelativeLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The current quantity is read back from the counter TextView, so that text is the single
	 * source of the count.
	 */
	public void countclick(View view) {
		int num = Integer.parseInt(counTextView.getText().toString());
		switch (view.getId()) {
		case R.id.repairsubmitcut_imagebtn:
			if (num <= 1) {
				Toast.makeText(this, "退换货最小数量为1", 500).show();
			} else {
				num--;
				counTextView.setText(num + "");
				// Total = unit price × count; for example price "19.9" and count 3 gives 19.9 × 3
				// = 59.7. BigDecimal avoids binary rounding in the product.
				BigDecimal mm = BigDecimal.valueOf(Double.parseDouble(totalprice))
						.multiply(BigDecimal.valueOf(num));
				moneyTextView.setText("￥" + mm.toPlainString());
				// 按钮样式更改
				if (num <= 1) {
					cutImageButton
							.setBackgroundResource(R.drawable.icon_stepper_left_disable);
				}
			}
			break;

		case R.id.repairsubmitadd_imagebtn:
			// ship_num is the upper bound; at the bound only a toast is shown.
			if (num >= ship_num) {
				Toast.makeText(this, "退换货最大数量为" + ship_num, 500).show();
			} else {
				num++;
				counTextView.setText(num + "");
				BigDecimal mm = BigDecimal.valueOf(Double.parseDouble(totalprice))
						.multiply(BigDecimal.valueOf(num));
				moneyTextView.setText("￥" + mm.toPlainString());
				// 按钮样式更改
				if (num >= ship_num) {
					addImageButton
							.setBackgroundResource(R.drawable.icon_stepper_right_disable);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 申请提交
	 * */
	public void submitClick(View view) {
		// The inputs are copied into fields because the worker thread reads them from there, not
		// from the views.
		reason = reasonEditText.getText().toString();
		bank = bankEditText.getText().toString();
		id = idEditText.getText().toString();
		name = nameEditText.getText().toString();
		if (TextUtils.isEmpty(reason)) {
			reasonEditText.setError("退换货的理由不能为空");
		} else if (reason.length() > 200) {
			reasonEditText.setError("退换货理由不能超过200个字符");
		} else {
			// 退货是选择的1，换货选择的2，最终区分退货换货的数值选择如下：1：退货；2：换货；
			// 11：部分退货；12：部分换货
			num = Integer.parseInt(counTextView.getText().toString());
			// The type field is overwritten in place. After a failed submit it stays 11 or 12
			// until the next submit maps it again from the current count.
			if (num < ship_num) {
				// Worked example: ship_num 3, count 2 and return chosen (type 1) gives 11. A later
				// submit with count 3 turns 11 back into 1.
				if (type == 1) {
					type = 11;
				} else if (type == 2) {
					type = 12;
				}
			} else if (type == 11) {
				type = 1;
			} else if (type == 12) {
				type = 2;
			}

			// When the account section is visible, bank, ID and name must all be non-empty before
			// anything is sent.
			if (accountRelativeLayout.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(bank) || TextUtils.isEmpty(id)
						|| TextUtils.isEmpty(name)) {
				Toast.makeText(RepairMessage_Activity2.this, "请完善退款账户信息", 500).show();
				}else {
					// The runnable is created here on the main thread, so the MyHandler1 inside it
					// is bound to the main looper and handleMessage can touch the views.
					myThread1 mThread1 = new myThread1();
					new Thread(mThread1).start();
					loadingShow();
					// The button stays disabled until MyHandler1 handles the reply, which blocks a
					// second submit while one is in flight.
					remitButton.setEnabled(false);
				}
			} else {
				myThread1 mThread1 = new myThread1();
				new Thread(mThread1).start();
				loadingShow();
				remitButton.setEnabled(false);
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with a slide animation; the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			overridePendingTransition(R.anim.right_out, R.anim.right_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 提交退货接口
	 * */
	class myThread1 implements Runnable {
		/**
		 * Created together with the runnable, so it attaches to the thread that constructs
		 * myThread1.
		 */
		MyHandler1 myHandler1 = new MyHandler1();
		List<String> goodsidList = new ArrayList<String>();

		@Override
		public void run() {

			WebServiceUtil webServiceUtil = WebServiceUtil.getWebServiceUtil();
			webServiceUtil.setIsDotNet(true);
			// The web method takes positional arguments arg0 to arg8: user id, order number,
			// product number, reason, type, quantity, bank, ID number and customer name.
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("arg0", userid);
			args.put("arg1", orderbianhao);
			args.put("arg2", probianhao);
			args.put("arg3", reason);
			args.put("arg4", type);
			args.put("arg5", num);
			args.put("arg6", bank);
			args.put("arg7", id);
			args.put("arg8", name);
			String ssString = webServiceUtil.GetString(Config.endPoint,
					Config.nameSpace, "addReturnsOrderWithBrandCard", args);
			// This exact string is what the call returns on a connection problem; it is mapped to
			// 444 for nonetShow.
			if (ssString.equals("网络连接有问题")) {
				Message message = myHandler1.obtainMessage();
				message.arg1 = 444;
				message.sendToTarget();
			} else if (ssString.equals("3")) {
				// A plain "3" reply clears the stored user id and token, both in preferences and
				// in Config, before the handler sees status 3.
				clearSharepreference("UserId");
				Config.token = "";
				Config.userid = "";
				clearSharepreference("TOKEN");
				Message message = myHandler1.obtainMessage();
				message.arg1 = 3;
				message.sendToTarget();
			} else {
				try {
					// Otherwise the reply must be JSON with "status" (an integer in text form) and
					// "message"; status goes in arg1 and message in obj.
					JSONObject joJsonObject = new JSONObject(ssString);
					String statusString = joJsonObject.getString("status");
					int st = Integer.parseInt(statusString);

					Message message = myHandler1.obtainMessage();
					message.arg1 = st;
					message.obj = joJsonObject.getString("message");
					message.sendToTarget();
				} catch (JSONException e) {
					// Reply text that is not valid JSON is reported as 500.
					Message message = myHandler1.obtainMessage();
					message.arg1 = 500;
					message.sendToTarget();
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Runs on the main thread, so it always closes the loading indicator and re-enables submit
	 * before branching on arg1.
	 */
	class MyHandler1 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 关闭进度条
			loadingCancel();
			// 提交按钮恢复可点
			remitButton.setEnabled(true);
			int status = msg.arg1;
			switch (status) {

			// Status 0 shows the server's message and closes without setting a result.
			case 0:
				Toast.makeText(RepairMessage_Activity2.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 500:
				Toast.makeText(RepairMessage_Activity2.this, "数据解析出错，请重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(RepairMessage_Activity2.this, "申请成功！", Toast.LENGTH_SHORT).show();
				// Result code 5 tells the calling activity the request succeeded.
				setResult(5);
				finish();
				overridePendingTransition(R.anim.right_out, R.anim.right_in);
				break;
			case 444:
				nonetShow();
				break;
			// Statuses 2 and 3 go to errorToken together with a fresh myThread1.
			case 2:
				errorToken(status, RepairMessage_Activity2.this,
						new myThread1());
				break;
			case 3:
				errorToken(status, RepairMessage_Activity2.this,
						new myThread1());
				break;
			// Any other status only resets the loading state and the button.
			default:
				break;
			}

		}
	}
}
