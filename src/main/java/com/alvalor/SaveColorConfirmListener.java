/*
 * Stores the current manual-mode color as a new DeviceEntry through SaveColorDao, then closes the
 * popup.
 */
package com.alvalor;

import android.view.View;

import com.alvalor.database.SaveColorDao;
import com.alvalor.dialog.ProgressPopup;
import com.alvalor.model.DeviceEntry;

import java.util.UUID;

final class SaveColorConfirmListener implements View.OnClickListener {
    private final ProgressPopup dialog;
    private SaveColorClickListener parent;

    SaveColorConfirmListener(SaveColorClickListener listener, ProgressPopup popup) {
        this.parent = listener;
        this.dialog = popup;
    }

    @Override
    public final void onClick(View view) {
        SaveColorDao dao = new SaveColorDao(this.parent.activity);
        DeviceEntry entry = new DeviceEntry();
        // The entry groups the application's lampIds under the current lamp's source.
        entry.values = ((MyApp) this.parent.activity.getApplication()).lampIds;
        entry.key = this.parent.activity.currentLamp.info.source;
        // A random UUID gives each saved entry its own name, so two saves of the same color still
        // get different names.
        entry.name = UUID.randomUUID().toString();
        System.currentTimeMillis();
        // type holds the seek bar progress read now, status holds the color, and flags holds the
        // angle truncated to int, e.g. 123.9 becomes 123.
        entry.type = this.parent.activity.brightnessSeekBar.getProgress();
        entry.status = this.parent.activity.currentColor;
        entry.flags = (int) this.parent.activity.angle;
        dao.save(entry);
        this.dialog.dismiss();
    }
}
