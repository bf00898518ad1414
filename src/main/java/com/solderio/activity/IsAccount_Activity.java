/*
 * Shows an account that is already registered, with its nickname and face image taken from the
 * shared Config values. The buttons close the screen, go to registration step one after setting
 * Config.isrelateqq, or go to the linking screen. Each of these choices finishes this screen.
 */
package com.solderio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.garronex.mamiyouxuan.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 已经注册界面
 *
 */
public class IsAccount_Activity extends BaseActivity {

	private TextView nicknameTextView;
	private ImageView roundImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.isaccount_activity);
		addActivitys();
		
		nicknameTextView = (TextView) findViewById(R.id.isaccountnick_text);
		// When no nickname is stored, the layout's own text stays.
		if(Config.nickname!=null){
			nicknameTextView.setText(Config.nickname);
		}
		
		roundImageView = (ImageView)findViewById(R.id.isaccount_rimage);
        // FinalBitmap loads the image at Config.face into the view using Config.bitmapConfig1.
        // Without a face, the view is hidden.
        FinalBitmap fb = FinalBitmap.create(this); 
        if(Config.face!=null){
        	 fb.display(roundImageView, Config.face, Config.bitmapConfig1);
        }else{
        	roundImageView.setVisibility(View.GONE);	
        }
        
	}

	public void click(View view) { // 按钮处理事件
		int id = view.getId();
		switch (id) {
		case R.id.isaccountcancel_btn:
			finish();
			break;
		case R.id.isaccountr_rel:
			// The flag is set in shared Config state before Registerstep1_Activity opens.
			Config.isrelateqq = 1;// 已经注册
			jumpfromto(IsAccount_Activity.this, Registerstep1_Activity.class);
			finish();
			break;
		case R.id.isaccounts_button:// 登录
			jumpfromto(IsAccount_Activity.this, Relateqq_Activity.class);
			finish();
			break;
		default:
			break;
		}
	}
}
