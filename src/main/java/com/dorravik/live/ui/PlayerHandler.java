package com.dorravik.live.ui;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.b_2;

// 处理播放器发来的消息
public class PlayerHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		boolean visible = MainActivity.activityVisible;
		b_2.p("MainActivity", "处理播放器消息:" + msg.what);
	}
}
