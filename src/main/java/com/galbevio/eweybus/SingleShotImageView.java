/*
 * An ImageView that drops its image and background once it is detached from its window, then asks
 * the runtime for a garbage collection.
 */
package com.galbevio.eweybus;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class SingleShotImageView extends ImageView {
	public SingleShotImageView(Context context) {
		super(context);
	}
	
	public SingleShotImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Logs the id attribute of the inflation attributes at verbose level.
		Log.v("AttributeSet", "attrs: " + attrs.getIdAttribute());
		
	}

	public SingleShotImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing both drawables removes this view's references to them; System.gc only requests
		// a collection.
		setImageDrawable(null);
		setBackgroundDrawable(null);
		System.gc();
	}
}
