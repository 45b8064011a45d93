/*
 * First step of the chain that setFocus posts while channelList is null. Each step calls
 * focusChannel if the list exists, or otherwise posts the next step 150 ms later;
 * FocusChannelRetryFinal ends the chain.
 */
package com.dorravik.live.ui;

import android.os.Handler;

import com.dorravik.live.app.StartApplication;

// Retries focusing the channel list until its view has been created.
public final class FocusChannelRetry implements Runnable {
  public final ChannelFragment fragment;
  public final int position;

  @Override
  public final void run() {
    if (fragment.channelList != null) {
      fragment.focusChannel(position);
    } else {
      Handler handler = StartApplication.getInstance().handler;
      if (handler != null) {
        handler.postDelayed(new FocusChannelRetryDelayed(this), 150L);
      }
    }
  }

  public FocusChannelRetry(ChannelFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }
}
