/*
 * Centred popup that shows a percent label, with a dot bitmap bound to it, and up to two buttons.
 * The constructor renders the bitmap from brightness, converts offsetY to a percent for the label,
 * and passes both to bindDot. show creates a focusable window once and reuses it.
 */
package com.alvalor.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.R;
import com.alvalor.scan.BitmapRenderer;

public final class ProgressPopup {

    public ProgressPopup(Context context, View anchorView, int brightness, double offsetX, int offsetY) {
        helper = new BitmapRenderer();

        anchor = anchorView;
        contentView = (RelativeLayout) ((LayoutInflater) context
                .getSystemService("layout_inflater")).inflate(R.layout.popup_progress, null);
        popupParams = new ViewGroup.LayoutParams(-2, -2);

        // The bitmap is 70 by 70 and depends on brightness; the other createBitmap arguments are
        // fixed.
        Bitmap bitmap = BitmapRenderer.createBitmap(70, 70, true, brightness, 2);
        TextView textView = (TextView) contentView
                .findViewById(R.id.text_percent);

        // If toPercent returns 50, the label reads "50%".
        int i = BitmapRenderer.toPercent(offsetY);
        textView.setText((new StringBuilder(String.valueOf(String
                .valueOf(i)))).append("%").toString());
        BitmapRenderer.bindDot(textView, new BitmapDrawable(bitmap));
    }

    /**
     * Gravity 17 is Gravity.CENTER. The window is built from popupParams only on the first call,
     * so setWidth must come before it.
     */
    public final void show() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, popupParams.width,
                    popupParams.height);
            popupWindow.setFocusable(true);
        }

        popupWindow.showAtLocation(anchor, 17, 0, 0);
    }

    /**
     * Sets only the width; the height stays WRAP_CONTENT.
     */
    public final void setWidth(int i, int j) {
        popupParams.width = i;
        popupParams.height = -2;
    }

    /**
     * Configures the layout's ok button and makes it visible.
     */
    public final void setPrimaryButton(String text, View.OnClickListener onclicklistener) {
        Button button = (Button) contentView
                .findViewById(R.id.popup_button_message_ok);
        button.setText(text);
        button.setOnClickListener(onclicklistener);
        button.setVisibility(View.VISIBLE);
    }


    /**
     * Has no effect before the first show.
     */
    public final void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Configures the layout's cancel button and makes it visible here.
     */
    public final void setSecondaryButton(String text, View.OnClickListener onclicklistener) {
        Button button = (Button) contentView
                .findViewById(R.id.popup_button_message_cancel);
        button.setText(text);
        button.setOnClickListener(onclicklistener);
        button.setVisibility(View.VISIBLE);
    }

    private RelativeLayout contentView;
    private PopupWindow popupWindow;
    private android.view.ViewGroup.LayoutParams popupParams;
    private BitmapRenderer helper;
    private View anchor;
}
