/*
 * Popup window holding a NumberPicker limited to 1..20, plus two buttons whose labels and
 * listeners the caller supplies. The content layout is built once in the constructor. The
 * PopupWindow is created on the first show and reused after that. Because both button setters
 * change views inside that shared layout, they take effect whether they are called before or after
 * show. getValue reads the picker's live value rather than the initial one.
 */
package com.alvalor.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.R;

import net.simonvt.numberpicker.NumberPicker;

public final class NumberPickerPopup {
    private PopupWindow popup;
    private RelativeLayout contentLayout;
    private NumberPicker picker;
    private ViewGroup.LayoutParams layoutParams;
    private int value;
    private View anchorView;

    public NumberPickerPopup(Context ctx, View parent, int initial, Handler h) {
        anchorView = parent;
        LayoutInflater inf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentLayout = (RelativeLayout) inf.inflate(R.layout.number_picker_popup, null);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.value = initial;
        picker = (NumberPicker) contentLayout.findViewById(R.id.number_picker);
        picker.setMaxValue(20);
        picker.setMinValue(1);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setValue(initial);
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ((TextView)picker.getChildAt(0)).setTextSize(40);
    }

    public final void show() {
        // The window is created only once. Later calls just show the existing window again.
        if (null == this.popup) {
            this.popup = new PopupWindow(this.contentLayout, this.layoutParams.width,
                    this.layoutParams.height);
            // The popup is focusable so the window takes input focus while it is shown.
            this.popup.setFocusable( true );
        }
        // The popup is centered in the anchor view's window, then offset by 17 px in both x and y.
        this.popup.showAtLocation(this.anchorView, Gravity.CENTER, 17, 17);
    }

    public final void setFirstButton(String text, View.OnClickListener listener) {
        Button button = (Button) this.contentLayout.findViewById(R.id.btnSetValue);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public final void dismiss() {
        // If show was never called there is no window, and this call does nothing.
        if (null != this.popup) {
            this.popup.dismiss();
        }
    }

    public final void setSecondButton(String text, View.OnClickListener listener) {
        Button button = (Button) this.contentLayout.findViewById(R.id.gotoNow);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * The value read from the picker is also stored in the value field.
     */
    public final int getValue() {
        this.value = this.picker.getValue();
        return this.value;
    }
}
