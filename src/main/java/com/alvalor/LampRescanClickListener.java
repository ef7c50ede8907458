/*
 * On click, calls lampStore.refresh on the activity, the same call LampRefreshClickListener makes.
 */
package com.alvalor;

import android.view.View;

final class LampRescanClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    
    LampRescanClickListener(final Select_Lamp lamp) {
        super();
        this.lamp = lamp;
    }
    
    public final void onClick(final View view) {
        this.lamp.lampStore.refresh();
    }
}
