/*
 * Shows a non-focusable progress bar with a percentage label near the top of the screen. update
 * stores the counts in the shared ProgressState and posts message 5. The handler then copies that
 * state into the views on the thread whose looper it was built on, so update may be called from
 * another thread. Message 6 sent to the handler dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;

import java.text.NumberFormat;

public final class ProgressDialog
        extends Dialog {
    /**
     * new Handler() binds to the looper of the thread that constructs the dialog, so construction
     * must happen on a looper thread.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // 5 refreshes the progress views, 6 closes the dialog
            switch (message.what) {
                case 5:
                    if (ProgressDialog.this.progress == null) {
                        break;
                    }
                    if ((ProgressDialog.this.progressBar == null) || (ProgressDialog.this.percentText == null)) {
                        break;
                    }
                    // The max is reset only when it changed, so repeated updates with the same
                    // total only move the progress.
                    if (ProgressDialog.this.progressBar.getMax() != ProgressDialog.this.progress.max) {
                        ProgressDialog.this.progressBar.setMax(ProgressDialog.this.progress.max);
                    }
                    ProgressDialog.this.progressBar.setProgress(ProgressDialog.this.progress.current);
                    ProgressDialog.this.percentText.setText(ProgressDialog.this.progress.percent + "%");
                    return;
                case 6:
                    ProgressDialog.this.dismiss();
                    return;
            }
        }
    };
    public NumberFormat percentFormat;
    public ProgressState progress;
    public TextView percentText;
    public ProgressBar progressBar;
    public View view;
    // Released by StartApplication.onTerminate.
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;
    public Context context;
    public TextView titleView;
    public TextView messageView;

    public ProgressDialog(Context context) {
        super(context, R.style.Exitdialog);
        this.context = context;
        this.percentFormat = NumberFormat.getInstance();
        // At most one fraction digit: 1 of 3 gives 33.333..., shown as 33.3, and 512 of 2048 gives
        // exactly 25, shown as 25, with the locale's own decimal separator.
        this.percentFormat.setMaximumFractionDigits(1);
        this.progress = new ProgressState();
        LayoutInflater inflater = (LayoutInflater) StartApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.float_progress, null);
        this.percentText = ((TextView) this.view.findViewById(R.id.float_p));
        this.progressBar = ((ProgressBar) this.view.findViewById(R.id.float_progressbar));
        setContentView(this.view);
        // Because the window is not focusable, key events keep going to the window behind while
        // progress shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) StartApplication.getInstance().getResources().getDimension(R.dimen._400dp_in1080p);
        layoutParams.height = (int) StartApplication.getInstance().getResources().getDimension(R.dimen._100dp_in1080p);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.x = (int) StartApplication.getInstance().getResources().getDimension(R.dimen._730dp_in1080p);
        layoutParams.y = (int) StartApplication.getInstance().getResources().getDimension(R.dimen._40dp_in1080p);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.TOP);
    }

    /**
     * The counts are narrowed to int for the bar, but the percentage is computed from the long
     * values as floats, so it stays right even when a total above Integer.MAX_VALUE wraps the
     * bar's max.
     */
    public final void update(long current, long total) {
        this.progress.current = ((int) current);
        this.progress.max = ((int) total);
        this.progress.percent = this.percentFormat.format((float) current / (float) total * 100.0F);
        // The state is read later on the handler's thread, so a newer update can overwrite it
        // before an earlier message is handled; the views then show the newest values.
        this.handler.sendEmptyMessage(5);
    }

    /**
     * Holder shared between update and the handler; percent reads "0" until the first update.
     */
    public final class ProgressState {
        public int current;
        public int max;
        public String percent = "0";
    }
}
