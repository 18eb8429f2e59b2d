/*
 * One click listener class shared by two buttons of an AutoRenewalVipBuySuccessDialog. Action 0
 * goes to the dialog's primary handler, and any other value goes to the secondary one. Both
 * handlers receive the dialog and the clicked view.
 */
package ai.dordevik.anurasdk.output.dialog5;

import android.view.View;

import com.base.subscribe.module.product.dialog.AutoRenewalVipBuySuccessDialog;

public final class AutoRenewalDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AutoRenewalVipBuySuccessDialog dialog;

    public AutoRenewalDialogClickListener(AutoRenewalVipBuySuccessDialog dialog,int action) {
        this.action = action;
        this.dialog = dialog;
    }
        @Override
        public final void onClick(View view) {
            switch (this.action) {
                case 0:
                    AutoRenewalVipBuySuccessDialog.handlePrimaryClick(this.dialog, view);
                    return;

                // Every non-zero action lands here, not just 1.
                default:
                    AutoRenewalVipBuySuccessDialog.handleSecondaryClick(this.dialog, view);
                    return;
            }
        }
    }
