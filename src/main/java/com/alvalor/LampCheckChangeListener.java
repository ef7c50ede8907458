/*
 * Reacts to a lamp's power toggle. It mirrors the checked state into item.info.type as 1 or 0,
 * then sends and saves the power state for the item's mode through lampStore.
 */
package com.alvalor;

import android.widget.CompoundButton;

import com.alvalor.model.DeviceWidget;

final class LampCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    private Select_Lamp lamp;
    private final DeviceWidget item;
    
    LampCheckChangeListener(final Select_Lamp lamp, final DeviceWidget item) {
        super();
        this.lamp = lamp;
        this.item = item;
    }
    
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        if (this.item.info != null) {
            byte state;
            if (checked) {
                state = 1;
            }
            else {
                state = 0;
            }
            item.info.type = state;
        }
        // autoRefresh works as a guard. It is cleared while sending and saving and set back
        // afterwards, and a change that arrives while it is false only updates info.type.
        if (this.lamp.autoRefresh) {
            this.lamp.autoRefresh = false;
            this.lamp.lampStore.sendPower(checked, this.item.mode);
            this.lamp.lampStore.savePower(checked, this.item.mode);
            this.lamp.autoRefresh = true;
        }
    }
}
