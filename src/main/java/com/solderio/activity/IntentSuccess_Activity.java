/*
 * Shows the order-placed screen and, when the caller asks for payment, starts payment for that
 * order. onCreate reads the "pay" flag, order number, total price and goods name from the starting
 * Intent. When paying with a non-zero total, it calls pay() at once and shows the pay button for
 * another try. pay() builds and signs the order string, then calls AliPay on a background thread.
 * The raw result string comes back to mHandler as an RQF_PAY message. mHandler then either opens
 * the order list or shows the returned status text.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.solderio.alipay.Result;
import com.solderio.alipay.Rsa;
import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

import java.net.URLEncoder;

/**
 * 生成订单成功
 */
public class IntentSuccess_Activity extends BaseActivity {
	

	private TextView textView; // 提示信息

	// /////////////////////////////////支付宝/////////////////////////////////////
	

	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	private Button paybutton;

	private String order;

	private String totalmoney;

	private String goodsname;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题

		setContentView(R.layout.intentsuccess_activity);
		addActivitys();

		TextView titleText = (TextView) findViewById(R.id.titlbuttonename);
		titleText.setText("订单成功");

		textView = (TextView) findViewById(R.id.indent_textview);
		paybutton = (Button) findViewById(R.id.pay_button);
		Intent intent = getIntent();
		boolean pay = intent.getBooleanExtra("pay", false);
		if (pay) {
			this.order = intent.getStringExtra("Order_number");
			this.totalmoney = intent.getStringExtra("TotalPrice");
			this.goodsname = intent.getStringExtra("Pay_name");
			textView.setText(R.string.string_intentsucs);
			// The match is on the exact formatted text "￥0.00". A zero total skips the automatic
			// payment and leaves the pay button in its layout-defined visibility.
			if (!totalmoney.equals("￥0.00")) {
				pay();// 支付界面
				paybutton.setVisibility(View.VISIBLE);
			}
		} else {
			textView.setText(R.string.string_intentlater);
		}
	}

	/**
	 * pay_button repeats the payment flow. look_button opens the order list with the same two
	 * extras that mHandler uses after a successful payment, then closes this screen.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.pay_button:
			pay();
			break;
		case R.id.look_button:// 查看订单
			Intent intent = new Intent(IntentSuccess_Activity.this,
					IndentMessage_Activity.class);
			intent.putExtra("IntentsuccesCar", 0);
			intent.putExtra("carfresh", "carfresh");
			startActivityForResult(intent, 1);
			finish();
			break; 

		}
	}

	// /////////////////////////////////订单信息/////////////////////////////////

	private void pay() {
		try {
			// getNewOrderInfo turns the three Intent values into the order string. That string is
			// signed first, then extended with the URL-encoded sign and the sign type to form
			// payInfo.
			String orderInfo = getNewOrderInfo(order, totalmoney, goodsname);

			/**
			 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
			 */
			String sign = Rsa.sign(orderInfo, "RSA_PRIVATE_KEY_PLACEHOLDER");

			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign);

			/**
			 * 完整的符合支付宝参数规范的订单信息
			 */
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
					+ getSignType();

			// alipay.pay returns its result string only when the payment flow ends, so it runs off
			// the UI thread. The result is handed to mHandler, which was created with this
			// Activity on the main thread, so the follow-up UI work happens there.
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(IntentSuccess_Activity.this,
							mHandler);

					String result = alipay.pay(payInfo);

					Log.i("tag", "result = " + result);

					Message msg = new Message();
					msg.what = RQF_PAY;
					// The raw result string travels in obj. handleMessage wraps it in a Result
					// before switching on what.
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}.start();

		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(IntentSuccess_Activity.this,
					"Failure calling remote service", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Builds the sign_type parameter with a quoted value. pay() appends it after the sign
	 * parameter.
	 */
	private String getSignType() {
		String getSignType = "sign_type=" + "\"RSA\"";
		return getSignType;
	}

	/**
	 * 异步通知
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A Result is built for every message, whatever its what value.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:

				try {
					// parseResult fills the values read below through Result's static fields
					// isSignOk, statusString and resultStatus.
					result.parseResult();
					// 判断签名(默认验签)
					if (Result.isSignOk) {
						// 支付成功则跳转到订单页面
						if (containsAny(Result.statusString, "9000")) {
							Intent intent = new Intent(
									IntentSuccess_Activity.this,
									IndentMessage_Activity.class);
							intent.putExtra("IntentsuccesCar", 0);
							intent.putExtra("carfresh", "carfresh");
							startActivityForResult(intent, 1);
							finish();
						} else {
							Toast.makeText(IntentSuccess_Activity.this,
									Result.resultStatus, 500).show();
						}
					} else {
						// 判断签名错误，可能被篡改
						Log.v("tag", "交易失败");
					}
				} catch (Exception e) {
					// Any exception thrown while parsing or checking the result ends here with a
					// generic message.
					Toast.makeText(IntentSuccess_Activity.this, "处理交易结果出错。",
							500).show();
				}

				break;
			case RQF_LOGIN:
				Toast.makeText(IntentSuccess_Activity.this, result.getResult(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ////////////////////////退出///////////////////////////////////////

	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回事件按钮
		// On Back, jumpfromtogoodsid opens MainActivity with "car" and this screen finishes. The
		// event is still passed on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 处理方法
			jumpfromtogoodsid(IntentSuccess_Activity.this,
					MainActivity.class, "car");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
