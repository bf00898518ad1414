package com.solderio.view;

import android.content.Context;

/**
 * CustomDialog whose buttons do not close it: each listener dismisses the dialog when it is done
 * (a cancel reason that fails its check keeps the dialog open).
 */
public class CustomDialogindent {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
			dismissOnClick = false;
		}
	}
}
