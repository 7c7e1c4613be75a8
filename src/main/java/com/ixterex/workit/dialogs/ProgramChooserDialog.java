/*
 * The program list is queried anew each time the dialog is built, ordered by Position. Ids and
 * names go into parallel arrays, so the tapped index finds its program id. WorkoutRepository does
 * the copy before the target fragment, if there is one, is told.
 */
package com.ixterex.workit.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixterex.workit.adapter2.WorkoutRepository;
import com.ixterex.workit.databasestuff.MyContentProvider;

/**
 * Lists the programs and copies the workout in "bundle_workoutID", with its exercises, into the
 * one picked; the target fragment is then told through OnWorkoutSelectedListener.
 */
public class ProgramChooserDialog extends DialogFragment {

	private int					workoutId;
	ProgramChooserDialog.OnWorkoutSelectedListener	listener;

	public interface OnWorkoutSelectedListener {
		public void onWorkoutSelected(int workoutId, int programId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// A null target fragment casts without error and leaves the listener null.
			listener = (ProgramChooserDialog.OnWorkoutSelectedListener) getTargetFragment();
		}
		catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement OnWorkoutSelectedListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		workoutId = getArguments().getInt("bundle_workoutID");

		String[] projection = {"_id", "Name"};
		Cursor c = getActivity().getContentResolver().query(MyContentProvider.programUri, projection, null, null,
				"Position ASC");
		// Both arrays are sized from getCount. A fresh cursor sits before its first row, so
		// moveToNext visits each row once; three programs fill indices 0 to 2.
		final int[] programIds = new int[c.getCount()];
		String[] names = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			programIds[i] = c.getInt(0);
			names[i] = c.getString(1);
		}
		c.close();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add to Program");
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which indexes names, and programIds holds the same order.
				WorkoutRepository.copyWorkout(programIds[which], workoutId, getActivity());
				if (listener != null) {
					listener.onWorkoutSelected(workoutId, programIds[which]);
				}
			}
		});
		// A null listener just dismisses the dialog.
		builder.setNegativeButton("Cancel", null);

		return builder.create();
	}
}
