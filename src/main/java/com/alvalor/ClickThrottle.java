/*
 * Static throttles report whether a click, touch, press or swipe comes too soon after the last
 * accepted one of the same kind. Each kind keeps its own timestamp and is shared by every caller
 * in the process. Clicks use a 2000 ms window and the others 1000 ms. Only accepted events update
 * the timestamp, so a burst of repeats does not stretch the window.
 */
package com.alvalor;

/**
 * 用来控制重复点击、触摸、按压和滑动的工具类。
 * 通过记录上次执行时间，在指定的时间间隔内忽略重复操作，防止频繁触发事件。
 */
public class ClickThrottle 
{
	/**
	 * All start at zero, so the first call of each kind sees a huge gap and is accepted.
	 */
	private static long lastRepeatClickTime,lastRepeatTouchTime,lastRepeatPressTime,lastRepeatSwipeTime;
	
	public static boolean isRepeatedClick()
	{
		 long time = System.currentTimeMillis();
	        long temp = time - lastRepeatClickTime;
	        // A gap of zero or less (same millisecond, or clock set back) counts as new and is
	        // accepted. Example: last click at 10000, now 11500 gives 1500, which is a repeat.
	        if (0 < temp && temp < 2000)
	        {
	        	return true;
	        }
	        lastRepeatClickTime=time;
	        return false;
	}
	public static boolean isRepeatedTouch()
	{
		 long time = System.currentTimeMillis();
	        long temp = time - lastRepeatTouchTime;
	        if (0 < temp && temp < 1000)
	        {
	        	return true;
	        }
	        lastRepeatTouchTime=time;
	        return false;
	}
	public static boolean isRepeatedPress()
	{
        long time = System.currentTimeMillis();
        long temp = time - lastRepeatPressTime;
        if (0 < temp && temp < 1000)
        {
        	return true;
        }
        lastRepeatPressTime=time;
        return false;
	}
	public static boolean isRepeatedSwipe()
	{
        long time = System.currentTimeMillis();
        long temp = time - lastRepeatSwipeTime;
        if (0 < temp && temp < 1000)
        {
        	return true;
        }
        lastRepeatSwipeTime=time;
        return false;
	}
}
