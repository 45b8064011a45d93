/*
 * Reloads the subscription page from the VOD DAO. It clears items, queries every subscription,
 * sorts them by start and refills items, then posts view changes through the fragment's handler.
 * The first non-empty load builds a SubscribeAdapter with a subscribe toggle and a key listener
 * and attaches it. Later loads call refreshItems on it instead. A null or empty result shows the
 * no-data view, and any exception is printed and ends the run.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.LogUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.adapter.SubscribeAdapter;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.SubscribeItem;
import com.dorravik.live.ui.SubscribeFragment;

import java.util.Collections;
import java.util.List;

public final class SubscribeLoadTask implements Runnable {
    public final SubscribeFragment subscribeFragment;

    public SubscribeLoadTask(SubscribeFragment subscribeFragment) {
        this.subscribeFragment = subscribeFragment;
    }

    @Override public void run() {
        try {
            List<SubscribeItem> subList;
            // items is emptied before the query, so an empty result leaves it empty.
            if (subscribeFragment.items.size() > 0) {
                subscribeFragment.items.clear();
            }
            subList = subscribeFragment.vodDao.queryAllSubscribe();
            // A null result and an empty one both take the no-data branch below.
            if (subList != null && subList.size() > 0) {
                // Sorted by ascending start before being added, so adapter positions follow that
                // order.
                Collections.sort(subList, new SubscribeStartComparator());
                subscribeFragment.items.addAll(subList);
                // A load after an empty one shows the list again.
                subscribeFragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        subscribeFragment.noDataView.setVisibility(View.GONE);
                        subscribeFragment.listContainer.setVisibility(View.VISIBLE);
                    }
                });
                // The adapter is built only while null; later loads reuse it through refreshItems.
                if (subscribeFragment.adapter == null) {
                    subscribeFragment.adapter = new SubscribeAdapter(subscribeFragment.context, subscribeFragment.items);
                    subscribeFragment.adapter.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the row position, and an out-of-range tag is ignored.
                            // If the DAO still has the item it is deleted and leaves the list,
                            // otherwise it is inserted again.
                            int pos = (int) v.getTag();
                            if (pos >= 0 && pos < subscribeFragment.items.size()) {
                                // The DAO, queried by epg id, decides the direction of the toggle,
                                // not the label shown on the row.
                                SubscribeItem item = subscribeFragment.vodDao.querySubscribeById(((SubscribeItem) subscribeFragment.items.get(pos)).getEpg_id());
                                if (item != null) {
                                    subscribeFragment.vodDao.deleteSubscribeItemById(((SubscribeItem) subscribeFragment.items.get(pos)).getEpg_id());
                                    TextView subscribeText = v.findViewById(R.id.subscribe_cancel);
                                    if (subscribeText != null) {
                                        subscribeText.setText(subscribeFragment.getResources().getString(R.string.subscribe));
                                    }
                                    Handler handler = StartApplication.getInstance().handler;
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage();
                                        // 51: update subscribe icon
                                        msg.what = 51;
                                        msg.obj = ((SubscribeItem) subscribeFragment.items.get(pos)).getEpg_id();
                                        handler.sendMessage(msg);
                                    }
                                    // Chooses where focus goes after removal. With 5 rows,
                                    // removing pos 4 (the last) gives currentPosition 3. Removing
                                    // pos 2 keeps 2, which the next row then fills. Removing the
                                    // only row gives -1.
                                    int size = subscribeFragment.items.size();
                                    if (pos == size - 1) {
                                        subscribeFragment.currentPosition = pos - 1;
                                    } else {
                                        subscribeFragment.currentPosition = pos;
                                    }
                                    // The epg id was read for message 51 before this removal.
                                    subscribeFragment.items.remove(pos);
                                    // The list learns of the removal at once, before any layout,
                                    // and the rows after it are rebound, so the focused row goes
                                    // out with an animation while focusRestorer moves the focus.
                                    subscribeFragment.adapter.notifyItemRemoved(pos);
                                    // The count is the rows from pos to the new end. For 5 rows
                                    // with pos 1 removed, 4 remain, and rows 1 to 3 are rebound
                                    // (count 3).
                                    subscribeFragment.adapter.notifyItemRangeChanged(pos, subscribeFragment.items.size() - pos);
                                    subscribeFragment.handler.post(subscribeFragment.focusRestorer);
                                } else {
                                    // Inserts the item object still held in items.
                                    subscribeFragment.vodDao.insertSubscribeItem((SubscribeItem) subscribeFragment.items.get(pos));
                                    TextView subscribeText = v.findViewById(R.id.subscribe_cancel);
                                    if (subscribeText != null) {
                                        // After subscribing, the label reads cancel; after
                                        // deleting, it reads subscribe.
                                        subscribeText.setText(subscribeFragment.getResources().getString(R.string.cancel));
                                    }
                                    Handler handler = StartApplication.getInstance().handler;
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 51;
                                        msg.obj = ((SubscribeItem) subscribeFragment.items.get(pos)).getEpg_id();
                                        handler.sendMessage(msg);
                                    }
                                    // Subscribed again, so the row stays in the list.
                                }
                            }
                        }
                    };
                    // SubscribeKeyListener keeps no state, so one instance serves every row.
                    subscribeFragment.adapter.keyListener = new SubscribeKeyListener();
                    // setAdapter is posted through the handler, like the other view changes in
                    // this task.
                    subscribeFragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            subscribeFragment.recyclerView.setAdapter(subscribeFragment.adapter);
                        }
                    });
                } else {
                    subscribeFragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // refreshItems is posted after items has already been refilled above.
                            subscribeFragment.adapter.refreshItems();
                        }
                    });
                }
            } else {
                subscribeFragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        subscribeFragment.noDataView.setVisibility(View.VISIBLE);
                        subscribeFragment.listContainer.setVisibility(View.GONE);
                    }
                });
            }
            // The logged size is items after the refill, 0 on an empty result.
            LogUtils.i("SubscribeFragment", "mSubscribeList.size()=" + subscribeFragment.items.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
