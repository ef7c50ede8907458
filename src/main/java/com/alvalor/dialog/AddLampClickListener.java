package com.alvalor.dialog;

import android.view.View;

import com.alvalor.AddLampWithRouter;

final class AddLampClickListener implements View.OnClickListener {

    AddLampClickListener(RouterListPopup popup, AddLampWithRouter addlampwithrouter) {
        router = addlampwithrouter;
    }

    /**
     * Starts a router scan, then shows an 11000 ms (11 s) countdown.
     */
    public final void onClick(View view) {
        router.sendScanCommand();
        long l = 11000L;
        router.showCountdownDialog(l);
    }

    private final AddLampWithRouter router;
}
