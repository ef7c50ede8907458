package com.alvalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Switches from the program list to manual mode for the current ssid.
 */
final class ProgramList2ManualListener implements View.OnClickListener {
    
    /** The activity. */
    private ProgramList2 activity;

    /**
     * Instantiates a new program list2 manual listener.
     *
     * @param target the target
     */
    ProgramList2ManualListener(ProgramList2 target) {
        activity = target;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent manualIntent = new Intent();

        Bundle bundle = new Bundle();
        // The lamp key (source) is the only extra passed; without a profile it is null and manual
        // mode opens with no lamp.
        bundle.putString("ssid", activity.profile == null ? null : activity.profile.info.source);
        manualIntent.putExtras(bundle);
        manualIntent.setClass(activity, Manual_Mode.class);
        activity.startActivity(manualIntent);
        // The transition is set right after startActivity. This list then finishes, so back does
        // not return to it.
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
        activity.finish();
    }
}
