package com.alvalor;

import android.widget.CompoundButton;

import com.alvalor.command.CommandFrames;

final class WarmWhiteToggleListener implements CompoundButton.OnCheckedChangeListener {
	private Manual_Mode mode;

	WarmWhiteToggleListener(Manual_Mode mode) {
		this.mode = mode;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			// When checked, a level frame built from 30 is converted by drawHelper, kept as
			// lastResponse and sent on. When unchecked, sendOffIfNoneChecked runs instead.
			mode.checkOnly(mode.warmWhiteToggle.getId());
			Manual_Mode target = mode;
			CommandFrames cmds = mode.cmdBuilder;
			target.lastResponse = CommandFrames.buildLevel((byte)30);
			mode.lastResponse = mode.drawHelper.encodeFrame(mode.lastResponse);
			mode.sendPackets(mode.lastResponse);
		} else {  
			mode.sendOffIfNoneChecked();
		}
		
	}
}
