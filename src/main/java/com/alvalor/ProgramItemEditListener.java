/*
 * Starts EditProgram for the clicked program, passing the active key, the program code as a
 * string, a display name and the ssid as extras, then logs what was sent.
 */
package com.alvalor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alvalor.model.Program;

final class ProgramItemEditListener implements View.OnClickListener {
    private ProgramList activity;

    ProgramItemEditListener(ProgramList target) {
        activity = target;
    }

    @Override
    public final void onClick(View v) {
        String recipeName;
        int chosenId = ((Program) activity.programViews.get(v.getId())).getCode();
        // The name comes from the view's tag, so every view here needs a non-null tag; an empty
        // tag text falls back to packetEncoder's name for the code.
        recipeName = v.getTag().toString();
        if ((recipeName == null) || (recipeName.length() == 0)) {
            recipeName = activity.packetEncoder.
                        getName(chosenId);
        }

        Intent editIntent = new Intent().
                setClass(activity, EditProgram.class);
        Bundle editData = new Bundle();

        editData.putString("DEVICE_ID", activity.activeKey);
        // The id travels as text, so code 7 is sent as "7".
        editData.putString("PROGRAM_ID", Integer.toString(chosenId));
        editData.putString("PROGRAM_NAME", recipeName);
        editData.putString("mac", activity.ssid);
        editIntent.putExtras(editData);
        activity.startActivity(editIntent);
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
        Log.i("Go to EditProgram",
                "Send Program ID:" + Integer.toString(chosenId) +
                " Send Program Name:" + recipeName);
    }
}
