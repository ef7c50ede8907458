/*
 * Computes twelve output levels for one device at a given minute of the day (0 to 1440). When the
 * override is enabled and the minute falls outside the start–end window, getLevels returns a fixed
 * preset chosen by mode. Otherwise it finds the schedule points on either side of the minute and
 * turns each into a level array through BitmapRenderer, using minor as the angle and patch as the
 * percent. It then blends the two arrays linearly by elapsed time, wrapping past midnight. The
 * setters only store state, so setSchedules needs a non-empty array before getLevels runs with a
 * non-null key.
 */
package com.alvalor.scan;

import android.content.Context;

import com.alvalor.MyApp;
import com.alvalor.colors.ColorTable;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.RadioConfig;
import com.alvalor.model.VersionTriple;

import java.util.Hashtable;

public final class BrightnessCurve {
    private BitmapRenderer calculator;
    private Context context;
    /**
     * Colour lookup filled by ColorTable.populate in the constructor and handed to every
     * BitmapRenderer level builder.
     */
    private Hashtable cache = new Hashtable<>();
    private String deviceKey;
    private boolean enabled = false;
    /**
     * With the defaults of 0 and 1440 no minute of the day lies outside the window, so enabling
     * alone never triggers the override.
     */
    private int endMinute = 1440;
    /**
     * Override preset: 1 reads index 32, 2 reads index 29, any other value gives zeros.
     */
    private int mode = 0;
    /**
     * The searches in getLevels find the nearest points only when this array is sorted ascending
     * by major.
     */
    private VersionTriple[] schedules = null;
    private int startMinute = 0;

    public BrightnessCurve(Context context2, String key) {
        this.context = context2;
        new ColorTable();
        this.cache = ColorTable.populate(this.cache);
        this.calculator = new BitmapRenderer(context2);
        this.deviceKey = key;
    }

    /**
     * Forward gap in minutes: when v2 is the first point of a multi-point schedule it counts
     * across midnight, so 1320 to 60 gives (1440 - 1320) + 60 = 180; otherwise 720 and 1080 give
     * 360.
     */
    private int minuteDistance(VersionTriple v1, VersionTriple v2, int menuTime) {
        if (isWrapAround(v2.major)) {
            return (1440 - v1.major) + v2.major;
        }
        return Math.abs(v1.major - v2.major);
    }

    private boolean isWrapAround(int time) {
        return this.schedules != null && this.schedules.length > 1 && time == this.schedules[0].major;
    }

    public final void setEnabled(boolean state) {
        this.enabled = state;
    }

    public final void setSchedules(VersionTriple[] triples) {
        this.schedules = triples;
    }

