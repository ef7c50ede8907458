/*
 * Builds a dialog that cannot be cancelled, with two number wheels that edit an Acclimation: a
 * period wheel for 1 to 14 days and an intensity wheel for 0 to 100 percent. The constructor
 * inflates the layout and seeds each wheel, and the matching periodDays and intensityPercent
 * field, from the settings' rank and limit. It then attaches PeriodWheelListener,
 * IntensityWheelListener and AcclimationConfirmListener, which reach back into the package-visible
 * fields. Each wheel listener saves its value as soon as scrolling stops, so the OK button only
 * switches the editor on and closes the dialog. show() creates the Dialog; dismiss() before show()
 * does nothing.
 */
package com.alvalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.R;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.Acclimation;
import com.alvalor.wheel.WheelView;
import com.alvalor.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public final class AcclimationDialog {
    /**
     * Package-visible so the listeners can cast it to EditProgram. It must be that activity, or
     * their casts throw ClassCastException.
     */
    Context context;
    private Dialog dialog;
    ProgramDatabase helper;
    private Button okButton;
    private LinearLayout layout;
    private double density = 0.0d;
    private String fontPath = "fonts/droidsans.ttf";
    /**
     * Set by the wheel listeners after each scroll and written to their log lines.
     */
    String periodText = null;
    String intensityText = null;
    /**
     * The same object passed in as settings; the listeners change it in place and then save it
     * through helper.
     */
    Acclimation acclimation = null;
    /**
     * Days from 1 to 14, always the period wheel index plus one.
     */
    int periodDays = 0;
    /**
     * Percent from 0 to 100, equal to the intensity wheel index because that wheel starts at 0.
     */
    int intensityPercent = 0;
    WheelView periodWheel = null;
    WheelView intensityWheel = null;
    private int initialPeriod = 0;
    private int initialIntensity = 0;

    public AcclimationDialog(Context context, View anchor, Acclimation settings, int type) {
        new Handler();
        this.context = context;
        this.acclimation = settings;
        // Rank is read as the period in days and limit as the intensity percent; the listeners
        // write them back the same way.
        this.initialPeriod = settings.getRank();
        this.initialIntensity = settings.getLimit();
        this.density = (int) context.getResources().getDisplayMetrics().density;
        this.layout = (LinearLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_set_acclimation, (ViewGroup) null);
        new ViewGroup.LayoutParams((int) (350.0d * this.density), -2);
        this.periodWheel = (WheelView) this.layout.findViewById(R.id.periodWheel);
        this.intensityWheel = (WheelView) this.layout.findViewById(R.id.intensityWheel);
        this.okButton = (Button) this.layout.findViewById(R.id.okButton);
        this.helper = new ProgramDatabase();
        TextView acclimationTitle = (TextView) this.layout.findViewById(R.id.title);
        acclimationTitle.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPath));
        TextView intensityTitle = (TextView) this.layout.findViewById(R.id.intensityTitle);
        intensityTitle.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPath));
        TextView periodTitle = (TextView) this.layout.findViewById(R.id.periodTitle);
        periodTitle.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPath));
        TextView daysUnit = (TextView) this.layout.findViewById(R.id.daysUnit);
        daysUnit.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPath));
        TextView periodHint = (TextView) this.layout.findViewById(R.id.periodHint);
        periodHint.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPath));
        Calendar.getInstance();
        // Items show the numbers 1 to 14 with two digits, so 7 appears as 07 at index 6.
        this.periodWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 14, "%02d"));
        // the period wheel starts at day 1, so its index is one less than the day count
        this.periodWheel.setCurrentItem(this.initialPeriod - 1);
        this.periodDays = this.initialPeriod;
        PeriodWheelListener periodListener = new PeriodWheelListener(this);
        this.periodWheel.addScrollingListener(periodListener);
        // Starts at 0, so the percent is set as the index directly; a limit of 40 selects index
        // 40.
        this.intensityWheel.setViewAdapter(new NumericWheelAdapter(this.context, 0, 100, "%02d"));
        this.intensityWheel.setCurrentItem(this.initialIntensity);
        this.intensityPercent = this.initialIntensity;
        IntensityWheelListener intensityListener = new IntensityWheelListener(this);
        this.intensityWheel.addScrollingListener(intensityListener);
        // The OK button only leaves the dialog, because the wheels have already saved every
        // change.
        this.okButton.setOnClickListener(new AcclimationConfirmListener(this));
    }

    public final void show() {
        this.dialog = new Dialog(this.context, R.style.CustomDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(this.layout);
        // 17 is Gravity.CENTER, and -2 below is WRAP_CONTENT for both width and height.
        this.dialog.getWindow().setGravity(17);
        this.dialog.getWindow().setLayout(-2, -2);
        // Back and outside touches do not close it; only the OK button calls dismiss.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    public final void dismiss() {
        // The null check covers a dismiss before show(), when no Dialog exists yet.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
