/*
 * Builds a dialog from the customdialog layout through a fluent Builder. The setters only record
 * values; create() inflates the layout, fills in the title, shows or hides the message, appends an
 * optional content view, and wires both buttons. A wired button calls its listener with the dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.solderio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

/**
 * Dialog with a title, a message or a content view and two buttons; a button closes it after
 * its listener has run.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private View contentView;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		// CustomDialogindent's buttons leave closing to their listeners
		boolean dismissOnClick = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// The theme is always R.style.Dialog, whatever else the builder holds.
			CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
			((TextView) layout.findViewById(R.id.custom_title)).setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.custom_message);
			// A null message hides its view, so the layout closes up around it.
			if (message == null) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setText(message);
			}
			// contentView must not already have a parent, since addView would then throw.
			if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.custom_context)).addView(contentView);
			}
			setButton(dialog, (Button) layout.findViewById(R.id.custom_positiveButton), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.custom_negativeButton), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text hides the button and leaves it without a listener.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// dismissOnClick is read at click time, not when the button is wired, so
					// changing it after create still takes effect.
					if (dismissOnClick) {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
