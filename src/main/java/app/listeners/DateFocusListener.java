/*
 * Reacts to focus on a date in the channel fragment's EPG date strip. The focused view's String
 * tag is the date: it sets the month label and becomes the adapter's selectedDate. When it differs
 * from the date selected before, epgItems is refilled from the browsed channel's EPG for that
 * date, sorted by start time. The list is then shown scrolled to the playing entry, or the no-data
 * view replaces it. epgFocusView and epgFirstView are cleared whenever a date gains focus.
 */
package app.listeners;

import android.support.v4.app.TextHelper;
import android.view.View;

import com.dorravik.live.bean.ChBean;
import com.dorravik.live.mvp.bean.LiveEpg;
import com.dorravik.live.ui.ChannelFragment;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class DateFocusListener implements View.OnFocusChangeListener {
    public final ChannelFragment channelFragment;

    public DateFocusListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Set on every focus change, but a gaining view clears it again below, so it keeps this
        // view only after focus leaves.
        channelFragment.epgFirstView = view;
        if (hasFocus) {
            String date = (String) view.getTag();
            TextHelper.appendAndLog(new StringBuilder().append("select date:").append(date).append(" getSelectDate:"),
                    channelFragment.epgDateAdapter.selectedDate, "ChannelFragment");
            Date result = null;
            try {
                // A parse failure is only printed, and result then stays null.
                result = channelFragment.dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The month label follows the parsed tag, so it changes even when the date is
            // unchanged and no reload happens.
            channelFragment.epgMonth.setText(channelFragment.monthFormat.format(result));
            channelFragment.epgFocusView = null;
            channelFragment.epgFirstView = null;
            if (date != null && !date.isEmpty()) {
                // Reload only on a real change. A null selectedDate (nothing chosen yet) or the
                // same tag as before leaves epgItems as they are. Moving from date A to date B
                // reloads; focusing B again does not.
                if (channelFragment.epgDateAdapter.selectedDate != null && !channelFragment.epgDateAdapter.selectedDate.equals(date)) {
                    channelFragment.epgItems.clear();
                    // The EPG comes from the browsed channel index, not the playing position.
                    // channelEpgMap is keyed first by channel id, then by the date string.
                    ChBean currentChannel = channelFragment.mainActivity.currentChannels.get(channelFragment.mainActivity.browsedChannelIndex);
                    Map<String, List<LiveEpg>> epgMaps = channelFragment.mainActivity.channelEpgMap.get(currentChannel.getChannel_id());
                    if (epgMaps != null) {
                        List<LiveEpg> epgs = epgMaps.get(date);
                        if (epgs != null) {
                            // Sorts the list held in the map in place, by ascending start time,
                            // before copying it into epgItems.
                            Collections.sort(epgs, new EpgStartComparator());
                            channelFragment.epgItems.addAll(epgs);
                        }
                    }

                    // Visibility is changed only when it differs, and exactly one of the list and
                    // the no-data view ends up visible.
                    if (channelFragment.epgItems.size() > 0) {
                        if (channelFragment.epgList.getVisibility() == View.GONE) {
                            channelFragment.epgList.setVisibility(View.VISIBLE);
                        }
                        if (channelFragment.epgNoData.getVisibility() == View.VISIBLE) {
                            channelFragment.epgNoData.setVisibility(View.GONE);
                        }
                        // The adapter gets the new date before notifyDataSetChanged, so rows
                        // rebind with it before the list scrolls to findPlayingPosition.
                        channelFragment.epgAdapter.date = date;
                        channelFragment.epgAdapter.notifyDataSetChanged();
                        channelFragment.epgList.scrollToPosition(channelFragment.epgAdapter.findPlayingPosition());
                    } else {
                        channelFragment.epgNoData.setVisibility(View.VISIBLE);
                        channelFragment.epgList.setVisibility(View.GONE);
                    }
                }
            }
            // Runs even for a null or empty tag, so the next focused date is compared against this
            // one.
            channelFragment.epgDateAdapter.selectedDate = date;
        }
    }
}
