/*
 * Forgets every known lamp once the user confirms. It deletes the lamps lampStore reports, clears
 * its cache, status and settings, and empties the application's devicesByAddress map. It then
 * posts ResetLampRunnable to clear the table and closes the popup.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.MessagePopup;
import com.alvalor.scan.BitmapRenderer;

final class ResetLampConfirmListener
	implements View.OnClickListener
{
    ForgetLampsClickListener parent;
    private final MessagePopup dialog;
    
    ResetLampConfirmListener(final ForgetLampsClickListener listener, final MessagePopup dialog) {
        super();
        this.parent = listener;
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        final BitmapRenderer lampStore = this.parent.lamp.lampStore;
        lampStore.deleteLamps(lampStore.getLamps());
        final BitmapRenderer lampStore2 = this.parent.lamp.lampStore;
        lampStore2.clearCache();
        lampStore2.clearStatus();
        lampStore2.clearSettings();
        ((MyApp) this.parent.lamp.getApplication()).devicesByAddress.clear();
        // The table changes are posted rather than done here, so they run on the handler's thread
        // after the data is cleared.
        this.parent.lamp.handler.post(new ResetLampRunnable(this));
        this.dialog.dismiss();
    }
}
