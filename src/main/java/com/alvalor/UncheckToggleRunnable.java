/*
 * Unchecks one toggle when run, so a handler can apply the change later, after the posting code
 * returns.
 */
package com.alvalor;

import android.widget.ToggleButton;

final class UncheckToggleRunnable implements Runnable {
    private final ToggleButton button;

    UncheckToggleRunnable(ProgramDeleteListener target, ToggleButton switchButton) {
        button = switchButton;
    }

    @Override
    public final void run() {
        button.setChecked(false);
    }
}
