/*
 * Drives the setup wizard of AddLampWithOutRouter: each click advances the shared step counter and
 * runs that step's work. A failed check rolls the counter back so the next click repeats the step.
 * UI changes are posted as runnables to the screen's UI handler, which reach the screen through
 * this listener.
 */
package com.alvalor;

import android.net.wifi.WifiInfo;
import android.view.View;

import com.alvalor.database.WifiDatabase;
import com.alvalor.model.WifiEntry;

final class StepClickListener implements View.OnClickListener
{
	/**
	 * Package-visible so the posted runnables and dismiss listeners can reach the screen through
	 * it.
	 */
	final AddLampWithOutRouter router;
	
	StepClickListener(final AddLampWithOutRouter instance)
	{
		router = instance;
	}
	
	@Override
	public final void onClick(final View source)
	{
		// Incremented before the switch, so a rollback inside a case makes the next click run that
		// same case again.
		++router.step;
		router.postVisibility(false);
		switch (router.step)
		{
			case 1:
			{
				final WifiInfo info = router.wifiManager.getConnectionInfo();
				
				router.ssid = info.getSSID();
				
				if (null == router.ssid)
				{
					router.ssid = "";
				}
				
				// The reported SSID is wrapped in double quotes.
				router.ssid = router.ssid.replace("\"", "");
			} break;
			
			case 2:
			{
				final WifiInfo info = router.wifiManager.getConnectionInfo();
				
				router.ssid = info.getSSID();

				if (null == router.ssid)
				{
					router.ssid = "";
				}

				router.ssid = router.ssid.replace("\"", "");
				
				if (router.connection.isConnected() && null == router.ssid || !router.ssid.toLowerCase().contains("kessil"))
				{
					router.progressDialog = router.connection.createDialog(router, router.getString(R.string.messageConnect), router.getString(R.string.lblMakeShureWiFi), new DirectWifiPromptDismissListener(this));
					router.progressDialog.show();
					router.step = 1;

					// This break leaves the switch and skips the postVisibility(true) call below,
					// so only a passing check re-shows the views.
					break;
				}
				
				final WifiInfo _info = router.wifiManager.getConnectionInfo();
				
				router.ssid = _info.getSSID();

				if (null == router.ssid)
				{
					router.ssid = "";
				}

				router.ssid = router.ssid.replace("\"", "");
				
				router.uiHandler.post(new HideBackgroundRunnable(this));
			} router.postVisibility(true);
			break;
			
			case 3:
			{
				// While the status still shows the access point label, the counter goes back to 2
				// and nothing is sent or saved.
				if (router.statusText.getText().toString().equals(router.getString(R.string.lblKessilAccessPoint)))
				{
					router.step = 2;
					break;
				}
				
				router.uiHandler.post(new ShowAwaitReconnectRunnable(this));
				router.showCountdownDialog(21000L);
				router.sendWlanModeCommand();
				router.connection.saveNetwork(router.ssid, router.passwordInput.getText().toString(), router.gson.toJson(router.settings));
				
			} 
			break;
			
			case 4:
			{
				final String current = router.statusText.getText().toString();
				final WifiInfo info = router.wifiManager.getConnectionInfo();
				
				router.ssid = info.getSSID();

				if (null == router.ssid)
				{
					router.ssid = "";
				}

				router.ssid = router.ssid.replace("\"", "");

				if (router.connection.isConnected() && null != router.ssid && router.ssid.equals(current))
				{
					router.uiHandler.post(new ShowNextStepRunnable(this));
				}
				else
				{
					// On a mismatch the counter drops to 3, so the next click re-runs this check.
					router.step = 3;
					router.progressDialog = router.connection.createDialog(router, router.getString(R.string.messageConnect), router.getString(R.string.lblMakeShureWiFi), new DirectReconnectPromptDismissListener(this));
				}
				
				final WifiDatabase db = new WifiDatabase();
				final WifiEntry row = new WifiEntry();
				
				row.ssid = router.statusText.getText().toString();
				row.mac = router.passwordInput.getText().toString().trim();
				
				// The entry is stored whether or not the reconnect check passed, but only when
				// settings exist, since auth holds their JSON.
				if (null != router.settings)
				{
					row.auth = router.gson.toJson(router.settings);					
					db.insertWifi(row);
				}
				
			} 			
			break;
			
			case 5:
			{
				final MyApp application = (MyApp)router.getApplication();
				
				application.directMode = true;
				router.finish();		
			}
			break;
		}
		
		// Step 5 closes the screen, so no step frame is shown for it.
		if (router.step < 5)
		{
			router.uiHandler.post(new UpdateStepBackgroundRunnable(this));
		}
	}	
}
