/*
 * Sends the item's mode again through lampStore.sendMode on click. The mode is read at click time,
 * so its current value is what is sent.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.model.DeviceWidget;

final class ManualResendClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    private final DeviceWidget item;
    
    ManualResendClickListener(final Select_Lamp lamp, final DeviceWidget item) {
        super();
        this.lamp = lamp;
        this.item = item;
    }
    
    public final void onClick(final View view) {
        this.lamp.lampStore.sendMode(this.item.mode);
    }
}
