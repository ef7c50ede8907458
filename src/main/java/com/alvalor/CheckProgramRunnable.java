/*
 * Posted to the activity's handler after an off confirmation, it re-checks the chosen toggle, if
 * one is set, and then closes the progress dialog.
 */
package com.alvalor;

final class CheckProgramRunnable implements Runnable {
    private ProgramOverwriteConfirmListener listener;

    CheckProgramRunnable(ProgramOverwriteConfirmListener target) {
        listener = target;
    }

    @Override
    public final void run() {
        if (listener.listener.activity.selectedToggle != null) {
            listener.listener.activity.selectedToggle.setChecked(true);
        }
        listener.listener.activity.progressDialog.dismiss();
    }
}
