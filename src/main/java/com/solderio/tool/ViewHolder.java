/*
 * Package-private holder caching a row's title, time and image views.
 */
package com.solderio.tool;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView title;
	public TextView time;
	public ImageView image;
	
}
