package com.alvalor.dialog;

import android.graphics.Color;
import android.view.View;

import com.alvalor.R;
import com.alvalor.CellGridAdapter;
import com.alvalor.database.DatabaseManager;
import com.alvalor.database.SaveColorDao;

 /**
  * List tab: shows the saved entries, hides the wheels, and restyles the tabs to match.
  */
 final class ShowListPanelClick implements View.OnClickListener {
     private ProgramPointDialog owner;

ShowListPanelClick(ProgramPointDialog owner) {
    this.owner = owner;
}

@Override
public final void onClick(View view) {
    owner.wheelPanel.setVisibility(View.INVISIBLE);
    owner.listPanel.setVisibility(View.VISIBLE);
    owner.wheelTabButton.setBackgroundResource(R.drawable.tab_off_left);
    owner.listTabButton.setBackgroundResource(R.drawable.tab_on_right);
    owner.wheelTabButton.setTextColor(Color.parseColor("#346F79"));
    owner.listTabButton.setTextColor(Color.WHITE);
    // The list is reloaded from the database on every tab switch, and the database is closed right
    // after. SavedColorItemClick indexes this list, so the adapter below must be given the same
    // list.
    owner.savedColors = new SaveColorDao(owner.context).findAll();
    DatabaseManager.getInstance().closeDatabase();
    owner.savedColorGrid.setAdapter(new CellGridAdapter(owner.context, owner.savedColors, false));
    owner.savedColorGrid.deferNotifyDataSetChanged();
}
}
