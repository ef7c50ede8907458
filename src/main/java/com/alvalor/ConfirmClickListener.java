/*
 * Confirm handler that LampSettingsClickListener sets as the picker's first button. Its parent
 * field is read by UpdateLampButtonRunnable to reach the lamp screen.
 */
package com.alvalor;

import android.view.View;
import android.widget.Button;

import com.alvalor.dialog.NumberPickerPopup;
import com.alvalor.model.DeviceWidget;

/**
 * 场景设置对话框的确认按钮点击事件监听器。
 * 点击后发送模式值，在主线程中更新按钮与设备信息，然后关闭对话框。
 */
final class ConfirmClickListener implements View.OnClickListener {
	LampSettingsClickListener parent;
	private final NumberPickerPopup dialog;
	private final DeviceWidget info;
	private final Button button;

	ConfirmClickListener(LampSettingsClickListener p, DeviceWidget info, Button b, NumberPickerPopup dialog) {
		this.parent = p;
		this.info = info;
		this.button = b;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Passes the text the button holds at click time, because the runnable that writes the
		// picked value is only posted below.
		Select_Lamp.setWidgetNumber(parent.lamp, info, button.getText().toString());
		// Posted rather than run inline, so the runnable reads the picker value after the dismiss
		// below.
		parent.lamp.handler.post(new UpdateLampButtonRunnable(this, button, dialog, info));
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
