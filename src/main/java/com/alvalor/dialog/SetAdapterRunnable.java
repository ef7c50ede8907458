/*
 * Sets RouterListPopup's list view adapter when run. Being a Runnable, it can be handed to a
 * Handler or a view's post call and run later on that looper.
 */
package com.alvalor.dialog;

import android.widget.ArrayAdapter;

final class SetAdapterRunnable implements Runnable {
    private final ArrayAdapter adapter;
    private RouterListPopup owner;

    SetAdapterRunnable(RouterListPopup routerListPopup, ArrayAdapter gridAdapter) {
    	
        this.owner = routerListPopup;
        
        this.adapter = gridAdapter;
    }

    @Override
    public final void run() {
        owner.listView.setAdapter(adapter);
    }
}
