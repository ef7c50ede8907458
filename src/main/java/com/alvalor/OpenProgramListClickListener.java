/*
 * Opens ProgramList2 for a lamp, passing item.info.source under "ssid" when both item and info
 * exist, then applies the fade and hold transition.
 */
package com.alvalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvalor.model.DeviceWidget;

final class OpenProgramListClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    private final DeviceWidget item;
    
    OpenProgramListClickListener(final Select_Lamp lamp, final DeviceWidget item) {
        super();
        this.lamp = lamp;
        this.item = item;
    }
    
    public final void onClick(final View view) {
        final Intent intent = new Intent();
        intent.setClass(this.lamp, ProgramList2.class);
        final Bundle extras = new Bundle();
        // Without item or info the intent gets no extras, so ProgramList2 starts with no "ssid".
        if (this.item != null && this.item.info != null) {
            extras.putString("ssid", this.item.info.source);
            intent.putExtras(extras);
        }
        this.lamp.startActivity(intent);
        this.lamp.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
