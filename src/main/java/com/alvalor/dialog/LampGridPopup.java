/*
 * Popup grid of saved colour entries for the Manual_Mode screen. The constructor inflates the
 * layout, wires LampItemClickListener, sizes the popup six cells wide, and takes the position
 * table and group lamps from Manual_Mode before loading the grid. The click listener and the tasks
 * it starts read this object's package fields directly, including items, deleteMode, frames,
 * entries, handler and lastUpdate. toggleDeleteMode switches clicks between applying an entry and
 * deleting it.
 */
package com.alvalor.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alvalor.CellGridAdapter;
import com.alvalor.Manual_Mode;
import com.alvalor.R;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.SaveColorDao;
import com.alvalor.command.CommandFrames;
import com.alvalor.scan.BitmapRenderer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class LampGridPopup {

    public LampGridPopup(Context context, View anchor, Hashtable colorTable,
            byte[][] frameData, Point point, Handler handler,
            Manual_Mode manualmode) {
        deleteMode = false;
        lastUpdate = 0L;

        this.anchor = anchor;
        contentView = (RelativeLayout) ((LayoutInflater) context
                .getSystemService("layout_inflater")).inflate(
                R.layout.popup_setting, null);

        selectedItems = new ArrayList();
        this.context = context;

        gridView = (GridView) contentView.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new LampItemClickListener(this,
                context));
        encoder = new CommandFrames();
        packetBuilder = new BitmapRenderer(context);
        this.colorTable = colorTable;
        frames = frameData;
        this.handler = handler;
        manualMode = manualmode;
        // The width is six 70-unit cells at the screen's density: 1.5 gives 630 px, 3.0 gives
        // 1260 px.
        density = context.getResources().getDisplayMetrics().density;
        layoutParams = new ViewGroup.LayoutParams((int) (70 * density * 6), -2);
        contentView.setLayoutParams(layoutParams);
        positions = manualmode.getPositionTable();
        entries = manualmode.loadGroupLamps();
        refresh();
    }

    /**
     * Clears the selection and reads every saved entry, then closes the shared database. A fresh
     * adapter is set so the cells reflect the current deleteMode; this runs after each delete and
     * each toggle.
     */
    final void refresh() {
        selectedItems.clear();
        items = (new SaveColorDao(context)).findAll();
        DatabaseManager.getInstance().closeDatabase();
        gridView
                .setAdapter(new CellGridAdapter(context, items, deleteMode));
        gridView.deferNotifyDataSetChanged();
    }

    /**
     * The window is created on the first call and reused afterwards. Gravity 5 is Gravity.RIGHT,
     * so the popup sits at the right edge with 17 as both offsets.
     */
    public final void show() {
        if (popup == null) {
            popup = new PopupWindow(contentView, layoutParams.width,
                    layoutParams.height);
            popup.setFocusable(true);
        }
        popup.showAtLocation(anchor, 5, 17, 17);
    }

    public final void setPrimaryButton(String s, android.view.View.OnClickListener onclicklistener) {
        Button button = (Button) contentView.findViewById(R.id.popup_button_message_cancel);
        button.setText(s);
        button.setOnClickListener(onclicklistener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Has no effect if show was never called.
     */
    public final void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }

    }

    public final void setSecondaryButton(String s, android.view.View.OnClickListener onclicklistener) {
        Button button = (Button) contentView
                .findViewById(R.id.popup_button_delete);
        button.setText(s);
        button.setOnClickListener(onclicklistener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * XOR with true flips the flag; refresh then rebuilds the adapter so the cells redraw in the
     * new mode.
     */
    public final void toggleDeleteMode() {
        deleteMode = deleteMode ^ true;
        Log.d("go", (new StringBuilder("delete length")).append(
                selectedItems.size()).toString());
        refresh();
    }

    private RelativeLayout contentView;
    Context context;
    CommandFrames encoder;
    List items;
    BitmapRenderer packetBuilder;
    Manual_Mode manualMode;
    /**
     * Rows indexed by an entry's flags; each row holds the x and y used for the Manual_Mode
     * offset.
     */
    int[][] positions;
    Hashtable colorTable;
    /**
     * While this is null, SendLampCommandTask sends nothing.
     */
    byte[][] frames;
    private GridView gridView;

    boolean deleteMode;
    private float density;
    /**
     * Device groups that SendLampCommandTask walks on every applied click.
     */
    ArrayList entries;
    Handler handler;
    private ViewGroup.LayoutParams layoutParams;
    private List selectedItems;
    private PopupWindow popup;
    /**
     * Time of the last applied click in ms; clicks that come sooner than 50 ms after it skip the
     * UI update and sending.
     */
    long lastUpdate;

    private View anchor;

}
