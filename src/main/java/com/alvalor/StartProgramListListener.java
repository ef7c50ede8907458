package com.alvalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StartProgramListListener implements View.OnClickListener {
	private Manual_Mode mode;
	StartProgramListListener(Manual_Mode mode) {
		this.mode = mode;
	}
	
	@Override
	public final void onClick(View view) {
		final Intent intent = new Intent();
        intent.setClass(mode, ProgramList2.class);
        Bundle bundle = new Bundle();
        // The ssid extra is added only when both currentLamp and its info are non-null; otherwise
        // the intent carries no extras.
        if (mode.currentLamp!=null && mode.currentLamp.info!=null) {
        	bundle.putString("ssid", mode.currentLamp.info.source);
        	intent.putExtras(bundle);
        }
        // saveSettings runs before the next activity starts. This activity finishes right after.
        mode.saveSettings();
        mode.startActivity(intent);
        mode.overridePendingTransition(2130968577, 2130968576);
        mode.finish();
	}
}
