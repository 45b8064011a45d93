/*
 * Turns D-pad Left and Right on the EPG playback screen into rewind and fast-forward, but only
 * while a duration is known and the play icon is hidden. Key-down cancels any pending seek message
 * 36, shows the back or fast icon and the progress text, and records the direction in playState (1
 * back, 2 forward). Key-up reads the progress bar and posts a fresh message 36 carrying that
 * value, then hides the text and restarts the controls' hide timer. onKey returns false in every
 * case, so the view's own key handling still runs.
 */
package app.listeners;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.EpgPlayActivity;

public final class EpgPlayKeyListener implements View.OnKeyListener {

    public final EpgPlayActivity activity;

    public EpgPlayKeyListener(EpgPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // When either check fails, no branch runs and the key passes through untouched.
        if (this.activity.duration > 0 && this.activity.playIcon.getVisibility() != View.VISIBLE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // showControls runs for every action of this key, including repeats and
                    // actions other than down or up.
                    this.activity.showControls();
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // With no media player the icon and playState stay unchanged, but
                        // showControls above has already run.
                        if (this.activity.player.mediaPlayer == null) break;
                        // Removing a pending 36 first means a held key cannot let an older seek
                        // fire while the user is still moving.
                        this.activity.overlayHandler.removeMessages(36);
                        this.activity.playControl.setImageResource(R.mipmap.play_back);
                        this.activity.playControl.setVisibility(View.VISIBLE);
                        this.activity.progressBar.setTextVisible(true);
                        this.activity.playState = 1;
                        break;
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (this.activity.player.mediaPlayer != null) {
                            int progress = this.activity.progressBar.getProgress();
                            this.activity.overlayHandler.removeMessages(36);
                            // message.obj carries the progress as a boxed Integer; the earlier
                            // removeMessages leaves only this seek queued.
                            Message message = this.activity.overlayHandler.obtainMessage(36);
                            message.obj = progress;
                            // A zero delay still goes through the handler queue instead of seeking
                            // inside this key callback.
                            this.activity.overlayHandler.sendMessageDelayed(message, 0);
                        }
                        // Runs even without a player, so the text and hide timer are reset on
                        // every release.
                        this.activity.progressBar.setTextVisible(false);
                        this.activity.resetHideTimer();
                        break;
                    }
                    // Reached for actions that are neither down nor up, such as ACTION_MULTIPLE.
                    break;
                // Same sequence as Left, except for the fast icon and playState 2.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    this.activity.showControls();
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (this.activity.player.mediaPlayer == null) break;
                        this.activity.overlayHandler.removeMessages(36);
                        this.activity.playControl.setImageResource(R.mipmap.play_fast);
                        this.activity.playControl.setVisibility(View.VISIBLE);
                        this.activity.progressBar.setTextVisible(true);
                        this.activity.playState = 2;
                        break;
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (this.activity.player.mediaPlayer != null) {
                            int progress = this.activity.progressBar.getProgress();
                            this.activity.overlayHandler.removeMessages(36);
                            Message message = this.activity.overlayHandler.obtainMessage(36);
                            message.obj = progress;
                            this.activity.overlayHandler.sendMessageDelayed(message, 0);
                        }
                        this.activity.progressBar.setTextVisible(false);
                        this.activity.resetHideTimer();
                        break;
                    }
                    break;
            }
        }
        return false;
    }
}
