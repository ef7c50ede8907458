/*
 * Hides the activity's banner through bannerHelper when clicked; it changes no other view.
 */
package com.alvalor;

import android.view.View;

final class MenuCloseClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    
    MenuCloseClickListener(final Select_Lamp lamp) {
        super();
        this.lamp = lamp;
    }
    
    public final void onClick(final View view) {
        this.lamp.bannerHelper.hide();
    }
}
