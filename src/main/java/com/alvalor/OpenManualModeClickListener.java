/*
 * Opens Manual_Mode for one lamp row. It plays the click-scale animation on the tapped view and
 * starts the activity with an "ssid" extra. It then applies a fade with hold transition.
 */
package com.alvalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alvalor.model.DeviceWidget;

final class OpenManualModeClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    private final DeviceWidget item;
    
    OpenManualModeClickListener(final Select_Lamp lamp, final DeviceWidget item) {
        super();
        this.lamp = lamp;
        this.item = item;
    }
    
    /**
     * Opens manual mode for this lamp, passing its key (source) as "ssid". Both item and item.info must be
     * non-null here.
     */
    public final void onClick(final View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this.lamp, R.anim.click_scale));
        final Intent intent = new Intent();
        final Bundle extras = new Bundle();
        extras.putString("ssid", this.item.info.source);
        intent.putExtras(extras);
        intent.setClass(this.lamp, Manual_Mode.class);
        this.lamp.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to apply to this
        // transition.
        this.lamp.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
