/*
 * Runnable that restarts a scan. It sets stage 1, installs a fresh ChannelIndexDao, empties the
 * application's name list and then calls startScan with bounds chosen from the SSID.
 */
package com.alvalor.scan;

import com.alvalor.MyApp;
import com.alvalor.R;
import com.alvalor.database.ChannelIndexDao;

final class ClearScanStartTask implements Runnable {
    private BitmapRenderer owner;
    private final String password;
    private final String ssid;

    ClearScanStartTask(BitmapRenderer owner, String ssid, String password) {
        this.owner = owner;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public final void run() {
        this.owner.stage = 1;
        ((MyApp) this.owner.context.getApplicationContext()).dataSource = new ChannelIndexDao();
        ((MyApp) this.owner.context.getApplicationContext()).getNameList().clear();
        // An SSID containing the app_tag string passes 131 and 254; any other SSID passes 31 and
        // 254. ScanStartTask uses 100 and 130 or 2 and 30 instead.
        if (this.ssid.contains(this.owner.context.getString(R.string.app_tag))) {
            this.owner.startScan(this.password, 131, 254);
            return;
        }
        this.owner.startScan(this.password, 31, 254);
    }
}
