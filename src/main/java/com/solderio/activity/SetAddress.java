/*
 * Offers two ways to choose an address, records the choice as "GPS" or "Get" under IndentStyle
 * through setsharepreferencebill, then opens the matching screen; back returns result 11.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

public class SetAddress extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setaddress);
		addActivitys();
	}
	public void setaddress_click(View view){
		int viewId = view.getId();
		switch (viewId) {
		case R.id.setaddress_rel1:
			// The preference is written before navigating, so it is already set when
			// AddressIndent_activity starts.
			setsharepreferencebill("IndentStyle", "GPS");
			jumpfromto(SetAddress.this, AddressIndent_activity.class);
			overridePendingTransition(R.anim.left_out, R.anim.left_in);
			finish();
			break;
		case R.id.setaddress_rel2:
			setsharepreferencebill("IndentStyle", "Get");
			Intent intent = new Intent(SetAddress.this,Address_Activity.class);
			// Address_Activity is launched with tagclick 100 and request code 2, and this screen
			// finishes right after starting it.
			intent.putExtra("tagclick", 100);
			startActivityForResult(intent, 2);
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)){
			setResult(11);
			finish();
		}	
		// This runs for every key, not only back.
		overridePendingTransition(R.anim.right_in,R.anim.right_out);
		return super.onKeyDown(keyCode, event);
	}
}
