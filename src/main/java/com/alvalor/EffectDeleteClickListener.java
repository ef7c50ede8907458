/*
 * Deletes one program effect from the editor when the dialog's delete button is pressed. It
 * matches effects by comparing getRssiMax with the stored effect id. The first match is deleted
 * through the editor's database handler, then the editor view is refreshed and the dialog closed.
 */
package com.alvalor;

import android.util.Log;
import android.view.View;

import com.alvalor.dialog.EffectDialog;
import com.alvalor.model.ProgramEffect;

final class EffectDeleteClickListener implements View.OnClickListener
{
    private EditProgram program;
	private int effectId;
	private EffectDialog listener;

    public EffectDeleteClickListener(final EditProgram program, final int effectId, final EffectDialog listener) {
        this.program = program;
        this.effectId = effectId;
        this.listener = listener;
    }
    
    @Override
	public final void onClick(final View view) {
        // If no effect matches, nothing is deleted and the dialog stays open.
        if (this.program.effects.size() > 0) {
        	for (final ProgramEffect effectInfo : this.program.effects) {
                if (effectInfo.getRssiMax() != this.effectId) {
                	continue;
                }
                this.program._dbHandler.deleteEffect(effectInfo);
                Log.i("EditProgram", "Effect ID:" + Integer.toString(effectInfo.getRssiMax()) + " was deleted.");
                this.program.refreshView(true);
                if (this.listener != null) {
                    this.listener.dismiss();
                }
                break;
            }
        }
    }
}
