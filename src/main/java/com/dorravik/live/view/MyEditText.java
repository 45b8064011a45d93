/*
 * On each key-down that reaches it before the input method, this edit text sends message 41 to the
 * application's shared handler, then keeps the default key handling.
 */
package com.dorravik.live.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorravik.live.app.StartApplication;

public class MyEditText extends EditText {
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The handler is read on every press and may be null, in which case nothing is sent.
			Handler handler = StartApplication.getInstance().handler;
			if (handler != null) handler.sendEmptyMessage(41);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
