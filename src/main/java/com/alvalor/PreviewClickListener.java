/*
 * Starts a program preview. It disables saving, resets the preview and add modes, and swaps the
 * preview button for the stop button. It then rebuilds the pixelMapper schedule from the stored
 * points and the first lunar-cycle record. After 100 ms it hands the animation to
 * PreviewStepRunnable, which restores the buttons when the sweep ends or _cancelled is set.
 */
package com.alvalor;

import android.os.Handler;
import android.view.View;

import com.alvalor.model.ProgramPoint;
import com.alvalor.model.VersionTriple;
import com.alvalor.model.LunarCycle;
import com.alvalor.scan.BitmapRenderer;

import java.util.ArrayList;
import java.util.Collections;

final class PreviewClickListener implements View.OnClickListener {
    EditProgram program;

    PreviewClickListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onClick(View view) {
        this.program.saveButton.setEnabled(false);
        EditProgram.setPreviewing(this.program, true);
        this.program.toggleSelect();
        EditProgram.setAdding(this.program, true);
        this.program.toggleAdd();
        this.program.lockFields(false);
        this.program.previewButton.setVisibility(View.INVISIBLE);
        this.program.stopButton.setVisibility(View.VISIBLE);
        // PreviewStepRunnable stops when _cancelled is true, so clearing it lets the sweep run.
        this.program._cancelled = false;
        this.program._dbHandler.loadAllPrograms();
        ArrayList<ProgramPoint> programs = this.program._dbHandler.loadPoints(this.program._programId);
        ArrayList<LunarCycle> lunars = this.program._dbHandler.loadLunarCycles(this.program._programId);
        // Points are sorted by getSnr, the x pixel that becomes each entry's time below, so the
        // schedules come out in time order.
        Collections.sort(programs, new ProgramPointComparator(this));
        // Any exception while building the schedules or the lunar settings is caught here. The
        // preview animation below starts either way.
        try {
            VersionTriple[] schedules = new VersionTriple[programs.size()];
            for (int i = 0; i < schedules.length; i++) {
                ProgramPoint p2 = (ProgramPoint) programs.get(i);
                schedules[i] = new VersionTriple();
                schedules[i].minor = (int) p2.getScore();
                // Level is clamped to 0..100
                schedules[i].patch = Math.min(this.program.pixelToValue(this.program.canvasHeight, p2.getFrequency()), 100);
                // After the clamp, e.g. a value of 130 becomes 100 and -5 becomes 0.
                schedules[i].patch = schedules[i].patch < 0 ? 0 : schedules[i].patch;
                schedules[i].major = BitmapRenderer.parseTime(this.program.pixelToTime(this.program.canvasWidth, p2.getSnr()));
            }
            // An empty point list leaves the schedules pixelMapper already held unchanged.
            if (schedules.length > 0) {
                this.program.pixelMapper.setSchedules(schedules);
            }
            if (this.program.lunarCycleToggle.isChecked()) {
                // If the switch is on but no lunar record exists, pixelMapper's enabled state is
                // left as it was.
                if (lunars != null && lunars.size() > 0) {
                    this.program.previewButton.setEnabled(true);
                    // Only the first record is used. Its password field holds the end time string
                    // and its ssid field the start time. Token "BlueLight" selects mode 1, and any
                    // other token selects mode 2.
                    LunarCycle wifiCredentials = (LunarCycle) lunars.get(0);
                    String endTime = wifiCredentials.getPassword();
                    String startTime = wifiCredentials.getSsid();
                    int mode = wifiCredentials.getToken().equals("BlueLight") ? 1 : 2;
                    this.program.pixelMapper.setEndMinute(BitmapRenderer.parseTime(endTime));
                    this.program.pixelMapper.setStartMinute(BitmapRenderer.parseTime(startTime));
                    this.program.pixelMapper.setMode(mode);
                    this.program.pixelMapper.setEnabled(true);
                }
            } else {
                this.program.pixelMapper.setEnabled(false);
            }
        } catch (Exception e) {
        }
        // The holding view is inflated once and reused on later previews.
        if (this.program.holdingZoneView == null) {
            this.program.holdingZoneView = this.program.inflater.inflate(2130903088, null);
        }
        // A Handler created with no arguments uses the calling thread's looper, which then runs
        // the step loop.
        Handler handler = new Handler();
        handler.postDelayed(new PreviewStepRunnable(this, handler), 100L);
    }
}
