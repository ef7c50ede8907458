/*
 * Opens EditProgram for an "Edit from …" button in AddProgramDialog. It first closes the popup by
 * clicking the quick button. It then fills a bundle with the dialog's mac and program id and a
 * program name built from the clicked button's id and tag, and starts the activity from the
 * dialog's context. That context must be a ProgramList2, or the cast for ssid throws
 * ClassCastException.
 */
package com.alvalor.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alvalor.EditProgram;
import com.alvalor.ProgramList2;

final class EditProgramClickListener implements View.OnClickListener {
    private AddProgramDialog dialog;

    EditProgramClickListener(AddProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.quickButton.performClick();

        int id = view.getId();

        // The view id is used as a list index here, so it must be below programs.size(), or get
        // throws IndexOutOfBoundsException.
        this.dialog.programs.get(id).getCode();

        String tag = view.getTag().toString();

        // An empty tag becomes "empty", so the name never ends right after the template marker for
        // ids above 2.
        if (tag.equals("")) {
          
        	tag = "empty";
        }

        Intent intent = new Intent().setClass(this.dialog.context,EditProgram.class);

        Bundle bundle = new Bundle();
        
        bundle.putString("DEVICE_ID", this.dialog.mac);
        
        bundle.putString("PROGRAM_ID", Integer.toString(this.dialog.programId));
        
        // Ids 0, 1 and 2 get no tag: id 1 gives "1_XXXTemplate_". Any other id adds the tag, so id
        // 5 with tag Sunrise gives "5_XXXTemplate_Sunrise".
        if (view.getId() == 0)
            bundle.putString("PROGRAM_NAME", view.getId() + "_XXXTemplate_");
        else if (view.getId() == 1)
            bundle.putString("PROGRAM_NAME", view.getId() + "_XXXTemplate_");
        else if (view.getId() == 2)
            bundle.putString("PROGRAM_NAME", view.getId() + "_XXXTemplate_");
        else
            bundle.putString("PROGRAM_NAME", view.getId() + "_XXXTemplate_" + tag);
        
        bundle.putString("mac", ((ProgramList2)  this.dialog.context).ssid);
        
        bundle.putString("id", String.valueOf(view.getId()));
        
        Log.d("go", "new at " + view.getId());
        intent.putExtras(bundle);
        
         this.dialog.context.startActivity(intent);
        
        Log.d("CustomDailog_AddNewProgram", "Send Program ID:" + Integer.toString( this.dialog.programId) + 
                                            " Send Program Name: Empty");
        Log.d("CustomDailog_AddNewProgram", 
                "Edit from " + tag + " Click Listener was executed.");
    }
}
