package com.alvalor.dialog;

import android.view.WindowManager;

 /**
  * Moves the dialog to popupX; it does not dismiss it. The dialog must already be shown.
  */
 final class HourDialogDismissRunnable implements Runnable {
    private HourWheelListener hourListener;

HourDialogDismissRunnable(HourWheelListener hourListener) {
    this.hourListener = hourListener;
}

@Override
public final void run() {
    WindowManager.LayoutParams params = hourListener.owner.dialog.getWindow().getAttributes();
    // 16 is Gravity.CENTER_VERTICAL, so x is measured from the left edge and y -1 shifts the
    // dialog one pixel up from the vertical center.
    params.gravity = 16;
    params.x = hourListener.owner.popupX;
    params.y = -1;
    hourListener.owner.dialog.getWindow().setAttributes(params);
}
}
