package com.raltator;

import android.view.MotionEvent;

// 左滑动触摸条
// drag handling for the left side; the scroll range is -leftExtent..0
final class LeftScrollHandler extends TouchHandler
{
	private BannerView host;
	LeftScrollHandler(BannerView parent)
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
				// A drag only starts if the view is already scrolled away from 0. At rest, touches
				// are ignored until the next DOWN.
				dragActive = host.slidingView.getScrollX() != 0;
				
				break;
			}
			
			case MotionEvent.ACTION_MOVE:
			{
				if(dragActive)
				{
					float x = event.getX();
					// Moving the finger right gives a negative delta toward -leftExtent, e.g.
					// lastX 100 and x 130 give xdiff -30.
					float xdiff = -( x - lastX );
					int scrollX = host.slidingView.getScrollX();
					
					// opening is true when x grew since the last event. It picks the snap
					// target on release.
					opening = lastX < x;
					lastX = x;
					
					// Overshooting either end pins the view to that bound instead of scrolling
					// part way.
					if(0.0f < ( scrollX + xdiff ) )
					{
						host.slidingView.scrollTo(0, 0);
						return false;
					}
					
					if( ( scrollX + xdiff ) < -host.leftExtent  )
					{
						host.slidingView.scrollTo(-host.leftExtent, 0);
						return false;
					}
		
					host.slidingView.scrollBy((int)xdiff, 0);
				}
				
				break;
			}

			case MotionEvent.ACTION_UP:
			{
				if(dragActive)
				{
					int scrollX = host.slidingView.getScrollX();
					// When opening, settle at -leftExtent, otherwise at 0. E.g. scrollX -40 and
					// leftExtent 100 give -60 or +40.
					int move_dist = opening ? -(scrollX + host.leftExtent) : -scrollX;

					host.scroller.startScroll(scrollX, 0, move_dist, 0, host.leftScrollDuration);
					host.invalidate();
				}
				
				break;
			}
		}
		return false;
	}
}
