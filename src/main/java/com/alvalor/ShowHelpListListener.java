package com.alvalor;

import android.view.View;

/**
 * Hides the menu list and shows the help list in its place.
 */
final class ShowHelpListListener implements View.OnClickListener {

    /** The activity. */
    private Select_Lamp activity;

    /**
     * Instantiates a new show help list listener.
     *
     * @param target the target
     */
    ShowHelpListListener(Select_Lamp target) {
        activity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The first layout is hidden with INVISIBLE, so it keeps its space, while the second is
        // shown.
        activity.menuListLayout.setVisibility(View.INVISIBLE);
        activity.helpListLayout.setVisibility(View.VISIBLE);
    }
}
