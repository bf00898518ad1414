package com.solderio.wheel;

import android.content.Context;

/**
 * A wheel's items from an array; each shows as its text.
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	int getItemsCount() {
		return items.length;
	}

	String getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
