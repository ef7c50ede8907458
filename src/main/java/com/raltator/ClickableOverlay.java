/*
 * Shifts each touch into the owner's scrolled coordinates and passes it to
 * BannerView.onTouchEvent. The same gesture is then checked for a short tap, which calls the
 * stored listener.
 */
package com.raltator;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

// view that forwards touches to the owner and reports short taps as clicks
final class ClickableOverlay extends View
{
	private float downX;
	private float downY;
	private BannerView owner;
	private View.OnClickListener clickListener;
	
	public ClickableOverlay(BannerView ref, Context context) 
	{
		super(context);
		owner = ref;
	}
	
    @Override
    public final boolean onTouchEvent(MotionEvent event) 
    {
    	// The event is changed in place, so both the owner and the tap check see the shifted x and
    	// a y of 0: getX 150 with scrollX -40 gives 190.
    	event.setLocation(event.getX() - owner.slidingView.getScrollX() , 0.0f);
    	owner.onTouchEvent(event);
        
    	int action = event.getAction();
    	action &= MotionEvent.ACTION_MASK;
    	
    	final float xDiff = 3.0f; 
    	final float yDiff = 3.0f; 
    	
   		float newX = event.getX(); 
   		float newY = event.getY(); 
   		
   		if(action == MotionEvent.ACTION_DOWN)
   		{ // cache coords
   	   		downX = newX; 
   	   		downY = newY; 
   		}
   		else if(action == MotionEvent.ACTION_UP)
   		{ // compare with cached coords
   		 
   			if(clickListener != null)
   			{
		   		// Movement under 3 px counts as a tap: down at x 100 and up at 102 clicks, up at
		   		// 104 does not.
		   		if( (Math.abs(downX - newX) < xDiff) && (Math.abs(downY - newY) < yDiff ) ) 
		   		{ 
		   			clickListener.onClick(this);
		   		} 
   			}
   		}
    	
        // Returning true keeps MOVE and UP events coming to this view.
        return true; 
    } 
    
    @Override
    public final void setOnClickListener (OnClickListener l) 
    { 
		clickListener = l;
		super.setOnClickListener(l);
    } 
}
