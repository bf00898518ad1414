/*
 * Shows the network-failure layout in a dialog with the given theme and wires its positive button
 * to close the dialog.
 */
package com.solderio.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garronex.mamiyouxuan.R;

/**
 * 网络连接失败的提示框
 */
public class NoNetDialog extends Dialog {

	public NoNetDialog(Context context, int theme) {
		super(context, theme);
		// The layout must be set before findViewById, or the button lookup returns null.
		setContentView(R.layout.netdialog_activity);
		// 确定按钮关闭提示框
		findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
