/*
 * Scan-button click handler that, through the owning popup's AddAnotherLamp, sends a handshake and
 * then shows an 11000 countdown.
 */
package com.alvalor.dialog;

import android.view.View;

final class AddAnotherClickListener implements View.OnClickListener {

    AddAnotherClickListener(RouterListPopup popup) {
        owner = popup;
    }

    public final void onClick(View view) {
        owner.addAnotherLamp.sendHandshake();
        owner.addAnotherLamp.showCountdown(11000L);
    }

    private RouterListPopup owner;
}
