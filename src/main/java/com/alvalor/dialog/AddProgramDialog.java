/*
 * Shows a popup list for starting a program: a fixed "New Blank Program" button, then one "Edit
 * from …" button for each Program that has a message. The constructor inflates the layout and
 * stores the device mac, the program id, the quick-set index and the program list in
 * package-visible fields. NewBlankProgramClickListener and EditProgramClickListener read those
 * fields on a tap. The quick button is wired to DismissClickListener, and both click listeners
 * press it to close the popup before they start EditProgram. show() creates the PopupWindow on its
 * first call and reuses it after that.
 */
package com.alvalor.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alvalor.R;
import com.alvalor.model.Program;

import java.util.ArrayList;

public final class AddProgramDialog {
    private View anchor;
    Context context;
    private double density;
    private ViewGroup.LayoutParams params;
    private RelativeLayout root;
    private PopupWindow popup = null;
    /**
     * Replaced by the constructor argument. EditProgramClickListener indexes it by the clicked
     * button's id.
     */
    ArrayList<Program> programs = new ArrayList<>();
    private RelativeLayout listLayout = null;
    String mac = null;
    /**
     * Appended to the name of a new blank program by NewBlankProgramClickListener.
     */
    int quickSetIndex = 0;
    int programId = 0;
    Button quickButton = null;

    public AddProgramDialog(Context context, View anchor, String mac, int programId, int quickIndex, ArrayList programs) {
        new Handler();

        this.context = context;
        
        this.anchor = anchor;
        
        this.mac = mac;
        
        this.programId = programId;
        
        this.quickSetIndex = quickIndex;
        
        this.programs = programs;
        
        this.density = context.getResources().getDisplayMetrics().density;
        
        this.root = (RelativeLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_add_new_program, (ViewGroup) null);
        
        // -2 is WRAP_CONTENT; show() sizes the popup from these values.
        this.params = new ViewGroup.LayoutParams(-2, -2);
        
        this.listLayout = (RelativeLayout) this.root.findViewById(R.id.addProgramListLayout);
        
        this.quickButton = (Button) this.root.findViewById(R.id.quickButton);
        
        this.quickButton.setOnClickListener(new DismissClickListener(this));
    }

    public final void show() {
        if (this.popup == null) {
            // Built only once, so later calls show the same window and the same root.
            this.popup = new PopupWindow(this.root,  this.params.width,  this.params.height);
        }
        // Gravity 17 is CENTER; the two 17s that follow are pixel offsets from that centred spot.
        this.popup.showAtLocation(this.anchor, 17, 17, 17);
    }

    /**
     * Rebuilds the button column inside listLayout. It clears the column, adds the blank-program
     * button, then one edit button per program with a message, and puts a 20 px spacer after each
     * button.
     */
    public final void populateButtons(int i, int i2) {
        this.params.width = -2;
        this.params.height = -2;

        // With no programs it returns before clearing, so the list keeps whatever an earlier call
        // built and no New Blank Program button is added.
        if ( this.programs.size() == 0) {
            return;
        }
        // 300 dp converted to pixels; at density 2.0 this is 600 px. The 40 dp height below works
        // the same way.
        int i4 = (int) (300.0d *  this.density); //button layout width
        
        int i5 = (int) (40.0d *  this.density); //button height
        
         this.listLayout.removeAllViews();
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, which centres the column in listLayout.
        layoutParams.addRule(14);
        
        LinearLayout linearLayout = new LinearLayout( this.context);
        
        // 1 is LinearLayout.VERTICAL, so the buttons stack top to bottom.
        linearLayout.setOrientation(1);
        
        linearLayout.setBackgroundResource(R.color.program_dialog_background);
        
        linearLayout.setClickable(false);
        
         this.listLayout.addView(linearLayout, layoutParams);
        
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        
        layoutParams2.gravity = 17;
        
        Button button = new Button( this.context);
        
        button.setLayoutParams(layoutParams2);
        
        button.setBackgroundResource(R.drawable.btn_normal);
        
        button.setWidth(i4);
        
        button.setHeight(i5);
        
        // Id 0 marks the blank-program button; the edit buttons take their program's code as id.
        button.setId(0);
        
        button.setTextSize(15.0f);
        
        button.setText("New Blank Program");
        
        button.setTag("NewBlankProgram");
        
        button.setClickable(true);
        
        button.setTextColor(this.context.getResources().getColor(R.color.program_dialog_button_text));
        
        button.setOnClickListener(new NewBlankProgramClickListener(this));
        
        linearLayout.addView(button);
        
        // The spacer height of 20 is raw pixels and is not scaled by density.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, 20);
        
        layoutParams3.gravity = 17;
        
        Button button2 = new Button( this.context);
        
        button2.setLayoutParams(layoutParams3);
        
        // A resource id of 0 removes the background, so this non-clickable button shows only as a
        // gap.
        button2.setBackgroundResource(0);
        
        button2.setClickable(false);
        
        linearLayout.addView(button2);
        
        Log.i("CustomDailog_AddNewProgram", "Button ID: 0, Name: 'New Blank Program', was created.");

        // Walks every index of programs and returns once the index reaches the list size.
        int i6 = 0;
        while (true) {
            int i7 = i6;
            if (i7 >= this.programs.size()) {
                return;
            }

            // Programs with a null message get no button.
            if (this.programs.get(i7).getMessage() != null) {
        
                int code = this.programs.get(i7).getCode();
        
                String message = this.programs.get(i7).getMessage();
        
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        
                layoutParams4.gravity = 17;
        
                Button button3 = new Button( this.context);
        
                button3.setLayoutParams(layoutParams4);
        
                button3.setBackgroundResource(R.drawable.btn_normal);
        
                button3.setWidth(i4);
        
                button3.setHeight(i5);
        
                // EditProgramClickListener uses this id both as an index into programs and as the
                // prefix of the program name.
                button3.setId(code);
        
                button3.setTextSize(15.0f);
        
                // -12303292 is Color.DKGRAY; the resource color set a few steps below replaces it.
                button3.setTextColor(-12303292);
        
                button3.setText("Edit from " + message);
        
                // EditProgramClickListener reads the tag back as the suffix of the template name.
                button3.setTag(message);
        
                button3.setClickable(true);
        
                button3.setTextColor(this.context.getResources().getColor(R.color.program_dialog_button_text));
        
                button3.setOnClickListener(new EditProgramClickListener(this));
        
                linearLayout.addView(button3);
        
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, 20);
        
                layoutParams5.gravity = 17;
        
                Button button4 = new Button( this.context);
        
                button4.setLayoutParams(layoutParams5);
        
                button4.setBackgroundResource(0);
        
                button4.setClickable(false);
        
                linearLayout.addView(button4);
        
                Log.i("CustomDailog_AddNewProgram", "Button ID: " + code + ", Name:'Edit from " + message + "', was created.");
        
            }
            i6 = i7 + 1;
        }
    }

    public final void dismiss() {
        // Does nothing if show() has never created the popup.
        if ( this.popup != null) {
            this.popup.dismiss();
        }
    }
}
