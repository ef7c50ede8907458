/*
 * Handles the add-effect button in the program editor. After ClickThrottle filters repeated
 * presses, it sets and toggles the editor's previewing and adding modes, picks a free effect id
 * and counts the effects stored for the program. If the count is at maxPoints it shows a toast.
 * Otherwise, when no edit is in progress, it builds a ProgramEffect placed after the previous
 * effect, inserts it through the database handler, advances the next-id counter and refreshes the
 * view. The editor's isEditing flag is raised for the length of the add.
 */
package com.alvalor;

import android.util.Log;
import android.view.View;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.ProgramEffect;

import java.util.ArrayList;

final class AddEffectListener implements View.OnClickListener {
	private EditProgram program;

	AddEffectListener(EditProgram program) {
		this.program = program;
	}

	@Override
	public final void onClick(View view) {
		if (ClickThrottle.isRepeatedPress())
			return;

		EditProgram.setPreviewing(this.program, true);
		this.program.toggleSelect();

		EditProgram.setAdding(this.program, true);
		this.program.toggleAdd();

		final int effectId = this.program.findFreeEffectId(this.program._nextEffectId);
		ArrayList<ProgramEffect> effects = null;
		int effectCount = 0;
		ProgramDatabase programStore = this.program._dbHandler;
		String deviceId = this.program._deviceAddress;
		// If loadEffects returns null, the count stays 0 and the limit check below also requires
		// non-null effects, so the add goes ahead.
		effects = programStore.loadEffects(this.program._programId);
		if(effects!=null){
			effectCount = effects.size();
		}
		
		if (effects != null && effectCount >= this.program.maxPoints) {
			this.program.toastText = this.program.getString(2131296424);
			this.program.toasts.show(this.program.toastText);

		} else if (!this.program.isEditing) {
			// isEditing stays true until after refreshView; while it is set, a click falls through
			// both branches, with no toast and no insert.
			this.program.isEditing = true;

			this.program.effectY = this.program.getPreviousEffectOffset(effectId);
			// effectY becomes the size plus 2 * (_Radius + _Padding). Size 20, radius
			// 10, padding 5 gives 50.
			this.program.effectY = (this.program.effectY + ((this.program._Radius + this.program._Padding) << 1));
			
			// Add the Effect to database.
			final String ssid = this.program._deviceAddress;
			final int id = this.program._programId;
			final ProgramEffect apInfo = new ProgramEffect(id, effectId);
			apInfo.setName(null);
			apInfo.setAddress("Storm");
			apInfo.setCount(30);
			// Index is _defaultDuration + effectY and is logged as X.
			apInfo.setIndex(this.program._defaultDuration + this.program.effectY);
			apInfo.setTotal(EditProgram.getClickCount(this.program));
			apInfo.setOffset(this.program.effectY);

			this.program.selectedEffectId = apInfo.getRssiMax();
			EditProgram.clearEffectTouchPosted(this.program, false);
			this.program._dbHandler.insertEffect(apInfo);
			
			Log.i("EditProgram", "A new effect was added. X:" + apInfo.getIndex() + ", Y:" + apInfo.getTotal());
			Log.i("EditProgram", "The new effect\'s parent view size -> Width:" + this.program.canvasWidth + ", Height:" + this.program.canvasHeight+ "");

			// Advancing _nextEffectId makes findFreeEffectId yield a new id next time.
			this.program._nextEffectId += 1;
			this.program.refreshView(true);
			this.program.isEditing = false;
		}
	}
	
}
