/*
 * Runs on the editor's handler and refreshes the progress dialog's message with
 * uploadService.getProgress. It does nothing when the dialog is missing or not showing.
 */
package com.alvalor;

final class WriteProgressRunnable implements Runnable {
    private WriteProgramTimerTask task;

    WriteProgressRunnable(WriteProgramTimerTask writeProgramTimerTask) {
        this.task = writeProgramTimerTask;
    }

    @Override
    public final void run() {
        if (this.task.program.progressDialog != null && this.task.program.progressDialog.isShowing()) {
            this.task.program.progressDialog.setMessage(String.format(this.task.program.getString(2131296413), new Object[]{Integer.valueOf(this.task.program.uploadService.getProgress())}));
        }
    }
}
