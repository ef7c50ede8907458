/*
 * Closes the number picker popup when its cancel button is pressed; a null popup makes the click
 * do nothing. The picker listener passed in is not stored.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.dialog.NumberPickerPopup;

final class DialogCancelClickListener
	implements View.OnClickListener
{
    private final NumberPickerPopup dialog;
    
    DialogCancelClickListener(final GroupPickerClickListener listener, final NumberPickerPopup dialog) {
        super();
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
