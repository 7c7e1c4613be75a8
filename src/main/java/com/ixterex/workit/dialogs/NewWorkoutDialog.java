/*
 * Collects a new workout's name and description, then opens a second dialog to pick its weekdays,
 * stores the workout through WorkoutRepository and can link it to a program and an exercise.
 * onCreate takes the target fragment as the listener. createDialog reads the IDs from the
 * arguments and builds both dialogs, whose click handlers share the two EditTexts, the days array
 * and the context field. Nothing is stored until the second dialog's "Create Workout" button is
 * pressed; the listener, if set, then receives a WorkoutInfo carrying the new ID.
 */
package com.ixterex.workit.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixterex.workit.R;
import com.ixterex.workit.adapter2.WorkoutRepository;
import com.ixterex.workit.model.WorkoutInfo;

public class NewWorkoutDialog extends DialogFragment {

	private Context				context;
	/**
	 * A value of -1 means none was given; the program or exercise link is made only when the value
	 * differs from -1.
	 */
	private int					exerciseId = -1, programId = -1;
	NewWorkoutDialog.OnWorkoutCreatedListener		listener;

	public interface OnWorkoutCreatedListener {
		public void onWorkoutCreated(WorkoutInfo workout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// With no target fragment the cast yields null and the creation callback is skipped
			// later; a target of another type is rethrown with a clearer message.
			listener = (NewWorkoutDialog.OnWorkoutCreatedListener) getTargetFragment();
		}
		catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement OnWorkoutCreated");
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createDialog(savedInstanceState);
	}

	public AlertDialog createDialog(Bundle savedInstanceState) {
		// Kept in a field because the database calls run later, inside the days dialog's button
		// handler.
		context = getActivity();
		Bundle args = getArguments();
		if (args != null) {
			exerciseId = args.getInt("bundle_exerciseID", -1);
			programId = args.getInt("bundle_programID", -1);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Create New Workout");

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.new_workout, null);
		builder.setView(dialogView);

		final EditText nameEditText = (EditText) dialogView.findViewById(R.id.editText1);
		final EditText descriptionEditText = (EditText) dialogView.findViewById(R.id.editText2);

		builder.setPositiveButton("Next", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard opened for the text fields before this dialog closes.
				imm.hideSoftInputFromWindow(descriptionEditText.getWindowToken(), 0);
				// Create days dialog
				AlertDialog.Builder daysBuilder = new AlertDialog.Builder(getActivity());
				daysBuilder.setTitle("Select Workout Days");
				// Starts with every day unchecked and is updated by the listener below; it is read
				// only when "Create Workout" is pressed.
				final boolean[] days = new boolean[7];
				daysBuilder.setMultiChoiceItems(R.array.days, days, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface daysDialog, int which, boolean isChecked) {
						if (isChecked) {
							days[which] = true;
						}
						else {
							days[which] = false;
						}
					}
				});

				daysBuilder.setPositiveButton("Create Workout", new OnClickListener() {
					public void onClick(DialogInterface daysDialog, int id) {

						// Retrieve the values given
						String name = nameEditText.getText().toString();
						String description = descriptionEditText.getText().toString();
						// Checked days are appended as two-letter codes in Monday-to-Sunday order:
						// Monday, Wednesday and Friday give "MoWeFr", and no days gives an empty
						// string.
						String newDays = new String();
						if (days[0]) newDays = newDays.concat("Mo");
						if (days[1]) newDays = newDays.concat("Tu");
						if (days[2]) newDays = newDays.concat("We");
						if (days[3]) newDays = newDays.concat("Th");
						if (days[4]) newDays = newDays.concat("Fr");
						if (days[5]) newDays = newDays.concat("Sa");
						if (days[6]) newDays = newDays.concat("Su");

						// Insert into database
						int workoutId = WorkoutRepository.insertWorkout(name, description, newDays, context);
						// The workout row is inserted first because both links need the ID it
						// returns.
						if (programId != -1) {
							Log.d("PROGRAMID", "ID" + programId);
							WorkoutRepository.addWorkoutToProgram(programId, workoutId, context);
						}
						if (exerciseId != -1) {
							Log.d("WORKOUTID", "ID" + workoutId);
							Log.d("EXERCISEID", "ID" + exerciseId);
							WorkoutRepository.addExerciseToWorkout(workoutId, exerciseId, context);
						}

						if (listener != null) {
							Log.d("CALLBACK", "ONWORKOUTCREATED");
							// Only the ID, name and description are set; days, color and position
							// keep their defaults.
							WorkoutInfo workoutInfo = new WorkoutInfo();
							workoutInfo.setId(workoutId);
							workoutInfo.setName(name);
							workoutInfo.setDescription(description);
							listener.onWorkoutCreated(workoutInfo);
						}

						daysDialog.dismiss();

					}
				});
				daysBuilder.show();
				// Closes the name dialog; the days dialog shown above stays open on its own.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Cancel", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(descriptionEditText.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		return builder.create();
	}
}
