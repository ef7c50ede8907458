package com.alvalor;

import android.view.View;

import com.alvalor.database.DatabaseManager;

/**
 * Closes the database, saves the profile and leaves the program list.
 */
final class ProgramList2DoneListener implements View.OnClickListener {
    
    /** The activity. */
    private ProgramList2 activity;

    /**
     * Instantiates a new program list2 done listener.
     *
     * @param target the target
     */
    ProgramList2DoneListener(ProgramList2 target) {
        activity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The database is closed before the profile is saved. overridePendingTransition must come
        // right after finish() to replace the default exit animation.
        DatabaseManager.getInstance().closeDatabase();
        ProgramList2.saveStatus(activity);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
