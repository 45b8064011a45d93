/*
 * Shows a non-focusable loading popup whose looping frame animation starts in the constructor,
 * before any show call, and stops when dismiss runs.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;

public final class AnimatedLoadingDialog
        extends Dialog {
    public AnimationDrawable animation;

    public AnimatedLoadingDialog(Context context) {
        super(context, R.style.Exitdialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.live_loading_dialog1, null);
        TextView textView = (TextView) contentView.findViewById(R.id.live_loading_tv);
        ImageView icon = (ImageView) contentView.findViewById(R.id.live_loading_img);
        icon.setBackgroundResource(R.drawable.loading);
        // The cast needs R.drawable.loading to be an animation list; any other drawable type
        // throws ClassCastException here.
        this.animation = ((AnimationDrawable) icon.getBackground());
        this.animation.setOneShot(false);
        setContentView(contentView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.animation.start();
    }

    @Override
    public final void dismiss() {
        // The animation is started only in the constructor, so showing the same instance again
        // after dismiss leaves it stopped unless the caller starts animation again.
        this.animation.stop();
        super.dismiss();
    }
}
