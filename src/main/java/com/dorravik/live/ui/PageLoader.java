/*
 * Restores list focus for the SubscribeFragment it is built with: an in-range currentPosition
 * focuses that row of its recycler view, otherwise message 64 goes to the application handler, if
 * one is set.
 */
package com.dorravik.live.ui;

import android.os.Handler;

import com.dorravik.live.app.StartApplication;

import app.ui.FocusHelper;

public final class PageLoader implements Runnable {
    private final SubscribeFragment subscribeFragment;

    @Override
    public void run() {
        // An empty list or a negative position takes the handler branch.
        if (this.subscribeFragment.currentPosition < 0 || this.subscribeFragment.currentPosition >= this.subscribeFragment.items.size()) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                handler.sendEmptyMessage(64);
            }
        }else{
            FocusHelper.focusItem(null, this.subscribeFragment.recyclerView, this.subscribeFragment.recyclerView, this.subscribeFragment.currentPosition);

        }

    }

    public PageLoader(SubscribeFragment subscribeFragment) {
        this.subscribeFragment = subscribeFragment;
    }
}
