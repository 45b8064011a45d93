/*
 * Click handler for search result rows: the view tag is the index into
 * SearchFragment.channelResults, and a valid index sends message 38 with that channel's id to the
 * application handler.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.ui.SearchFragment;

import java.util.List;

//搜索结果点击事件
public final class SearchItemClickListener implements View.OnClickListener {
    public final SearchFragment fragment;
    public SearchItemClickListener(SearchFragment fragment) {  this.fragment = fragment; }

    @Override
    public final void onClick(View v) {
        // The tag must hold an Integer; an out-of-range position, or a null handler, makes the
        // click do nothing.
        int pos = (int)v.getTag();
        final List results =  fragment.channelResults;
        if(pos >=0 && pos<results.size()) {
            Handler handler = StartApplication.getInstance().handler;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 38;
                message.obj = ((ChBean)results.get(pos)).getChannel_id();
                handler.sendMessage(message);
            }
        }
    }
}
