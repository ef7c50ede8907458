package com.alvalor;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Leaves the manual mode screen when its exit control is clicked.
 */
final class ManualModeExitListener implements View.OnClickListener {
    
    /** The main activity. */
    private Manual_Mode mainActivity;

    /**
     * Instantiates a new manual mode exit listener.
     *
     * @param target the target
     */
    ManualModeExitListener(Manual_Mode target) {
        mainActivity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The animation is started on the clicked view before the activity's resources are
        // released and the activity is finished.
        v.startAnimation(AnimationUtils.loadAnimation(mainActivity, 2130968578));
        // Resources are released before finish() runs.
        mainActivity.saveSettings();
        mainActivity.finish();
        // This must come right after finish() so the two given animations replace the default exit
        // transition.
        mainActivity.overridePendingTransition(2130968577, 2130968576);
    }
}
