/*
 * Switches the animation on the playing EPG row as focus moves, then forwards the event to the
 * adapter's focusListener. The playing row is found by its action label matching the is_playing
 * string, which EpgAdapter sets only for the running programme.
 */
package app.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.dorravik.live.R;

/**
 * EPG item focus listener
 */
public final class EpgFocusListener implements View.OnFocusChangeListener {

    public final EpgAdapter adapter;
    public final EpgAdapter.EpgViewHolder holder;

    public EpgFocusListener(EpgAdapter adapter, EpgAdapter.EpgViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An empty label means the row has no action, so neither branch touches the animation.
        boolean isEmpty = TextUtils.isEmpty(holder.actionView.getText());
        AnimationDrawable drawable;
        if (hasFocus) {
            if (!isEmpty && holder.actionView.getText()
                    .equals(adapter.context.getString(R.string.is_playing))) {
                holder.playingGif.setVisibility(View.VISIBLE);
                // On focus the looping background changes to play_default; the cast requires that
                // resource to be an animation drawable.
                holder.playingGif.setBackgroundResource(R.drawable.play_default);
                drawable = (AnimationDrawable) holder.playingGif.getBackground();
                if (drawable != null) {
                    drawable.setOneShot(false);
                    drawable.start();
                }
            }
        } else {
            if (!isEmpty && holder.actionView.getText()
                    .equals(adapter.context.getString(R.string.is_playing))) {
                // The running animation is stopped before its background is replaced. play_focus,
                // the drawable EpgAdapter binds for the playing row, is then restored and
                // restarted.
                drawable = (AnimationDrawable) holder.playingGif.getBackground();
                if (drawable != null) {
                    drawable.stop();
                }
                holder.playingGif.setVisibility(View.VISIBLE);
                holder.playingGif.setBackgroundResource(R.drawable.play_focus);
                drawable = (AnimationDrawable) holder.playingGif.getBackground();
                if (drawable != null) {
                    drawable.setOneShot(false);
                    drawable.start();
                }
            }
        }
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
