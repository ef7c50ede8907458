package com.alvalor.dialog;

/**
 * Re-syncs the effect point of the owning dialog.
 */
final class MinuteSyncTask implements Runnable {
    private EffectMinuteWheelListener owner;

    MinuteSyncTask(EffectMinuteWheelListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reads popupX when it runs, so it sees the value the listener clamped before posting
        // this task.
        EffectDialog.positionDialog(this.owner.dialog, this.owner.dialog.popupX);
    }
}
