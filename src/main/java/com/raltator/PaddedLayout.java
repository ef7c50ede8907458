package com.raltator;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

// 填充的布局
// LinearLayout that applies a rect's left/top as padding of the owner's content view.
final class PaddedLayout extends LinearLayout
{
	private BannerView owner;
	public PaddedLayout(BannerView ref, Context context)
	{
		super(context);
		owner = ref;
	}
	
	/**
	 * Only left and top are used. Right and bottom padding are reset to 0, then layout is
	 * requested again.
	 */
	public final void applyPadding(Rect rect)
	{
		owner.contentView.setPadding(rect.left, rect.top, 0, 0);
		requestLayout();
	}
	
}
