/*
 * Opens a number picker popup for a lamp's mode number, starting from the item's current mode and
 * anchored at the given button. Confirm hands the item, button and popup to
 * GroupSaveClickListener, and exit closes the popup.
 */
package com.alvalor;

import android.view.View;
import android.widget.Button;

import com.alvalor.dialog.NumberPickerPopup;
import com.alvalor.model.DeviceWidget;

final class GroupPickerClickListener
	implements View.OnClickListener
{
    /**
     * Package-visible so GroupSaveClickListener can reach the activity and its handler through
     * this listener.
     */
    final Select_Lamp lamp;
    private final Button button;
    private final DeviceWidget item;
    
    GroupPickerClickListener(final Select_Lamp lamp, final Button button, final DeviceWidget item) {
        super();
        this.lamp = lamp;
        this.button = button;
        this.item = item;
    }
    
    public final void onClick(final View view) {
        final NumberPickerPopup dialog = new NumberPickerPopup(lamp, button, item.mode, lamp.handler);
        dialog.setSecondButton(lamp.getString(R.string.lamp_exit), new DialogCancelClickListener(this, dialog));
        dialog.setFirstButton(lamp.getString(R.string.lamp_confirm), new GroupSaveClickListener(this, this.item, this.button, dialog));
        dialog.show();
    }
}
