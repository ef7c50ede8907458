/*
 * Centred, focusable message popup with a title, a message and up to two buttons, all using the
 * droidsans asset font. Title colour, title text and message text are set by posting small tasks
 * to the given handler, while buttons are configured directly on the inflated layout. show dims
 * the activity window to 0.9 alpha and registers RestoreWindowAlphaListener to bring it back to
 * 1.0. The window is built once from popupParams on the first show, so sizing must come before
 * that.
 */
package com.alvalor.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvalor.R;
import com.alvalor.scan.BitmapRenderer;

public final class MessagePopup {

    public MessagePopup(Context context, View view, Activity activity,
            Handler handler) {
        new BitmapRenderer();
        fontPath = "fonts/droidsans.ttf";

        anchor = view;

        contentView = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_message, null);
        popupParams = new android.view.ViewGroup.LayoutParams(-2, -2);

        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        this.activity = activity;

        titleView = (TextView) contentView.findViewById(R.id.popup_title);
        titleView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                fontPath));
        messageView = (TextView) contentView.findViewById(R.id.message);

        messageView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                fontPath));
        this.handler = handler;
        this.context = context;
    }

    public final void show() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, popupParams.width,
                    popupParams.height, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }

        // Each show dims the whole activity window. The dismiss listener is set on every show
        // before the popup appears, so any later dismissal restores the alpha.
        WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.alpha = 0.9F;
        activity.getWindow().setAttributes(layoutparams);
        popupWindow.setOnDismissListener(new RestoreWindowAlphaListener(this));

        // Gravity 17 centers the popup.
        popupWindow.showAtLocation(anchor, 17, 0, 0);
    }

    public final void setTitleColor(int i) {
        // Posted so the title can be recolored from any thread.
        handler.post(new SetTitleColorTask(this, i));
    }

    /**
     * Sets only the width and keeps the height at WRAP_CONTENT (-2). This has effect only before
     * the first show.
     */
    public final void setWidth(int i, int j) {
        popupParams.width = i;
        popupParams.height = -2;
    }

    /**
     * The text changes only when the handler's thread runs the posted SetTitleTextTask, not during
     * this call.
     */
    public final void setTitle(String s) {
        handler.post(new SetTitleTextTask(this, s));
    }

    /**
     * Loads the font asset again on each call, then sets the text and listener on the ok button
     * and makes it visible.
     */
    public final void setPrimaryButton(String s, View.OnClickListener onclicklistener) {
        Button button = (Button) contentView
                .findViewById(R.id.popup_button_message_ok);
        button.setTypeface(Typeface.createFromAsset(context.getAssets(),
                fontPath));
        button.setText(s);
        button.setOnClickListener(onclicklistener);
        button.setVisibility(View.VISIBLE);
    }

    public final void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Posted like setTitle, so the message appears once the handler's thread runs
     * SetMessageTextTask.
     */
    public final void setMessage(String s) {
        handler.post(new SetMessageTextTask(this, s));
    }

    public final void setSecondaryButton(String s, android.view.View.OnClickListener onclicklistener) {
        Button button = (Button) contentView
                .findViewById(R.id.popup_button_message_cancel);
        button.setTypeface(Typeface.createFromAsset(context.getAssets(),
                fontPath));
        button.setText(s);
        button.setOnClickListener(onclicklistener);
        // 0 is View.VISIBLE.
        button.setVisibility(0);
    }

    private LinearLayout contentView;
    /**
     * Package access lets RestoreWindowAlphaListener reset this activity's window alpha.
     */
    Activity activity;
    private String fontPath;
    private Handler handler;
    TextView messageView;
    private PopupWindow popupWindow;
    private ViewGroup.LayoutParams popupParams;
    private Context context;
    private View anchor;
    TextView titleView;
}
