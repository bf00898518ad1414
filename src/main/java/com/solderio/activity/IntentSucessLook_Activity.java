/*
 * An order-success screen. Its button opens IndentMessage_Activity with the cart flags and closes
 * this screen. Back returns to MainActivity on its "car" page.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

public class IntentSucessLook_Activity extends BaseActivity {
	TextView inTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intentsuccess_activity);
		addActivitys();
		((TextView)findViewById(R.id.titlbuttonename)).setText("订单成功");
		inTextView=(TextView) findViewById(R.id.indent_textview);
		inTextView.setText(R.string.string_intentlater);
		((Button)findViewById(R.id.look_button)).setText(R.string.string_lookintent);
	}

	/**
	 * 
	 * 按钮的点击事件
	 */
	public void click(View view){
		Intent intent=new Intent(this, IndentMessage_Activity.class);
		// The 0 value and the "carfresh" extra tell IndentMessage_Activity that it was reached
		// from the cart flow.
		intent.putExtra("IntentsuccesCar", 0);//该文件属于主页购物车中的文件
		intent.putExtra("carfresh","carfresh");
		startActivityForResult(intent, 1);
		// Finishing right away keeps this success screen out of the back stack.
		finish();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back goes to MainActivity with "car" rather than to the previous screen.
			jumpfromtogoodsid(this, MainActivity.class, "car");
			finish();//销毁此activity
		}	
		return super.onKeyDown(keyCode, event);		
	}
	
	
}
