/*
 * Click listener whose click does nothing. It keeps no state.
 */
package com.alvalor;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener(Manual_Mode mode) {
	}
	
	@Override
	public final void onClick(View view) {
		
	}
}
