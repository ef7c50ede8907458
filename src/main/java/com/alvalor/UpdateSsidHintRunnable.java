/*
 * Fills the timer text with the SSID shown and makes it visible. It uses my_device_used when the
 * session SSID contains a fixed substring, ignoring case, and my_device_connf otherwise.
 */
package com.alvalor;

import android.view.View;

/**
 * 更新当前ssid提示信息的Runnable
 * 
 * 
 */
final class UpdateSsidHintRunnable implements Runnable
{
	private AddLampNextClickListener parent;

	/**
	 * 创建一个对象。 
	 * 
	 * @param l
	 *            监听器
	 */
	UpdateSsidHintRunnable(AddLampNextClickListener l)
	{
		this.parent = l;
	}

	@Override
	public final void run()
	{
		// A null session takes the else branch; session.ssid must be non-null. toLowerCase uses
		// the default locale.
		if(parent.lamp.session != null && parent.lamp.session.ssid.toLowerCase().contains("kessil")){
			parent.lamp.timerView.setText(String.format(parent.lamp.getString(R.string.my_device_used), parent.lamp.ssidView.getText().toString()));}
		else
			parent.lamp.timerView.setText(String.format(parent.lamp.getString(R.string.my_device_connf), parent.lamp.ssidView.getText().toString()));
		parent.lamp.timerView.setVisibility(View.VISIBLE);
	}

}
