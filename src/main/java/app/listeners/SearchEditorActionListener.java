/*
 * Treats every editor action from the search field as user activity. It resets the timeout through
 * the shared handler, if present, and returns false so the editor's default action handling still
 * runs.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorravik.live.app.StartApplication;

import android.support.design.widget.LogUtils;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        LogUtils.i("ChannelFragment", "onEditorAction actionId:" + actionId + " event:" + keyEvent);
        Handler handler = StartApplication.getInstance().handler;
        if (handler != null) {
            // 41: reset timeout task
            handler.sendEmptyMessage(41);
        }
        return false;
    }

}
