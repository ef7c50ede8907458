/*
 * The form to fill depends on which of RouterListPopup's two lamp screens is set, and the hint
 * depends on the security found for the entry's auth value. Both arrays are kept by reference, so
 * they must not change length between being built and being tapped.
 */
package com.alvalor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alvalor.R;
import com.alvalor.model.WifiSecurity;
import com.alvalor.model.WifiEntry;

/**
 * Fills the add-lamp form from the network picked in the popup list, then closes the popup. names
 * and networks are read at the same list position.
 */
final class NetworkItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] names;
    private RouterListPopup owner;
    private final Context context;
    private final WifiEntry[] networks;

    NetworkItemClickListener(RouterListPopup routerListPopup, WifiEntry[] wifiEntryArray, Context context, String[] stringArray) {
        this.owner = routerListPopup;
        
        this.networks = wifiEntryArray;
        
        this.context = context;
        
        this.names = stringArray;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // position indexes both networks and names, so the two arrays must have the same length
        // and order.
        WifiEntry wifiEntry = networks[position];

        // Looks up the security settings through RouterListPopup using the tapped entry's auth
        // value; the result is stored on whichever form is filled.
        WifiSecurity triple = RouterListPopup.securityFor(owner, wifiEntry.auth);

        // The password hint is formatted with the network name up front, even when the
        // open-network hint is shown instead.
        String string = String.format(context.getString(R.string.password_hint_format), 
                new Object[]{names[position]});
        // addLampWithRouter takes precedence. When it is null, addAnotherLamp must be set, or this
        // throws NullPointerException.
        if (owner.addLampWithRouter != null) {
            owner.addLampWithRouter.settings = triple;
            
            owner.addLampWithRouter.statusText.setText(names[position]);
            
            // green and red both 0 selects the open-network hint; any other values show the
            // password hint.
            if (triple.green == 0 &&
                triple.red == 0) {

                owner.addLampWithRouter.hintText.setText(context.getString(R.string.open_network_hint));

            } else {

                owner.addLampWithRouter.hintText.setText(string);
            }
        } else {
            owner.addAnotherLamp.config = triple;
            
            owner.addAnotherLamp.ssidView.setText(names[position]);
            
            if (triple.green == 0 &&
                triple.red == 0) {
            
                owner.addAnotherLamp.infoView.setText(context.getString(R.string.open_network_hint));

            } else {

                owner.addAnotherLamp.infoView.setText(string);
            }
        }
        // The add button is enabled only after a network has been picked from the list.
        owner.addButton.setEnabled(true);
        owner.dismiss();
    }
}
