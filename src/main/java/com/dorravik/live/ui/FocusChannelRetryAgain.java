/*
 * Third attempt, posted by FocusChannelRetryDelayed. It reads the fragment and position back
 * through delayed.retry and focuses if channelList exists. Otherwise it schedules
 * FocusChannelRetryFinal 150 ms later, or stops if there is no app handler.
 */
package com.dorravik.live.ui;

import android.os.Handler;

import com.dorravik.live.app.StartApplication;

public final class FocusChannelRetryAgain implements Runnable {
  public final FocusChannelRetryDelayed delayed;

  @Override
  public final void run() {

    FocusChannelRetry retry = this.delayed.retry;
    if (retry.fragment.channelList != null) {
      retry.fragment.focusChannel(retry.position);
    } else {
      Handler handler = StartApplication.getInstance().handler;
      if (handler != null) {
        handler.postDelayed(new FocusChannelRetryFinal(this), 150L);
      }
    }
  }

  public FocusChannelRetryAgain(FocusChannelRetryDelayed delayed) {
    this.delayed = delayed;
  }
}
