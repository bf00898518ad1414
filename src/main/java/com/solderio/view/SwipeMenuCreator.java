/*
 * Callback that fills a SwipeMenu with its items when asked.
 */
package com.solderio.view;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
