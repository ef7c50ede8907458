/*
 * Switches Select_Lamp to direct-connect mode and opens AddLampWithOutRouter, dismissing the
 * dialog first. This happens only when the dialog is non-null and showing at the click; a click
 * while it is hidden or null does nothing at all.
 */
package com.alvalor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class AddLampWithoutRouterClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    private final Dialog dialog;
    
    AddLampWithoutRouterClickListener(final Select_Lamp lamp, final Dialog dialog) {
        super();
        this.lamp = lamp;
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            final Intent intent = new Intent();
            intent.setClass(this.lamp, AddLampWithOutRouter.class);
            this.lamp.setDirectConnect(true);
            this.lamp.startActivity(intent);
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
