package com.alvalor;

import android.widget.CompoundButton;

import com.alvalor.model.DeviceWidget;

/**
 * Applies a lamp switch change to the lamp store while re-entrant updates are blocked.
 */
final class LampSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    /** The slot. */
    private final DeviceWidget slot;
    
    /** The activity. */
    private Select_Lamp activity;

    /**
     * Instantiates a new lamp switch listener.
     *
     * @param target the target
     * @param slot the slot
     */
    LampSwitchListener(Select_Lamp target, DeviceWidget slot) {
        activity = target;
        this.slot = slot;
    }

    /* (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // autoRefresh blocks re-entry: it is false while the store is updated, so any change fired
        // back here is ignored. If sendPower or savePower throws, it stays false and later switches
        // do nothing.
        if (activity.autoRefresh) {
            activity.autoRefresh = false;
            activity.lampStore.sendPower(isChecked, slot.mode);
            activity.lampStore.savePower(isChecked, slot.mode);
            activity.autoRefresh = true;
        }
    }
}
