package com.alvalor;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息类。 
 * 
 *
 */
public final class ToastHelper
{
	private Context	lamp;

	/**
	 * 创建一个对象。
	 * 
	 * @param lamp
	 *            上下文
	 */
	public ToastHelper(Context lamp)
	{
		this.lamp = lamp;
	}

	/**
	 * 显示信息提示框。 
	 * 
	 * @param msg 信息
	 */
	public final void show2(String msg)
	{
		// Always uses the long duration, with the context given at construction for every toast.
		Toast.makeText(lamp, msg, Toast.LENGTH_LONG).show();
	}

}
