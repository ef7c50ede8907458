package com.alvalor;

import android.widget.CompoundButton;

import com.alvalor.command.CommandFrames;

final class ColorToggleListener implements CompoundButton.OnCheckedChangeListener {
	private Manual_Mode mode;

	ColorToggleListener(Manual_Mode mode) {
		this.mode = mode;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			// When checked, a level frame built from 30 is converted by drawHelper, kept as
			// lastResponse and sent on. When unchecked, access$000 runs instead.
			Manual_Mode.access$100(mode, mode.modeToggle1.getId());
			Manual_Mode target = mode;
			CommandFrames cmds = mode.cmdBuilder;
			target.lastResponse = CommandFrames.buildLevel((byte)30);
			mode.lastResponse = mode.drawHelper.convertFrame(mode.lastResponse);
			Manual_Mode.access$200(mode, mode.lastResponse);
		} else {  
			Manual_Mode.access$000(mode);
		}
		
	}
}
