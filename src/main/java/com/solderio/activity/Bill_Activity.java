/*
 * Lets the user pick invoice options with radio buttons and returns the choice to the caller as
 * one stored string. The header and content choices are tracked as button labels and joined with
 * the fixed type on confirm.
 */
package com.solderio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.garronex.mamiyouxuan.R;

public class Bill_Activity extends BaseActivity {
	
	RadioGroup group1,group2,group3;
	RadioButton headRadioButton1,headRadioButton2,mesRadioButton1,mesRadioButton2;
	String billheadString,billmeString;
	/**
	 * Never reassigned, so the type part of the saved string always holds this label.
	 */
	String billtypeString ="普通发票";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bill_activity);
		addActivitys();
		TextView nametextView = (TextView) findViewById(R.id.titlimagebuttonename);
		nametextView.setText("发票");
		headRadioButton1 = (RadioButton) findViewById(R.id.billhead_radiobutton1);
		headRadioButton2 = (RadioButton) findViewById(R.id.billhead_radiobutton2);
		mesRadioButton1 = (RadioButton) findViewById(R.id.billmes_radiobutton1);
		mesRadioButton2 = (RadioButton) findViewById(R.id.billmes_radiobutton2);
		// Defaults used if the user confirms without touching group2 or group3.
		billheadString = "个人";
		billmeString ="明细";
		group1 = (RadioGroup) findViewById(R.id.radioGroup1);
		
		group2 = (RadioGroup) findViewById(R.id.radioGroup2);
		group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the checked button's label, not its id, so the saved value follows the
				// layout text.
				switch (checkedId) {
				case R.id.billhead_radiobutton1:
					billheadString=headRadioButton1.getText().toString();
					break;
				case R.id.billhead_radiobutton2:
					billheadString=headRadioButton2.getText().toString();
					break;
				}
				
			}
		});
		group3 = (RadioGroup) findViewById(R.id.radioGroup3);
		group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.billmes_radiobutton1:
					billmeString=mesRadioButton1.getText().toString();
					break;
				case R.id.billmes_radiobutton2:
					billmeString=mesRadioButton2.getText().toString();
					break;

				}
				
			}
		});
	}
	
	public void ok_click (View view){
		// Parts are joined with '*' in the order type, header, content; with the defaults the
		// header and content parts are 个人 and 明细.
		String bString = billtypeString+"*"+billheadString+"*"+billmeString;
		setsharepreferencebill("bill", bString);
		Intent intent = new Intent();
		// Result code 2 comes with an empty intent; the choice travels only through the "bill"
		// preference.
		setResult(2, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes without saving the choice or setting a result code here.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			}
		return super.onKeyDown(keyCode, event);
	}
	
}
