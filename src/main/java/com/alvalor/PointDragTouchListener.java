/*
 * Lets the user drag a program point around the editor canvas and saves its new place. A press
 * records the time and offsets, keeps the point's current position, and puts the editor into
 * previewing, adding and time-label state. Moves clamp the point inside the canvas and relayout
 * its view. A release hides the time label; a tap under tapTimeout goes to onPointClick. Otherwise
 * the point whose getBandwidth equals the view id gets the x, y and a time derived from x.
 */
package com.alvalor;

import android.view.MotionEvent;
import android.view.View;

import com.alvalor.model.ProgramPoint;

final class PointDragTouchListener
	implements View.OnTouchListener
{
	private float startX;
	private float startRawY;
	private float startOffsetY;
	private int dragLeft;
	private int dragTop;

	private EditProgram program;

    private long downTime;
    /**
     * Presses shorter than this many milliseconds are taps; moves relayout the view only once this
     * much time has passed.
     */
    private long tapTimeout;
	
    private PointDragTouchListener(final EditProgram editProgram) {
        super();
        this.downTime = 0;
        this.tapTimeout = 130L;
        this.program = editProgram;
    }

    PointDragTouchListener(final EditProgram editProgram, final byte marker) {
        this(editProgram);
    }
    
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction() & 0xFF) {
        case 0:
            this.downTime = System.currentTimeMillis();
            this.startX = motionEvent.getRawX();
            this.startRawY = motionEvent.getRawY();
            this.startX = motionEvent.getX();
            // A move places dragTop at raw y minus this offset. For example, raw y 500 on a view
            // whose top is 460 gives 40, and a move to raw y 560 gives dragTop 520.
            this.startOffsetY = startRawY - view.getTop();
            // The point as drawn (its view sits two radii up and left of it), kept when the press
            // ends without a move.
            this.dragLeft = view.getLeft() + (program._Radius << 1);
            this.dragTop = view.getTop() + (program._Radius << 1);
            EditProgram.setPreviewing(this.program, true);
            this.program.toggleSelect();
            EditProgram.setAdding(this.program, true);
            this.program.toggleAdd();
            EditProgram.setTimeLabelShown(this.program, true);
            break;
        case 1:
        	program.hideTimeLabel();
            if (System.currentTimeMillis() - downTime < tapTimeout) {
            	program.onPointClick(view);
                return false;
            }
            // With an empty points list the release falls through to return true. Otherwise it
            // returns false whether or not a point matched.
            if (program.points.size() > 0) {
            	for (final ProgramPoint signalReading : program.points) {
                    if (signalReading.getBandwidth() != view.getId()) {
                        continue;
                    }
                    signalReading.setSnr(dragLeft);
                    signalReading.setFrequency(dragTop);
                    // The stored time is recomputed from the final x through pixelToTime, so it
                    // follows the saved position.
                    signalReading.setSsid(EditProgram.pixelToTime(program.canvasWidth, dragLeft));
                    this.program._dbHandler.updatePoint(signalReading);
                    this.program.refreshView(true);
                    return false;
                }
                return false;
            }
            break;
        case 2:
            // startX is the touch x inside the view, so the new x is raw x minus where in the view
            // the finger went down.
            this.dragLeft = (int)(-this.startX + motionEvent.getRawX());
            this.dragTop = (int)(-this.startOffsetY + motionEvent.getRawY());
            if (this.dragLeft < this.program.getSelectedOffsetX()) {
                this.dragLeft = this.program.getSelectedOffsetX();
            }
            // For example, canvasWidth 1000 and _Radius 10 limit dragLeft to 980.
            if (this.dragLeft > program.canvasWidth - (program._Radius << 1)) {
                this.dragLeft = program.canvasWidth - (program._Radius << 1);
            }
            // dragTop is kept between the pixel rows for values 100 and 0. These checks treat 100
            // as the smaller y, that is, higher on the canvas.
            if (this.dragTop < this.program.valueToPixel(100, this.program.canvasHeight)) {
                this.dragTop = this.program.valueToPixel(100, this.program.canvasHeight);
            }
            if (this.dragTop > this.program.valueToPixel(0, this.program.canvasHeight)) {
                this.dragTop = this.program.valueToPixel(0, this.program.canvasHeight);
            }
            if (System.currentTimeMillis() - this.downTime > this.tapTimeout) {
                // Lays the view out centred on the drag point, extending _Radius on each side.
                view.layout(this.dragLeft - program._Radius, this.dragTop - program._Radius, this.dragLeft + program._Radius, this.dragTop + program._Radius);
            }
            // dragX follows every move, including those in the first tapTimeout milliseconds when
            // the view itself stays put.
            this.program.dragX = this.dragLeft;
            return true;
        }
        return true;
    }
}
