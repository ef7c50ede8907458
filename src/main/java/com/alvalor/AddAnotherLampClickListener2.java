/*
 * Closes the showing dialog and opens AddAnotherLamp from the Select_Lamp activity. When a stored
 * wifi entry matches the connected SSID, it is attached as JSON under "wifi". The activity starts
 * only if the dialog is non-null and showing at the click; otherwise the click does nothing.
 */
package com.alvalor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.alvalor.database.WifiDatabase;
import com.alvalor.model.WifiEntry;

import java.util.List;

final class AddAnotherLampClickListener2
	implements View.OnClickListener
{
    private Select_Lamp lamp;
    private final Dialog dialog;
    
    AddAnotherLampClickListener2(final Select_Lamp lamp, final Dialog dialog) {
        super();
        this.lamp = lamp;
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            final Intent intent = new Intent();
            intent.setClass(this.lamp, AddAnotherLamp.class);
            final WifiDatabase wifiDatabase = new WifiDatabase();
            final String ssid = this.lamp.lampStore.getConnectedSsid();
            if (ssid != null) {
                // Double quote characters are stripped before the lookup, so a connected value of
                // "\"Home\"" matches an entry stored as Home.
                final List<WifiEntry> listOfWifi = wifiDatabase.findWifiBySsid(ssid.replace("\"", ""));
                // Only the first match is sent. With no match the intent has no "wifi" extra and
                // AddAnotherLamp starts without it.
                if (listOfWifi.size() > 0) {
                    final WifiEntry wifiEntry = listOfWifi.get(0);
                    wifiEntry.ssid = wifiEntry.ssid;
                    intent.putExtra("wifi", new Gson().toJson(wifiEntry));
                }
            }
            this.lamp.startActivity(intent);
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
