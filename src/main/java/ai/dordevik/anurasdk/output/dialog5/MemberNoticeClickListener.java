/*
 * One click listener class shared by two buttons of a MemberNoticeDialog. Action 0 calls the
 * primary handler and any other value calls the secondary one, each with the dialog and the
 * clicked view.
 */
package ai.dordevik.anurasdk.output.dialog5;

import android.view.View;

import com.base.subscribe.module.product.dialog.MemberNoticeDialog;

public final class MemberNoticeClickListener implements View.OnClickListener {

    public final int action;
    public final MemberNoticeDialog dialog;
        public MemberNoticeClickListener(MemberNoticeDialog dialog,int action) {
            this.action = action;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            switch (this.action) {
                case 0:
                    MemberNoticeDialog.handlePrimaryClick(this.dialog, view);
                    break;
                // Every non-zero action takes this branch.
                default:
                    MemberNoticeDialog.handleSecondaryClick(this.dialog, view);
                    break;
            }
        }
    }
