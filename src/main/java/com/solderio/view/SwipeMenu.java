package com.solderio.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row's swipe shows, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {
	List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
