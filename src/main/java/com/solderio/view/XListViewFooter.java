/*
 * Footer row whose look XListView sets through setState and whose stretch it sets through the
 * content's bottom margin. show hides only the content, so the footer row itself stays in the
 * list.
 */
package com.solderio.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronex.mamiyouxuan.R;

/**
 * XListView's footer: "load more" hint or progress; its bottom margin grows as the list is
 * pulled up.
 */
public class XListViewFooter extends LinearLayout {
	private View content, progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		View.inflate(context, R.layout.xlistview_footer, this);
		content = findViewById(R.id.xlistview_footer_content);
		progressBar = findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * 0 normal, 1 pulled far enough to load on release, 2 loading.
	 */
	void setState(int state) {
		// The progress bar and the hint swap places only in the loading state; any state but 1
		// shows the normal hint.
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		hintView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		hintView.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	int getBottomMargin() {
		// The cast holds only while the content's parent is a LinearLayout.
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	void setBottomMargin(int margin) {
		LayoutParams params = (LayoutParams) content.getLayoutParams();
		// Clamped at 0, so XListView can subtract freely.
		params.bottomMargin = Math.max(0, margin);
		content.setLayoutParams(params);
	}

	void show(boolean show) {
		content.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
