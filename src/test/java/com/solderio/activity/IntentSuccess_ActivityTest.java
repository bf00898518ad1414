package com.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.android.app.sdk.AliPay;
import com.garronex.mamiyouxuan.R;

import host.Server;

/** The order's success screen: an Alipay order pays at once (its signing fails, the billing answers unpaid, no result is signed); others wait. */
@RunWith(RobolectricTestRunner.class)
public class IntentSuccess_ActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** The screen as the order form opens it. */
	static Activity success(boolean pay, String total) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentSuccess_Activity.class).putExtra("pay", pay)
				.putExtra("Order_number", "201412010000000001").putExtra("TotalPrice", total).putExtra("Pay_name", "小树苗婴儿湿巾80抽");
		Activity a = Robolectric.buildActivity(IntentSuccess_Activity.class, intent).setup().get();
		Intent_ActivityTest.idle(1000);
		return a;
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void alipayOrderPaysAtOnceAndStaysUnpaid() throws Exception {
		ShadowToast.reset();
		IntentSuccess_Activity s = (IntentSuccess_Activity) success(true, "￥29.90");
		assertEquals("订单提交成功，请尽快完成支付。", Intent_ActivityTest.text(s, R.id.indent_textview));
		assertEquals(View.VISIBLE, s.findViewById(R.id.pay_button).getVisibility());
		// the placeholder key: the order can't be signed, and the screen says so
		assertEquals("Failure calling remote service", ShadowToast.getTextOfLatestToast());
		// the billing's answer as the screen takes it, and a result that claims payment: no key
		// verifies a signature, so neither opens the order
		s.mHandler.obtainMessage(1, new AliPay(s, s.mHandler).pay("out_trade_no=\"201412010000000001\"")).sendToTarget();
		s.mHandler.obtainMessage(1, "resultStatus={9000};memo={};result={out_trade_no=\"201412010000000001\"&success=\"true\"}").sendToTarget();
		Intent_ActivityTest.idle(300);
		assertEquals("Failure calling remote service", ShadowToast.getTextOfLatestToast());
		assertEquals(null, started(s));
	}

	@Test
	public void payLaterAndFreeOrdersWaitAndLookOpensTheOrder() throws Exception {
		ShadowToast.reset();
		Activity later = success(false, "￥29.90");
		assertEquals("订单提交成功，我们会尽快为您发货。", Intent_ActivityTest.text(later, R.id.indent_textview));
		assertEquals(View.GONE, later.findViewById(R.id.pay_button).getVisibility());
		Activity free = success(true, "￥0.00");
		assertEquals(View.GONE, free.findViewById(R.id.pay_button).getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
		later.findViewById(R.id.look_button).performClick();
		assertEquals(IndentMessage_Activity.class.getName(), started(later));
		// the pay-later screen nothing opens yet
		Activity look = Robolectric.buildActivity(IntentSucessLook_Activity.class).setup().get();
		assertEquals("查看订单", Intent_ActivityTest.text(look, R.id.look_button));
		look.findViewById(R.id.look_button).performClick();
		assertEquals(IndentMessage_Activity.class.getName(), started(look));
	}
}
