/*
 * Creates and shows a non-cancelable progress dialog on the editor, with the progress format
 * filled with 0 as its message. WriteProgressRunnable later rewrites that message with the upload
 * progress.
 */
package com.alvalor;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {
    private EditProgram program;

    ShowProgressRunnable(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void run() {
        this.program.progressDialog = new ProgressDialog(this.program);
        this.program.progressDialog.setMessage(String.format(this.program.getString(2131296413), new Object[]{0}));
        this.program.progressDialog.setCancelable(false);
        if (this.program.progressDialog != null) {
            this.program.progressDialog.show();
        }
    }
}
