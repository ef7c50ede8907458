/*
 * Opens a confirmation popup anchored at the forget-lamps button. Confirm runs
 * ResetLampConfirmListener, which clears all lamp data, and exit just closes the popup. The lamp
 * field is package-visible because those child listeners reach the activity through it.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.MessagePopup;

final class ForgetLampsClickListener
	implements View.OnClickListener
{
    final Select_Lamp lamp;
    
    ForgetLampsClickListener(final Select_Lamp selectLamp) {
        super();
        this.lamp = selectLamp;
    }
    
    public final void onClick(final View view) {
        final MessagePopup dialog = new MessagePopup(lamp, lamp.forgetLampsButton, lamp, lamp.handler);
        dialog.setWidth(-2, -2);
        dialog.setPrimaryButton(lamp.getString(R.string.lamp_confirm), new ResetLampConfirmListener(this, dialog));
        dialog.setSecondaryButton(lamp.getString(R.string.lamp_exit), new DialogDismissClickListener(this, dialog));
        dialog.show();
    }
}
