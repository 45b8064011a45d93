/*
 * Handles the three buttons of the picture-in-picture menu on MainActivity. Add shows the PIP
 * window. Switch swaps the main and PIP channels, loading the PIP group's channels into
 * currentChannels when the groups differ, and restarts both players. Close stops the small player
 * and tears down its surface. Each path reads and writes shared activity state, so the order of
 * field updates matters. Add and close both cancel hidePipMenuTask and dismiss the menu dialog.
 */
package app.listeners;

import android.support.design.widget.LogUtils;
import android.support.v4.app.TextHelper;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.ChannelAdapter;

import com.dorravik.live.R;
import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.ui.MainActivity;

import java.util.List;

public final class PipButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public PipButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pip_add) {
            // Cancels any pending hidePipMenuTask before the PIP window is marked visible and
            // shown.
            activity.mainHandler.removeCallbacks(activity.hidePipMenuTask);
            activity.pipVisible = true;
            activity.showPip();
            activity.pipMenuDialog.dismiss();
        } else if (v.getId() == R.id.pip_switch) {
            // Captures the main channel before currentChannels may be replaced, since
            // currentChannelPos indexes the old list.
            ChBean oldMainChannel = null;
            // With no PIP window, or with a negative PIP index or group (no PIP channel recorded
            // yet), switch does nothing.
            if (activity.pipVisible && activity.pipChannelIndex >= 0 && activity.pipGroupIndex >= 0) {
                // Different groups: currentChannels is refilled with the PIP group's list, found
                // through categories and categoryChannelMap by category id. Same group: the list
                // stays, and the PIP index already refers to it.
                if (activity.pipGroupIndex != activity.currentGroupIndex) {
                    CatagoryBean category = activity.categories.get(activity.pipGroupIndex);
                    List<ChBean> channelList = activity.categoryChannelMap.get(category.getId());
                    // A main position beyond the old list leaves oldMainChannel null here.
                    if (activity.currentChannelPos < activity.currentChannels.size()) {
                        oldMainChannel = activity.currentChannels.get(activity.currentChannelPos);
                    }
                    activity.currentChannels.clear();
                    activity.currentChannels.addAll(channelList);
                }

                // The PIP index must fit the list now in currentChannels; otherwise nothing is
                // swapped, though a list refill above has already happened.
                if (activity.pipChannelIndex >= 0 && activity.pipChannelIndex < activity.currentChannels.size()) {
                    if (oldMainChannel == null) {
                        oldMainChannel = activity.currentChannels.get(activity.currentChannelPos);
                    }
                    // swap the main channel and the pip channel
                    int newMainPos = activity.pipChannelIndex;
                    int newMainGroup = activity.pipGroupIndex;
                    // From here on, PIP records the old main position and group, and newMainPos is
                    // the channel about to play in the main view, in group newMainGroup.
                    activity.pipChannelIndex = activity.currentChannelPos;
                    activity.pipGroupIndex = activity.currentGroupIndex;
                    // browsedGroupIndex carries the new group until it is copied into
                    // currentGroupIndex below. Example: main at pos 3 in group 1, PIP at pos 7 in
                    // group 2. PIP then records 3 and 1, browsedGroupIndex is 2, and pos 7 of
                    // group 2's list goes to the main view.
                    activity.browsedGroupIndex = newMainGroup;
                    // removeMessages before each sendEmptyMessage drops a queued copy, so only the
                    // fresh one is pending. The same pattern is used for 22, 32 and 8, while 9 is
                    // sent without it.
                    activity.mainHandler.removeMessages(4);
                    activity.mainHandler.sendEmptyMessage(4);
                    activity.showInfoBar();
                    if (activity.currentChannels != null && activity.currentChannels.size() > newMainPos) {
                        LogUtils.w("MainActivity", TextHelper.builder("start_play1 VKPlayer pos=", newMainPos, " mCurProgramCode=")
                                .append(activity.currentProgramCode).append(" code:")
                                .append(activity.currentChannels.get(newMainPos).getProgram_code()).toString());
                        // Main playback restarts only when the new channel's program code differs
                        // from currentProgramCode, so the same stream is not reloaded.
                        if (activity.currentProgramCode == null || !activity.currentProgramCode.equals(activity.currentChannels.get(newMainPos).getProgram_code())) {
                            // Seek, duration, start time and timeshift state are reset and the
                            // progress bar disabled before the new stream starts.
                            activity.seekPosition = 0;
                            activity.programDuration = 0;
                            activity.programStartTime = 0;
                            activity.timeshiftActive = false;
                            activity.playState = 3;
                            if (activity.timeshiftBg != null) {
                                activity.timeshiftBg.setVisibility(View.GONE);
                            }
                            activity.progressBar.setEnabled(false);
                            // Position and group are updated before saveLastPlayState and
                            // showChannelInfo, so both see the new main channel.
                            activity.currentChannelPos = newMainPos;
                            if (activity.browsedGroupIndex != activity.currentGroupIndex) {
                                LogUtils.i("MainActivity", TextHelper.builder("start_play tmpCurGroupIndex:").append(activity.browsedGroupIndex)
                                        .append(" mCurGroupIndex:").append(activity.currentGroupIndex).toString());
                                activity.currentGroupIndex = activity.browsedGroupIndex;
                            }
                            activity.saveLastPlayState();
                            activity.showChannelInfo(newMainPos);

                            // Keeps the channel fragment's adapter channelId in step with the new
                            // main channel, when the fragment and adapter exist.
                            if (activity.channelFragment != null) {
                                String channelId = activity.currentChannels.get(activity.currentChannelPos).getChannel_id();
                                ChannelAdapter channelAdapter = activity.channelFragment.channelAdapter;
                                if (channelAdapter != null) {
                                    channelAdapter.channelId = channelId;
                                }
                            }

                            String url = activity.currentChannels.get(newMainPos).getProgram_code();
                            activity.hideProgramTag();
                            activity.mainPlayer.playUrl(url, true);
                            if (activity.mainHandler != null) {
                                activity.mainHandler.removeMessages(22);
                                activity.mainHandler.sendEmptyMessage(22);
                            }
                            activity.currentProgramCode = url;
                            if (activity.mainHandler != null) {
                                activity.mainHandler.removeMessages(32);
                                activity.mainHandler.sendEmptyMessage(32);
                            }
                            activity.mainHandler.sendEmptyMessage(9);
                            activity.mainHandler.removeMessages(8);
                            activity.mainHandler.sendEmptyMessage(8);
                            activity.scheduleHideInfoBar();
                        }
                    }
                    // The former main channel moves into the small player, unless the small player
                    // already holds that program code.
                    if (oldMainChannel != null) {
                        if (activity.smallProgramCode == null || !activity.smallProgramCode.equals(oldMainChannel.getProgram_code())) {
                            // The small surface is made visible only if it was gone.
                            if (activity.smallSurfaceView.getVisibility() == View.GONE) {
                                activity.smallSurfaceView.setVisibility(View.VISIBLE);
                            }
                            LogUtils.w("MainActivity", TextHelper.builder("start_play_small_video1 VKPlayer code=")
                                    .append(oldMainChannel.getProgram_code()).append(" title:")
                                    .append(oldMainChannel.getTitle()).toString());
                            activity.showBufferingIndicator();
                            // smallChannel, the PIP label and smallProgramCode all name the former
                            // main channel before its stream starts.
                            activity.smallChannel = oldMainChannel;
                            activity.pipChannelName.setText(oldMainChannel.getTitle());
                            String url = oldMainChannel.getProgram_code();
                            activity.smallProgramCode = url;
                            activity.smallPlayer.playUrl(url, true);
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.pip_close) {
            // Stopping and clearing smallProgramCode happen only when a small media player exists.
            if (activity.smallPlayer != null && activity.smallPlayer.mediaPlayer != null) {
                // stop gets false exactly when both players share the same program code, and true
                // otherwise.
                if (activity.smallProgramCode != null && activity.smallProgramCode.equals(activity.currentProgramCode)) {
                    activity.smallPlayer.stop(activity.smallProgramCode, false);
                    // The main player still plays the code, so the release below leaves it too.
                    activity.smallPlayer.lastUrl = null;
                } else {
                    activity.smallPlayer.stop(activity.smallProgramCode, true);
                }
                activity.smallProgramCode = null;
            }
            if (activity.smallSurfaceView != null) {
                // The surface is shrunk to 0x0 and removed from its container, and the player
                // released, before the references are dropped. After close, smallSurfaceView and
                // smallPlayer are null until showPip recreates them.
                ViewGroup.LayoutParams param = activity.smallSurfaceView.getLayoutParams();
                param.width = 0;
                param.height = 0;
                activity.smallSurfaceView.setLayoutParams(param);
                activity.smallSurfaceView.getHolder().setFixedSize(0, 0);
                activity.smallVideoContainer.removeAllViews();
                activity.smallSurfaceView = null;
                activity.smallPlayer.releaseMediaPlayer();
                activity.smallPlayer = null;
            }
            // Both PIP views are hidden only when visible.
            if (activity.pipWindow.getVisibility() == View.VISIBLE) {
                activity.pipWindow.setVisibility(View.GONE);
            }
            if (activity.pipChannelName.getVisibility() == View.VISIBLE) {
                activity.pipChannelName.setVisibility(View.GONE);
            }
            activity.hideBufferingIndicator();
            activity.mainHandler.removeCallbacks(activity.hidePipMenuTask);
            // With pipVisible false, a later switch does nothing until add runs again.
            activity.pipVisible = false;
            activity.pipMenuDialog.dismiss();
        }
    }
}
