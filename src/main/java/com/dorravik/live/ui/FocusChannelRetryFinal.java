/*
 * Last attempt, about 600 ms after setFocus. It focuses the channel if channelList exists and
 * otherwise does nothing, which ends the chain.
 */
package com.dorravik.live.ui;

public final class FocusChannelRetryFinal implements Runnable {
  public final FocusChannelRetryAgain again;

  public FocusChannelRetryFinal(FocusChannelRetryAgain again) {
    this.again = again;
  }

  @Override
  public final void run() {
    if (this.again.delayed.retry.fragment.channelList != null) {
      this.again.delayed.retry.fragment.focusChannel(this.again.delayed.retry.position);
    }
  }
}
