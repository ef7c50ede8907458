/*
 * Rebuilds the lamp list in Select_Lamp: it removes the add button, shows the current lamp list,
 * and re-adds the add button once the lamps are shown.
 */
package com.alvalor;

final class RefreshLampListRunnable
	implements Runnable
{
    private Select_Lamp lamp;
    
    RefreshLampListRunnable(final Select_Lamp lamp) {
        super();
        this.lamp = lamp;
    }
    
    public final void run() {
        this.lamp.removeAddButton();
        Select_Lamp.showLamps(this.lamp, Select_Lamp.getLampList(this.lamp));
        this.lamp.addAddButton();
    }
}
