/*
 * Closes the dialog it was built with whenever that dialog's confirm action fires, and does
 * nothing else.
 */
package com.dorravik.live.ui;

import app.ui.dialog.SubscribePlayDialog;

// 对话框事件监听器
public class DismissListener implements SubscribePlayDialog.OnConfirmListener {
	public final SubscribePlayDialog dialog;
	
	public DismissListener(SubscribePlayDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onAction() {
		dialog.dismiss();
	}
}
