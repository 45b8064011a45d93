/*
 * Turns D-pad Left and Right on the main screen's info bar progress bar into time-shift seeking
 * within the current programme. It acts only when the current channel's live_tvod is at least 2,
 * the programme duration is known, and the channel list is hidden. Progress is in ten-thousandths
 * of programmeDuration, added to programStartTime to give an absolute time. Key-down cancels
 * pending seek message 84, shows the progress text, sets playState, and consumes the key when the
 * target would go too far back or reach the present. Key-up posts message 84 with the chosen
 * progress and schedules the info bar to hide.
 */
package app.listeners;

import android.os.Message;
import android.support.design.widget.LogUtils;
import android.support.v4.app.TextHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dorravik.live.ui.MainActivity;

import java.util.Date;

public final class MainActivityTimeShiftKeyListener implements View.OnKeyListener {

    public final MainActivity activity;

    public MainActivityTimeShiftKeyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // currentChannelPos must be a valid index into currentChannels for every key, because it
        // is read here before any check.
        StringBuilder sb = TextHelper.builder("mInfoBarProgramProgress keyCode:", keyCode, " title:");
        sb.append(this.activity.currentChannels.get(this.activity.currentChannelPos).getTitle());
        sb.append(" tvod:");
        sb.append(this.activity.currentChannels.get(this.activity.currentChannelPos).getLive_tvod());
        sb.append(" mDuration:");
        sb.append(this.activity.programDuration);
        LogUtils.i("MainActivity", sb.toString());
        // When any condition fails, the key is not handled and the final return false lets it pass
        // through.
        if (this.activity.currentChannels.get(this.activity.currentChannelPos).getLive_tvod() >= 2 && this.activity.programDuration > 0 && this.activity.channelListLayout.getVisibility() == View.GONE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The info bar is shown for every action of this key, before the action is
                    // checked.
                    this.activity.showInfoBar();
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // Without a media player nothing changes on key-down and false is
                        // returned.
                        if (this.activity.mainPlayer.mediaPlayer != null) {
                            this.activity.mainHandler.removeMessages(84);
                            this.activity.progressBar.setTextVisible(true);
                            this.activity.playState = 1;
                            int progressTenThousandth = this.activity.progressBar.getProgress();
                            // programDuration is divided by 1000, so it is in milliseconds:
                            // 3,600,000 ms at progress 2500 gives 3600 s × 0.25 = 900 s.
                            long newTimeBySeconds = (long) (((float) this.activity.programDuration) / 1000.0f * (((float) progressTenThousandth) / 10000.0f));
                            // From the example, the target is programStartTime plus 900,000 ms, an
                            // absolute time in milliseconds.
                            long curProgramTimestamp = newTimeBySeconds * 1000 + this.activity.programStartTime;
                            long now = new Date().getTime();
                            LogUtils.i("MainActivity", "curProg:" + progressTenThousandth + " mDuration:" + this.activity.programDuration + " now:" + now);
                            // Rewinding is limited to the maximum time-shift window
                            if (now - curProgramTimestamp > 12600000) {
                                Toast.makeText(this.activity, "Time shift reach max time 1260 seconds.", Toast.LENGTH_LONG).show();
                                // Returning true consumes the key, so the view's default handling
                                // does not run for this press.
                                return true;
                            }
                        }
                        // False lets the view handle the key press as usual.
                        return false;
                    } else if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    } else {
                        if (activity.mainPlayer.mediaPlayer != null) {
                            int progress = this.activity.progressBar.getProgress();
                            // Removing first leaves only the seek for this release queued.
                            this.activity.mainHandler.removeMessages(84);
                            Message message = this.activity.mainHandler.obtainMessage(84);
                            message.obj = progress;
                            // message.obj carries the progress as a boxed Integer; a zero delay
                            // still goes through the handler queue.
                            this.activity.mainHandler.sendMessageDelayed(message, 0);
                        }
                        // Runs without a player too, so each release hides the text and
                        // reschedules hiding the info bar.
                        this.activity.progressBar.setTextVisible(false);
                        this.activity.scheduleHideInfoBar();
                        return false;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Same steps as Left, except for playState 2 and the upper limit.
                    this.activity.showInfoBar();
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (this.activity.mainPlayer.mediaPlayer != null) {
                            this.activity.mainHandler.removeMessages(84);
                            this.activity.progressBar.setTextVisible(true);
                            this.activity.playState = 2;
                            // Progress 5000 gives a fraction of 0.5.
                            float progressFraction = ((float) this.activity.progressBar.getProgress()) / 10000.0f;
                            // Fast-forwarding may not go past the current time
                            long seekTime = (long) (((float) this.activity.programDuration) / 1000.0f * progressFraction) * 1000 + this.activity.programStartTime;
                            // The long cast drops fractional seconds before multiplying by 1000,
                            // so 1234.7 s becomes 1,234,000 ms. A target at or after the current
                            // time consumes the key.
                            if (seekTime >= new Date().getTime()) {
                                return true;
                            }
                        }
                        return false;
                    } else if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    } else {
                        if (activity.mainPlayer.mediaPlayer != null) {
                            int progress = this.activity.progressBar.getProgress();
                            this.activity.mainHandler.removeMessages(84);
                            Message message = this.activity.mainHandler.obtainMessage(84);
                            message.obj = progress;
                            this.activity.mainHandler.sendMessageDelayed(message, 0);
                        }
                        this.activity.progressBar.setTextVisible(false);
                        this.activity.scheduleHideInfoBar();
                        return false;
                    }
                // Other keys pass through even when the time-shift conditions hold.
                default:
                    return false;
            }
        }
        return false;
    }

}
