/*
 * Resends the item's mode through lampStore.sendMode on click, the same call
 * ManualResendClickListener makes. The mode is read at click time.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.model.DeviceWidget;

final class ProgramResendClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    private final DeviceWidget item;
    
    ProgramResendClickListener(final Select_Lamp lamp, final DeviceWidget item) {
        super();
        this.lamp = lamp;
        this.item = item;
    }
    
    public final void onClick(final View view) {
        this.lamp.lampStore.sendMode(this.item.mode);
    }
}
