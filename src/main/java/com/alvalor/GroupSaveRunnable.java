/*
 * Applies a picked number once it runs: it shows the value on the button, stores it as the
 * widget's mode and saves it under the widget's ssid through lampStore.
 */
package com.alvalor;

import android.widget.Button;

import com.alvalor.dialog.NumberPickerPopup;
import com.alvalor.model.DeviceWidget;

final class GroupSaveRunnable implements Runnable
{
    private GroupSaveClickListener parent;
    private final Button button;
    private final NumberPickerPopup dialog;
    private final DeviceWidget item;
    
    GroupSaveRunnable(final GroupSaveClickListener listener, final Button button, final NumberPickerPopup dialog, final DeviceWidget item) {
        super();
        this.parent = listener;
        this.button = button;
        this.dialog = dialog;
        this.item = item;
    }
    
    @Override
	public final void run() {
        this.button.setText(String.valueOf(this.dialog.getValue()));
        this.item.mode = this.dialog.getValue();
        // Reaches the lamp through the listener chain: this save listener, then its picker
        // listener, then that listener's Select_Lamp.
        this.parent.parent.lamp.lampStore.saveMode(this.item.info.ssid, this.dialog.getValue());
    }
}
