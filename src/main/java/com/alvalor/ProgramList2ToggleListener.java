package com.alvalor;

import android.view.View;

/**
 * Flips the activity's flag and refreshes the program grid.
 */
final class ProgramList2ToggleListener implements View.OnClickListener {
    
    /** The activity. */
    private ProgramList2 activity;

    /**
     * Instantiates a new program list2 toggle listener.
     *
     * @param target the target
     */
    ProgramList2ToggleListener(ProgramList2 target) {
        activity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Each click alternates the flag. refreshGrid runs after the flip, so it sees the new
        // value.
        activity.deleteMode = !activity.deleteMode;
        activity.refreshGrid();
    }
}
