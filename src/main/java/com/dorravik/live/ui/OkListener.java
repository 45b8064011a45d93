/*
 * When the subscription dialog is confirmed, this listener asks the application handler to play
 * the subscribed channel by sending message code 38, the same code FavoriteClickListener uses,
 * with the channel id as its object, and then closes the dialog.
 */
package com.dorravik.live.ui;

import android.os.Handler;
import android.os.Message;

import com.dorravik.live.app.StartApplication;

import app.ui.dialog.SubscribePlayDialog;

// 预约到期: 播放预约的频道
public class OkListener implements SubscribePlayDialog.OnConfirmListener {
	public final SubscribePlayDialog dialog;
	public final String channelId;

	public OkListener(SubscribePlayDialog dialog, String channelId) {
		this.dialog = dialog;
		this.channelId = channelId;
	}

	@Override
	public void onAction() {
		Handler handler = StartApplication.getInstance().handler;
		if (handler != null) {
			Message msg = handler.obtainMessage(38);
			msg.obj = channelId;
			handler.sendMessage(msg);
		}
		// The dialog is dismissed even when the handler is null, so confirming always closes it.
		dialog.dismiss();
	}
}
