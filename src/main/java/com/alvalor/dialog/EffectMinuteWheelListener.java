/*
 * When the minute wheel stops, this listener turns the chosen hour and minute into an x position,
 * stores that position as the effect's index, saves the effect and redraws the host screen. It
 * then places the popup 100 to the right of that point. It keeps the popup to the right of the
 * timeline start and flips it to the left of the point if it would run off the right edge. Finally
 * it posts MinuteSyncTask to move the dialog 10 ms later.
 */
package com.alvalor.dialog;

import android.os.Handler;
import android.util.Log;

import com.alvalor.EditProgram;
import com.alvalor.wheel.ScrollFinishedListener;

/**
 * Minute wheel listener: moves the effect point to the chosen time on the
 * timeline and keeps the popup within the screen.
 */
final class EffectMinuteWheelListener implements ScrollFinishedListener {
    final EffectDialog dialog;
    private String minuteText;

    EffectMinuteWheelListener(EffectDialog dialog) {
        super();
        this.dialog = dialog;
        this.minuteText = null;
    }

    @Override
    public final void onScrollingFinished() {
        this.dialog.minute = this.dialog.minuteWheel.getCurrentItem();
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(Integer.toString(this.dialog.hour)).append(":");
        timeBuilder.append(Integer.toString(this.dialog.minute));
        String time = timeBuilder.toString();
        EffectDialog owner = this.dialog;
        // The unpadded "H:M" string built from the dialog's hour and the new minute is what
        // timeToPosition converts.
        int position = EditProgram.timeToPosition(time, owner.screenWidth);
        this.dialog.effect.setIndex(position);
        this.dialog.helper.updateEffect(this.dialog.effect);
        ((EditProgram) this.dialog.context).refreshView(false);
        this.dialog.popupX = 100 + position;
        int timelineStart = ((EditProgram) this.dialog.context).getSelectedOffsetX();
        int padding = ((EditProgram) this.dialog.context).getPadding();
        int margin = ((EditProgram) this.dialog.context).getPointRadius();
        // Keeps the popup at least 100 past the selected offset reported by the host.
        if (this.dialog.popupX < timelineStart) {
            EffectDialog target = this.dialog;
            timelineStart += 100;
            target.popupX = timelineStart;
        }

        // margin + padding << 1 means (margin + padding) * 2, since + binds tighter than <<. For
        // example, screenWidth 800, margin 10 and padding 20 give a limit of 740. Position 600
        // with width 200 makes popupX 700, and 700 + 200 = 900 > 740 flips it to 600 - 200 - 100 =
        // 300.
        if (this.dialog.popupX
                + this.dialog.params.width > this.dialog.screenWidth
                - (margin + padding << 1)) {
            EffectDialog target = this.dialog;
            target.popupX = position - target.params.width - 100;
        }

        (new Handler()).postDelayed(new MinuteSyncTask(this), 10L);
        // Minutes under 10 get a leading zero, so 7 becomes "07".
        if (this.dialog.minuteWheel.getCurrentItem() < 10) {
            StringBuilder paddedMinute = new StringBuilder();
            paddedMinute.append("0").append(
                    Integer.toString(this.dialog.minuteWheel.getCurrentItem()));
            this.minuteText = paddedMinute.toString();
        } else {
            this.minuteText = Integer
                    .toString(this.dialog.minuteWheel.getCurrentItem());
        }

        this.dialog.minuteText = this.minuteText;
        StringBuilder message = new StringBuilder();
        message.append(
                "<Minute> onScrollingFinished - The user chose: ").append(
                this.dialog.minuteText);
        Log.i("CustomDailog_SetEffectPoint", message.toString());
    }
}
