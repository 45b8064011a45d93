/*
 * Offers a two-button menu, setting and exit, in a cancelable dialog. Both buttons share one click
 * listener that reads the matching action field at click time, so actions can be assigned before
 * or after show. A click with no action registered just dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorravik.live.R;

public final class NetworkMenuDialog
        extends Dialog {
    /**
     * A registered action runs without dismissing, so it must dismiss the dialog itself if the
     * dialog should close. Clicks from views other than setting and exit are ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // a registered action replaces the default dismiss
            if (view.getId() == R.id.setting) {
                if (NetworkMenuDialog.this.settingAction != null) {
                    NetworkMenuDialog.this.settingAction.onAction();
                    return;
                }
            } else {
                if (view.getId() != R.id.exit) {
                    return;
                }
                if (NetworkMenuDialog.this.exitAction != null) {
                    NetworkMenuDialog.this.exitAction.onAction();
                    return;
                }
            }
            NetworkMenuDialog.this.dismiss();
        }
    };
    public Button exitButton;
    public OnMenuActionListener exitAction;
    public Button settingButton;
    public OnMenuActionListener settingAction;

    public NetworkMenuDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.network_dialog);
        this.settingButton = ((Button) findViewById(R.id.setting));
        this.exitButton = ((Button) findViewById(R.id.exit));
        // Setting takes initial focus, so a remote or D-pad starts on it.
        this.settingButton.requestFocus();
        this.settingButton.setFocusable(true);
        this.settingButton.setOnClickListener(this.clickListener);
        this.exitButton.setOnClickListener(this.clickListener);
    }

    /**
     * One callback type serves both buttons, and it receives no argument, so an implementation
     * cannot tell from the call which button fired.
     */
    public static abstract interface OnMenuActionListener {
        public abstract void onAction();
    }
}
