package com.alvalor;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Runs after layout, when view sizes are known. It sizes the canvas, loads the program, applies
 * default times, then unregisters itself.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private EditProgram program;

    LayoutReadyListener(EditProgram program) {
        this.program = program;
    }

    @Override
    public final void onGlobalLayout() {
        int height = ((LinearLayout) this.program.findViewById(2131099854)).getHeight();
        // The target view gets MATCH_PARENT (-1) width and the measured height of the other view.
        this.program.findViewById(2131099874).setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        // Sizes are read here because views report zero size before layout.
        this.program.canvasWidth = this.program.timeMapLayout.getWidth();
        this.program.canvasHeight = this.program.timeMapLayout.getHeight();
        this.program.buildGrid(this.program.canvasHeight);
        // Ids 0 to 2 load a built-in template; any other id loads nothing here.
        if (this.program.programId == 0) {
            this.program.loadTemplate0(this.program.programId);
        } else if (this.program.programId == 1) {
            this.program.loadTemplate1(this.program.programId);
        } else if (this.program.programId == 2) {
            this.program.loadTemplate2(this.program.programId);
        }
        // Default start and end times depend on how the editor was opened
        String startTimeHrs = "0";
        String startTimeMins = "0";
        String endTimeHrs = "0";
        String endTimeMins = "0";
        // A name such as "NewBlankProgram_Reef" becomes "Reef" and gets 20:00 to 20:30. A name
        // without an underscore throws ArrayIndexOutOfBoundsException.
        if (this.program.programName.contains("NewBlankProgram")) {
            String[] contentToks = this.program.programName.split("_");
            this.program.programName = contentToks[1];
            this.program.applyBlankProgram(this.program.programId);
            startTimeHrs = "20";
            endTimeHrs = "20";
            endTimeMins = "30";
            this.program.defaultsApplied = false;
        } else if (this.program.programName.contains("XXXTemplate")) {
            String[] contentToks = this.program.programName.split("_");
            // The first token must be numeric, or parseInt throws NumberFormatException.
            int id = Integer.parseInt(contentToks[0]);
            // Ids 0 to 2 reload a built-in template with an empty name. Higher ids take the third
            // token as the name, and "empty" means no name.
            if (id < 3) {
                this.program.programName = "";
                if (id == 0) {
                    this.program.loadTemplate0(id);
                } else if (id == 1) {
                    this.program.loadTemplate1(id);
                } else if (id == 2) {
                    this.program.loadTemplate2(id);
                }
                this.program.defaultsApplied = true;
            } else {
                if (contentToks[2].equals("empty")) {
                    this.program.programName = "";
                } else {
                    this.program.programName = contentToks[2];
                }
                this.program.defaultsApplied = false;
            }
            this.program.applyTemplateFields(id, this.program.programId);
            // Templates default to 9:00 to 21:00.
            startTimeHrs = "9";
            endTimeHrs = "21";
            endTimeMins = "0";
        }
        // No zero padding, so the defaults become "9:0" and "21:0".
        String startTime = new StringBuilder(String.valueOf(String.valueOf(startTimeHrs))).append(":").append(String.valueOf(startTimeMins)).toString();
        String endTime = new StringBuilder(String.valueOf(String.valueOf(endTimeHrs))).append(":").append(String.valueOf(endTimeMins)).toString();
        this.program.applyProgramDefaults(this.program.programId, startTime, endTime, "New Moon", "BlueLight");
        // When opened from program 2, the lunar cycle flag is forced on and stored.
        if (this.program.originProgramId == 2 && this.program.lunarCycle != null) {
            this.program.lunarCycle.setFlag(1);
            this.program.programStore.updateSetting(this.program.lunarCycle);
        }
        if (this.program.lunarCycle != null && this.program.lunarCycle.getFlag() == 1) {
            this.program.effectToggle.setChecked(true);
        }
        this.program.drawProgram();
        this.program.refreshView(true);
        // removeOnGlobalLayoutListener exists from API 16, with the older name used below that.
        // Removal keeps this setup from repeating on later layouts.
        if (Build.VERSION.SDK_INT >= 16) {
            this.program.timeMapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.program.timeMapLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
