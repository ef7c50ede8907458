/*
 * Mutable model for one on-screen device item, with a position, labels, a view reference, a status
 * frame and 66 RadioConfig slots. The constructor ignores its Context argument and only sets
 * defaults: not dirty, alpha 255, mode 1 and the given color.
 */
package com.alvalor.model;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

public final class DeviceWidget {
    public int level;
    public Point position;
    public String title;
    public String token;
    public String address;
    public boolean dirty;
    public View view;
    public RadioConfig[] slots;
    public StatusFrame info;
    public int color;
    public int alpha;
    public int mode;

    /**
     * 创建带有默认颜色和 66 个配置槽的模型。
     */
    public DeviceWidget(Context model) {
        this.dirty = false;
        this.slots = new RadioConfig[66];
        // Each slot is filled with a new RadioConfig, so callers can index any of the 66 slots
        // without a null check.
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new RadioConfig();
        }
        this.color = -0xffff01;
        this.alpha = 255;
        this.mode = 1;
    }
}
