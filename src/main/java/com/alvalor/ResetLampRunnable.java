/*
 * Empties Select_Lamp's row list and lamp table after a reset, then puts the add button back so
 * the empty table still offers adding a lamp.
 */
package com.alvalor;

final class ResetLampRunnable implements Runnable
{
    private ResetLampConfirmListener parent;
    
    ResetLampRunnable(final ResetLampConfirmListener listener) {
        super();
        this.parent = listener;
    }
    
    @Override
	public final void run() {
        this.parent.parent.lamp.rowList.clear();
        this.parent.parent.lamp.lampTable.removeAllViews();
        this.parent.parent.lamp.addAddButton();
    }
}
