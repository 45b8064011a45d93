/*
 * Shows a non-focusable volume indicator, a round progress bar plus a speaker icon, centered at
 * the top of the screen. The views are built in the constructor, so setVolume may be called before
 * or after show.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.view.RoundProgressBar;

public final class VoiceDialog
        extends Dialog {
    public View view = null;
    public ImageView voiceIcon;
    public RoundProgressBar voiceProgress;

    public VoiceDialog(Context context) {
        super(context, R.style.Exitdialog);
        this.view = ((LayoutInflater) StartApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.voice, null);
        this.voiceIcon = ((ImageView) this.view.findViewById(R.id.iv_voice));
        this.voiceProgress = ((RoundProgressBar) this.view.findViewById(R.id.pb_voice));
        setContentView(this.view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Size and top offset come from the application's resources rather than the dialog's
        // context.
        layoutParams.width = ((int) StartApplication.getInstance().getResources().getDimension(R.dimen._285dp_in1080p));
        layoutParams.height = ((int) StartApplication.getInstance().getResources().getDimension(R.dimen._284dp_in1080p));
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With top gravity, y is the gap below the top edge; x stays 0, so the window stays
        // horizontally centered.
        layoutParams.y = ((int) StartApplication.getInstance().getResources().getDimension(R.dimen._40dp_in1080p));
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Volume is shown against a fixed scale of 15 that is set again on every call. A volume of 7
     * fills 7 of 15 steps and shows the voice icon, while 0 or any negative value shows the mute
     * icon.
     */
    public final void setVolume(int volume) {
        this.voiceProgress.setMax(15);
        this.voiceProgress.setProgress(volume);
        if (volume <= 0) {
            this.voiceIcon.setImageResource(R.mipmap.mute_iocn);
        } else {
            this.voiceIcon.setImageResource(R.mipmap.voice_icon);
        }
    }
}
