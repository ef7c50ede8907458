/*
 * Does one-time layout work for two screens, chosen by which constructor was used. For EditProgram
 * it sizes the editor from measured views, builds the grid and applies program defaults. It then
 * sets up a blank or template program, creates the lunar cycle with default times and unregisters
 * itself from the time map's observer. For Manual_Mode it sizes the angle text, places the dot,
 * redraws, aligns the name and stars labels with the bottom line and sets their font.
 */
package com.alvalor;

import android.graphics.Typeface;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Runs its layout work only on the first global layout pass. Setting laidOut at the end makes
 * later passes do nothing.
 * For the program editor it runs after layout, when view sizes are known. It sizes the canvas,
 * loads the program, applies default times, then unregisters itself.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener  {
	/**
	 * Each constructor sets one of these two fields. onGlobalLayout takes the editor path whenever
	 * program is non-null.
	 */
	private Manual_Mode mode;
	private EditProgram program;
	
	LayoutReadyListener(Manual_Mode mode) {
		this.mode = mode;
	}

	LayoutReadyListener(EditProgram program) {
		this.program = program;
	}
	
	@Override
	public final void onGlobalLayout(){
		if (program != null) {
			layoutEditor();
			return;
		}
		if (!mode.laidOut) {
        	int width = 0;
        	int height = 0;
        	width = mode.lampImage.getWidth();
        	height = mode.lampImage.getHeight();
            // The angle text becomes a square of width / 3.4, so a lamp image 340 pixels wide
            // gives a 100 pixel square.
            double size = mode.lampImage.getWidth() / 3.4;
            RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
            tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mode.angleText.setLayoutParams(tvLayoutParams);
            mode.moveDotTo((int)mode.angle);
            mode.redraw();
            LinearLayout layout_line = (LinearLayout) mode.findViewById(R.id.bottom_line);
            // The bottom line's left edge, read once layout has run, becomes both labels' left
            // margin so they line up with it.
            int x = layout_line.getLeft();
            LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsName.leftMargin =x;

            TextView textViewName = (TextView) mode.findViewById(R.id.name);
            textViewName.setLayoutParams(paramsName);

            Typeface tf = Typeface.createFromAsset(mode.getAssets(), mode.fontPath);
            textViewName.setTypeface(tf);

            TextView textViewStars = (TextView) mode.findViewById(R.id.stars);
            textViewStars.setLayoutParams(paramsName);

            tf = Typeface.createFromAsset(mode.getAssets(), mode.fontPath);
            textViewStars.setTypeface(tf);
            
            mode.laidOut = true;
        }
	}

    private void layoutEditor() {
        // View heights are known only after layout. The second view gets the first one's height
        // and full width, since -1 is MATCH_PARENT.
        int height = ((LinearLayout) this.program.findViewById(2131099854)).getHeight();
        this.program.findViewById(2131099874).setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        this.program.canvasWidth = this.program._rlTimeMap.getWidth();
        this.program.canvasHeight = this.program._rlTimeMap.getHeight();
        this.program.buildGrid(this.program.canvasHeight);
        // Program ids 0, 1 and 2 each get their own default routine. Other ids skip this step.
        if (this.program._programId == 0) {
            EditProgram.applyDefaults(this.program, this.program._programId);
        } else if (this.program._programId == 1) {
            EditProgram.resetToDefaults(this.program, this.program._programId);
        } else if (this.program._programId == 2) {
            EditProgram.restoreDefaults(this.program, this.program._programId);
        }
        // Default start and end times depend on how the editor was opened
        String startTimeHrs = "0";
        String startTimeMins = "0";
        String endTimeHrs = "0";
        String endTimeMins = "0";
        // The name is split on underscores and its second token, which must exist, becomes the
        // name. For "NewBlankProgram_Reef" the name becomes "Reef", one point is loaded, the times
        // become 20:0 to 20:30 and defaultsApplied is false.
        if (this.program._programName.contains("NewBlankProgram")) {
            String[] contentToks = this.program._programName.split("_");
            this.program._programName = contentToks[1];
            EditProgram.loadSinglePoint(this.program, this.program._programId);
            startTimeHrs = "20";
            endTimeHrs = "20";
            endTimeMins = "30";
            this.program.defaultsApplied = false;
        } else if (this.program._programName.contains("XXXTemplate")) {
            String[] contentToks = this.program._programName.split("_");
            // The first token must be a number. Ids below 3 clear the name and mark
            // defaultsApplied, and ids 0 to 2 also run that id's defaults. Larger ids take the
            // third token as the name, where "empty" gives "". "5_XXXTemplate_Evening" gives
            // "Evening".
            int id = Integer.parseInt(contentToks[0]);
            if (id < 3) {
                this.program._programName = "";
                if (id == 0) {
                    EditProgram.applyDefaults(this.program, id);
                } else if (id == 1) {
                    EditProgram.resetToDefaults(this.program, id);
                } else if (id == 2) {
                    EditProgram.restoreDefaults(this.program, id);
                }
                this.program.defaultsApplied = true;
            } else {
                if (contentToks[2].equals("empty")) {
                    this.program._programName = "";
                } else {
                    this.program._programName = contentToks[2];
                }
                this.program.defaultsApplied = false;
            }
            // In both template cases, points are copied from the template id into this program,
            // and the times become 9:0 to 21:0.
            EditProgram.copyPoints(this.program, id, this.program._programId);
            startTimeHrs = "9";
            endTimeHrs = "21";
            endTimeMins = "0";
        }
        String startTime = new StringBuilder(String.valueOf(String.valueOf(startTimeHrs))).append(":").append(String.valueOf(startTimeMins)).toString();
        String endTime = new StringBuilder(String.valueOf(String.valueOf(endTimeHrs))).append(":").append(String.valueOf(endTimeMins)).toString();
        EditProgram.createLunarCycle(this.program, this.program._programId, startTime, endTime, "New Moon", "BlueLight");
        if (this.program._originProgramId == 2 && this.program.lunarCycle != null) {
            this.program.lunarCycle.setFlag(1);
            this.program._dbHandler.updateLunarCycle(this.program.lunarCycle);
        }
        if (this.program.lunarCycle != null && this.program.lunarCycle.getFlag() == 1) {
            this.program.lunarCycleToggle.setChecked(true);
        }
        this.program.resetText();
        this.program.refreshView(true);
        // removeOnGlobalLayoutListener exists from API 16, and older versions use
        // removeGlobalOnLayoutListener. Removing the listener keeps this setup from running on
        // later layouts.
        if (Build.VERSION.SDK_INT >= 16) {
            this.program._rlTimeMap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.program._rlTimeMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
