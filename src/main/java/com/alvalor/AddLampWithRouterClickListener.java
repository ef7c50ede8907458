/*
 * Starts AddLampWithRouter from Select_Lamp, turns direct-connect mode off, then dismisses the
 * dialog if it is still showing. Unlike the without-router listener, the activity starts whether
 * or not the dialog is showing.
 */
package com.alvalor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class AddLampWithRouterClickListener
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    private final Dialog dialog;
    
    AddLampWithRouterClickListener(final Select_Lamp lamp, final Dialog dialog) {
        super();
        this.lamp = lamp;
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        final Intent intent = new Intent();
        intent.setClass(this.lamp, AddLampWithRouter.class);
        this.lamp.startActivity(intent);
        this.lamp.setDirectConnect(false);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
