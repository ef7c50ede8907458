package com.raltator;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

// 侧滑菜单
// side menu host: the activity's content slides right to show the menu panel beneath it
public final class BannerView extends RelativeLayout
{
	View slidingView;
	View contentView;
	View firstPanel;
	View secondPanel;
	Scroller scroller;
	int leftExtent;
	int rightExtent;
	int leftScrollDuration = 300;
	int rightScrollDuration = 300;
	LeftScrollHandler leftHandler;
	RightScrollHandler rightHandler;
	private ClickableOverlay overlay;

	public BannerView(Context context)
	{
		super(context);
		scroller = new Scroller(context);
		leftExtent = (int) (260 * context.getResources().getDisplayMetrics().density);
		rightExtent = leftExtent;
		leftHandler = new LeftScrollHandler(this);
		rightHandler = new RightScrollHandler(this);
	}

	/**
	 * Puts the activity's content view into the sliding layer and the given menu layout beneath
	 * it, and takes the content's place in the window.
	 */
	public final void setLayout(int layoutId)
	{
		Activity activity = (Activity) getContext();
		ViewGroup root = activity.findViewById(android.R.id.content);
		contentView = root.getChildAt(0);
		root.removeView(contentView);

		firstPanel = LayoutInflater.from(activity).inflate(layoutId, this, false);
		firstPanel.setVisibility(View.INVISIBLE);
		addView(firstPanel, new RelativeLayout.LayoutParams(leftExtent, LayoutParams.MATCH_PARENT));
		secondPanel = new View(activity);
		secondPanel.setVisibility(View.GONE);
		addView(secondPanel, new RelativeLayout.LayoutParams(rightExtent, LayoutParams.MATCH_PARENT));

		PaddedLayout sliding = new PaddedLayout(this, activity);
		sliding.addView(contentView, new PaddedLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		slidingView = sliding;
		addView(slidingView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		overlay = new ClickableOverlay(this, activity);
		overlay.setOnClickListener(new ToggleClickListener(this));
		overlay.setVisibility(View.GONE);
		RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		overlayParams.leftMargin = leftExtent;
		addView(overlay, overlayParams);

		root.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final boolean isOpen()
	{
		return overlay != null && overlay.getVisibility() == View.VISIBLE;
	}

	// opens the menu panel, or closes it when it is open
	final void toggleFirstPanel()
	{
		toggle(firstPanel, -leftExtent, leftScrollDuration);
	}

	final void toggleSecondPanel()
	{
		toggle(secondPanel, rightExtent, rightScrollDuration);
	}

	// closes the open panel, or slides the content to scroll position target to show the panel
	private void toggle(View panel, int target, int duration)
	{
		if (isOpen())
		{
			hide();
			return;
		}
		panel.setVisibility(View.VISIBLE);
		overlay.setVisibility(View.VISIBLE);
		int scrollX = slidingView.getScrollX();
		scroller.startScroll(scrollX, 0, target - scrollX, 0, duration);
		invalidate();
	}

	// toggles the menu
	public final void toggleMenu()
	{
		if (firstPanel.getVisibility() != View.GONE)
		{
			toggleFirstPanel();
		}
		else
		{
			toggleSecondPanel();
		}
	}

	// slides the menu closed
	public final void hide()
	{
		overlay.setVisibility(View.GONE);
		int scrollX = slidingView.getScrollX();
		scroller.startScroll(scrollX, 0, -scrollX, 0, scrollX < 0 ? leftScrollDuration : rightScrollDuration);
		invalidate();
	}

	// snaps the menu closed at once
	public final void reset()
	{
		scroller.abortAnimation();
		slidingView.scrollTo(0, 0);
		overlay.setVisibility(View.GONE);
		firstPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			slidingView.scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
		else if (slidingView != null && slidingView.getScrollX() == 0)
		{
			// closed, also after a drag: the content takes the touches again
			overlay.setVisibility(View.GONE);
			firstPanel.setVisibility(View.INVISIBLE);
			secondPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// a drag is handed to the side whose panel is out
		if (slidingView.getScrollX() > 0)
		{
			return rightHandler.onTouch(event);
		}
		return leftHandler.onTouch(event);
	}
}
