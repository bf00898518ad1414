/*
 * A dialog showing the scanfailfialog layout with the given theme; it wires no buttons itself.
 */
package com.solderio.tool;

import android.app.Dialog;
import android.content.Context;

import com.garronex.mamiyouxuan.R;

/**
 * 扫码查不到商品的提示框
 */
public class ScanFailDialog extends Dialog {

	public ScanFailDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.scanfailfialog);
	}
}
