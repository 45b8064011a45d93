package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;

/**
 * Two circles that trade red and white once a second while the dialog shows.
 */
public final class LoadingDialog
        extends Dialog {
    public Handler handler = new Handler();
    public ImageView redView;
    public TextView textView;
    public int tick = 0;
    public ImageView whiteView;
    /**
     * Reposts itself every 1000 ms, so the swap repeats on the handler's thread until onStop
     * removes this callback.
     */
    public Runnable blinkTask = new Runnable() {
        @Override
        public final void run() {
            LoadingDialog.this.tick = (1 + LoadingDialog.this.tick);
            // The parity of tick picks which view is red. It still alternates after tick wraps
            // past Integer.MAX_VALUE.
            if (LoadingDialog.this.tick % 2 == 0) {
                LoadingDialog.this.whiteView.setBackground(LoadingDialog.this.getContext().getResources().getDrawable(R.drawable.red_cir));
                LoadingDialog.this.redView.setBackground(LoadingDialog.this.getContext().getResources().getDrawable(R.drawable.white_cir));
            } else {
                LoadingDialog.this.whiteView.setBackground(LoadingDialog.this.getContext().getResources().getDrawable(R.drawable.white_cir));
                LoadingDialog.this.redView.setBackground(LoadingDialog.this.getContext().getResources().getDrawable(R.drawable.red_cir));
            }
            LoadingDialog.this.handler.postDelayed(LoadingDialog.this.blinkTask, 1000L);
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.Exitdialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.live_loading_dialog, null);
        this.textView = ((TextView) contentView.findViewById(R.id.live_loading_tv));
        this.whiteView = ((ImageView) contentView.findViewById(R.id.live_loading_white));
        this.redView = ((ImageView) contentView.findViewById(R.id.live_loading_red));
        setContentView(contentView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first swap runs on a later loop pass, after show returns. Handler() needs a looper
        // on the constructing thread.
        this.handler.post(this.blinkTask);
    }

    @Override
    public void onStop() {
        this.handler.removeCallbacks(this.blinkTask);
        super.onStop();
    }
}
