package com.alvalor.dialog;

/**
 * Re-syncs the effect point of the owning dialog.
 */
final class ScrollSyncTask implements Runnable {
    private EffectHourWheelListener owner;

    ScrollSyncTask(EffectHourWheelListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reads popupX when the posted task runs, not when it was created.
        EffectDialog.positionDialog(this.owner.dialog, this.owner.dialog.popupX);
    }
}
