/*
 * Runnable that begins a fresh scan. It sets stage 1, installs a new ChannelIndexDao and
 * DeviceStatusDao on the application, calls reset and then calls startScan with bounds picked from
 * the SSID.
 */
package com.alvalor.scan;

import com.alvalor.MyApp;
import com.alvalor.R;
import com.alvalor.database.ChannelIndexDao;
import com.alvalor.database.DeviceStatusDao;

final class ScanStartTask implements Runnable {
    private BitmapRenderer owner;
    private final String password;
    private final String ssid;

    ScanStartTask(BitmapRenderer owner, String ssid, String password) {
        this.owner = owner;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public final void run() {
        // In stage 1, ProgressUpdater caps the displayed progress at 40.
        this.owner.stage = 1;
        ((MyApp) this.owner.context.getApplicationContext()).dataSource = new ChannelIndexDao();
        ((MyApp) this.owner.context.getApplicationContext()).deviceAdapter = new DeviceStatusDao();
        ((MyApp) this.owner.context.getApplicationContext()).reset();
        // SSIDs containing the app_tag string pass 100 and 130; others pass 2 and 30.
        if (this.ssid.contains(this.owner.context.getString(R.string.app_tag))) {
            this.owner.startScan(this.password, 100, 130);
            return;
        }
        this.owner.startScan(this.password, 2, 30);
    }
}