    /**
     * Override presets take priority, then schedule interpolation; with no override and a null
     * deviceKey the zeroed result array is returned.
     */
    public final int[] getLevels(int menuTime) {
        int[] result = new int[12];
        VersionTriple now = null;
        VersionTriple next = null;
        int[] levels;
        Hashtable devicesByAddress = ((MyApp) this.context.getApplicationContext()).devicesByAddress;
        boolean override = false;
        // Example of a wrapped window: start 1320 and end 360 override minutes 361 through 1319.
        if (this.enabled) {
            // The override window may wrap past midnight
            override = this.endMinute < this.startMinute ? menuTime > this.endMinute && menuTime < this.startMinute : menuTime < this.startMinute || menuTime > this.endMinute;
        }
        if (override) {
            if (this.mode == 1) {
                // The app-wide timings row is the default; a device entry with loaded slots
                // replaces it with that slot's values.
                levels = ((MyApp) this.context.getApplicationContext()).timings[32];
                if (!(devicesByAddress == null || !devicesByAddress.containsKey(this.deviceKey) || ((DeviceWidget) devicesByAddress.get(this.deviceKey)).slots == null)) {
                    levels = ((DeviceWidget) devicesByAddress.get(this.deviceKey)).slots[32].getValues();
                }
            } else if (this.mode == 2) {
                levels = ((MyApp) this.context.getApplicationContext()).timings[29];
                if (!(devicesByAddress == null || !devicesByAddress.containsKey(this.deviceKey) || ((DeviceWidget) devicesByAddress.get(this.deviceKey)).slots == null)) {
                    levels = ((DeviceWidget) devicesByAddress.get(this.deviceKey)).slots[29].getValues();
                }
            } else {
                levels = new int[12];
            }
        } else if (this.deviceKey != null) {
            // A single point serves as both now and next, so the distance is zero and nothing is
            // blended.
            if (this.schedules.length == 1) {
                now = this.schedules[0];
            } else {
                // Last point strictly before menuTime: with points 360, 720, 1080 and menuTime 800
                // this picks 720; at 100 nothing matches and the fallback takes 1080 from the
                // previous day.
                int i = this.schedules.length - 1;
                while (true) {
                    if (i < 0) {
                        break;
                    } else if (this.schedules[i].major < menuTime) {
                        now = this.schedules[i];
                        break;
                    } else {
                        i--;
                    }
                }
                if (now == null && this.schedules != null && this.schedules.length > 1 && menuTime <= this.schedules[0].major) {
                    now = this.schedules[this.schedules.length - 1];
                }
            }
            if (this.schedules.length == 1) {
                next = this.schedules[0];
            } else {
                // First point at or after menuTime: 800 picks 1080, while 1200 finds none and
                // wraps to 360.
                int i2 = 0;
                while (true) {
                    if (i2 >= this.schedules.length) {
                        break;
                    } else if (this.schedules[i2].major >= menuTime) {
                        next = this.schedules[i2];
                        break;
                    } else {
                        i2++;
                    }
                }
                if (next == null && this.schedules != null && this.schedules.length > 1 && menuTime >= this.schedules[this.schedules.length - 1].major) {
                    next = this.schedules[0];
                }
            }
            // The entry is read unguarded, so deviceKey must name a device present in
            // devicesByAddress.
            RadioConfig[] slots = ((DeviceWidget) ((MyApp) this.context.getApplicationContext()).devicesByAddress.get(this.deviceKey)).slots;
            // Patch 0 maps to all ones. Angles below 90 or from 270 up use the angle-aware builder
            // with both labels, and the rest use the static builder with the first label only.
            if (now.patch == 0) {
                levels = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
            } else if (now.minor < 90 || now.minor >= 270) {
                int levelValue = BitmapRenderer.percentToLevel(now.patch);
                String[] quadrant = BitmapRenderer.angleLabel((double) now.minor);
                levels = this.calculator.buildLampIdsWithAngle(this.context, (double) now.minor, levelValue, this.cache, quadrant[0], BitmapRenderer.angleLabel((double) now.minor)[1], slots);
            } else {
                int levelValue2 = BitmapRenderer.percentToLevel(now.patch);
                levels = BitmapRenderer.buildLampIds(this.context, levelValue2, this.cache, BitmapRenderer.angleLabel((double) now.minor)[0], slots);
            }
            int[] nextLevels;
            if (next.patch == 0) {
                nextLevels = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
            } else if (next.minor < 90 || next.minor >= 270) {
                int levelValue3 = BitmapRenderer.percentToLevel(next.patch);
                String[] quadrant2 = BitmapRenderer.angleLabel((double) next.minor);
                nextLevels = this.calculator.buildLampIdsWithAngle(this.context, (double) next.minor, levelValue3, this.cache, quadrant2[0], BitmapRenderer.angleLabel((double) next.minor)[1], slots);
            } else {
                int levelValue4 = BitmapRenderer.percentToLevel(next.patch);
                nextLevels = BitmapRenderer.buildLampIds(this.context, levelValue4, this.cache, BitmapRenderer.angleLabel((double) next.minor)[0], slots);
            }
            // Linear blend between the surrounding schedule points
            if (minuteDistance(now, next, menuTime) != 0) {
                // Wrapping case: now 1320, next 60, menuTime 30 gives span 180 and elapsed (1440 -
                // 1320) + 30 = 150, a ratio of about 0.83. Same day: menuTime 1380 gives 60 / 180
                // = 0.33.
                int span = minuteDistance(now, next, menuTime);
                double ratio = (isWrapAround(next.major) && menuTime <= now.major ? (double) ((1440 - now.major) + menuTime) : Math.abs(menuTime - now.major)) / span;
                for (int i9 = 0; i9 < levels.length; i9++) {
                    // Truncated toward zero: 100 and 0 at ratio 0.25 give 75.
                    result[i9] = (int) ((levels[i9] * (1.0d - ratio)) + (nextLevels[i9] * ratio));
                }
                levels = result;
            }
            // When the current point is off and the next is on, the output is reset to all ones by
            // the time tests below. These are measured against ten minutes before next.major,
            // shifted back a day when next.major is under 10.
            if (now.patch == 0 && next.patch > 0) {
                if (next.major - 10 >= 0) {
                    if (menuTime > now.major || menuTime < next.major - 10) {
                        levels = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
                    }
                } else if (menuTime <= next.major - 10 + 1440 || menuTime < next.major - 10) {
                    levels = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
                }
            }
        } else {
            levels = result;
        }
        return levels;
    }

    public final void setStartMinute(int minute) {
        this.startMinute = minute;
    }

    public final void setEndMinute(int minute) {
        this.endMinute = minute;
    }

    public final void setMode(int modeValue) {
        this.mode = modeValue;
    }
}
