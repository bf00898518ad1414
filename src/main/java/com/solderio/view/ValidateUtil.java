/*
 * Lazily created singleton that validates form widgets by reading either a widget's text or its
 * tag. Failures are marked with an error message and a shared error icon set through
 * setErrorDrawable.
 */
package com.solderio.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

public class ValidateUtil {

	private final static int right = 42;
	private static ValidateUtil instance;
	private Drawable drawable;

	private ValidateUtil() {
	}

	public synchronized static ValidateUtil getInstance() {
		if (instance == null) {
			instance = new ValidateUtil();
		}
		return instance;
	}

	public void setErrorDrawable(Drawable drawable) {
		this.drawable = drawable;
		// The icon gets fixed bounds of 42 by 42 pixels, which setError needs in order to draw it.
		this.drawable.setBounds(0, 0, right, right);
	}

	public void setError(EditText et, String msg) {
		et.setError(msg, drawable);
	}

	public String checkNull(EditText et, String msg, boolean checkKey) {
		if (checkKey) {
			// With checkKey the value comes from the tag rather than the visible text.
			if (et.getTag() == null
					|| TextUtils.isEmpty(et.getTag().toString())) {
				et.setError(msg, drawable);
				return null;
			} else
				return et.getTag().toString().trim();
		} else {
			// Emptiness is tested before trimming, so text of only spaces passes and returns an
			// empty string.
			if (TextUtils.isEmpty(et.getText())) {
				et.setError(msg, drawable);
				return null;
			} else
				return et.getText().toString().trim();
		}
	}

	public String checkNullbutton(Button et, String msg, boolean checkKey) {
		if (checkKey) {
			// A tag or text equal to the placeholder option counts as unselected; the comparison
			// is untrimmed.
			if (et.getTag() == null || et.getTag().toString().equals("请选择")) {
				et.setError(msg, drawable);
				return null;
			} else
				return et.getTag().toString().trim();
		} else {
			if (et.getText().toString().equals("请选择")) {
				et.setError(msg, drawable);
				return null;
			} else
				return et.getText().toString().trim();
		}
	}

	/**
	 * Only flags the error; unlike the other checks it returns nothing.
	 */
	public void checkNull(Button et, String msg) {
		if (et.getTag() == null || TextUtils.isEmpty(et.getTag().toString()))
			et.setError(msg, drawable);
	}
}
