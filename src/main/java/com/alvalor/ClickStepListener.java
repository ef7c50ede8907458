/*
 * Moves the router setup wizard forward one step per Next tap. onClick increments router.step and
 * runs the action for the new value. A step that cannot complete sets the counter back, so the
 * next tap repeats that step. Most view changes are posted as runnables on router.uiHandler, and
 * every step below 5 ends by posting a BackgroundUpdater.
 */
package com.alvalor;

import android.net.wifi.WifiInfo;
import android.view.View;

import com.alvalor.model.WifiEntry;
import com.alvalor.database.WifiDatabase;

final class ClickStepListener implements View.OnClickListener
{
	final AddLampWithRouter router;
	
	ClickStepListener(AddLampWithRouter router)
	{
		this.router = router;
	}
	
	@Override
	public final void onClick(View v) {

		// Incremented before the switch, so a tap while step is 0 runs case 1. Views are hidden
		// first on every tap, and a case may show them again within the same click.
		router.step++;
		
		
		
		router.uiHandler.post(new VisibilityRunnable(router, false));

		
		switch(router.step)
		{
			case 1:
				
				// Step 1 only refreshes router.ssid from the phone's current Wi-Fi connection,
				// unquoting it and mapping null to an empty string.
				final WifiInfo info = router.wifiManager.getConnectionInfo();
		        
				router.ssid = info.getSSID();
				
				if(router.ssid == null)       
					router.ssid = "";
				
		        router.ssid = router.ssid.replace("\"", "");
		        
		        break;
		        
			case 2:
				
				final WifiInfo infoRouter = router.wifiManager.getConnectionInfo();
				router.ssid = infoRouter.getSSID();
				
				if(router.ssid == null)       
					router.ssid = "";
				
		        router.ssid = router.ssid.replace("\"", "");
		        
		        // Not connected to the lamp's own access point yet
		        if( (router.connection.isConnected()) && (router.ssid == null)
		        	 || !(router.ssid.toLowerCase().contains("kessil")) )
				{
						// ssid has just been made non-null, so the first clause is always false.
						// The branch therefore depends only on whether the lowercase SSID lacks
						// the fixed substring. When it does, step goes back to 1, so the next tap
						// runs case 2 again.
						router.progressDialog = router.connection.createDialog(router,
								router.getString(R.string.messageConnect),
								router.getString(R.string.label_set_wlan_mode_rebooting),
								new DismissDialogListener(this));
								
						router.progressDialog.show();

						router.step = 1;
				}
				else
				{
					
					// When the SSID matches, the background is cleared and Next is disabled, then
					// the views are shown again.
					router.uiHandler.post(new ResetButtonRunnable(this));
					
					router.uiHandler.post(new VisibilityRunnable(router, true));
				}
				break;
				
			case 3:
				// While statusText still shows the placeholder text, step drops to 2 so the next
				// tap repeats case 3.
				if(router.statusText.getText().toString().equals(router.getString(R.string.label_ssid_placeholder_text)))
				{
					router.step = 2;
					
				}
				else
				{
					router.uiHandler.post(new ShowMessageRunnable(this));
					
					// The 21000 given here becomes the dialog's countdown length. The wlan-mode
					// frame and the saved network follow straight after.
					router.showCountdownDialog(21000L);
		
					router.sendWlanModeCommand();
					
					router.connection.saveNetwork(router.statusText.getText().toString(),
						router.passwordInput.getText().toString(),
						router.gson.toJson(router.settings));
				}  
				break;
				
			case 4:

				final String ssid = router.statusText.getText().toString();
				
				final WifiInfo info2 = router.wifiManager.getConnectionInfo();
		        
				router.ssid = info2.getSSID();
				
				if(router.ssid == null)       
					router.ssid = "";
				
		        router.ssid = router.ssid.replace("\"", "");
				
		        // Success means the phone is now on the network chosen in step 3, for example
		        // HomeNet in statusText and HomeNet as the phone's SSID. The null test is always
		        // true at this point. On failure step returns to 3, so the next tap retries case
		        // 4.
		        if( (router.connection.isConnected()) && 
		        		(router.ssid != null)
		        		&& (router.ssid.equals(ssid)))
				{
					router.uiHandler.post(new ShowRetryRunnable(this));
				}
				else
				{
					router.step = 3;
					
					router.progressDialog = router.connection.createDialog(router,
							router.getString(R.string.messageConnect),
							String.format(router.getString(R.string.my_device_connf),
									router.statusText.getText().toString()),
									new DialogDismissListener(this));
					
				}  
				
				// The network record is stored whichever branch ran, but only when settings is
				// non-null, with settings as JSON in auth.
				WifiDatabase database = new WifiDatabase();
				final WifiEntry entry = new WifiEntry();
				entry.ssid = router.statusText.getText().toString();
				entry.mac = router.passwordInput.getText().toString().trim();
				
				if(router.settings != null)
				{
					entry.auth = router.gson.toJson(router.settings);
					database.insertWifi(entry);
				}
				
				break;
				
			case 5:
				// Step 5 finishes the activity and sets directMode on MyApp. No BackgroundUpdater
				// follows, because step is no longer below 5.
				router.finish();
				final MyApp app = (MyApp)router.getApplication();
				app.directMode = true;
				break;
					
		};
		
		if(router.step < 5)
			router.uiHandler.post(new BackgroundUpdater(this));

	}


}
