/*
 * Handles a tap on the add tile. Unless ClickThrottle reports a repeated swipe, it plays the
 * click-scale animation on the tile and asks Select_Lamp to show its connect dialog.
 */
package com.alvalor;

import android.view.View;
import android.view.animation.AnimationUtils;

final class AddTileClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    
    AddTileClickListener(final Select_Lamp lamp) {
        super();
        this.lamp = lamp;
    }
    
    public final void onClick(final View view) {
        if (!ClickThrottle.isRepeatedSwipe()) {
            view.startAnimation(AnimationUtils.loadAnimation(this.lamp, R.anim.click_scale));
            Select_Lamp.showConnectDialog(this.lamp);
        }
    }
}
