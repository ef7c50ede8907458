/*
 * Looks up stored Wi-Fi records for the SSID shown and restarts the add-router screen. The first
 * match goes along as a JSON "wifi" extra, then this activity finishes.
 */
package com.alvalor;

import android.content.Intent;
import android.view.View;

import com.alvalor.database.WifiDatabase;

import java.util.List;

/**
 * 根据当前 SSID 查找 Wi-Fi 记录并重新打开添加灯具界面的事件监听器。 
 * 
 * 
 */
final class OpenNetworkListener implements View.OnClickListener
{
	private AddAnotherLamp	activity;

	/**
	 * 创建一个对象。
	 * 
	 * @param activity
	 *            添加路由界面
	 */
	OpenNetworkListener(AddAnotherLamp activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		WifiDatabase database = new WifiDatabase();
		List data = database.findWifiBySsid(activity.ssidView.getText().toString());
		Intent in = new Intent();
		in.setClass(activity, AddAnotherLamp.class);
		// With no match the new screen starts without the extra, and extra matches beyond the
		// first are dropped.
		if (data.size() > 0)
		{
			in.putExtra("wifi", activity.gson.toJson(data.get(0)));
		}
		activity.startActivity(in);
		activity.finish();
	}

}
