/*
 * Closes the lunar info dialog. The null and isShowing checks mean a tap does nothing when the
 * dialog was never created or is already closed.
 */
package com.alvalor;

import android.view.View;

final class LunarDialogDismissListener implements View.OnClickListener {
    private LunarCycleToggleListener parent;

    LunarDialogDismissListener(LunarCycleToggleListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(View view) {
        if (this.parent.program.loadingDialog != null && this.parent.program.loadingDialog.isShowing()) {
            this.parent.program.loadingDialog.dismiss();
        }
    }
}
