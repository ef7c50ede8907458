package com.raltator;

import android.view.MotionEvent;

// 右滑动触摸条
// drag handling for the right side; the scroll range is 0..rightExtent
final class RightScrollHandler extends TouchHandler
{
	private BannerView host;
	RightScrollHandler(BannerView parent)
	{
		super(parent);
		host = parent;
	}
	
	@Override
	public final boolean onTouch(MotionEvent event)
	{
		int action = event.getAction();
		
		switch ( action & MotionEvent.ACTION_MASK ) 
		{ 
			case MotionEvent.ACTION_DOWN:
			{
				float x = event.getX();
				
				lastX = x;
				// A drag only starts if the view is already scrolled away from 0.
				dragActive = host.slidingView.getScrollX() != 0;
				break;			
			}
			
			case MotionEvent.ACTION_MOVE:
			{
				if(dragActive)
				{
					float x = event.getX();
					// Moving the finger left gives a positive delta toward rightExtent, e.g. lastX
					// 130 and x 100 give xdiff 30.
					float xdiff = -(x - lastX );
					int scrollX = host.slidingView.getScrollX();
					
					System.out.format("[SLIDE] ACTION_MOVE(r): %f, %d\n", x, scrollX);

					// opening is true when x shrank, the direction that opens toward
					// rightExtent.
					opening = x < lastX;
					
					lastX = x;
					
					// Keeps scrollX within 0..rightExtent, pinning to the bound on overshoot.
					if(  (scrollX + xdiff) < 0.0f )
					{
						host.slidingView.scrollTo(0, 0);
						return false;
					}
					
					if( (scrollX + xdiff) < host.rightExtent  )
					{
						host.slidingView.scrollBy((int)xdiff, 0);
					}
					else
					{
						host.slidingView.scrollTo(host.rightExtent, 0);
						return false;
					}
				}
				
				break;
			}
			
			case MotionEvent.ACTION_UP:
			{
				if(dragActive)
				{
					int scrollX = host.slidingView.getScrollX();
					// When opening, settle at rightExtent, otherwise at 0. E.g. scrollX 40 and
					// rightExtent 100 give +60 or -40.
					int move_dist = opening ? (host.rightExtent - scrollX) : -scrollX;
							
					host.scroller.startScroll(scrollX, 0, move_dist, 0, host.rightScrollDuration);
					host.invalidate();
				}
				break;
			}
		}
		return false;
	}
}
