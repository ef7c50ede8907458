package com.alvalor;

import android.view.View;

/**
 * Closes the activity. Nothing is saved or sent first.
 */
final class FinishClickListener2 implements View.OnClickListener
{
	private AddLampWithOutRouter router;
	
	FinishClickListener2(final AddLampWithOutRouter instance)
	{
		router = instance;
	}
	
	@Override
	public final void onClick(final View source)
	{
		router.finish();
	}
}
