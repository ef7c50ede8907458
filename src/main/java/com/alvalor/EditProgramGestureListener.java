/*
 * Gesture listener for the program editor that claims every single tap-up by returning true and
 * leaves all other gestures at their default handling. The byte argument only selects the
 * package-visible constructor.
 */
package com.alvalor;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class EditProgramGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private EditProgramGestureListener(final EditProgram program) {
        super();
    }

    EditProgramGestureListener(final EditProgram program, final byte marker) {
        this(program);
    }
    
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
    	return true;
    }
}
