/*
 * Text view drawn in the Roboto-Light asset font with fake bold on its paint. The two-argument
 * constructor passes style 0 to the three-argument one.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoLightFontTextView extends TextView {
	public RobotoLightFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RobotoLightFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface typeFace =
				Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
		// Fake bold thickens the strokes, so this light face draws heavier.
		getPaint().setFakeBoldText(true);
		setTypeface(typeFace);
	}
}
