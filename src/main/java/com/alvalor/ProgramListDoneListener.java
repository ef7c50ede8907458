/*
 * Closes the shared database, saves the program, then finishes the activity with a fade
 * transition; the save runs after the database is closed.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.database.DatabaseManager;

final class ProgramListDoneListener implements View.OnClickListener {
    private ProgramList activity;

    ProgramListDoneListener(ProgramList target) {
        activity = target;
    }

    @Override
    public final void onClick(View v) {
        DatabaseManager.getInstance().closeDatabase();
        activity.saveProgram();

        activity.finish();
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
