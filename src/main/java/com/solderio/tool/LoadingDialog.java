/*
 * A dialog whose only content is the loadingdialog layout; its look comes from the theme passed
 * in.
 */
package com.solderio.tool;

import android.app.Dialog;
import android.content.Context;

import com.garronex.mamiyouxuan.R;

/**
 * 加载中的提示框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loadingdialog);
	}
}
