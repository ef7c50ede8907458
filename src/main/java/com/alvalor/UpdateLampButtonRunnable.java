/*
 * Posted by ConfirmClickListener. It reads the picker value to set the button text, the widget's
 * mode and the stored mode keyed by info.info.ssid.
 */
package com.alvalor;

import android.widget.Button;

import com.alvalor.dialog.NumberPickerPopup;
import com.alvalor.model.DeviceWidget;

/**
 * 更新灯具场景按钮显示的 Runnable。
 * 在主线程中将用户选择的场景编号设置到按钮文本上，并更新设备模式。
 */
final class UpdateLampButtonRunnable implements Runnable {
	private ConfirmClickListener parent;
	private final NumberPickerPopup dialog;
	private final Button button;
	private final DeviceWidget info;

	UpdateLampButtonRunnable(ConfirmClickListener p, Button b, NumberPickerPopup dialog,
                             DeviceWidget info) {
		this.parent = p;
		this.button = b;
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public final void run() {
		button.setText(String.valueOf(dialog.getValue()));
		info.mode = dialog.getValue();
		// Reaches the store through ConfirmClickListener's parent listener; info.info must be
		// non-null.
		parent.parent.lamp.lampStore.saveMode(info.info.ssid, dialog.getValue());
	}
}
