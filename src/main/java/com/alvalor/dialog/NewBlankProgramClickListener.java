/*
 * Opens EditProgram for a new blank program from AddProgramDialog. It closes the popup by clicking
 * the quick button, then puts the device mac, the program id, a name built from the quick-set
 * index and the activity's ssid in a bundle, and starts EditProgram.
 */
package com.alvalor.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.ProgramList2;

final class NewBlankProgramClickListener implements View.OnClickListener {
    private AddProgramDialog dialog;

    NewBlankProgramClickListener(AddProgramDialog dialog) {
    
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.quickButton.performClick();

        Intent intent = new Intent().setClass(this.dialog.context,EditProgram.class);

        Bundle bundle = new Bundle();
        
        bundle.putString("DEVICE_ID", this.dialog.mac);
        
        bundle.putString("PROGRAM_ID", Integer.toString(this.dialog.programId));
        
        // For example, quick-set index 3 gives "NewBlankProgram_Quick Set3".
        bundle.putString("PROGRAM_NAME", "NewBlankProgram_Quick Set" + this.dialog.quickSetIndex);
        
        // The dialog's context must be a ProgramList2, or this cast throws ClassCastException.
        bundle.putString("mac", ((ProgramList2) this.dialog.context).ssid);

        intent.putExtras(bundle);
        
        this.dialog.context.startActivity(intent);
        
        Log.d("CustomDailog_AddNewProgram", "Send Program ID:" + Integer.toString(this.dialog.programId) + " Send Program Name:Quick Set" + this.dialog.quickSetIndex);
        Log.d("CustomDailog_AddNewProgram", "New Blank Program Click Listener was executed.");
    }
}
