/*
 * Closes the AddLampWithOutRouter screen when the view it is attached to is clicked.
 */
package com.alvalor;

import android.view.View;

final class DirectSkipClickListener implements View.OnClickListener
{
	private AddLampWithOutRouter router;
	
	DirectSkipClickListener(final AddLampWithOutRouter instance)
	{
		router = instance;
	}
	
	@Override
	public final void onClick(final View source)
	{
		router.finish();
	}
}
