/*
 * Handles a click by looking up saved WiFi entries whose SSID matches the status text of the
 * AddLampWithOutRouter screen, then opens AddAnotherLamp and closes the current screen.
 */
package com.alvalor;

import android.content.Intent;
import android.view.View;

import com.alvalor.database.WifiDatabase;
import com.alvalor.model.WifiEntry;

import java.util.List;

final class ConfigureClickListener implements View.OnClickListener
{
	private AddLampWithOutRouter router;
	
	ConfigureClickListener(final AddLampWithOutRouter instance)
	{
		router = instance;
	}
	
	@Override
	public final void onClick(final View source)
	{
		final WifiDatabase db = new WifiDatabase();
		final List<WifiEntry> result = db.findWifiBySsid(router.statusText.getText().toString());
		final Intent intent = new Intent();
		
		intent.setClass(router, AddAnotherLamp.class);

		// With no match the intent carries no "wifi" extra; with several matches, only the first
		// entry is serialized and sent.
		if (result.size() > 0)
		{
			intent.putExtra("wifi", router.gson.toJson(result.get(0)));
		}
		
		router.startActivity(intent);
		// Finishing after starting the next activity takes this screen off the back stack.
		router.finish();
	}	
}
