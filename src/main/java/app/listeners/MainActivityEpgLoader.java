/*
 * Groups every stored EPG entry into channelEpgMap as channel id, then date, then a list kept in
 * database order, and afterwards sends message 86 to mainHandler. A null query result returns at
 * once without the message, while an empty list still sends it. Filling and sending both happen
 * while the channelEpgMap lock is held.
 */
package app.listeners;

import android.os.Message;
import android.support.design.widget.LogUtils;

import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainActivityEpgLoader implements Runnable {

    public final MainActivity activity;

    public MainActivityEpgLoader(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        try {
            List<LiveEpg> storedEpgs = this.activity.dbHelper.queryAllEpgs();
            if (storedEpgs == null) {
                return;
            }
            int size = storedEpgs.size();
            synchronized (this.activity.channelEpgMap) {
                for (int i = 0; i < size; i++) {
                    LiveEpg liveEpg = storedEpgs.get(i);
                    // Each channel's date map and each date's list are created on first
                    // occurrence, so later entries for the same channel and date append to one
                    // list.
                    if (this.activity.channelEpgMap.get(liveEpg.getChannel_id()) == null) {
                        this.activity.channelEpgMap.put(liveEpg.getChannel_id(), new HashMap());
                    }
                    Map dateMap = this.activity.channelEpgMap.get(liveEpg.getChannel_id());
                    if (dateMap.get(liveEpg.getDate()) == null) {
                        dateMap.put(liveEpg.getDate(), new ArrayList());
                    }
                    ((List) dateMap.get(liveEpg.getDate())).add(liveEpg);
                }
                // Only reached when the loop finishes; an exception skips the log and message 86.
                StringBuilder sb = new StringBuilder();
                sb.append("epg load done.now:");
                sb.append(System.currentTimeMillis());
                LogUtils.i("MainActivity", sb.toString());
                // The message is sent while the lock is still held, before other threads can
                // change the map again.
                Message message = this.activity.mainHandler.obtainMessage();
                message.what = 86;
                this.activity.mainHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
