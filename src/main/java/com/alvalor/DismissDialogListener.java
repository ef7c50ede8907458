/*
 * Dismisses the router's current progress dialog, reached through the step listener, when its
 * button is tapped.
 */
package com.alvalor;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener
	{
		private ClickStepListener cl;
		
		DismissDialogListener(ClickStepListener cl)
		{
			this.cl = cl;
		}
		
		@Override
		public final void onClick(View v) {
			cl.router.progressDialog.dismiss();
		}
	}
