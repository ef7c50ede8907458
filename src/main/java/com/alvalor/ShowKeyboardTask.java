/*
 * Runnable that asks the input method service to show the soft keyboard for EditProgram's name
 * field, and does nothing when that service is unavailable.
 */
package com.alvalor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Simple task to show the software keyboard.
 */
final class ShowKeyboardTask implements Runnable {
	private EditProgram program;

	ShowKeyboardTask(EditProgram program) {
		this.program = program;
	}

	public final void run() {
		InputMethodManager manager = (InputMethodManager) program
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null)
			manager.showSoftInput(program.mNameTxt, 0);
	}
}
