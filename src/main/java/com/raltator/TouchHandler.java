package com.raltator;

import android.view.MotionEvent;

// 触摸条管理基类
// base for the handlers that process MotionEvents for a BannerView.
abstract class TouchHandler
{
	float lastX = 0;
	boolean opening = false;
	boolean dragActive = false;
	
	TouchHandler(BannerView parent)
	{
	}
	
	public abstract boolean onTouch(MotionEvent event);
}
