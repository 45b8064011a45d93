/*
 * Text view drawn in the Roboto-Bold asset font with fake bold on its paint. The two-argument
 * constructor delegates with default style 0.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoBoldFontTextView extends TextView {
	public RobotoBoldFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RobotoBoldFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructed view loads its own Typeface from the assets.
		Typeface typeFace =
				Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
		getPaint().setFakeBoldText(true);
		setTypeface(typeFace);
	}
}
