/*
 * Fills a grid with one square cell per DeviceEntry in a list, each showing a percentage from the
 * entry's type over a bitmap drawn from its status. The constructor sizes cells once from screen
 * density and builds one layout params object that every cell reuses. getView either recycles or
 * inflates a row, then rebinds text, bitmap and icon visibility for that position. getItem returns
 * null and getItemId returns 0, so callers cannot fetch entries through the adapter.
 */
package com.alvalor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.model.DeviceEntry;
import com.alvalor.scan.BitmapRenderer;

import java.util.List;

public final class CellGridAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private RelativeLayout.LayoutParams cellLayoutParams;
    private BitmapRenderer renderer;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private double density;
    private boolean showIcon;


	public CellGridAdapter(Context context, List cells, boolean showIcon) {
		this.context = context;
		this.items = cells;
		this.showIcon = showIcon;
		renderer = new BitmapRenderer(context);

		// Cells are 70 units at the screen's density: 1.5 gives 105 px, 2.75 gives 192 px.
		density = context.getResources().getDisplayMetrics().density;
		cellWidth = (int) (70 * density);
		cellHeight = cellWidth;
		cellLayoutParams = new RelativeLayout.LayoutParams(cellWidth,cellHeight);
		// -1 is RelativeLayout.TRUE, so every cell using these params is centered in its parent.
		cellLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
	}


    // Top Grid Adapter
    public final int getCount() {
        int size;
        // A null list counts as empty, so the grid never calls getView and items.get is never
        // reached.
        if (items == null) {
            size = 0;
        } else {
            size = items.size();
        }
        return size;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	LayoutInflater inflater = (LayoutInflater) context
    			.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    	// A view is inflated only when none is recycled; every cell is filled for its position.
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.program_grid_z, null);

    		// Rows are 80 units against 70 for the cell, scaled by the same density.
    		int rowHeight = (int) (80 * density);
    		convertView.setLayoutParams(new AbsListView.LayoutParams(
    				ViewGroup.LayoutParams.FILL_PARENT, rowHeight));
    	}

    		DeviceEntry currentItem = (DeviceEntry) items.get(position);

			TextView tTextView = (TextView) convertView.findViewById(R.id.cell_e);

			tTextView.setText(BitmapRenderer.toPercent(currentItem.type) + "%");
			tTextView.setGravity(Gravity.CENTER);
			// One params object is shared by all cell text views, so editing it resizes every cell
			// at once.
			tTextView.setLayoutParams(cellLayoutParams);

			Bitmap cellBitmap = BitmapRenderer.createBitmap(cellWidth, cellHeight, true, currentItem.status, 2);
			BitmapDrawable d = new BitmapDrawable(cellBitmap);

			renderer.bindDot(tTextView, d);

			ImageView dashView = (ImageView) convertView.findViewById(R.id.dash);
			// The icon is only ever hidden; since showIcon is fixed per adapter, recycled rows
			// stay consistent.
			if (!showIcon)
				dashView.setVisibility(View.INVISIBLE);
    	return convertView;
    }
}
