/*
 * Text view drawn in the Roboto-Black asset font with fake bold on its paint. The two-argument
 * constructor passes style 0 to the three-argument one.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoBlackFontTextView extends TextView {
	public RobotoBlackFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RobotoBlackFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface typeFace =
				Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Black.ttf");
		// Fake bold thickens strokes on top of an already heavy face.
		getPaint().setFakeBoldText(true);
		setTypeface(typeFace);
	}
}
