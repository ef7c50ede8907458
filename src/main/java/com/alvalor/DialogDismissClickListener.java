/*
 * Closes the message popup of the forget-lamps confirmation when its secondary button is pressed.
 * The popup must be non-null, as it is dismissed without a check.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.MessagePopup;

final class DialogDismissClickListener
	implements View.OnClickListener
{
    private final MessagePopup dialog;
    
    DialogDismissClickListener(final ForgetLampsClickListener listener, final MessagePopup dialog) {
        super();
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
