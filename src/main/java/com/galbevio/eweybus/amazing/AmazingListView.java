/*
 * Paints an extra header view over a ListView's rows on every frame, after letting the adapter
 * fill that header for the first visible row.
 */
package com.galbevio.eweybus.amazing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of an AmazingAdapter's sections whose pinned header, drawn over the top of the list,
 * names the section of the first visible row.
 */
public class AmazingListView extends ListView {
	private View header;

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		header = view;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the header ends up painted over the top of them.
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		// Skipped until a header is set and the adapter has rows. The adapter must itself be an
		// AmazingAdapter or the cast below throws, and the alpha passed is always 255 here.
		if (header != null && adapter != null && !adapter.isEmpty()) {
			((AmazingAdapter) adapter).configurePinnedHeader(header, getFirstVisiblePosition(), 255);
			// Measured and laid out on every frame at the list's full width and the header's own
			// height, because this class never adds the header as a child.
			header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, getWidth(), header.getMeasuredHeight());
			drawChild(canvas, header, getDrawingTime());
		}
	}
}
