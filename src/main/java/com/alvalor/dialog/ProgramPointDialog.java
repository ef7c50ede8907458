/*
 * Builds and shows the dialog for editing one program point. It contains hour and minute wheels, a
 * color dial with a movable knob, a level seek bar and a saved-color list tab. Most fields are
 * package-private because the listener and runnable classes in this package read and write them
 * directly as shared state, such as angle, selectedColor, currentLevel and popupX. The constructor
 * inflates the view, wires each listener and loads the color table. show then wraps the same
 * content view in a new Dialog, and moveKnob builds its geometry on first use and caches it.
 */
package com.alvalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvalor.EditProgram;
import com.alvalor.R;
import com.alvalor.command.CommandFrames;
import com.alvalor.colors.ColorPalette;
import com.alvalor.colors.ColorTable;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.model.DeviceWidget;
import com.alvalor.model.ProgramPoint;
import com.alvalor.net.CommandTask;
import com.alvalor.scan.BitmapRenderer;
import com.alvalor.wheel.WheelView;
import com.alvalor.wheel.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class ProgramPointDialog {
    SeekBar levelSeekBar;
    private DeviceWidget pointData;
    ProgramDatabase updater;
    RelativeLayout listPanel;
    ShapeDrawable colorDrawable;
    private ShapeDrawable knobDrawable;
    WheelView hourWheel;
    WheelView minuteWheel;
    ImageView dialImage;
    private ImageView knobImage;
    TextView valueText;
    TextView percentText;
    private int percent;
    Point knobPoint;
    /**
     * Dial angle in degrees. Its truncated value indexes colorPalette.colors and knobPositions,
     * and its rounded value goes to applyLevel.
     */
    double angle;
    int selectedColor;
    private int color;
    private Drawable thumbBackground;
    Point touchPoint;
    private int pointIndex;
    Dialog dialog;
    Button wheelTabButton;
    Button listTabButton;
    LinearLayout wheelPanel;
    Point dialCenter;
    Point imageCenter;
    Context context;
    Button confirmButton;
    Button deleteButton;
    Button actionButton;
    private Button decrementButton;
    private Button incrementButton;
    /**
     * Window width given by the caller. The wheel listeners use it to map a time to an x position
     * and to keep the dialog inside the right edge.
     */
    int screenWidth;
    String hourText;
    String minuteText;
    private int hourInit;
    private int minuteInit;
    int hour;
    int minute;
    /**
     * Its width stays WRAP_CONTENT until setWidth is called. The wheel listeners read that width
     * when placing the dialog.
     */
    ViewGroup.LayoutParams layoutParams;
    Hashtable colorTable;
    ProgramPoint programPoint;
    boolean userChanged;
    int screenHeight;
    BitmapRenderer drawHelper;
    private Point dialOrigin;
    ArrayList lampGroups;
    int lastValue;
    CommandTask[] sendTasks;
    /**
     * Table of knob x/y positions, indexed by whole-degree angle. moveKnob builds it once, and it
     * is null until then.
     */
    int[][] knobPositions;
    /**
     * Level on the seek bar's scale. It starts as percentToLevel(percent) and is replaced by the
     * level of a picked saved color.
     */
    int currentLevel;
    /**
     * Time of the last handled dial touch, in milliseconds. It starts at 0, so the first touch
     * always passes the 50 ms check.
     */
    long lastTouchTime;
    ColorPalette colorPalette;
    /**
     * ShowListPanelClick reloads this list on each tab click, and SavedColorItemClick indexes it
     * by grid position.
     */
    List savedColors;

    GridView savedColorGrid;
    CommandFrames commandFrames;
    /**
     * The EditProgram's handler. Listeners post their UI refresh runnables to it.
     */
    Handler handler;
    /**
     * Window x offset for the dialog. It is seeded from pValue and recomputed by both wheel
     * listeners.
     */
    int popupX;

    private LinearLayout contentView;
    private TextView titleText;
    /**
     * Display density. It converts the 600 dp dialog width and the 70 dp value given to
     * computePositions into pixels.
     */
    double density;




    /**
     * The context must be an EditProgram because it is cast to one for the handler here and later
     * for refresh and layout values. pDegrees is the starting dial angle and pValue seeds popupX.
     * poAlert may be null, which leaves lampGroups null so applyLevel renders nothing.
     */
    public ProgramPointDialog(Context pContext, View parent, int windowWidth, int windowHeight, ProgramPoint pProgramPoint,
                                   int pHour, int pMinute, int pColor, double pDegrees, int pam, int pValue, DeviceWidget poAlert ) {

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        userChanged = false;
        context = pContext;
        programPoint = pProgramPoint;
        // The point's bandwidth value is what the title shows as its number.
        pointIndex = programPoint.getBandwidth();
        screenWidth = windowWidth;
        screenHeight = windowHeight;
        hourInit = pHour;
        minuteInit = pMinute;
        color = pColor;
        angle = pDegrees;
        percent = pam;
        popupX = pValue;
        pointData = poAlert;
        hourText = null;
        minuteText = null;
        hour = 0;
        minute = 0;
        colorTable = new Hashtable();
        lastValue = 0;
        lastTouchTime = 0;
        density = context.getResources().getDisplayMetrics().density;

        drawHelper = new BitmapRenderer(context);

        updater = new ProgramDatabase();
        FlingListener flingListener = new FlingListener(this);
        GestureDetector pointClickHandler = new GestureDetector(flingListener);
        colorPalette = new ColorPalette();
        handler = ((EditProgram)context).getHandler();
        commandFrames = new CommandFrames();
        if(pointData!=null) {
            lampGroups = drawHelper.loadGroup(pointData.mode);
        }
        // This must run before buildView, which sets the seek bar progress from currentLevel.
        currentLevel = drawHelper.percentToLevel(percent);
        // buildView assigns every view field that the wheel and listener setup below uses, so it
        // has to come first.
        buildView();
        PointHourWheelListener hourListener;
        hourWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
        hourWheel.setCurrentItem(hourInit);
        // hour and minute are seeded here so the first wheel callback builds the time from both
        // values. For example, scrolling only the hour to 9 with an initial minute of 30 gives
        // "9:30".
        hour = hourInit;
        hourListener = new PointHourWheelListener(this);
        hourWheel.addScrollingListener(hourListener);
        // Only the minute wheel gets the %02d format.
        minuteWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        minuteWheel.setCurrentItem(minuteInit);
        minute = minuteInit;
        PointMinuteWheelListener minuteListener = new PointMinuteWheelListener(this);
        minuteWheel.addScrollingListener(minuteListener);
        dialImage.setOnTouchListener(new DialTouchListener(this));
        levelSeekBar.setOnSeekBarChangeListener(new DialSeekListener(this));
        confirmButton.setOnClickListener(new ClickDismissListener(this));
        ViewTreeObserver treeObserver = dialImage.getViewTreeObserver();
        // The listener fires on each global layout pass of the dial's view tree.
        treeObserver.addOnGlobalLayoutListener(new LayoutReadyListener(this));
        wheelTabButton.setOnClickListener(new ShowWheelPanelClick(this));
        listTabButton.setOnClickListener(new ShowListPanelClick(this));
        decrementButton.setOnClickListener(new SeekDownClick(this));
        incrementButton.setOnClickListener(new SeekUpClick(this));
        savedColorGrid.setOnItemClickListener(new SavedColorItemClick(this));
        // colorTable is replaced by the table that populate returns, and ApplyLevelRunnable reads
        // it.
        colorTable = ColorTable.populate(colorTable);
    }

    /**
     * Runs ApplyLevelRunnable on the calling thread instead of posting it. The argument becomes
     * the runnable's level value.
     */
    void applyLevel( int percent) {
        new ApplyLevelRunnable(this, percent).run();
    }

    /**
     * Inflates the layout and assigns every view field that the constructor and listeners use. The
     * constructor is its only caller.
     */
    private void buildView() {
            LayoutInflater inf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = (LinearLayout)inf.inflate(R.layout.set_program_point, null);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText = (TextView)contentView.findViewById(R.id.TitleText);
            titleText.setText("Set Program Pt. " +  pointIndex);
            hourWheel = (com.alvalor.wheel.WheelView)contentView.findViewById(R.id.hour);
            minuteWheel = (com.alvalor.wheel.WheelView)contentView.findViewById(R.id.mins);
            levelSeekBar = (SeekBar)contentView.findViewById(R.id.levelSeekBar);
            // Uses currentLevel, which the constructor sets before calling this method.
            levelSeekBar.setProgress(currentLevel);
            percentText = (TextView)contentView.findViewById(R.id.percentText);
            percentText.setText(String.valueOf(percent) + "%");
            dialImage = (ImageView)contentView.findViewById(R.id.dialImage);
            knobImage = (ImageView)contentView.findViewById(R.id.knobImage);
            ShapeDrawable oval = new ShapeDrawable();
            oval.setShape(new OvalShape());
            knobDrawable = oval;
            // The next line casts this background to BitmapDrawable, so the layout must give
            // dialImage a bitmap background or construction throws ClassCastException.
            thumbBackground = dialImage.getBackground();
            ((BitmapDrawable)thumbBackground).getBitmap();
            valueText = (TextView)contentView.findViewById(R.id.wordText);
            // A fixed 160 by 160 px view, which bindDot pairs with knobDrawable below.
            valueText.setWidth(160);
            valueText.setHeight(160);
            knobDrawable.getPaint().setColor(color);
            // A label appears only for angles strictly between 90 and 269. For example, 180 shows
            // angleLabel(180)[0], while 90 clears the text.
            if(angle > 90 && angle < 269)
                valueText.setText(drawHelper.angleLabel(angle)[0]);
            else
                valueText.setText("");
            drawHelper.bindDot(valueText, knobDrawable);
            confirmButton = (Button)contentView.findViewById(R.id.confirmButton);
            // This is the drawable that dial touches and saved-color picks recolor. knobDrawable
            // is a separate drawable.
            colorDrawable = drawHelper.createDot();
            deleteButton = (Button)contentView.findViewById(R.id.deleteButton);
            wheelTabButton = (Button)contentView.findViewById(R.id.wheelTabButton);
            listTabButton = (Button)contentView.findViewById(R.id.listTabButton);
            wheelPanel = (LinearLayout)contentView.findViewById(R.id.extendablePanel);
            listPanel = (RelativeLayout)contentView.findViewById(R.id.topLayout);
            // The value 4 is View.INVISIBLE, so the dialog opens with the list panel hidden, the
            // same state ShowWheelPanelClick sets.
            listPanel.setVisibility(4);;
            contentView.findViewById(R.id.l1);
            // This runs only if knobPositions exists. The angle is truncated to pick the row, so
            // 123.6 uses row 123.
            if (knobPositions != null && knobPoint == null){
                knobPoint = new Point(knobPositions[(int)angle][0], knobPositions[(int)angle][1]);
            }

            actionButton = (Button)contentView.findViewById(R.id.actionButton);

        // the buttons below only forward to the main buttons and may be missing from the layout
        try {
                Button b3 = (Button)contentView.findViewById(R.id.setFavoritePoint);
                if(b3!=null) {
                    b3.setOnClickListener(new ActionButtonClick(this));
                }
                Button b4 = (Button)contentView.findViewById(R.id.deletePoint);
                if(b4!=null) {
                    b4.setOnClickListener(new DeleteButtonForward(this));
                }
                Button b5 = (Button)contentView.findViewById(R.id.setProgramPoint);
                if(b5!=null) {
                    b5.setOnClickListener(new SetButtonForward(this));
                }
            }catch(Exception x){ }

            decrementButton = (Button)contentView.findViewById(R.id.decrement);
            incrementButton = (Button)contentView.findViewById(R.id.increment);
            savedColorGrid = (GridView)contentView.findViewById(R.id.programPointList);

    }

    /**
     * Each call creates a new Dialog around the same content view, first closing the earlier one
     * and taking the view back from it. Calling dismiss before show does nothing because dialog is
     * still null.
     */
    public final void show() {
        dismiss();
        // A view can have only one parent, so the content view is detached from the earlier dialog
        // before setContentView.
        if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
        dialog = new Dialog(context, R.style.WheelViewDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(17);
        // The width is 600 dp in pixels, for example 1200 px at density 2.0. The wheel listeners
        // add the same amount when computing popupX.
        dialog.getWindow().setLayout((int) (600 * density), WindowManager.LayoutParams.WRAP_CONTENT);
        // Back presses do not close the dialog. It closes only through dismiss.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Places the knob image at row pThis of the position table, so pThis must be a valid row of
     * the table that computePositions returns. The center, origin and table are built on the first
     * call and reused afterwards.
     */
    public final void moveKnob(int pThis)
    {
        if( dialCenter == null ) {
            dialCenter = drawHelper.computeCenter(dialImage);
        }

        // dialOrigin copies dialCenter's coordinates into its own Point, so later writes to
        // dialCenter's fields do not move it.
        if( dialOrigin == null ) {
            dialOrigin = new Point();
            dialOrigin.x = dialCenter.x;
            dialOrigin.y = dialCenter.y;
        }
        if( knobPositions == null ) {
            // The knob's size is read here. If the knob image has not been laid out yet, its width
            // and height are 0.
            knobPositions = drawHelper.computePositions(
                            (int)(70 * density), dialOrigin,
                            knobImage.getWidth(),
                            knobImage.getHeight()
            );
        }
        knobImage.setX( knobPositions[pThis][0] );
        knobImage.setY( knobPositions[pThis][1] );
    }

    /**
     * Only the width is stored, and the height is always set to WRAP_CONTENT. The wheel listeners
     * read this width, while show sizes the window on its own.
     */
    public final void setWidth(int dialogWidthPx, int dialogHeightPx) {
        layoutParams.width = dialogWidthPx;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Replaces the main delete button's listener. A tap on the optional deletePoint button also
     * reaches it through DeleteButtonForward.
     */
    public final void setDeleteClickListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
        Log.d("go","delete click set");
    }
    
    /**
     * Only a dialog that is showing is closed. dialog keeps referring to it until the next show
     * replaces it.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A tap on the optional setFavoritePoint button also reaches this listener through
     * ActionButtonClick.
     */
    public final void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    }
