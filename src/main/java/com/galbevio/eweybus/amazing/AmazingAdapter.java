/*
 * Base class for sectioned adapters. Subclasses build rows in getAmazingView and map rows to
 * sections through SectionIndexer; getView uses that mapping to flag the rows that open a section,
 * and AmazingListView calls configurePinnedHeader while it draws.
 */
package com.galbevio.eweybus.amazing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * A sectioned list's adapter: each row comes from getAmazingView and is then told whether it is
 * the first row of its section, which shows the section's header.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getAmazingView(position, convertView, parent);
		// A row opens its section when the section's first position is that row: with sections
		// starting at 0 and 4, row 4 gets true and row 5 gets false.
		bindSectionHeader(view, position,
				getPositionForSection(getSectionForPosition(position)) == position);
		return view;
	}

	/** Asks for the rows of a further page. */
	protected abstract void onNextPageRequested(int page);

	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/** Sets the pinned header to the section of the row at position, at the given alpha (0-255). */
	public abstract void configurePinnedHeader(View header, int position, int alpha);
}
