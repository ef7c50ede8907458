/*
 * Saves the number from the picker popup. It reads the value from the button's text and stores it
 * on the item through Select_Lamp.setWidgetNumber. It then queues a GroupSaveRunnable on the
 * activity's handler and closes the popup.
 */
package com.alvalor;

import android.view.View;
import android.widget.Button;

import com.alvalor.dialog.NumberPickerPopup;
import com.alvalor.model.DeviceWidget;

final class GroupSaveClickListener
	implements View.OnClickListener
{
    GroupPickerClickListener parent;
    private final DeviceWidget item;
    private final Button button;
    private final NumberPickerPopup dialog;
    
    GroupSaveClickListener(final GroupPickerClickListener listener, final DeviceWidget item, final Button button, final NumberPickerPopup dialog) {
        super();
        this.parent = listener;
        this.item = item;
        this.button = button;
        this.dialog = dialog;
    }
    
    public final void onClick(final View view) {
        // The saved number is whatever text the button shows at the moment of the click.
        Select_Lamp.setWidgetNumber(this.parent.lamp, this.item, this.button.getText().toString());
        this.parent.lamp.handler.post(new GroupSaveRunnable(this, this.button, this.dialog, this.item));
        // The popup may be null; then only the save and the posted runnable happen.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
