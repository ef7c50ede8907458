/*
 * Scan-button click handler that asks the given AddLampWithRouter to send its scan command and
 * then show an 11000 countdown dialog.
 */
package com.alvalor.dialog;

import android.view.View;

import com.alvalor.AddLampWithRouter;

final class AddLampClickListener implements View.OnClickListener {

    AddLampClickListener(RouterListPopup popup, AddLampWithRouter addlampwithrouter) {
        router = addlampwithrouter;
    }

    public final void onClick(View view) {
        router.sendScanCommand();
        router.showCountdownDialog(11000L);
    }

    private final AddLampWithRouter router;
}
