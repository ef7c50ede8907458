/*
 * Deletes from the database the first point in the editor's loaded points whose getBandwidth
 * equals the stored id. It then refreshes the view and dismisses the popup if one was given.
 */
package com.alvalor;

import android.util.Log;
import android.view.View;

import com.alvalor.dialog.ProgramPointDialog;
import com.alvalor.model.ProgramPoint;

final class DeletePointListener implements View.OnClickListener {
	private EditProgram program;
	private int pointId;
	private ProgramPointDialog popup;

	public DeletePointListener(EditProgram program, int pointId, ProgramPointDialog popup) {
		super();
		this.program = program;
		this.pointId = pointId;
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		if (this.program.points.size() > 0) {
			for (ProgramPoint point : this.program.points) {
				if (point.getBandwidth() == this.pointId) {
					program._dbHandler.deletePoint(point);
					Log.i("EditProgram",
							"Point ID:" + Integer.toString(point.getBandwidth()) + " was deleted.");
					program.refreshView(true);
					if (popup != null) {
						popup.dismiss();
					}
					// Only the first matching point is deleted. With no match, nothing changes and
					// the popup stays open.
					break;
				}
			}
		}
	}
}
