/*
 * Opens the add program dialog for a clicked program view: disables the activity's buttons, looks
 * up the program code by view id, builds the dialog with the active key, the code, code minus 2
 * and the programViews map, sizes it to wrap content, shows it and sets pendingDelete.
 */
package com.alvalor;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.alvalor.dialog.AddProgramDialog;
import com.alvalor.model.Program;

final class ProgramItemClickListener implements View.OnClickListener {
    private ProgramList activity;

    ProgramItemClickListener(ProgramList target) {
        activity = target;
    }

    @Override
    public final void onClick(View v) {
        activity.setButtonsEnabled(false);

        // programViews is keyed by view id, so every view using this listener needs a Program
        // stored under its id.
        int recipeCode = ((Program) activity.programViews.get(v.getId())).getCode();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().
                        getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int headerHeight = Integer.parseInt(activity.getString(R.string.info_bar_padding));
        // Passes the code and the code minus 2, so code 5 gives 3; the dialog is kept in
        // programController for the activity.
        activity.programController = new AddProgramDialog(activity, v,
                activity.activeKey,
                recipeCode,
                recipeCode - 2, activity.programViews);

        activity.programController.populateButtons(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.programController.show();
        activity.pendingDelete = true;
    }
}
