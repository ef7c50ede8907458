/*
 * Asks the activity's lampStore to refresh when clicked; it keeps only the activity reference.
 */
package com.alvalor;

import android.view.View;

final class LampRefreshClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    
    LampRefreshClickListener(final Select_Lamp lamp) {
        super();
        this.lamp = lamp;
    }
    
    public final void onClick(final View view) {
        this.lamp.lampStore.refresh();
    }
}
