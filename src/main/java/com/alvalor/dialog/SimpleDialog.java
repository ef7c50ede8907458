/*
 * Plain message dialog with one ok button that dismisses it. The dialog is itself the button's
 * click listener, so any click routed to it closes the dialog.
 */
package com.alvalor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alvalor.R;

public final class SimpleDialog extends Dialog implements
        android.view.View.OnClickListener {

    public SimpleDialog(Activity activity) {
        super(activity);
    }

    public final void onClick(View view) {
        dismiss();
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        // ColorDrawable(0) makes the window background transparent.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.message_popup);
        okButton = (Button) findViewById(R.id.popup_button_message_ok);
        okButton.setOnClickListener(this);
    }

    private Button okButton;
}
