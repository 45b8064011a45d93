/*
 * Text view drawn in the Roboto-Thin asset font with fake bold on its paint. The two-argument
 * constructor delegates with default style 0.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoThinFontTextView extends TextView {
	public RobotoThinFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RobotoThinFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface typeFace =
				Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf");
		// Fake bold thickens the strokes, so this thin face draws heavier.
		getPaint().setFakeBoldText(true);
		setTypeface(typeFace);
	}
}
