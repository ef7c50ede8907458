package com.alvalor;

import android.view.View;

/**
 * Hides the first lamp list layout and shows the second one.
 */
final class SelectLampHideListener implements View.OnClickListener {

    /** The activity. */
    private Select_Lamp activity;

    /**
     * Instantiates a new select lamp hide listener.
     *
     * @param target the target
     */
    SelectLampHideListener(Select_Lamp target) {
        activity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The first layout is hidden with INVISIBLE, so it keeps its space, while the second is
        // shown.
        activity.lampListLayoutA.setVisibility(View.INVISIBLE);
        activity.lampListLayoutB.setVisibility(View.VISIBLE);
    }
}
