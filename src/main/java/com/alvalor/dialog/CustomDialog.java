/*
 * Builds and shows a non-cancelable popup for one LunarCycle entry. One panel holds wheel pickers
 * for the dawn and dusk hour and minute; a second panel holds moon-phase and light-color buttons.
 * The constructor parses the entry's stored "H:M" times and its phase and color strings, inflates
 * the layout, marks the stored choices and wires a listener object to each wheel and button. Those
 * listeners receive this instance and read or write its package-private fields (current* times,
 * bounds, wheels, buttons, settings, cycleStore), so these fields are their shared state. show()
 * creates the Dialog on first use and dismiss() closes it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.R;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.LunarCycle;
import com.alvalor.wheel.WheelView;
import com.alvalor.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

/**
 * A popup dialog for viewing and modifying the lunar cycle settings:
 * <ul>
 *   <li>wheels for the dawn and dusk times</li>
 *   <li>4 preset buttons for each moon phase</li>
 *   <li>blue/red light color toggle</li>
 * </ul>
 */
public final class CustomDialog {
    /**
     * The entry being edited. DawnHourListener writes new dawn and dusk strings into it through
     * setSsid and setPassword, then stores it through cycleStore.
     */
    LunarCycle settings;
    /**
     * Wheel selections in hours and minutes, seeded from the stored entry. DawnHourListener
     * combines them into minutes of the day (hour * 60 + minute) and rewrites all four after it
     * adjusts the window.
     */
    int currentStartHour;
    int currentStartMinute;
    int currentEndHour;
    int currentEndMinute;
    /**
     * Text of the last chosen dawn hour, set by DawnHourListener when scrolling ends; null until
     * then.
     */
    String dawnHour;
    String duskHour;
    String minuteText;
    String duskMinute;
    Context context;
    /**
     * Minute-of-day thresholds set in the constructor. DawnHourListener snaps a window that
     * reaches past both of them to exactly these times.
     */
    int lowerBound;
    int upperBound;
    /**
     * Values parsed from the entry at construction; used only to seed the wheels and the current*
     * fields.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    Button wheelTabButton;
    Button lunarTabButton;
    WheelView startHourWheel;
    WheelView startMinuteWheel;
    WheelView endHourWheel;
    WheelView endMinuteWheel;
    LinearLayout wheelPanel;
    RelativeLayout lunarPanel;
    Button newMoonButton;
    Button firstQuarterButton;
    Button fullMoonButton;
    Button thirdQuarterButton;
    Button redLightButton;
    Button blueLightButton;
    /**
     * DawnHourListener calls updateLunarCycle on this store to persist the edited entry after each
     * dawn-hour change.
     */
    ProgramDatabase cycleStore;
    /** Active moon phase name. */
    private String moonPhase;
    /** Active light color token ("BlueLight" or "RedLight"). */
    private String lightColor;
    private android.view.ViewGroup.LayoutParams layoutParams;
    private LinearLayout root;
    /** Font TTF for item labels. */
    private String fontPath;
    private Button confirmButton;
    private Dialog dialog;

