/*
 * Enables the next button of AddLampWithOutRouter only while the password field holds at least
 * eight characters, checked on every text change; the before and after callbacks do nothing.
 */
package com.alvalor;

import android.text.Editable;
import android.text.TextWatcher;

final class DirectPasswordLengthWatcher implements TextWatcher
{
	private AddLampWithOutRouter router;
	
	DirectPasswordLengthWatcher(final AddLampWithOutRouter instance)
	{
		router = instance;
	}
	
	@Override
	public final void afterTextChanged(final Editable source)
	{
		// Not implemented.
	}

	@Override
	public final void beforeTextChanged(final CharSequence source, final int start, final int count, final int _count)
	{
		// Not implemented.
	}

	@Override
	public final void onTextChanged(final CharSequence source, final int start, final int before, final int count)
	{
		// A length of 7 leaves the button disabled, while a length of 8 enables it.
		if (source.length() > 7)
		{
			router.nextButton.setEnabled(true);
		}
		else
		{
			router.nextButton.setEnabled(false);
		}
	}	
}
