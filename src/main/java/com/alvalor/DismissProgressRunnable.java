/*
 * Closes the editor's progressDialog when run. The field must already be set, because it is not
 * null-checked here.
 */
package com.alvalor;

final class DismissProgressRunnable implements Runnable {
    private EditProgram program;

    DismissProgressRunnable(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void run() {
        this.program.progressDialog.dismiss();
    }
}
