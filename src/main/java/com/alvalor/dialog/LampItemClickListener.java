/*
 * Item click handler for the lamp grid. In delete mode it deletes the clicked entry by name and
 * reloads the grid. Otherwise it builds a frame from the entry's values with its type as tail and
 * applies it; if 50 ms have passed, it also posts ApplyLampStateTask and runs SendLampCommandTask
 * on the calling thread.
 */
package com.alvalor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alvalor.database.DatabaseManager;
import com.alvalor.database.SaveColorDao;
import com.alvalor.model.DeviceEntry;
import com.alvalor.command.CommandFrames;

final class LampItemClickListener implements AdapterView.OnItemClickListener {

    LampItemClickListener(LampGridPopup grid, Context context) {
        owner = grid;
        this.context = context;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        DeviceEntry entry = (DeviceEntry) owner.items
                .get(i);
        if (owner.deleteMode) {
            (new SaveColorDao(context)).deleteByModeName(String
                    .valueOf(entry.name));
            DatabaseManager.getInstance().closeDatabase();
            owner.refresh();
        } else {
            int[] values = null;
            byte[] frame;
            int angleIndex;
            int level;

            // An entry with type 0 or below uses twelve 1s instead of its stored values.
            if (entry.type > 0) values = entry.values;
            else values = (new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1});

            frame = owner.packetBuilder.toBytes(values);
            frame = CommandFrames.buildBlockWithTail(frame,
                    (byte) entry.type);
            owner.packetBuilder.applyFrame(frame);
            // A click within 50 ms of the last applied one still applies the frame, but it skips
            // the screen update and the send.
            if (System.currentTimeMillis() - owner.lastUpdate >= 50L) {
                owner.lastUpdate = System.currentTimeMillis();

                owner.handler.post(new ApplyLampStateTask(owner, entry));

                angleIndex = entry.flags;
                level = entry.type;

                SendLampCommandTask sendTask =
                        (new SendLampCommandTask(owner, angleIndex, level));
                sendTask.run();

            }
        }
    }

    private LampGridPopup owner;
    private final Context context;
}
