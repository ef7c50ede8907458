package com.alvalor;

import android.util.Log;
import android.view.View;

import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.ApInfo;

import java.util.ArrayList;

/**
 * Inserts one effect into the program. It is limited by the same maxPoints value as points.
 */
final class AddEffectListener implements View.OnClickListener {
	private EditProgram program;

	AddEffectListener(EditProgram program) {
		this.program = program;
	}

	@Override
	public final void onClick(View view) {
		// Repeated presses reported by ClickThrottle are ignored.
		if (ClickThrottle.isRepeatedPress())
			return;

		EditProgram.access$3600(this.program, true);
		this.program.toggleChanged();

		EditProgram.access$5200(this.program, true);
		this.program.toggleLocked();

		final int effectId = this.program.nextEffectId(this.program.stepIndex);
		ArrayList<ApInfo> effects = null;
		int effectCount = 0;
		ProgramDatabase programStore = this.program.programStore;
		String deviceId = this.program.deviceId;
		effects = programStore.loadEffects(this.program.programId);
		if(effects!=null){
			effectCount = effects.size();
		}
		
		// When loadEffects returns null, the limit is not checked and the add goes ahead.
		if (effects != null && effectCount >= this.program.maxPoints) {
			this.program.errorMessage = this.program.getString(2131296424);
			this.program.toaster.show(this.program.errorMessage);

		} else if (!this.program.isEditing) {
			// isEditing blocks reentry until this add finishes; a click during an add does
			// nothing.
			this.program.isEditing = true;

			this.program.effectY = this.program.findEffectSize(effectId);
			// effectY becomes the size plus 2 * (pointRadius + horizontalPadding). Size 20, radius
			// 10, padding 5 gives 50.
			this.program.effectY = (this.program.effectY + ((this.program.pointRadius + this.program.horizontalPadding) << 1));
			
			// Add the Effect to database.
			final String ssid = this.program.deviceId;
			final int id = this.program.programId;
			final ApInfo apInfo = new ApInfo(id, effectId);
			apInfo.setName(null);
			apInfo.setAddress("Storm");
			apInfo.setCount(30);
			// Index is durationMinutes + effectY and is logged as X.
			apInfo.setIndex(this.program.durationMinutes + this.program.effectY);
			apInfo.setTotal(EditProgram.access$2500(this.program));
			apInfo.setOffset(this.program.effectY);

			// The selected id is read from apInfo before insertEffect runs.
			this.program.selectedEffectId = apInfo.getRssiMax();
			EditProgram.access$7500(this.program, false);
			this.program.programStore.insertEffect(apInfo);
			
			Log.i("EditProgram", "A new effect was added. X:" + apInfo.getIndex() + ", Y:" + apInfo.getTotal());
			Log.i("EditProgram", "The new effect\'s parent view size -> Width:" + this.program.canvasWidth + ", Height:" + this.program.canvasHeight+ "");

			// Advancing stepIndex makes nextEffectId yield a new id next time.
			this.program.stepIndex += 1;
			this.program.refreshView(true);
			this.program.isEditing = false;
		}
	}
	
}
