/*
 * Dismiss listener installed by MessagePopup.show that sets the activity window's alpha back to
 * 1.0, undoing the 0.9 dimming applied while the popup is open.
 */
package com.alvalor.dialog;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class RestoreWindowAlphaListener implements
        PopupWindow.OnDismissListener {

    RestoreWindowAlphaListener(MessagePopup popup) {
        owner = popup;
    }

    public final void onDismiss() {
        WindowManager.LayoutParams layoutparams;
        layoutparams = owner.activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        owner.activity.getWindow().setAttributes(layoutparams);
    }

    private MessagePopup owner;
}
