/*
 * Looks up the favourite at the clicked row in the activity's list and sends its channel id to the
 * application handler to play.
 */
package listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.ui.FavoriteFragment;

import java.util.List;

/**
 * Plays the clicked favourite: message 38 with its channel id. The tag holds the row position.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final FavoriteFragment fragment;

    public FavoriteClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold an Integer. A null tag, or one of another type, makes this cast throw.
        int pos = (int) v.getTag();
        List<ChBean> favorites = fragment.activity.favoriteChannels;
        // Positions outside the current list are ignored, so a stale tag after the list shrinks
        // does nothing.
        if (pos >= 0 && pos < favorites.size()) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                // If the handler is null the click is silently dropped.
                Message message = handler.obtainMessage();
                message.what = 38;
                message.obj = favorites.get(pos).getChannel_id();
                handler.sendMessage(message);
            }
        }
    }
}
