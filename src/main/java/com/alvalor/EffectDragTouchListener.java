/*
 * Lets the user drag an effect marker sideways across the program editor's canvas and saves its
 * new left position. A press records the time and touch point and puts the editor into previewing
 * and adding state. Moves shift the marker, clamped between the padding and a right limit. A
 * release within tapTimeout counts as a tap and goes to onEffectClick; otherwise the effect whose
 * getRssiMax equals the view id takes the last left position and is written through the database
 * handler.
 */
package com.alvalor;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alvalor.model.ProgramEffect;

final class EffectDragTouchListener
	implements View.OnTouchListener
{
	private float startX;
	private float startY;
	private int offset;
	private int leftPosition;

	private EditProgram program;

    private long downTime;
    /**
     * Presses shorter than this many milliseconds are taps. Moves only relayout the view once this
     * much time has passed since the down.
     */
    private long tapTimeout;
	
    private EffectDragTouchListener(final EditProgram editProgram) {
        super();
        this.downTime = 0;
        this.tapTimeout = 130L;
        this.program = editProgram;
    }

    EffectDragTouchListener(final EditProgram editProgram, final byte marker) {
        this(editProgram);
    }
    
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Masking with 0xFF keeps only the action code: 0 is ACTION_DOWN, 1 ACTION_UP and 2
        // ACTION_MOVE.
        switch (motionEvent.getAction() & 0xFF) {
        case 0:
            this.downTime = System.currentTimeMillis();
            this.startX = motionEvent.getRawX();
            this.startY = motionEvent.getRawY();
            // startX ends up as the touch x inside the view, replacing the raw x just stored. The
            // move step then takes the new left edge as raw x minus this value; touching 15 px
            // into the view and moving to raw x 315 gives 300.
            this.startX = motionEvent.getX();
            final float startY = this.startY;
            view.getTop();
            // The marker's left edge as drawn, kept when the press ends without a move.
            this.leftPosition = view.getLeft();
            EditProgram.setPreviewing(this.program, true);
            this.program.toggleSelect();
            EditProgram.setAdding(this.program, true);
            this.program.toggleAdd();
            break;
        case 1:
            // A short release goes to onEffectClick and returns at once, so the effect is not
            // saved.
            if (System.currentTimeMillis() - downTime < tapTimeout) {
            	program.onEffectClick(view);
                return true;
            }
            if (program.effects.size() > 0) {
            	for (final ProgramEffect effectInfo : program.effects) {
                    if (effectInfo.getRssiMax() != view.getId()) {
                        continue;
                    }
                    // Uses the clamped left edge from the last move event. Without any move since
                    // the down it is the marker's left edge at the down.
                    effectInfo.setIndex(this.leftPosition);
                    effectInfo.setTotal(0);
                    this.program._dbHandler.updateEffect(effectInfo);
                    this.program.refreshView(true);
                    break;
				}
            }
            break;
        case 2:
            this.leftPosition = (int)(-this.startX + motionEvent.getRawX());
        	offset = 0;
            if (this.leftPosition < this.program.getPadding()) {
                this.leftPosition = this.program.getPadding();
            }
            // Shift binds looser than plus, so the sum is doubled. For example, canvasWidth 1000,
            // _Radius 10 and _Padding 20 give 1000 - 60 - 6 = 934.
            if (this.leftPosition > program.canvasWidth - (program._Radius + program._Padding << 1) - 6) {
                this.leftPosition = program.canvasWidth - (program._Radius + program._Padding << 1) - 6;
            }
            view.setVisibility(View.VISIBLE);
            // Moves in the first tapTimeout milliseconds still update leftPosition but leave the
            // view where it is.
            if (System.currentTimeMillis() - downTime > tapTimeout) {
                view.layout(leftPosition, offset, leftPosition + view.getWidth(), offset + view.getHeight());
                view.invalidate();
            }
            // This loop only writes a debug line for the matching effect; nothing is changed
            // during a move.
            if (program.effects.size() > 0) {
            	for (final ProgramEffect effectInfo : program.effects) {
                    if (effectInfo.getRssiMax() != view.getId()) {
                        continue;
                    }
                    Log.d("EditProgram", "Effect ID:" + effectInfo.getRssiMax() + " Move and Drag was executed.");
                    break;
				}
            }
            break;
        }
        // Only a tap release returns true. Every other action returns false, so the view's own
        // touch handling also receives it.
        return false;
    }
}
