/*
 * Dialog action that only dismisses the SubscribeSwitchDialog it was built with; EpgClickListener
 * uses it as the cancel action, so no subscription changes.
 */
package app.listeners;

import app.ui.dialog.SubscribeSwitchDialog;

public final class EpgDialogCancelListener  implements SubscribeSwitchDialog.OnSwitchListener {
    public final SubscribeSwitchDialog dialog;
    public EpgDialogCancelListener(SubscribeSwitchDialog dialog) {this.dialog = dialog ;}

    @Override
    public final void onAction() {
        dialog.dismiss();
    }
}
