/*
 * Shows the connected Wi-Fi network on an AddLampWithOutRouter screen, or hides its status views,
 * depending on the flag given at construction. When connected, it fetches WifiManager again and
 * stores the current SSID in the activity. It then makes statusText, passwordInput, both signal
 * icons and hintText visible; otherwise it hides the same five views.
 */
package com.alvalor;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

final class WifiStatusUpdater implements Runnable {
	private AddLampWithOutRouter activity;
	private final boolean connected;

	WifiStatusUpdater(AddLampWithOutRouter activity, boolean conneted) {
		this.activity = activity;
		this.connected = conneted;
	}

	@Override
	public final void run() {
		if (this.connected) {
			updateWifiStatus();
		} else {
			hideWifiStatus();
		}
	}

	private void hideWifiStatus() {
		// INVISIBLE, unlike GONE, keeps the hidden views' layout space.
		activity.statusText.setVisibility(View.INVISIBLE);
		activity.passwordInput.setVisibility(View.INVISIBLE);
		activity.signalIcon1.setVisibility(View.INVISIBLE);
		activity.signalIcon2.setVisibility(View.INVISIBLE);
		activity.hintText.setVisibility(View.INVISIBLE);
	}

	private void updateWifiStatus() {
		activity.wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE); // 获取系统服务
		WifiInfo wifiInfo = activity.wifiManager.getConnectionInfo(); // 得到无线连接信息
		activity.ssid = wifiInfo.getSSID();
		// Android wraps a UTF-8 SSID in double quotes; removing them leaves the bare name for
		// statusText.
		activity.ssid = activity.ssid.replace("\"", "");
		activity.statusText.setVisibility(View.VISIBLE);
		activity.statusText.setText(activity.ssid);
		activity.passwordInput.setVisibility(View.VISIBLE);
		activity.signalIcon1.setVisibility(View.VISIBLE);
		activity.signalIcon2.setVisibility(View.VISIBLE);
		activity.hintText.setVisibility(View.VISIBLE);
	}

}
