/*
 * Copies one DeviceWidget's state into its row views: name, toggle, program label, scene button,
 * icon and hint. The icon and label follow info.info.version, with version - 3 used as a program
 * index. The hint is chosen from the first entries of devices and alternates, then overridden by
 * version.
 */
package com.alvalor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.model.Acclimation;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.LunarCycle;
import com.alvalor.scan.BitmapRenderer;

import java.util.ArrayList;

/**
 * 刷新灯具视图的 Runnable。
 * 在主线程中更新灯具的名称、状态、场景模式、图标以及提示信息。
 */
final class RefreshLampViewRunnable implements Runnable {
	private final TextView						nameView;

	private Select_Lamp	lamp;
	private final DeviceWidget						info;
	private final ToggleButton					toggle;
	private final TextView						statusView;
	private final Button						actionButton;
	private final ImageView						iconView;
	private final ArrayList		devices;
	private final TextView hintView;
	private final ArrayList		alternates;

	RefreshLampViewRunnable(Select_Lamp e, TextView name, DeviceWidget info, ToggleButton toggle, TextView status,
			Button action, ImageView icon, ArrayList devices, TextView hint, ArrayList alternates)
	{
		this.lamp = e;
		this.nameView = name;
		this.info = info;
		this.toggle = toggle;
		this.statusView = status;
		this.actionButton = action;
		this.iconView = icon;
		this.devices = devices;
		this.hintView = hint;
		this.alternates = alternates;
	}

	@Override
	public final void run()
	{
		// 更新灯具名称
		if (nameView != null && info != null && info.title != null)
		{
			// Titles longer than 10 characters are cut; a 14-character title shows only its first
			// 10.
			nameView.setText(info.title.length() <= 10 ? info.title : info.title.substring(0, 10));
		}
		// 根据设备开关状态更新开关按钮选中状态
		toggle.setChecked(info.info != null && info.info.type==1);
		// 更新状态文字显示
		if(info.info!=null)statusView.setText(lamp.lampStore.getProgramLabel(info.info.version - 3, info.info.channel));
		// 更新场景模式按钮文字
		actionButton.setText(String.valueOf(info.mode));
		// 根据设备状态值更新图标样式
		if(info.info!=null) {
			// Versions 3, 4 and 5 each pick a base icon; any other version keeps the current
			// background.
			switch (info.info.version) {
				case 3:
					iconView.setBackgroundResource(R.drawable.amazon100);
					break;
				case 4:
					iconView.setBackgroundResource(R.drawable.amazon100a);
					break;
				case 5:
					iconView.setBackgroundResource(R.drawable.amazon100x);
					break;
			}
			// 状态 3、4 只使用固定图标，其余状态加载灯具背景图片
			if (info.info.version != 3 && info.info.version != 4) {
				// Only versions other than 3 and 4 get here. The bitmap is found by title and
				// version - 3, and a null result keeps the base icon.
				Bitmap bm = lamp.loadLampBitmap(info.title, info.info.version - 3);
				if (bm != null) {
					BitmapRenderer.bindDot(iconView, new BitmapDrawable(bm));
				}
			}
		}

		// If the first device has flag 1, hint1 wins. Otherwise the first alternate decides: level
		// 1 shows hint, any other level clears the text. A null or empty alternates list leaves it
		// unchanged.
		if (devices != null && devices.size() > 0)
		{

			if (((LunarCycle) devices.get(0)).getFlag() == 1)
			{
				hintView.setText(lamp.getString(R.string.lamp_hint1));
			}
			else
			{
				if (alternates != null && alternates.size() > 0)
				{
					if (((Acclimation) alternates.get(0)).getLevel() == 1)
					{
						hintView.setText(lamp.getString(R.string.lamp_hint));
					}
					else
					{
						hintView.setText("");
					}

				}
			}
		}
		else
		{
			// Same alternates rule as above, used when devices is null or empty.
			if (alternates != null && alternates.size() > 0)
			{
				if (((Acclimation) alternates.get(0)).getLevel() == 1)
				{
					hintView.setText(lamp.getString(R.string.lamp_hint));
				}
				else
				{
					hintView.setText("");
				}

			}
		}
		// Overrides the list-based choice: version 4 forces hint, version 5 forces hint1, and
		// others keep the earlier text. This reads info.info, so info.info must be non-null here.
		if (info.info.version - 3 == 1){hintView.setText(lamp.getString(R.string.lamp_hint));}
		else if (info.info.version - 3 == 2){hintView.setText(lamp.getString(R.string.lamp_hint1));}
	}
}
