/*
 * The dialog reads the default program id from shared preferences and queries that program's
 * workouts in their program order. Ids and names go into parallel arrays, so the tapped index
 * gives the workout id. WorkoutRepository adds the exercise first, and the target fragment, if
 * any, is then told which workout got it.
 */
package com.ixterex.workit.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixterex.workit.adapter2.WorkoutRepository;
import com.ixterex.workit.databasestuff.MyContentProvider;

/**
 * Lists the workouts of the default program and adds the exercise in "bundle_exerciseID" to the
 * one picked; the target fragment is then told through OnExerciseAddedListener.
 */
public class WorkoutChooserDialog extends DialogFragment {

	private int					exerciseId;
	WorkoutChooserDialog.OnExerciseAddedListener	listener;

	public interface OnExerciseAddedListener {
		public void onExerciseAdded(int workoutId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// A null target fragment casts without error, leaving the listener null.
			listener = (WorkoutChooserDialog.OnExerciseAddedListener) getTargetFragment();
		}
		catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement OnExerciseAddedListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		exerciseId = getArguments().getInt("bundle_exerciseID");
		// The id is stored as a string and is "1" when unset; it goes straight in as the selection
		// argument.
		String programId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("defaultProgramID", "1");

		// The columns are qualified by table, since the query spans Workout and ProgramWorkouts.
		String[] projection = {"Workout._id", "Name"};
		Cursor c = getActivity().getContentResolver().query(MyContentProvider.workoutsInProgramUri, projection,
				"ProgramWorkouts.ProgramID = ?", new String[] {programId}, "ProgramWorkouts.PositionInProgram ASC");
		// Sized from getCount; moveToNext starts from before the first row, so each workout lands
		// at its own index.
		final int[] workoutIds = new int[c.getCount()];
		String[] names = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			workoutIds[i] = c.getInt(0);
			names[i] = c.getString(1);
		}
		c.close();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add to Workout");
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The exercise is added before the listener hears of it, so the listener sees the
				// workout already holding it.
				WorkoutRepository.addExerciseToWorkout(workoutIds[which], exerciseId, getActivity());
				if (listener != null) {
					listener.onExerciseAdded(workoutIds[which]);
				}
			}
		});
		builder.setNegativeButton("Cancel", null);

		return builder.create();
	}
}
