/*
 * Handles a program toggle change in the list: checking one sends its level, updates the selected
 * program and clears every other toggle, while unchecking the last checked one asks for
 * confirmation through ProgramOverwriteConfirmListener, which reads this listener's activity.
 */
package com.alvalor;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.alvalor.net.CommandTask;

import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

final class ProgramListCheckListener implements CompoundButton.OnCheckedChangeListener {
    ProgramList activity;

    ProgramListCheckListener(ProgramList target) {
        activity = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        AtomicInteger enabledCount;

        // A fresh task array sized to the address list replaces the old one on every change.
        if (activity.ipAddresses != null) {
            activity.tables = new CommandTask[activity.ipAddresses.length];
        }
        // One enumeration serves both branches, and each walks it once.
        Enumeration keys = activity.toggleButtons.keys();
        if (isChecked) {
            // The level is the view id plus one, so id 2 sends level 3, the same code-plus-one
            // rule ProgramAdapter uses.
            activity.payload = activity.packetEncoder.encodeFrame(activity.commandFactory.
                    buildLevel((byte) (1 + buttonView.getId())));
            // version is the id plus three, so id 2 gives 5.
            activity.selectedProgram.info.version = (byte) (2 + ((byte) buttonView.getId()) + 1);
            while (keys.hasMoreElements()) {
                Integer toggleId = Integer.parseInt(keys.nextElement().toString());
                // An Integer compared with an int unboxes, so this compares values, not
                // references.
                if (toggleId != buttonView.getId()) {
                    ((ToggleButton) activity.toggleButtons.get(toggleId)).setChecked(false);
                }
            }
            ProgramList.dispatchPacket(activity, activity.payload);
        } else {
            enabledCount = new AtomicInteger();
            while (keys.hasMoreElements()) {
                Integer toggleId = Integer.parseInt(keys.nextElement().toString());
                if (toggleId != buttonView.getId() && ((ToggleButton) activity.toggleButtons.get(toggleId)).isChecked()) {
                    enabledCount.getAndIncrement();
                }
            }

            // The dialog appears only when no other toggle remains checked; otherwise the uncheck
            // stands without a prompt.
            if (enabledCount.get() == 0) {
                activity.progressDialog = activity.packetEncoder.
                        createDialog(activity,
                                activity.getString(R.string.turn_off_program),
                                activity.getString(R.string.prompt_turn_off),
                                new ProgramOverwriteConfirmListener(this));
            }
        }
    }
}
