/*
 * Flips the list between normal and delete mode, choosing the static show or hide helper from the
 * activity's current deleteMode flag.
 */
package com.alvalor;

import android.view.View;

final class ProgramListToggleListener implements View.OnClickListener {
    private ProgramList activity;

    ProgramListToggleListener(ProgramList target) {
        activity = target;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.deleteMode) {
            ProgramList.showDeleteMode(activity);
        } else {
            ProgramList.hideDeleteMode(activity);
        }
    }
}
