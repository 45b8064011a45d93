/*
 * Holds a message and an optional code and writes them into a cancelable error popup when the
 * dialog is first created. Both values must therefore be set before the first show, and later
 * changes to the fields do not reach the views.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.ui.WelcomeActivity;

public final class ErrorDialog extends Dialog {
    public String code;
    public TextView codeText;
    public String message;

    public ErrorDialog(WelcomeActivity context, String message, String code) {
        super(context, R.style.dialog);
        this.message = message;
        this.code = code;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_error);
        View panel = findViewById(R.id.dialog_error);
        // Alpha 200 of 255 leaves the panel background about 78 percent opaque.
        panel.getBackground().setAlpha(200);
        ((TextView) panel.findViewById(R.id.dialog_error_text))
                .setText(this.message);
        // A null code leaves the code view at whatever visibility the layout gives it.
        if (this.code != null) {
            this.codeText = ((TextView) panel.findViewById(R.id.dialog_code_text));
            this.codeText.setVisibility(View.VISIBLE);
            this.codeText.setText(this.code);
        }
    }
}
