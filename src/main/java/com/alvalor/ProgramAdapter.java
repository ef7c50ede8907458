/*
 * Feeds a grid of program tiles: a program with a message becomes a toggle tile with an icon, an
 * edit tap and an optional trash icon, and one without a message becomes an add-program button.
 * Tiles and the listeners created here read its package fields (context, lastView, popup,
 * progressDialog, imageHelper) and call back into it. It casts context to ProgramList2 to send
 * program commands and refresh the grid. Level commands go out as frames to every device group
 * loaded for the mode passed in.
 */
package com.alvalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvalor.command.CommandFrames;
import com.alvalor.database.ProgramDatabase;
import com.alvalor.dialog.AddProgramDialog;
import com.alvalor.model.DeviceGroup;
import com.alvalor.model.Program;
import com.alvalor.scan.BitmapRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class ProgramAdapter.
 */
public final class ProgramAdapter extends BaseAdapter {
    
    /** The entries. */
    private ArrayList entries;
    
    /** The programs. */
    private List programs;
    
    /** The font path. */
    private String fontPath = "fonts/droidsans.ttf";

    /** The editable. */
    private boolean editable;
    
    /** The command encoder. */
    private CommandFrames commandEncoder;
    
    /** The last view. */
    View lastView = null;
    
    /** The context. */
    Context context;
    
    /** The image helper. */
    BitmapRenderer imageHelper;

    /** The progress dialog. */
    ProgressDialog progressDialog;

    /** The popup. */
    AddProgramDialog popup;

    /**
     * Instantiates a new program adapter.
     *
     * @param context the context
     * @param programs the programs
     * @param editable the editable
     * @param mode the mode of the lamps to send to
     */
    public ProgramAdapter(Context context, List programs, boolean editable,
            int mode) {
        // context must be a ProgramList2 activity, since several methods cast it to one; programs
        // may be null, which getCount reports as zero.
        this.context = context;
        this.programs = programs;
        this.editable = editable;
        imageHelper = new BitmapRenderer(context);

        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        screenHeight = screenHeight - 130;
        
        float scale = context.getResources().getDisplayMetrics().density;
        
        
        int w = (screenWidth) / 4;
        int h = screenHeight / 2; 
        
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, h);
                
