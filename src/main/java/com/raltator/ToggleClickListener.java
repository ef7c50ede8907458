package com.raltator;

import android.view.View;

// 触摸事件监听
// on click, toggles the first panel that is not gone.
final class ToggleClickListener implements View.OnClickListener
{
	private BannerView owner;

	ToggleClickListener(BannerView ref)
	{
		owner = ref;
	}
	
    @Override
    public final void onClick(View v) 
    {
        // firstPanel wins if both are shown. If both are gone, the click does nothing.
        if (owner.firstPanel.getVisibility() != View.GONE) 
        {        
	       	owner.toggleFirstPanel();
        }
        else if(owner.secondPanel.getVisibility() != View.GONE)
        {
        	owner.toggleSecondPanel();
        }
    }
}
