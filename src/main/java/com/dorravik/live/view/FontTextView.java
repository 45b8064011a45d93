/*
 * Text view drawn in the Roboto-Bold asset font with fake bold on its paint. The two-argument
 * constructor delegates with style 0.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
	public FontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A new Typeface is loaded from assets for each view built.
		Typeface typeFace =
				Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
		// Fake bold thickens the strokes drawn over the chosen face.
		getPaint().setFakeBoldText(true);
		setTypeface(typeFace);
	}
}