        imageHelper = new BitmapRenderer(context);
        // entries holds the device groups for mode, and sendCommand sends each frame to every
        // group's name.
        this.entries = imageHelper.loadGroup(mode);
        commandEncoder = new CommandFrames();
    }

    /**
     * Gets the icon bitmap.
     *
     * @param deviceId the device id
     * @param programId the program id
     * @return the program icon
     */
    private Bitmap loadIcon(String deviceId, int programId) {
        // Returns null when no icon is found or anything throws, so the caller skips the icon
        // instead of failing.
        Bitmap programIcon = null;
        try {
            Context programContext = context;
            // The whole program table is read on each call, so every custom tile costs a full
            // database load.
            ArrayList programList = (new ProgramDatabase()).loadAllPrograms();
            Program recipeData = null;

            // Linear search: the first program whose code equals programId wins, so any later
            // duplicates are ignored.
            if (programList != null && programList.size() > 0) {
                Iterator deviceIterator = programList.iterator();
                while (deviceIterator.hasNext()) {
                    Program currentProgram = (Program) deviceIterator.next();
                    if (currentProgram.getCode() == programId) {
                        recipeData = currentProgram;
                        break;
                    }
                }
            }

            if (recipeData != null) {
                // A program with no stored bytes yields no bitmap.
                byte[] iconData = recipeData.getData();
                if (iconData != null) {
                    programIcon = BitmapRenderer.decodeBitmap(iconData);
                }
            }
        } catch (Exception ignored) {
        }

        return programIcon;
    }

    /**
     * Send command frame.
     *
     * @param commandCode the command code
     */
    void sendCommand(byte commandCode) {
        // The frame is encoded once and the same bytes go to each device group; with no groups
        // nothing is sent.
        byte[] levelFrame = commandEncoder.buildLevel(commandCode);
        byte[] blockFrame = imageHelper.encodeFrame(levelFrame);
        for (DeviceGroup targetDevice : (ArrayList<DeviceGroup>) entries) {
            imageHelper.sendTo(blockFrame, targetDevice.name);
        }
    }

    /**
     * Marks the program at the given position as the only selected one and refreshes the grid.
     *
     * @param position the position
     */
    public final void selectProgram(int position) {
        // Clears the flag on every program first so only the one at position stays marked, then
        // refreshGrid redraws the tiles from the new flags.
        for (Program recipe : (List<Program>) programs) {
            recipe.setSuccess(false);
        }
        ((Program) programs.get(position)).setSuccess(true);
        ((ProgramList2) context).refreshGrid();
    }

    /**
     * Passes the program id to the owning activity as a command.
     *
     * @param programId the program id
     */
    public final void sendProgramCommand(int programId) {
        // The cast keeps only the low eight bits, so 300 becomes 44 and 200 becomes -56 before the
        // activity receives it.
        byte programCode = (byte) programId;
        ((ProgramList2) context).sendCommand(programCode);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // A null program list shows an empty grid instead of failing.
        return (programs == null) ? 0 : programs.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Gets the view.
     *
     * @param position the position
     * @param convertView the convert view
     * @param parent the parent
     * @return the view
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reset on each call so lastView refers to the tile this call returns, which
        // AddProgramClickListener later passes to its dialog.
        lastView = null;

        // A recycled convertView is returned as it is only when it was built for this program;
        // otherwise the tile is built afresh for position.
        if (convertView == null || convertView.getTag() != programs.get(position)) {
            Program recipe = (Program) programs.get(position);
            // A program with a message is a real slot; a null message marks an empty slot that
            // gets the add button instead.
            if (recipe.getMessage() != null) {

                lastView = vi.inflate(R.layout.program_item, null);
                View container = lastView;
                TextView nameLabel = (TextView) container
                        .findViewById(R.id.program_name_textview);
                nameLabel.setGravity(Gravity.CENTER);
                nameLabel
                        .setTypeface(Typeface.createFromAsset(
                                context.getAssets(),
                                fontPath));
                nameLabel.setText(recipe.getMessage());
                ToggleButton enableSwitch = (ToggleButton) container
                        .findViewById(R.id.program_toggle);
                // The state is set before the listener is attached, so this does not fire
                // ProgramCheckListener or send a command.
                enableSwitch.setChecked(recipe.isSuccess());

                if (recipe.isSuccess()) {
                    // A selected program resends its level each time its tile is built, using code
                    // plus one, so code 3 sends level 4.
                    sendCommand((byte) (1 + recipe.getCode()));
                }

                enableSwitch.setOnCheckedChangeListener(new ProgramCheckListener(this, recipe));
                View trashIcon = (View) container.findViewById(R.id.program_trash);
                // Only an editable grid lets codes above 2 be removed; codes 0 to 2 are the tiles
                // that use bundled icons below.
                if (editable && recipe.getCode() > 2) {
                    trashIcon.setVisibility(View.VISIBLE);
                    trashIcon
                            .setOnClickListener(new ClearProgramListener(this, recipe));
                } else {
                    trashIcon.setVisibility(View.INVISIBLE);
                }
                ImageView thumbnail = (ImageView) container
                        .findViewById(R.id.program_icon);
                Bitmap imageBitmap = null;
                
                int recipeCode = recipe.getCode();
                // Codes 0, 1 and 2 use bundled drawables; any other code loads its icon from the
                // database, which may give null.
                switch (recipeCode) {
                    case 0:
                        imageBitmap = BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.icon69);
                        break;
                    case 1:
                        imageBitmap = BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.icon66);
                        break;
                    case 2:
                        imageBitmap = BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.icon70);
                        break;
                    default:
                        imageBitmap = loadIcon("Kessil", recipeCode);
                        break;
                }


                // Without a bitmap the thumbnail keeps the layout's own image.
                if (imageBitmap != null) {
                    BitmapDrawable iconDrawable = new BitmapDrawable(imageBitmap);
                    BitmapRenderer.bindDot(thumbnail, iconDrawable);
                }
                thumbnail.setOnClickListener(new EditProgramClickListener(this, recipe));
            } else {
                // The add button's listener gets the grid position and derives program id position
                // minus 2, so position 5 means id 3.
                lastView = vi.inflate(R.layout.add_program_button, null);
                Button addProgramButton = (Button) lastView.findViewById(R.id.add_program_button);
                addProgramButton
                        .setOnClickListener(new AddProgramClickListener(this, position));
            }
            // Tagging with the program lets a recycled view be reused later; the check above
            // compares references, so only the same Program object matches.
            lastView.setTag(recipe);
        } else {
            // Reused unchanged, so a selected program's level is not resent for this tile.
            lastView = convertView;
        }
        return lastView;
    }
}
