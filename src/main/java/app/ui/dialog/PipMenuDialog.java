/*
 * Shows a small cancelable picture-in-picture menu with close, switch and add entries, anchored
 * near the bottom-right corner of the screen. All three entries report to the one listener given
 * to the constructor, which has to tell them apart by view id.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;

import app.listeners.PipButtonListener;

public final class PipMenuDialog
        extends Dialog {
    public View.OnClickListener clickListener;

    public PipMenuDialog(Context context, PipButtonListener listener) {
        super(context, R.style.Exitdialog);
        this.clickListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_pip_menu);
        View menuView = findViewById(R.id.pip_menu);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // With right and bottom gravity, the x and y set below are offsets measured inward from
        // the right and bottom edges.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Both offsets come from the application's resources rather than the dialog's own context.
        layoutParams.x = ((int) StartApplication.getInstance().getResources().getDimension(R.dimen._60dp_in1080p));
        layoutParams.y = ((int) StartApplication.getInstance().getResources().getDimension(R.dimen._565dp_in1080p));
        getWindow().setAttributes(layoutParams);
        TextView textView = (TextView) findViewById(R.id.pip_close);
        textView.setOnClickListener(this.clickListener);
        textView = (TextView) findViewById(R.id.pip_switch);
        textView.setOnClickListener(this.clickListener);
        textView = (TextView) findViewById(R.id.pip_add);
        textView.setOnClickListener(this.clickListener);
        // Focus lands on the add entry, the last view looked up.
        textView.requestFocus();
    }
}
