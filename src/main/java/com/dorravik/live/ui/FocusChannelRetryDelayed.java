/*
 * Second attempt in the focus chain. It calls focusChannel with the original position once
 * channelList exists. Otherwise it posts FocusChannelRetryAgain 150 ms later, provided the app
 * handler exists.
 */
package com.dorravik.live.ui;

import android.os.Handler;

import com.dorravik.live.app.StartApplication;

public final class FocusChannelRetryDelayed implements Runnable {
  public final FocusChannelRetry retry;

  public FocusChannelRetryDelayed(FocusChannelRetry retry) {
    this.retry = retry;
  }

  @Override
  public final void run() {
    if (this.retry.fragment.channelList != null) {
      this.retry.fragment.focusChannel(this.retry.position);
    } else {
      Handler handler = StartApplication.getInstance().handler;
      if (handler != null) {
        handler.postDelayed(new FocusChannelRetryAgain(this), 150L);
      }
    }
  }
}
