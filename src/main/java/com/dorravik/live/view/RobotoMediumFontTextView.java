/*
 * Text view drawn in the Roboto-Medium asset font with fake bold on its paint. The two-argument
 * constructor delegates with default style 0.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoMediumFontTextView extends TextView {
	public RobotoMediumFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RobotoMediumFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A fresh Typeface is created from assets for every view.
		Typeface typeFace =
				Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
		getPaint().setFakeBoldText(true);
		setTypeface(typeFace);
	}
}
