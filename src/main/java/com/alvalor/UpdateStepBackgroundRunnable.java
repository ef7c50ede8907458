/*
 * Sets the top image and background view to the active and inactive frames indexed by the current
 * step; both arrays need entries for steps below 5.
 */
package com.alvalor;

final class UpdateStepBackgroundRunnable implements Runnable
{
	private StepClickListener owner;
	
	UpdateStepBackgroundRunnable(final StepClickListener instance)
	{
		owner = instance;
	}
	
	@Override
	public final void run()
	{
		owner.router.topImage.setBackgroundResource(owner.router.iconFramesActive[owner.router.step]);
		owner.router.backgroundView.setBackgroundResource(owner.router.iconFramesInactive[owner.router.step]);
	}
}
