/*
 * Walks the add-lamp wizard through five steps: it reads the phone's Wi-Fi SSID, checks that
 * network, checks the typed SSID, sends the WLAN mode command, and then closes. Each press first
 * increments lamp.step and posts a false Wi-Fi status, then runs the case for the new step. All
 * shared state lives on AddAnotherLamp: step, ssid, session, progressDialog and handler. Every UI
 * change is posted to lamp.handler.
 */
package com.alvalor;

import android.net.wifi.WifiInfo;
import android.view.View;

/**
 * Drives the add-lamp wizard. Each Next press advances the step and runs it. A failed check
 * lowers the step so the next press retries it.
 */
final class AddLampNextClickListener implements View.OnClickListener {
    final AddAnotherLamp lamp;

    AddLampNextClickListener(AddAnotherLamp lamp) {
        this.lamp = lamp;
    }

    @Override
    public final void onClick(View view) {
        this.lamp.step++;
        AddAnotherLamp.postWifiStatus(this.lamp, false);
        switch (this.lamp.step) {
            case 1:
                // getSSID can return the name wrapped in double quotes, so the quotes are
                // stripped. A null SSID is first replaced by an empty string.
                WifiInfo info = this.lamp.wifiManager.getConnectionInfo();
                this.lamp.ssid = info.getSSID();
                if (this.lamp.ssid == null) {
                    this.lamp.ssid = "";
                }
                this.lamp.ssid = this.lamp.ssid.replace("\"", "");
                break;
            case 2:
                WifiInfo wifiInfo = this.lamp.wifiManager.getConnectionInfo();
                this.lamp.ssid = wifiInfo.getSSID();
                if (this.lamp.ssid == null) {
                    this.lamp.ssid = "";
                }
                this.lamp.ssid = this.lamp.ssid.replace("\"", "");
                // The network is rejected when its lowercased name lacks the expected substring or
                // equals the SSID already stored in session, so the phone must be on a different
                // lamp network.
                boolean sameAsSession = (this.lamp.session != null && this.lamp.session.ssid.equals(this.lamp.ssid));
                if ((this.lamp.wifiHelper.isConnected() && this.lamp.ssid == null) || !this.lamp.ssid.toLowerCase().contains("kessil") || sameAsSession) {
                    this.lamp.progressDialog = this.lamp.wifiHelper.createDialog(this.lamp, this.lamp.getString(R.string.messageConnect), this.lamp.getString(R.string.lblMakeShureWiFi), new WifiDialogDismissClickListener(this));
                    this.lamp.progressDialog.show();
                    // Because step is reset to 1, the next press increments it to 2 and runs this
                    // check again, e.g. 1 → 2 (rejected) → 1 → 2.
                    this.lamp.step = 1;
                    break;
                } else {
                    this.lamp.handler.post(new LampHeaderUpdater(this));
                    AddAnotherLamp.postWifiStatus(this.lamp, true);
                    break;
                }
            case 3:
                // A field still showing its placeholder text counts as empty. Step goes back to 2,
                // so the next press lands on case 3 again.
                if (this.lamp.ssidView.getText().toString().equals(this.lamp.getString(R.string.label_ssid_placeholder_text))) {
                    this.lamp.step = 2;
                    break;
                } else {
                    this.lamp.handler.post(new UpdateSsidHintRunnable(this));
                    // A 21000 ms countdown, that is 21 seconds, starts before the mode command is
                    // sent.
                    this.lamp.showCountdown(21000L);
                    this.lamp.sendWlanModeCommand();
                    break;
                }
            case 4:
                String typed = this.lamp.ssidView.getText().toString();
                WifiInfo connection = this.lamp.wifiManager.getConnectionInfo();
                this.lamp.ssid = connection.getSSID();
                if (this.lamp.ssid == null) {
                    this.lamp.ssid = "";
                }
                this.lamp.ssid = this.lamp.ssid.replace("\"", "");
                // The phone must now be connected to the network whose name was typed. Otherwise
                // step drops to 3 and a reconnect prompt is built.
                if (!this.lamp.wifiHelper.isConnected() || this.lamp.ssid == null || !this.lamp.ssid.equals(typed)) {
                    this.lamp.step = 3;
                    // The prompt uses my_device_used when the stored session SSID contains the
                    // same substring checked in case 2, and my_device_connf otherwise. Both are
                    // filled with the typed SSID.
                    String message = this.lamp.session != null && this.lamp.session.ssid.toLowerCase().contains("kessil")
                            ? String.format(this.lamp.getString(R.string.my_device_used), new Object[]{this.lamp.ssidView.getText().toString()})
                            : String.format(this.lamp.getString(R.string.my_device_connf), new Object[]{this.lamp.ssidView.getText().toString()});
                    this.lamp.progressDialog = this.lamp.wifiHelper.createDialog(this.lamp, this.lamp.getString(R.string.messageConnect), message, new ReconnectPromptDismissListener(this));
                    break;
                } else {
                    this.lamp.handler.post(new ShowIdleStateRunnable(this));
                    break;
                }
            case 5:
                // The fifth press ends the wizard and sets directMode on the application object.
                this.lamp.finish();
                ((MyApp) this.lamp.getApplication()).directMode = true;
                break;
            default:
                break;
        }
        // The indicator is refreshed after every step below 5, including retries that lowered
        // step.
        if (this.lamp.step < 5) {
            this.lamp.handler.post(new UpdateIndicatorRunnable(this));
        }
    }
}
