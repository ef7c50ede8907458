/*
 * Opens the add-another-lamp screen in place of the owner, passing along a saved network whose
 * SSID matches the owner's status text.
 */
package com.alvalor;

import android.content.Intent;
import android.view.View;

import com.alvalor.database.WifiDatabase;

import java.util.List;

final class AddAnotherLampClickListener implements View.OnClickListener {
	private AddLampWithRouter owner;
	
	AddAnotherLampClickListener(AddLampWithRouter owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		 WifiDatabase db = new WifiDatabase();
	     List networks = db.findWifiBySsid(owner.statusText.getText().toString());
	     Intent intent = new Intent();
		 intent.setClass(owner, AddAnotherLamp.class);
		 // With several matches only the first is sent, as JSON under "wifi"; with none the extra
		 // is left out.
		 if(networks.size() > 0) {
			 intent.putExtra("wifi", owner.gson.toJson(networks.get(0)));
		 }
		 owner.startActivity(intent);
		 owner.finish();
	}
}
