/*
 * Popup that lists scanned Wi-Fi networks for one of two lamp setup screens. Each constructor
 * inflates the same router list layout and wires the scan button to the screen it was given,
 * AddAnotherLamp or AddLampWithRouter, so only the matching field is set. populateList filters the
 * scan result, installs the item click listener with the filtered entries and names, and posts the
 * adapter to the handler; refresh shows the window. securityFor is a static helper that turns a
 * security string into three codes.
 */
package com.alvalor.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvalor.AddAnotherLamp;
import com.alvalor.AddLampWithRouter;
import com.alvalor.R;
import com.alvalor.model.WifiSecurity;
import com.alvalor.model.WifiEntry;
import com.alvalor.model.WifiScanList;
import com.alvalor.scan.BitmapRenderer;

import java.util.ArrayList;

public final class RouterListPopup {

    public RouterListPopup(Context ctx, View anchor, AddAnotherLamp listener, Button addButton) {
        new BitmapRenderer();

        this.anchor = anchor;
        contentView = (LinearLayout) ((LayoutInflater) ctx.getSystemService("layout_inflater")).inflate(R.layout.popup_router_list, null);
        popupParams = new android.view.ViewGroup.LayoutParams(-2, -2);
        listView = (ListView) contentView.findViewById(R.id.listview);

        addAnotherLamp = listener;
        this.addButton = addButton;
        scanButton = (Button) contentView.findViewById(R.id.what_to_do_scan);
        scanButton.setOnClickListener(new AddAnotherClickListener(this));
    }

    public RouterListPopup(Context ctx, View anchor, AddLampWithRouter dialog, Button button) {
        new BitmapRenderer();

        this.anchor = anchor;
        contentView = (LinearLayout) ((LayoutInflater) ctx.getSystemService("layout_inflater")).inflate(R.layout.popup_router_list, null);
        float density = ctx.getResources().getDisplayMetrics().density;
        popupParams = new android.view.ViewGroup.LayoutParams(-2, -2);
        listView = (ListView) contentView.findViewById(R.id.listview);

        addLampWithRouter = dialog;
        addButton = button;
        scanButton = (Button) contentView.findViewById(R.id.what_to_do_scan);
        scanButton.setOnClickListener(new AddLampClickListener(this, dialog));
    }

    // maps a security description such as "WPA2PSK/AES" to authentication and encryption codes
    static WifiSecurity securityFor(RouterListPopup popup, String s) {
        // Defaults of red 3, green 3, blue 0 remain for strings that match none of the cases.
        // Examples: "WPAPSK/TKIP" gives 2, 2, 0; "WPA2PSK/AES" gives 3, 3, 0; "WEP-A" gives 3, 1,
        // 1; "NONE" gives 0, 0, 0.
        WifiSecurity config = new WifiSecurity();
        config.red = 3;
        config.green = 3;
        config.blue = 0;
        if (s.contains("WEP")) {
            config.red = 3;
            config.green = 1;
            if (s.contains("-A")) {
                config.blue = 1;
            }
        } else if (s.contains("NONE")) {
            config.red = 0;
            config.green = 0;
        } else {
            if (s.contains("WPAPSK")) {
                config.red = 2;
                config.green = 3;
            }
            // The cipher sets the encryption alone; the authentication stays as given above.
            if (s.contains("TKIP")) {
                config.green = 2;
            }
            if (s.contains("AES")) {
                config.green = 3;
            }
        }
        // This check runs after every branch, so it overrides the WPAPSK value:
        // "WPAPSK/WPA2PSK/TKIP" ends with red 3, green 2.
        if (s.contains("WPA2PSK")) {
            config.red = 3;
        }
        return config;
    }

    /**
     * Shows the popup, creating the window once. Gravity 3 is Gravity.LEFT, with x set to the
     * anchor's left plus half its width and y to 17; a left of 20 and a width of 200 give x 120.
     */
    public final void refresh() {
        if (popup == null) {
            popup = new PopupWindow(contentView, popupParams.width,
                    popupParams.height);
            popup.setFocusable(true);
        }

        popup.showAtLocation(anchor, 3, anchor.getLeft() + anchor.getWidth()
                / 2, 17);
    }

    /**
     * Builds parallel arrays of SSIDs and entries in scan order. Scanned "Home", " " and "Lab" end
     * up as positions 0 and 1 for Home and Lab. The click listener is set directly, and the
     * adapter is set by posting SetAdapterRunnable to the handler.
     */
    public final void populateList(Context ctx, WifiScanList scanList, Handler handler) {
        scanResult = scanList;
        WifiEntry[] entryArray = scanList.entries;
        ArrayList list = new ArrayList();
        ArrayList shown = new ArrayList();
        // Entries with a null or blank SSID are left out of the list, and out of the entries the
        // click listener reads, so that both stay at the same positions.
        for (int i = 0; i < scanList.entries.length; i++) {
            if (entryArray[i].ssid != null
                    && entryArray[i].ssid.trim().length() > 0) {
                list.add(entryArray[i].ssid);
                shown.add(entryArray[i]);
            }
        }
        entryArray = (WifiEntry[]) shown.toArray(new WifiEntry[shown.size()]);
        String[] array = new String[list.size()];
        list.toArray(array);

        listView.setOnItemClickListener(new NetworkItemClickListener(this,
                entryArray, ctx, array));
        ArrayAdapter arrayAdapter = new ArrayAdapter(ctx,
                R.layout.item_listview, R.id.popup_lamp_list_item, array);
        handler.post(new SetAdapterRunnable(this, arrayAdapter));
    }

    /**
     * Has no effect before the first refresh.
     */
    public final void dismiss() {
        if (popup != null)
            popup.dismiss();
    }

    private WifiScanList scanResult;
    private LinearLayout contentView;
    private PopupWindow popup;
    private View anchor;
    private ViewGroup.LayoutParams popupParams;
    ListView listView;
    /**
     * Set only by the first constructor; AddAnotherClickListener reads it.
     */
    public AddAnotherLamp addAnotherLamp;
    /**
     * Set only by the second constructor.
     */
    public AddLampWithRouter addLampWithRouter;
    Button addButton;
    private Button scanButton;
}
