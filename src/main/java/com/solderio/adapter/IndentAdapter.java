/*
 * Binds order items to list rows. Each row is an indentun_list layout wrapped in a
 * SlidingDeleteSlideView that reports slides to a shared listener. Rows are recycled through a
 * ViewHolder tag, and ImageLoadersed loads each item image. The delete area shows only for items
 * marked isdel; clicking it calls OnDeleteListener with the row and the position.
 */
package com.solderio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.view.ImageLoadersed;
import com.solderio.view.MessageItem;
import com.solderio.view.SlidingDeleteSlideView;
import com.garronex.mamiyouxuan.R;

import java.util.List;

/**
 * All orders, one sliding row each; an order marked isdel slides open to its delete button, which
 * hands the row to the OnDeleteListener.
 */
public class IndentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MessageItem> mMessageItems;
	private OnDeleteListener onDeleteListen;
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private Activity activity;
	private ImageLoadersed imageLoader;

	public interface OnDeleteListener {
		void onDelete(View view, int position);
	}

	public IndentAdapter(Context context, List<MessageItem> mMessageItems,
			SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
		mInflater = LayoutInflater.from(context);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		imageLoader = new ImageLoadersed(context);
		this.mMessageItems = mMessageItems;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Any recycled row was built by this method, so the cast and the holder tag hold.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		if (slideView == null) {
			slideView = new SlidingDeleteSlideView(activity);
			slideView.setContentView(mInflater.inflate(R.layout.indentun_list, null));
			slideView.setOnSlideListener(onSlideListener);
			holder = new ViewHolder(slideView);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		MessageItem item = mMessageItems.get(position);
		// The item keeps the row that now shows it. Rows are recycled, so this reference can later
		// belong to another item.
		item.slideView = slideView;
		// Collapsed at once so that a recycled row never appears slid open from its previous item.
		slideView.shrinkByFast();
		holder.bianhao.setText(item.bianhao);
		holder.totalmoney.setText("￥" + item.totalmoney);
		holder.time.setText(item.time);
		holder.status.setText(item.orderStatus);
		imageLoader.DisplayImage(item.image, activity, holder.imageView);
		// A row for an item without isdel still slides, but it shows no delete area.
		holder.deleteHolder.setVisibility(item.isdel ? View.VISIBLE : View.GONE);
		// The listener reports the row and the position captured at bind time, and each rebind
		// replaces it.
		final View row = slideView;
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(row, position);
			}
		});
		return slideView;
	}

	private static class ViewHolder {
		public TextView bianhao, totalmoney, time, status;
		public ImageView imageView;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			bianhao = (TextView) view.findViewById(R.id.indentbianhao_text);
			totalmoney = (TextView) view.findViewById(R.id.indenttotal_text);
			time = (TextView) view.findViewById(R.id.indenttime_text);
			status = (TextView) view.findViewById(R.id.indentstatus_text);
			imageView = (ImageView) view.findViewById(R.id.indentimage);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
