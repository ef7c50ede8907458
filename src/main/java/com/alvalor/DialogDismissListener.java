/*
 * Dismisses the router's progress dialog on click; does nothing when no dialog exists or it is not
 * showing.
 */
package com.alvalor;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private ClickStepListener owner;
	
	DialogDismissListener(ClickStepListener owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (owner.router.progressDialog != null
				&& owner.router.progressDialog.isShowing()) {
			
			owner.router.progressDialog.dismiss();
		}
	}
}
