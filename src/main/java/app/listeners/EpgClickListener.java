/*
 * Handles a click on a program-guide row in ChannelFragment, located by its EpgPosItem tag. The
 * program's times are checked against the clock to put it in one of three states. A future program
 * toggles a subscription kept in both vodDao and mainActivity.subscribeItems, going through a
 * replace dialog when another subscription starts at the same time. A finished program is sent to
 * the application handler as message 39 for playback, and a program now on air is only logged.
 * Subscription clicks update the row's label and post an EventBusType event.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.bean.EpgPosItem;
import com.dorravik.live.bean.EventBusType;
import com.dorravik.live.bean.SubscribeItem;
import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.ui.ChannelFragment;
import app.ui.dialog.SubscribeSwitchDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

// 节目单点击：未开始的节目订阅/取消订阅，已结束的节目回看
public final class EpgClickListener implements View.OnClickListener {

    /**
     * Fragment whose epgItems, vodDao and mainActivity lists are read and changed on each click.
     */
    public final ChannelFragment fragment;
    public EpgClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // A row without a tag, or with a pos outside epgItems, is ignored before any further
        // lookup.
        if (v.getTag() ==null) return ;
        EpgPosItem epgPosItem = (EpgPosItem)v.getTag();
        if(epgPosItem.pos<0||epgPosItem.pos>=this.fragment.epgItems.size())
            return;
        LiveEpg epg = (LiveEpg) this.fragment.epgItems.get(epgPosItem.pos);
        long currentTime = new Date().getTime();
        // 0：正在播放，1：未开始，-1：已结束
        int state = 0;
        // Example with start 1000 and end 2000 ms: now 500 or 1000 gives 1, now 1500 gives 0 and
        // now 2500 gives -1. The outer test picks the cases not strictly inside the program, and
        // the inner test splits them.
        if (currentTime <= epg.getStartTime() || currentTime >= epg.getEndTime()) {
            if (currentTime < epg.getStartTime() || currentTime <= epg.getEndTime()) {
                state = 1;
            } else {
                state = -1;
            }
        } else {
            state = 0;
        }
        // Logs the row position and the computed state under the tag ChannelFragment.
        android.support.design.widget.LogUtils.i("ChannelFragment", android.support.v4.app.TextHelper.builder("epg click pos:").append(epgPosItem.pos).append(" v:").append(state).toString());
        // index is reused, first as the channel search counter, then as the position in
        // subscribeItems when cancelling.
        int index = 0;
        if (state > 0) {
            final String epgId = ((LiveEpg) this.fragment.epgItems.get(epgPosItem.pos)).getEpg_id();
            // An existing subscription for this epgId makes the click cancel it; otherwise it
            // subscribes.
            final  SubscribeItem subscribeItem =  this.fragment.vodDao.querySubscribeById(epgId);
            if (subscribeItem == null) {
                ChBean channelBean = null;


                // This loop has no break, so if several channels share the id the last one is
                // used; if none matches, channelBean stays null and the click only posts the
                // EventBus event.
                for (index = 0; index < this.fragment.mainActivity.currentChannels.size(); index++) {
                    if (this.fragment.mainActivity.currentChannels.get(index).getChannel_id().equals(((LiveEpg) this.fragment.epgItems.get(epgPosItem.pos)).getChannel_id())) {
                        channelBean = this.fragment.mainActivity.currentChannels.get(index);
                    }
                }

                if (channelBean != null) {
                    // The new item copies the channel id, epg id, title and the program's start
                    // and end times; it is stored only on the no-conflict path or when the dialog
                    // is confirmed.
                    final SubscribeItem newSubscribeItem = new SubscribeItem();
                    newSubscribeItem.setCh_id(channelBean.getChannel_id());
                    newSubscribeItem.setEpg_id(epgId);
                    newSubscribeItem.setName(((LiveEpg) this.fragment.epgItems.get(epgPosItem.pos)).getEpg_title());
                    newSubscribeItem.setStart(((LiveEpg) this.fragment.epgItems.get(epgPosItem.pos)).getStartTime());
                    newSubscribeItem.setEnd(((LiveEpg) this.fragment.epgItems.get(epgPosItem.pos)).getEndTime());
                    long epgStartTime = ((LiveEpg)this.fragment.epgItems.get(epgPosItem.pos)).getStartTime();
                    int subIndex = 0;
                    boolean conflictFound = false;

                    // 同一开始时间已有订阅时弹窗询问是否替换
                    while (subIndex < this.fragment.mainActivity.subscribeItems.size()) {
                        // Only an exact start-time match counts as a conflict, so overlapping
                        // programs with different starts are subscribed without asking. The first
                        // match opens the dialog and ends the search.
                        if (epgStartTime == this.fragment.mainActivity.subscribeItems.get(subIndex).getStart()) {
                            final int matchIndex = subIndex;
                            final SubscribeSwitchDialog dialog = new SubscribeSwitchDialog(this.fragment.context, this.fragment.mainActivity.subscribeItems.get(subIndex), newSubscribeItem);
                            dialog.okListener = new SubscribeSwitchDialog.OnSwitchListener() {
                                @Override
                                public final void onAction()
                                {
                                    // On confirm, the matched item is replaced by the new one in
                                    // vodDao and in subscribeItems. matchIndex is read when confirm
                                    // fires, so subscribeItems must not be reordered while the
                                    // dialog is open.
                                    EpgClickListener.this.fragment.vodDao.deleteSubscribeItemById(EpgClickListener.this.fragment.mainActivity.subscribeItems.get(matchIndex).getEpg_id() );
                                    EpgClickListener.this.fragment.mainActivity.subscribeItems.remove(matchIndex);
                                    EpgClickListener.this.fragment.vodDao.insertSubscribeItem(newSubscribeItem);
                                    EpgClickListener.this.fragment.mainActivity.subscribeItems.add(newSubscribeItem);

                                    // v is the clicked row, captured by the anonymous class; its
                                    // label turns to cancel only after confirm.
                                    TextView playView = v.findViewById(R.id.epg_item_tv_play);
                                    if (playView != null) {
                                        playView.setText(EpgClickListener.this.fragment.getResources().getString(R.string.cancel));
                                    }
                                    dialog.dismiss();
                                }
                            };
                            // Cancel just closes the dialog and leaves both stored subscriptions
                            // unchanged.
                            dialog.cancelListener = new EpgDialogCancelListener(dialog);
                            dialog.show();
                            conflictFound = true;
                            break;
                        }
                        subIndex++;
                    }
                    // Without a conflict the item is inserted into vodDao and appended to
                    // subscribeItems, and the label is set to cancel at once.
                    if (!conflictFound) {
                        this.fragment.vodDao.insertSubscribeItem(newSubscribeItem);
                        this.fragment.mainActivity.subscribeItems.add(newSubscribeItem);

                        final TextView playView = v.findViewById(R.id.epg_item_tv_play);
                        if (playView != null) {
                            playView.setText(this.fragment.getResources().getString(R.string.cancel));
                        }
                    }

                }
            }
            else{

                // Cancelling deletes from the database first, then removes the first list entry
                // with this epgId. The label goes back to subscribe.
                this.fragment.vodDao.deleteSubscribeItemById(epgId);
                index = -1;
                for (int i = 0; i < this.fragment.mainActivity.subscribeItems.size(); ++i) {

                    if (epgId.equals(this.fragment.mainActivity.subscribeItems.get(i).getEpg_id())) {
                        index = i;
                        break;
                    }
                }
                // If the list has no entry with this epgId, index stays -1 and only the database
                // row is removed.
                if (index >= 0) {
                    this.fragment.mainActivity.subscribeItems.remove(index);
                }

                //设置展示为:订阅
                TextView playView = v.findViewById(R.id.epg_item_tv_play);
                if (playView!= null) {
                    playView.setText(this.fragment.getResources().getString(R.string.subscribe));
                }
            }
            // Posted after every future-program click, including when a dialog is still open and
            // nothing has changed yet.
            EventBus.getDefault().post(new EventBusType());
        } else if (state < 0) {
            //直接去播放
            int channelIndex = -1;
            ChBean channelBean = null;

            // Unlike the subscribe search, this loop stops at the first matching channel, and
            // channelIndex keeps its position for arg1.
            for (int i = 0; i < this.fragment.mainActivity.currentChannels.size(); i++) {
                if (this.fragment.mainActivity.currentChannels.get(i).getChannel_id().equals(((LiveEpg)this.fragment.epgItems.get(epgPosItem.pos)).getChannel_id())){
                    channelIndex = i;
                    channelBean = this.fragment.mainActivity.currentChannels.get(i);
                    break;
                }
            }

            if (channelBean != null) {
                android.support.v4.app.TextHelper.appendAndLog(android.support.v4.app.TextHelper.builder("epg click ch name:").append(channelBean.getTitle()).append(" date:"), epgPosItem.date, "ChannelFragment");
                // The lookup goes through channelEpgMap by channel id, then by the tag's date. That
                // day's list is indexed with the same pos as epgItems, so both lists must share order.
                Map dateMap = this.fragment.mainActivity.channelEpgMap.get(channelBean.getChannel_id());
                if (dateMap != null) {
                    android.support.design.widget.LogUtils.i("ChannelFragment", android.support.v4.app.TextHelper.builder("epg click ch maps.size:").append(dateMap.size()).toString());
                    List epgList = (List)dateMap.get(epgPosItem.date);
                    // Playback is skipped when the day has no list, or when the program's media
                    // code is null or equals the fixed string compared here; pos must also be a
                    // valid index in that day list.
                    if ((epgList == null) || (((LiveEpg)epgList.get(epgPosItem.pos)).getMedia_code() == null) || (((LiveEpg)epgList.get(epgPosItem.pos)).getMedia_code().equals("00000000-0000-0000-0000-000000000000"))) return;
                    // With no handler, nothing plays.
                    Handler handler = StartApplication.getInstance().handler;
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        // arg1 is the index in mainActivity.currentChannels, arg2 the program position,
                        // and obj the whole day's list.
                        message.what = 39;
                        message.arg1 = channelIndex;
                        message.arg2 = epgPosItem.pos;
                        message.obj = epgList;
                        handler.sendMessage(message);
                    }
                }
            }

        }

    }
}
