/*
 * Fills one lamp row's views from its DeviceWidget: title, power toggle, icon, level, status text
 * and mode button. It first sets defaults, then power-on values when info.type is 1. It then
 * overrides address, color, alpha and level from the first stored status found by info.source,
 * copying them into the item. It closes the shared database and writes the mode on the button
 * last. The item and every view except titleView must be non-null.
 */
package com.alvalor;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.database.DatabaseManager;
import com.alvalor.database.LampStatusDao;
import com.alvalor.model.DeviceWidget;
import com.alvalor.scan.BitmapRenderer;

import java.util.List;

final class LampStatusUpdateRunnable
	implements Runnable
{
    private Select_Lamp lamp;
    private final TextView titleView;
    private final DeviceWidget item;
    private final ToggleButton toggle;
    private final TextView levelView;
    private final TextView valueView;
    private final String label;
    private final TextView statusView;
    private final ImageView iconView;
    private final Button button;
    
    LampStatusUpdateRunnable(final Select_Lamp lamp, final TextView titleView, final DeviceWidget item, final ToggleButton toggle, final TextView levelView, final TextView valueView, final String label, final TextView statusView, final ImageView iconView, final Button button) {
        super();
        this.lamp = lamp;
        this.titleView = titleView;
        this.item = item;
        this.toggle = toggle;
        this.levelView = levelView;
        this.valueView = valueView;
        this.label = label;
        this.statusView = statusView;
        this.iconView = iconView;
        this.button = button;
    }
    
    public final void run() {
        if (this.titleView != null && this.item != null && this.item.title != null) {
            this.titleView.setText(this.item.title.trim());
        }
        // These defaults stay in place when the lamp is off and no stored status is found.
        this.iconView.setImageBitmap(this.lamp.lampStore.createBitmap(80, 80, true, Color.argb(255, 0, 0, 255)));
        this.statusView.setText(BitmapRenderer.angleLabel(260.0)[0]);
        this.levelView.setText("50");
        // The toggle shows the power state; the power-on fields are filled only when power is on.
        boolean on = this.item.info != null && this.item.info.type == 1;
        this.toggle.setChecked(on);
        if (on) {
            // bandwidth is a byte, and & 0xFF reads it unsigned, so a stored byte of -56 reaches
            // toPercent as 200.
            this.levelView.setText(String.valueOf(BitmapRenderer.toPercent(this.item.info.bandwidth & 0xFF)));
            this.valueView.setText(this.label);
            this.statusView.setText(this.item.address);
        }
        // Without info there is no source to look the stored status up by.
        final List<DeviceWidget> byMac = this.item.info == null ? null : new LampStatusDao().findByMac(this.item.info.source);
        if (byMac != null && byMac.size() > 0) {
            final DeviceWidget item = byMac.get(0);
            // The stored values replace the live item's fields, so later reads of this item see
            // the stored address, color, alpha and level.
            this.item.address = item.address;
            this.item.color = item.color;
            this.item.alpha = item.alpha;
            this.item.level = item.level;
            this.iconView.setImageBitmap(this.lamp.lampStore.createBitmap(80, 80, true, this.item.color));
            this.statusView.setText(this.item.address);
            this.levelView.setText(String.valueOf(BitmapRenderer.toPercent(this.item.level)));
            if (this.item.info != null) {
                // The level is narrowed to a byte here, so a level of 200 is held as -56; the &
                // 0xFF in the power-on step turns it back into 200.
                this.item.info.bandwidth = (byte)this.item.level;
            }
        }
        // This runs on every call, including when info is null and no lookup was made.
        DatabaseManager.getInstance().closeDatabase();
        this.button.setText(String.valueOf(this.item.mode));
    }
}
