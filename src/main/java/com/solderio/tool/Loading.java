/*
 * Wraps an AlertDialog whose window shows the loading layout at a fixed 250x250 size. Create it
 * with a Context, then call show and close; isshow reports whether it is visible.
 */
package com.solderio.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garronex.mamiyouxuan.R;

public class Loading {
	private Dialog dialog;
	private Context context;
	private View panle;
	
	
	public Loading(Context cot) {
		context=cot;
		init();
	}
	
	private void init(){
		dialog = new AlertDialog.Builder(context).create();
		//设置点击外部不能取消
		dialog.setCanceledOnTouchOutside(false);
		// Returning false passes every key on, so the dialog's default key handling still applies.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				//不拦截按键事件
				return false;
			}
		});
		panle=View.inflate(context, R.layout.loading, null);
	}
	/**关闭对话框*/
	public void close(){
		dialog.dismiss();
	}
	
	/**显示对话框*/
	public void show(){
		// The content view and size are set after show(), so the inflated loading panel replaces
		// the dialog's own content.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(panle);
		window.setLayout(250, 250);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}
	/**
	 * @return 返回对话框状态
	 */
	public boolean isshow(){
		return dialog.isShowing();
	}
}
