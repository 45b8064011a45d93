/*
 * Shows a four-row table of load cost, seek cost, position and video size for an IjkMediaPlayer,
 * refreshed by a Handler that reschedules itself. Sending message 1 starts the cycle. It runs
 * every 500 ms while player is non-null and stops at the first message after player becomes null.
 * Rows are created the first time they are set.
 */
package app.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorravik.live.R;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Fills the statistics table every 500 ms (message 1) while it has a player.
 */
public final class PlaybackStats {
    public Context context;
    public TableLayout table;
    public IjkMediaPlayer player;
    public long prepareDuration;
    public long seekDuration;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so that
     * thread needs a looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && player != null) {
                setRow(0, R.string.hud_load_cost, prepareDuration + " ms");
                setRow(1, R.string.hud_seek_cost, seekDuration + " ms");
                setRow(2, R.string.hud_position, player.getCurrentPosition() + " / " + player.getDuration() + " ms");
                setRow(3, R.string.hud_video_size, player.getVideoWidth() + " x " + player.getVideoHeight());
                // Dropping any queued message 1 first means repeated starts do not speed up the
                // refresh.
                removeMessages(1);
                sendEmptyMessageDelayed(1, 500L);
            }
        }
    };

    public PlaybackStats(Context context, TableLayout table) {
        this.context = context;
        this.table = table;
    }

    private void setRow(int index, int nameRes, String value) {
        // Rows are set in order 0 to 3, so each missing row is added at the index it is read from.
        if (table.getChildCount() <= index) {
            TableRow row = new TableRow(context);
            TextView name = new TextView(context);
            name.setText(nameRes);
            row.addView(name);
            row.addView(new TextView(context));
            table.addView(row);
        }
        ((TextView) ((TableRow) table.getChildAt(index)).getChildAt(1)).setText(value);
    }
}
