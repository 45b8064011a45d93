/*
 * On a match click, sends message 67 carrying the match's channel id to the application's handler;
 * nothing is sent if no handler is set.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.ui.SoccerFragment;

public final class SoccerItemClickListener implements View.OnClickListener {
    public final SoccerFragment fragment;

    public SoccerItemClickListener(SoccerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int pos = (Integer) view.getTag();
        // The tag is a position into soccerInfos, which is cleared and refilled on category
        // changes; a position past the current size is ignored.
        if (pos < fragment.soccerInfos.size()) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 67;
                msg.obj = fragment.soccerInfos.get(pos).getChannel_id();
                handler.sendMessage(msg);
            }
        }
    }
}
