/*
 * Asks, in a cancelable dialog opened from MainActivity, about a subscription whose name fills the
 * subscribe_due string. Ok and cancel share one click listener that reads okListener or
 * cancelListener at click time, so listeners can be set before or after show. With none set,
 * either button simply dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.DismissListener;
import com.dorravik.live.ui.MainActivity;
import com.dorravik.live.ui.OkListener;

public final class SubscribePlayDialog
        extends Dialog {
    public Context context;
    public TextView cancelButton;
    public OnConfirmListener cancelListener;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // a registered listener replaces the default dismiss
            if (view.getId() == R.id.sub_play_ok) {
                if (SubscribePlayDialog.this.okListener != null) {
                    SubscribePlayDialog.this.okListener.onAction();
                    return;
                }
            } else {
                if (view.getId() != R.id.sub_play_cancel) {
                    return;
                }
                if (SubscribePlayDialog.this.cancelListener != null) {
                    SubscribePlayDialog.this.cancelListener.onAction();
                    return;
                }
            }
            SubscribePlayDialog.this.dismiss();
        }
    };
    public OnConfirmListener okListener;
    public TextView okButton;
    public String subName;

    /**
     * subName is read once, in onCreate, so changing it after the first show does not update the
     * title.
     */
    public SubscribePlayDialog(MainActivity context, String name) {
        super(context, R.style.dialog);
        this.subName = name;
        this.context = context;
    }

    /**
     * The listener is stored in an OnConfirmListener field, so DismissListener must be a subtype
     * of it; passing null restores the default dismiss on cancel.
     */
    public final void setCancelListener(DismissListener listener) {
        this.cancelListener = listener;
    }

    /**
     * OkListener must likewise extend OnConfirmListener. A registered ok listener has to dismiss
     * the dialog itself if the dialog should close.
     */
    public final void setOkListener(OkListener listener) {
        this.okListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_sub_play);
        View background = findViewById(R.id.sub_play_bg);
        // Alpha 200 of 255 leaves the background about 78 percent opaque.
        background.getBackground().setAlpha(200);
        ((TextView) findViewById(R.id.sub_play_title))
                .setText(this.context.getString(R.string.subscribe_due, new Object[]{this.subName}));
        this.okButton = ((TextView) findViewById(R.id.sub_play_ok));
        this.cancelButton = ((TextView) findViewById(R.id.sub_play_cancel));
        // Ok gets initial focus, so confirming takes one key press on a remote.
        this.okButton.requestFocus();
        this.okButton.setFocusable(true);
        this.okButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
    }

    public static abstract interface OnConfirmListener {
        public abstract void onAction();
    }
}
