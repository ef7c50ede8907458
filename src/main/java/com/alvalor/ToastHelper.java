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
	private Context	context;

	/**
	 * 创建一个对象。
	 * 
	 * @param context
	 *            上下文
	 */
	public ToastHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * 显示信息提示框。 
	 * 
	 * @param msg 信息
	 */
	public final void show(String msg)
	{
		// Always uses the long duration, with the context given at construction for every toast.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

}
