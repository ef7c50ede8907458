/*
 * Opens a number picker seeded with the scene number shown on the button. Exit goes to
 * GroupPickerExitListener and confirm to ConfirmClickListener.
 */
package com.alvalor;

import android.view.View;
import android.widget.Button;

import com.alvalor.dialog.NumberPickerPopup;
import com.alvalor.model.DeviceWidget;

/**
 * 场景设置按钮的点击事件监听器。
 * 点击后弹出数值选择对话框，用于修改设备工作模式（场景编号）。
 */
final class LampSettingsClickListener implements View.OnClickListener {
	/**
	 * Package-visible so ConfirmClickListener and UpdateLampButtonRunnable can reach the screen's
	 * handler and store.
	 */
	final Select_Lamp lamp;

	private final DeviceWidget info;
	private final Button button;

	LampSettingsClickListener(Select_Lamp l, Button b, DeviceWidget info) {
		this.lamp = l;
		this.button = b;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		// Integer.valueOf throws NumberFormatException unless the button text is a plain integer,
		// so the button must hold only the number.
		NumberPickerPopup pop = new NumberPickerPopup(lamp, button, Integer
				.valueOf(button.getText().toString()), lamp.handler);
		pop.setSecondButton(lamp.getString(R.string.lamp_exit),
				new GroupPickerExitListener(this, pop));
		pop.setFirstButton(lamp.getString(R.string.lamp_confirm),
				new ConfirmClickListener(this, info, button, pop));
		pop.show();
	}
}
