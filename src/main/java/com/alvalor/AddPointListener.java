package com.alvalor;

import android.util.Log;
import android.view.View;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.SignalReading;

import java.util.ArrayList;

/**
 * Appends one point to the program being edited. The add is refused once the stored point count
 * reaches maxPoints.
 */
final class AddPointListener implements View.OnClickListener {
	private EditProgram program;
	
	AddPointListener(EditProgram program) {
		this.program = program;
	}

	@Override
	public final void onClick(final View view) {
		// Repeated touches reported by ClickThrottle are ignored.
		if (ClickThrottle.isRepeatedTouch()) {
			return;
		}
		
		EditProgram.access$3600(this.program, true);
		this.program.toggleChanged();

		EditProgram.access$5200(this.program, true);
		this.program.toggleLocked();
		
		// The id is derived from nextPointIndex, which is advanced only after a successful insert.
		final int pointId = this.program.nextFreePointId(this.program.programId, this.program.nextPointIndex);
		int currentPoint = 0;
		ArrayList<SignalReading> points = null;
		
		ProgramDatabase programStore = this.program.programStore;
		String ssid = this.program.deviceId;
		points = programStore.loadPoints(this.program.programId);
		// A null list from loadPoints counts as zero stored points.
		currentPoint = (points!=null) ? points.size() : 0;
		Log.d("go", "point size" + currentPoint);
		if (currentPoint >= this.program.maxPoints) {
			this.program.errorMessage = this.program.getString(2131296424);
			this.program.toaster.show(this.program.errorMessage);
			return;
		}

		// hasPendingAction blocks a second add while one is running. It is set here and cleared at
		// the end of this method.
		if (this.program.hasPendingAction) {
			return;
		}
		
		this.program.hasPendingAction = true;
		// Twice (pointRadius + horizontalPadding) is added to the height. Height 40, radius 10,
		// padding 5 gives 40 + 30 = 70.
		final int initialY = this.program.findPointHeight(pointId) + ((this.program.pointRadius + this.program.horizontalPadding) << 1);
		// Canvas width 900 with initialY 70 gives 300 + 70 = 370.
		final int nextXValue = this.program.canvasWidth/3 + initialY;
		final int baseYValue = this.program.valueToPixel(50, this.program.canvasHeight);
		final String deviceId = this.program.deviceId;
		
		// >>> Create the new point and store it. >>>
		final int id = this.program.programId;
		final SignalReading pointA = new SignalReading(id, pointId);
		pointA.setChannelId(EditProgram.pixelToTime(this.program.canvasWidth, nextXValue));
		pointA.setRssi(0xFF0000FF);
		pointA.setNoise(50);
		// getSnr is logged as X and getFrequency as Y, so these two setters carry the pixel
		// position.
		pointA.setSnr(nextXValue);
		pointA.setFrequency(baseYValue);
		pointA.setFlags(initialY);
		pointA.setSamples(null);
		pointA.setScore(260.0D);
		this.program.programStore.insertPoint(pointA);
		Log.i("EditProgram", "A new point was added. X:" + pointA.getSnr() + ", Y:" + pointA.getFrequency());
		Log.i("EditProgram", "The new point\'s parent view size -> Width:" + this.program.canvasWidth + ", Height:" + this.program.canvasHeight + "");
		// <<< Create the new point and store it. <<<
		
		this.program.nextPointIndex += 1;
		this.program.selectedPointId = pointId;
		EditProgram.access$6900(this.program, false);
		this.program.refreshView(true);
		this.program.hasPendingAction = false;
	}
}
