package com.alvalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Switches from the program list to manual mode for the current ssid.
 */
final class ManualModeOpenListener implements View.OnClickListener {
    
    /** The activity. */
    private ProgramList activity;

    /**
     * Instantiates a new manual mode open listener.
     *
     * @param target the target
     */
    ManualModeOpenListener(ProgramList target) {
        activity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent manualIntent = new Intent();

        Bundle bundle = new Bundle();
        // the lamp key (source) is the only extra, so selectedProgram and its info must not be null.
        bundle.putString("ssid", activity.selectedProgram.info.source);
        manualIntent.putExtras(bundle);
        manualIntent.setClass(activity, Manual_Mode.class);
        // The transition must be set right after startActivity to replace the default animation.
        activity.startActivity(manualIntent);
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
        // Finishing means back does not return to this list.
        activity.finish();
    }
}
