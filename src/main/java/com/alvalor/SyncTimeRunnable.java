/*
 * Fetches lamp addresses, drops duplicates, sends the time to each, then reschedules itself on the
 * service handler 120000 ms later. The reschedule sits outside the try, so a failed round still
 * repeats.
 */
package com.alvalor;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 同步灯具时间的 Runnable。
 * 每 2 分钟执行一次，获取设备名称列表并去重后逐个进行时间同步。
 */
final class SyncTimeRunnable implements Runnable {
private SyncTimeService	service;

/**
 * 创建一个对象。
 * 
 * @param service
 *            同步主机服务
 */
SyncTimeRunnable(SyncTimeService service)
{
	this.service = service;
}

@Override
public final void run()
{
	Log.d("go", "Start sync time ");
	try
	{
		service.names = service.syncHelper.getLampAddresses();
		// 去除重复的名称
		String[] names = service.names;
		ArrayList<String> list = new ArrayList<>();
		HashSet<String> set = new HashSet<>();
		// A null array from getLampAddresses throws here and is caught below.
		for (String name : names)
		{
			if (!set.contains(name))
			{
				list.add(name);
				set.add(name);
			}
		}
		// Built from the set, so the order follows HashSet iteration, not fetch order. Example: a,
		// b, a yields two names.
		String[] unique = new String[set.size()];
		set.toArray(unique);
		service.names = unique;
		for (String name : service.names)
		{
			service.syncHelper.sendTime(name);
		}
		Log.d("go", "Stop sync time ");
	}
	catch (Exception e)
	{
		Log.e("go", "Sync time failed", e);
	}
	service.handler.postDelayed(this, 120000L);
}	
}
