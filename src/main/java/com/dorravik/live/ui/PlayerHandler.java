/*
 * Logs the code of every message it receives at error level and takes no other action.
 */
package com.dorravik.live.ui;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.LogUtils;

// 处理播放器发来的消息
public class PlayerHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		LogUtils.e("MainActivity", "处理播放器消息:" + msg.what);
	}
}
