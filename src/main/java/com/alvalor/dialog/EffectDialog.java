/*
 * Builds a dialog that cannot be cancelled for editing one ProgramEffect. It has hour and minute
 * wheels for the effect's time, a seek bar for duration in 30-second steps, and four theme
 * buttons, of which only the one matching effectName is lit. The constructor connects
 * package-visible fields to listener classes that reach back into them, as EffectHourWheelListener
 * does. The OK button gets ConfirmListener, while the confirm and cancel buttons get their
 * handlers from the caller through setConfirmListener and setCancelListener. show() creates the
 * Dialog that positionDialog later moves, and the shown flag follows calls to show() and dismiss()
 * rather than the window itself.
 */
package com.alvalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvalor.R;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.ProgramEffect;
import com.alvalor.scan.BitmapRenderer;
import com.alvalor.wheel.WheelView;
import com.alvalor.wheel.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class EffectDialog {
    Context context;
    Dialog dialog;
    /**
     * Duration in seconds; the seek bar maps 30, 60, 90 and 120 to steps 0 to 3.
     */
    private int durationSec;
    private SeekBar durationSeek;
    TextView durationText;
    ProgramDatabase helper;
    private double density = 0.0d;
    /**
     * Width passed to the constructor; the hour listener uses it to turn a time into an x position
     * and to keep the dialog on screen.
     */
    int screenWidth = 0;
    private LinearLayout layout = null;
    ViewGroup.LayoutParams params = null;
    private Button confirmButton = null;
    private Button cancelButton = null;
    private String effectName = null;
    ProgramEffect effect = null;
    Handler handler = new Handler();
    /**
     * Horizontal offset for the dialog, recomputed by the hour listener after each scroll.
     */
    int popupX = 0;
    private TextView title = null;
    WheelView hourWheel = null;
    WheelView minuteWheel = null;
    Button stormButton = null;
    Button cloudButton = null;
    Button auroraButton = null;
    Button rainbowButton = null;
    private Button okButton = null;
    String hourText = null;
    String minuteText = null;
    /**
     * Current hour and minute on the wheels; the hour listener joins them as "H:m" to place the
     * effect point.
     */
    int hour = 0;
    int minute = 0;
    private int startHour = 0;
    private int startMinute = 0;
    /**
     * Set by show() and cleared by dismiss(); isShowing reports this flag.
     */
    private boolean shown = false;

    public EffectDialog(Context context, View anchor, int width, int height, ProgramEffect effect, int hour, int minute, String effectName, int effectDuration, int popupX) {
        new SimpleDateFormat("HH:mm");
        this.context = context;
        this.effect = effect;
        this.screenWidth = width;
        this.startHour = hour;
        this.startMinute = minute;
        this.effectName = effectName;
        this.durationSec = effectDuration;
        this.popupX = popupX;
        new BitmapRenderer(this.context);
        this.density = this.context.getResources().getDisplayMetrics().density;
        double displayScale = this.context.getResources().getDisplayMetrics().density;
        this.layout = (LinearLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_set_effect, (ViewGroup) null);
        // 500 dp converted to px. EffectHourWheelListener reads params.width to keep the dialog on
        // screen, and show() uses the same width.
        this.params = new ViewGroup.LayoutParams((int) (500.0d * displayScale), -2);
        this.title = (TextView) this.layout.findViewById(R.id.title);
        // The number in the title is the effect's getRssiMax value.
        this.title.setText("Set Effect Pt. " + effect.getRssiMax());
        this.hourWheel = (WheelView) this.layout.findViewById(R.id.hourWheel);
        this.minuteWheel = (WheelView) this.layout.findViewById(R.id.minuteWheel);
        this.stormButton = (Button) this.layout.findViewById(R.id.stormButton);
        this.cloudButton = (Button) this.layout.findViewById(R.id.cloudButton);
        this.auroraButton = (Button) this.layout.findViewById(R.id.auroraButton);
        this.rainbowButton = (Button) this.layout.findViewById(R.id.rainbowButton);
        this.stormButton.setBackgroundResource(R.drawable.btn_storm_off);
        this.cloudButton.setBackgroundResource(R.drawable.btn_cloud_off);
        this.auroraButton.setBackgroundResource(R.drawable.btn_aurora_off);
        // All four buttons start off, and at most one is then switched on; a name matching none
        // leaves all four off. effectName must not be null, because equals is called on it.
        this.rainbowButton.setBackgroundResource(R.drawable.btn_rainbow_off);
        if (this.effectName.equals("Storm")) {
            this.stormButton.setBackgroundResource(R.drawable.btn_storm_on);
        } else if (this.effectName.equals("Cloud")) {
            this.cloudButton.setBackgroundResource(R.drawable.btn_cloud_on);
        } else if (this.effectName.equals("Aurora")) {
            this.auroraButton.setBackgroundResource(R.drawable.btn_aurora_on);
        } else if (this.effectName.equals("Rainbow")) {
            this.rainbowButton.setBackgroundResource(R.drawable.btn_rainbow_on);
        }
        this.okButton = (Button) this.layout.findViewById(R.id.okButton);
        this.durationText = (TextView) this.layout.findViewById(R.id.durationText);
        // For example, 60 shows as "60 sec".
        this.durationText.setText(String.valueOf(String.valueOf(this.durationSec)) + " sec");
        this.durationSeek = (SeekBar) this.layout.findViewById(R.id.seekBar_salinity_degree);
        // each seek bar step is 30 seconds, starting at 30
        this.durationSeek.setProgress((this.durationSec / 30) - 1);
        // A max of 3 gives four steps: 90 s gives (90/30)-1 = 2. setProgress runs first, and
        // SeekBar clamps the progress to the new max, so 150 s ends on step 3.
        this.durationSeek.setMax(3);
        this.helper = new ProgramDatabase();
        this.confirmButton = (Button) this.layout.findViewById(R.id.confirmButton);
        this.cancelButton = (Button) this.layout.findViewById(R.id.cancelButton);
        Calendar.getInstance();
        // Hours 0 to 23 without padding, so the index equals the hour and 7 shows as "7".
        this.hourWheel.setViewAdapter(new NumericWheelAdapter(this.context, 0, 23));
        this.hourWheel.setCurrentItem(this.startHour);
        this.hour = this.startHour;
        EffectHourWheelListener hourListener = new EffectHourWheelListener(this);
        this.hourWheel.addScrollingListener(hourListener);
        // Minutes 00 to 59 with two digits, so index 5 shows "05" and the index equals the minute.
        this.minuteWheel.setViewAdapter(new NumericWheelAdapter(this.context, 0, 59, "%02d"));
        this.minuteWheel.setCurrentItem(this.startMinute);
        this.minute = this.startMinute;
        EffectMinuteWheelListener minuteListener = new EffectMinuteWheelListener(this);
        this.minuteWheel.addScrollingListener(minuteListener);
        this.durationSeek.setOnSeekBarChangeListener(new SeekBarListener(this));
        this.stormButton.setOnClickListener(new StormThemeListener(this));
        this.cloudButton.setOnClickListener(new CloudThemeListener(this));
        this.auroraButton.setOnClickListener(new AuroraThemeListener(this));
        this.rainbowButton.setOnClickListener(new RainbowThemeListener(this));
        // The OK button gets ConfirmListener here; the separate confirm button stays without a
        // handler until setConfirmListener is called.
        this.okButton.setOnClickListener(new ConfirmListener(this));
    }

    // Moves the shown dialog to the given horizontal offset, vertically centered.
    static void positionDialog(EffectDialog effectDialog, int x) {
        // dialog is null until show() has run, so this must come after show().
        WindowManager.LayoutParams attributes = effectDialog.dialog.getWindow().getAttributes();
        // 16 is Gravity.CENTER_VERTICAL.
        attributes.gravity = 16;
        attributes.x = x;
        attributes.y = -1;
        effectDialog.dialog.getWindow().setAttributes(attributes);
    }

    public final void show() {
        this.shown = true;
        // Each call builds a new Dialog around the same layout.
        this.dialog = new Dialog(this.context, R.style.CustomDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before setContentView as the platform
        // requires.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(this.layout);
        // 17 is Gravity.CENTER.
        this.dialog.getWindow().setGravity(17);
        // Same 500 dp width as params, so the bounds check in EffectHourWheelListener matches the real
        // dialog.
        this.dialog.getWindow().setLayout((int) (500.0d * this.density), -2);
        // Back and outside touches do not close the dialog.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    /**
     * Replaces any earlier handler on the confirm button.
     */
    public final void setConfirmListener(View.OnClickListener listener) {
        this.confirmButton.setOnClickListener(listener);
    }

    public final void dismiss() {
        // The flag is cleared even when no Dialog was ever shown.
        this.shown = false;
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public final void setCancelListener(View.OnClickListener listener) {
        this.cancelButton.setOnClickListener(listener);
    }

    public final boolean isShowing() {
        // Returns the flag, not Dialog.isShowing, so it is true from show() until dismiss()
        // whatever happens to the window in between.
        return this.shown;
    }
}
