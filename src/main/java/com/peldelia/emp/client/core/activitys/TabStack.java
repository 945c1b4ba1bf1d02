/*
 * Last-in, first-out list of page URLs for a tab group; positions are counted from the top so they
 * can go straight to popSome.
 */
package com.peldelia.emp.client.core.activitys;

import java.util.ArrayList;
import java.util.List;

/** The page URLs of a tab group, one per ViewFlipper child in the same order; the last is the top. */
public class TabStack {
	private final List<String> urls = new ArrayList<String>();

	public void push(String url) {
		urls.add(url);
	}

	public String pop() {
		// pop and getFirst on an empty stack throw IndexOutOfBoundsException.
		return urls.remove(urls.size() - 1);
	}

	public int size() {
		return urls.size();
	}

	public void clear() {
		urls.clear();
	}

	/** The page on top. */
	public String getFirst() {
		return urls.get(urls.size() - 1);
	}

	/** How far from the top the page stands: 0 for the top, -1 when it is absent. */
	public int getIndexByViewsName(String url) {
		int i = urls.lastIndexOf(url);
		// Example: with [a, b, c], "a" gives 2, and popSome(2) then empties the stack; for a
		// repeated URL the topmost copy counts.
		return i == -1 ? -1 : urls.size() - 1 - i;
	}

	/** Drops the entries from the top through index, index + 1 in all. */
	public void popSome(int index) {
		for (int i = 0; i <= index; i++) {
			pop();
		}
	}
}
