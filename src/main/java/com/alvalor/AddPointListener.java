package com.alvalor;

import android.util.Log;
import android.view.View;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.ProgramPoint;

import java.util.ArrayList;

/**
 * Handles the add-point button in the program editor. After throttling, it sets and toggles the
 * previewing and adding modes, picks a free point id and shows a toast if the program already
 * holds maxPoints points. Otherwise it derives pixel positions from the previous point's offset
 * and the canvas size, stores a ProgramPoint through the database handler, advances _nextPointId,
 * selects the new point and refreshes the view. hasPendingAction marks the add as in progress so
 * that a second click returns early.
 */
final class AddPointListener implements View.OnClickListener {
	private EditProgram program;
	
	AddPointListener(EditProgram program) {
		this.program = program;
	}

	@Override
	public final void onClick(final View view) {
		if (ClickThrottle.isRepeatedTouch()) {
			return;
		}
		
		EditProgram.setPreviewing(this.program, true);
		this.program.toggleSelect();

		EditProgram.setAdding(this.program, true);
		this.program.toggleAdd();
		
		// The id is derived from _nextPointId, which is advanced only after a successful insert.
		final int pointId = this.program.findFreePointId(this.program._programId, this.program._nextPointId);
		int currentPoint = 0;
		ArrayList<ProgramPoint> points = null;
		
		ProgramDatabase programStore = this.program._dbHandler;
		String ssid = this.program._deviceAddress;
		points = programStore.loadPoints(this.program._programId);
		// A null result from loadPoints counts as zero points, so the add proceeds.
		currentPoint = (points!=null) ? points.size() : 0;
		Log.d("go", "point size" + currentPoint);
		if (currentPoint >= this.program.maxPoints) {
			this.program.toastText = this.program.getString(2131296424);
			this.program.toasts.show(this.program.toastText);
			return;
		}

		// The limit check runs before this guard, so a click during a pending add can still show
		// the limit toast.
		if (this.program.hasPendingAction) {
			return;
		}
		
		this.program.hasPendingAction = true;
		// Twice (_Radius + _Padding) is added to the height. Height 40, radius 10,
		// padding 5 gives 40 + 30 = 70.
		final int initialY = this.program.getPreviousPointOffset(pointId) + ((this.program._Radius + this.program._Padding) << 1);
		// The x pixel is a third of the canvas width plus initialY. Width 300 and initialY 70 give
		// 100 + 70 = 170.
		final int nextXValue = this.program.canvasWidth/3 + initialY;
		final int baseYValue = this.program.valueToPixel(50, this.program.canvasHeight);
		final String deviceId = this.program._deviceAddress;
		
		// >>> Create the new point and store it. >>>
		final int id = this.program._programId;
		final ProgramPoint pointA = new ProgramPoint(id, pointId);
		pointA.setSsid(EditProgram.pixelToTime(this.program.canvasWidth, nextXValue));
		pointA.setRssi(0xFF0000FF);
		pointA.setNoise(50);
		pointA.setSnr(nextXValue);
		pointA.setFrequency(baseYValue);
		pointA.setFlags(initialY);
		pointA.setSamples(null);
		pointA.setScore(260.0D);
		this.program._dbHandler.insertPoint(pointA);
		Log.i("EditProgram", "A new point was added. X:" + pointA.getSnr() + ", Y:" + pointA.getFrequency());
		Log.i("EditProgram", "The new point\'s parent view size -> Width:" + this.program.canvasWidth + ", Height:" + this.program.canvasHeight + "");
		// <<< Create the new point and store it. <<<
		
		this.program._nextPointId += 1;
		this.program.selectedPointId = pointId;
		EditProgram.clearPointTouchPosted(this.program, false);
		this.program.refreshView(true);
		this.program.hasPendingAction = false;
	}
}
