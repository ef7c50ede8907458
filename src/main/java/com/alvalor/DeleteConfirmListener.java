package com.alvalor;

import android.view.View;

/**
 * Confirms turning a program off: closes the dialog, sends program 0 and refreshes the grid.
 */
final class DeleteConfirmListener implements View.OnClickListener {
    
    /** The listener. */
    private ProgramCheckListener listener;

    /**
     * Instantiates a new delete confirm listener.
     *
     * @param target the target
     */
    DeleteConfirmListener(ProgramCheckListener target) {
        listener = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The dialog is dismissed only if it still exists and is showing.
        if ((listener.adapter.progressDialog != null) &&
                (listener.adapter.progressDialog.isShowing())) {
            listener.adapter.progressDialog.dismiss();
        }
        // Program 0 is sent through the owning activity, and the grid refresh then rebuilds the
        // tiles.
        listener.adapter.sendProgramCommand(0);
        ((ProgramList2) listener.adapter.context).refreshGrid();
    }
}
