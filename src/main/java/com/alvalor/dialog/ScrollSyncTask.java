package com.alvalor.dialog;

/**
 * Re-syncs the effect point of the owning dialog.
 */
final class ScrollSyncTask implements Runnable {
    private HourWheelListener2 owner;

    ScrollSyncTask(HourWheelListener2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reads effectPoint when the posted task runs, not when it was created.
        EffectDialog.positionDialog(this.owner.dialog, this.owner.dialog.effectPoint);
    }
}
