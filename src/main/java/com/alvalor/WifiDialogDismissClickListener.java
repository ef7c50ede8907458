/*
 * Closes the activity's progress dialog, reached through the owning AddLampNextClickListener's
 * lamp field, when clicked. The dialog must exist, as there is no null check.
 */
package com.alvalor;

import android.view.View;

final class WifiDialogDismissClickListener
	implements View.OnClickListener
{
    private AddLampNextClickListener owner;
    
    WifiDialogDismissClickListener(final AddLampNextClickListener addAnotherLampStepListener) {
        super();
        this.owner = addAnotherLampStepListener;
    }
    
    public final void onClick(final View view) {
        this.owner.lamp.progressDialog.dismiss();
    }
}
