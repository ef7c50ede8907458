package com.alvalor;

import android.graphics.Color;

/**
 * The Class LampHeaderUpdater.
 */
final class LampHeaderUpdater implements Runnable {

    /** The holder. */
    private AddAnotherLampStepListener holder;

    /**
     * Instantiates a new lamp header updater.
     *
     * @param target the target
     */
    LampHeaderUpdater(AddAnotherLampStepListener target) {
        holder = target;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Alpha 0 makes the header fully transparent.
        holder.lamp.header.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Without info only the header changes. With info, the name stops reacting to clicks and
        // the disabled action button shows the status text.
        if (holder.lamp.info != null) {
            holder.lamp.nameView.setOnClickListener(null);
            holder.lamp.nameView.setText(holder.lamp.info.title);
            holder.lamp.actionButton.setEnabled(false);
            holder.lamp.actionButton.setText(holder.lamp.info.status);
        }
    }
}
