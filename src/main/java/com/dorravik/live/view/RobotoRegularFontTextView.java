/*
 * Text view drawn in the Roboto-Regular asset font with fake bold on its paint; DigitalClockEx
 * builds on it. The two-argument constructor passes style 0.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoRegularFontTextView extends TextView {
	public RobotoRegularFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RobotoRegularFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each view loads its own Typeface from assets.
		Typeface typeFace =
				Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
		getPaint().setFakeBoldText(true);
		setTypeface(typeFace);
	}
}
