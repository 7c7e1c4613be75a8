/*
 * Shows a weekday checklist for one workout, pre-checked from the workout's stored Days value. It
 * reports the edited selection, or a cancel, to the listener inherited from BaseAlertDialog. It
 * reads and writes the same two-letter codes in Monday-to-Sunday order that NewWorkoutDialog
 * builds.
 */
package com.ixterex.workit.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.MyContentProvider;

public class WorkoutDaysDialog extends BaseAlertDialog {

	public AlertDialog createDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		applyDialogArgs(args, builder);

		// Get days from database
		int workoutId = 0;
		// Without arguments or without the key, the query looks up _id 0.
		if (args != null) workoutId = args.getInt("bundle_workoutID", 0);
		String[] projection = {"Days"};
		String selection = "_id = ?";
		// Only the Days column of the row with the matching _id is requested, and the value is
		// read from the first row.
		Cursor c = getActivity().getContentResolver().query(MyContentProvider.workoutUri, projection, selection,
				new String[] {Integer.toString(workoutId)}, null);
		c.moveToFirst();

		String stringDays = c.getString(c.getColumnIndex("Days"));
		c.close();

		// A null column value is treated as no days selected.
		if (stringDays == null) stringDays = "";

		final boolean[] days = new boolean[7];
		for (int i = 0; i < days.length; i++) {
			days[i] = false;
		}

		// Each code is found by substring search, so "MoWeFr" checks indexes 0, 2 and 4.
		if (stringDays.contains("Mo")) days[0] = true;
		if (stringDays.contains("Tu")) days[1] = true;
		if (stringDays.contains("We")) days[2] = true;
		if (stringDays.contains("Th")) days[3] = true;
		if (stringDays.contains("Fr")) days[4] = true;
		if (stringDays.contains("Sa")) days[5] = true;
		if (stringDays.contains("Su")) days[6] = true;

		builder.setMultiChoiceItems(R.array.days, days, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (isChecked) {
					days[which] = true;
				}
				else {
					days[which] = false;
				}
			}
		});

		builder.setPositiveButton(getOkText(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Build the string
				String newDays = new String();

				// Rebuilds the string from the current checks in Monday-to-Sunday order: only
				// Tuesday and Sunday checked gives "TuSu", and none checked gives an empty string.
				if (days[0]) newDays = newDays.concat("Mo");
				if (days[1]) newDays = newDays.concat("Tu");
				if (days[2]) newDays = newDays.concat("We");
				if (days[3]) newDays = newDays.concat("Th");
				if (days[4]) newDays = newDays.concat("Fr");
				if (days[5]) newDays = newDays.concat("Sa");
				if (days[6]) newDays = newDays.concat("Su");

				listener.onDaysSelected(WorkoutDaysDialog.this, newDays);

				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getCancelText(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The listener is told of the cancel before the dialog closes.
				listener.onCancel(WorkoutDaysDialog.this);
				dialog.dismiss();
			}
		});

		return builder.create();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createDialog(savedInstanceState);
	}

	@Override
	public void putDialogArgs(Bundle args, String title, String okText, String cancelText, String message) {
		super.putDialogArgs(args, title, okText, cancelText, message);
	}

}
