/*
 * Dismisses the given dialog on click, but only when it is non-null and currently showing, so a
 * click on an already closed dialog does nothing.
 */
package com.alvalor;

import android.app.Dialog;
import android.view.View;

final class DismissIfShowingClickListener
	implements View.OnClickListener
{
    private final Dialog dialog;
    
    DismissIfShowingClickListener(final Select_Lamp lamp, final Dialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
