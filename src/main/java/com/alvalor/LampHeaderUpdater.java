package com.alvalor;

import android.graphics.Color;

/**
 * The Class LampHeaderUpdater.
 */
final class LampHeaderUpdater implements Runnable {

    /** The holder. */
    private AddLampNextClickListener holder;

    /**
     * Instantiates a new lamp header updater.
     *
     * @param target the target
     */
    LampHeaderUpdater(AddLampNextClickListener target) {
        holder = target;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Alpha 0 makes the header fully transparent.
        holder.lamp.logoRight.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Without info only the header changes. With info, the name stops reacting to clicks and
        // the disabled action button shows the status text.
        if (holder.lamp.session != null) {
            holder.lamp.ssidView.setOnClickListener(null);
            holder.lamp.ssidView.setText(holder.lamp.session.ssid);
            holder.lamp.passwordInput.setEnabled(false);
            holder.lamp.passwordInput.setText(holder.lamp.session.mac);
        }
    }
}
