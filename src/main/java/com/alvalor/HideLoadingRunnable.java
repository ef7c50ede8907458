/*
 * Clears Select_Lamp's loading state when run; it holds no other state.
 */
package com.alvalor;

final class HideLoadingRunnable implements Runnable
{
    private Select_Lamp lamp;
    
    HideLoadingRunnable(final Select_Lamp lamp) {
        super();
        this.lamp = lamp;
    }
    
    @Override
	public final void run() {
        Select_Lamp.setLoading(this.lamp, false);
    }
}
