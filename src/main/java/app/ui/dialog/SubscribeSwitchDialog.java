/*
 * Asks, in a cancelable dialog, whether to switch from one subscribed item to another, naming the
 * old item, its start time and the new item through the subscribe_switch string. Ok and cancel
 * share one click listener that calls okListener or cancelListener if set, and otherwise
 * dismisses. Both items are read in onCreate, so they must be non-null before the first show.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.SubscribeItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SubscribeSwitchDialog
        extends Dialog {
    public SubscribeItem newItem;
    public SubscribeItem oldItem;
    public TextView cancelButton;
    public OnSwitchListener cancelListener;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // a registered listener replaces the default dismiss
            if (view.getId() == R.id.sub_switch_ok) {
                if (SubscribeSwitchDialog.this.okListener != null) {
                    SubscribeSwitchDialog.this.okListener.onAction();
                    return;
                }
            } else {
                // Clicks from any other view return without doing anything.
                if (view.getId() != R.id.sub_switch_cancel) {
                    return;
                }
                if (SubscribeSwitchDialog.this.cancelListener != null) {
                    SubscribeSwitchDialog.this.cancelListener.onAction();
                    return;
                }
            }
            SubscribeSwitchDialog.this.dismiss();
        }
    };
    /**
     * okListener and cancelListener are public fields with no setters. A registered listener must
     * dismiss the dialog itself if the dialog should close.
     */
    public OnSwitchListener okListener;
    public TextView okButton;

    public SubscribeSwitchDialog(Context context, SubscribeItem oldItem, SubscribeItem newItem) {
        super(context, R.style.dialog);
        this.oldItem = oldItem;
        this.newItem = newItem;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_sub_switch);
        findViewById(R.id.sub_switch_bg).getBackground().setAlpha(200);
        TextView title = (TextView) findViewById(R.id.sub_switch_title);
        this.okButton = ((TextView) findViewById(R.id.sub_switch_ok));
        this.cancelButton = ((TextView) findViewById(R.id.sub_switch_cancel));
        this.okButton.requestFocus();
        this.okButton.setFocusable(true);
        this.okButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        // HH is the 24-hour clock in the device's default time zone, so a start at 1:05:09 pm
        // prints as 13:05:09.
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        // getStart is passed to new Date(long), which reads it as milliseconds since the epoch.
        // String.format fills the resource's placeholders in order: old name, start time, new
        // name.
        title.setText(String.format(getContext().getString(R.string.subscribe_switch), new Object[]
                {oldItem.getName(), format.format(new Date(this.oldItem.getStart())), newItem.getName()}));
    }

    public static abstract interface OnSwitchListener {
        public abstract void onAction();
    }
}