    /**
     * @param context  host context
     * @param settings the entry being edited (read for initial values, written on change)
     */
    public CustomDialog(Context context, View view, LunarCycle settings,
            int width, int height) {
        super();
        new Handler();
        this.dawnHour = null;
        this.duskHour = null;
        this.minuteText = null;
        this.duskMinute = null;
        this.moonPhase = null;
        this.lightColor = null;
        this.fontPath = "fonts/droidsans.ttf";
        this.context = context;
        this.settings = settings;
        // Times are stored as "H:M" with no padding: "6:5" gives startHour 6 and startMinute 5. A
        // string without ':' makes index 1 throw ArrayIndexOutOfBoundsException, and a non-number
        // throws NumberFormatException, so the entry must be well-formed before the dialog opens.
        String[] dawnParts = settings.getSsid().split(":");
        this.startHour = Integer.parseInt(dawnParts[0]);
        this.startMinute = Integer.parseInt(dawnParts[1]);
        String[] duskParts = settings.getPassword().split(":");
        this.endHour = Integer.parseInt(duskParts[0]);
        this.endMinute = Integer.parseInt(duskParts[1]);
        // Phase and color are read as they are; a null value makes the equals checks below throw
        // NullPointerException.
        this.moonPhase = settings.getKey();
        this.lightColor = settings.getToken();
        this.root = (LinearLayout) ((LayoutInflater) context
                .getSystemService("layout_inflater")).inflate(
                R.layout.dialog_lunar_cycle, (ViewGroup) null);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        this.layoutParams = new android.view.ViewGroup.LayoutParams(-2, -2);

        // Tab switcher: show the wheel panel by default, hide the lunar panel
        this.wheelPanel = (LinearLayout) this.root
                .findViewById(R.id.custom_dialog_widget_1_0);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the time wheels show first and the hidden
        // lunar panel still keeps its layout space.
        this.wheelPanel.setVisibility(0);
        this.lunarPanel = (RelativeLayout) this.root
                .findViewById(R.id.custom_dialog_widget_1);
        this.lunarPanel.setVisibility(4);

        // Time-of-day wheels
        this.startHourWheel = (WheelView) this.root
                .findViewById(R.id.custom_dialog_setting_dawn_hour);
        this.startMinuteWheel = (WheelView) this.root
                .findViewById(R.id.custom_dialog_setting_dawn_minute);
        this.endHourWheel = (WheelView) this.root
                .findViewById(R.id.custom_dialog_setting_dusk_hour);
        this.endMinuteWheel = (WheelView) this.root
                .findViewById(R.id.custom_dialog_setting_dusk_minute);

        // Tab header buttons
        this.wheelTabButton = (Button) this.root
                .findViewById(R.id.custom_dialog_widget_0_0);
        this.wheelTabButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        this.lunarTabButton = (Button) this.root
                .findViewById(R.id.custom_dialog_widget_0_1);
        this.lunarTabButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));

        // Moon phase buttons
        this.newMoonButton = (Button) this.root
                .findViewById(R.id.custom_dialog_phase_new_moon);
        this.newMoonButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        this.firstQuarterButton = (Button) this.root
                .findViewById(R.id.custom_dialog_phase_1st_quarter);
        this.firstQuarterButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        this.fullMoonButton = (Button) this.root
                .findViewById(R.id.custom_dialog_phase_full_moon);
        this.fullMoonButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        // Every phase button gets its unchecked drawable first, so the branch below only has to
        // swap in one _selected variant.
        this.newMoonButton
                .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_0);
        this.newMoonButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        this.thirdQuarterButton = (Button) this.root
                .findViewById(R.id.custom_dialog_phase_3rd_quarter);
        this.thirdQuarterButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        this.firstQuarterButton
                .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_1);
        this.thirdQuarterButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        this.fullMoonButton
                .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_2);
        this.fullMoonButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));
        this.thirdQuarterButton
                .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_3);
        this.thirdQuarterButton.setTypeface(Typeface.createFromAsset(
                context.getAssets(), fontPath));

        // A phase string that matches none of the four names leaves every phase button unchecked.
        if (this.moonPhase.equals("New Moon")) {
            this.newMoonButton
                    .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_0_selected);
        } else if (this.moonPhase.equals("1st Quarter")) {
            this.firstQuarterButton
                    .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_1_selected);
        } else if (this.moonPhase.equals("Full Moon")) {
            this.fullMoonButton
                    .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_2_selected);
        } else if (this.moonPhase.equals("3rd Quarter")) {
            this.thirdQuarterButton
                    .setBackgroundResource(R.drawable.lunar_button_uncheck_moon_3_selected);
        }

        this.blueLightButton = (Button) this.root
                .findViewById(R.id.custom_dialog_light_white_selector);
        this.redLightButton = (Button) this.root
                .findViewById(R.id.custom_dialog_light_red_selector);
        // Both colors are reset to unchecked, then the stored token selects one; any token other
        // than "BlueLight" or "RedLight" leaves both unchecked.
        this.blueLightButton
                .setBackgroundResource(R.drawable.lunar_button_uncheck_color_blue);
        this.redLightButton
                .setBackgroundResource(R.drawable.lunar_button_uncheck_color_red);
        if (this.lightColor.equals("BlueLight")) {
            this.blueLightButton
                    .setBackgroundResource(R.drawable.lunar_button_uncheck_color_blue_selected);
        } else if (this.lightColor.equals("RedLight")) {
            this.redLightButton
                    .setBackgroundResource(R.drawable.lunar_button_uncheck_color_red_selected);
        }

        // Confirm button
        this.confirmButton = (Button) this.root
                .findViewById(R.id.custom_dialog_confirm);
        this.cycleStore = new ProgramDatabase();

        // Section title labels
        ((TextView) this.root
                .findViewById(R.id.custom_dialog_title_lunar_colr))
                .setTypeface(Typeface.createFromAsset(context.getAssets(),
                        this.fontPath));
        ((TextView) this.root
                .findViewById(R.id.custom_dialog_title_lunar_phase))
                .setTypeface(Typeface.createFromAsset(context.getAssets(),
                        this.fontPath));
        ((TextView) this.root.findViewById(R.id.custom_dialog_title_lunar_time))
                .setTypeface(Typeface.createFromAsset(context.getAssets(),
                        this.fontPath));

        Calendar.getInstance();
        // Bounds are minutes of the day: 15 is 00:15, and 23 * 60 + 45 = 1425 is 23:45.
        this.lowerBound = 15;
        this.upperBound = 23 * 60 + 45;
        WheelView wheel = this.startHourWheel;
        Context wheelContext = this.context;
        // The code treats the item index as the hour itself. It passes startHour straight to
        // setCurrentItem, and the listeners read getCurrentItem back as the hour. The minute
        // wheels below do the same for 0 through 59.
        wheel.setViewAdapter(new NumericWheelAdapter(wheelContext, 0, 23, "%02d"));
        this.startHourWheel.setCurrentItem(this.startHour);
        this.currentStartHour = this.startHour;
        // 24 * 60 - 1 = 1439 is the last minute of the day and 0 the first. Each wheel gets its
        // own listener, which reacts when scrolling ends.
        DawnHourListener dawnHandler = new DawnHourListener(this, 24 * 60 - 1, 0);
        this.startHourWheel.addScrollingListener(dawnHandler);
        wheel = this.startMinuteWheel;
        wheelContext = this.context;
        wheel.setViewAdapter(new NumericWheelAdapter(wheelContext, 0, 59, "%02d"));
        this.startMinuteWheel.setCurrentItem(this.startMinute);
        this.currentStartMinute = this.startMinute;
        DawnMinuteWheelListener dawnMinuteHandler = new DawnMinuteWheelListener(
                this, 24 * 60 - 1, 0);
        this.startMinuteWheel.addScrollingListener(dawnMinuteHandler);
        wheel = this.endHourWheel;
        wheelContext = this.context;
        wheel.setViewAdapter(new NumericWheelAdapter(wheelContext, 0, 23, "%02d"));
        this.endHourWheel.setCurrentItem(this.endHour);
        this.currentEndHour = this.endHour;
        DuskHourWheelListener duskHourHandler = new DuskHourWheelListener(this, 24 * 60 - 1, 0);
        this.endHourWheel.addScrollingListener(duskHourHandler);
        wheel = this.endMinuteWheel;
        wheelContext = this.context;
        wheel.setViewAdapter(new NumericWheelAdapter(wheelContext, 0, 59, "%02d"));
        this.endMinuteWheel.setCurrentItem(this.endMinute);
        this.currentEndMinute = this.endMinute;
        DuskMinuteWheelListener duskMinuteHandler = new DuskMinuteWheelListener(
                this, 24 * 60 - 1, 0);
        this.endMinuteWheel.addScrollingListener(duskMinuteHandler);
        // The tab, phase, color and confirm buttons each get a listener holding this dialog,
        // through which it changes the dialog's fields and views.
        this.wheelTabButton.setOnClickListener(new FirstTabListener(this));
        this.lunarTabButton.setOnClickListener(new SecondTabListener(this));
        this.newMoonButton.setOnClickListener(new NewMoonListener(this));
        this.firstQuarterButton.setOnClickListener(new FirstQuarterListener(
                this));
        this.fullMoonButton.setOnClickListener(new FullMoonListener(this));
        this.thirdQuarterButton.setOnClickListener(new ThirdQuarterListener(
                this));
        this.blueLightButton.setOnClickListener(new BlueLightListener(this));
        this.redLightButton.setOnClickListener(new RedLightListener(this));
        this.confirmButton.setOnClickListener(new LunarConfirmListener(this));
    }

    /**
     * Splits minutes of the day into hour and minute with no zero padding: 95 gives "1:35" and 65
     * gives "1:5". DawnHourListener parses the result back by splitting on ':'. The float division
     * truncates toward zero, so -30 gives "0:-30".
     */
    public static String formatTime(int minutes) {
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf((int) ((float) minutes / 60.0F)))
                .append(":");
        builder.append(String.valueOf((int) ((float) minutes % 60.0F)));
        return builder.toString();
    }

    public final void show() {
        // The Dialog is built once and reused, so later show() calls only display it again.
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context,
                    R.style.MyDialog);
            // Feature 1 is Window.FEATURE_NO_TITLE and has to be requested before setContentView.
            // Gravity 17 is Gravity.CENTER.
            this.dialog.requestWindowFeature(1);
            this.dialog.setContentView(this.root);
            this.dialog.getWindow().setGravity(17);
            this.dialog.getWindow().setLayout(-2, -2);
            // Not cancelable, so the back key does not close it; dismiss() does.
            this.dialog.setCancelable(false);
        }

        this.dialog.show();
    }

    /**
     * Ignores width and height and sets both layout sizes to WRAP_CONTENT.
     */
    public final void setSize(int width, int height) {
        this.layoutParams.width = -2;
        this.layoutParams.height = -2;
    }

    /**
     * Only closes the dialog, through dismiss().
     */
    final void onGoClicked() {
        dismiss();
    }

    public final void dismiss() {
        // Does nothing if show() was never called or the dialog is already hidden.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
