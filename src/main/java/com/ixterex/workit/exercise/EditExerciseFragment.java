/*
 * Builds the create-or-edit form for one exercise. onCreate loads the exercise, its input settings
 * and its primary type through the DAOs when a positive id arrives in the arguments, or creates
 * blank objects otherwise, then lays any saved instance state over them. onCreateView fills the
 * rows, checkboxes and type spinner from those fields, and taps on a row open dialogs whose
 * callbacks write straight into exercise and the matching TextView. The done menu action copies
 * the spinner and checkboxes into the model, inserts or updates through the DAOs and goes back,
 * while delete asks for confirmation first. onSaveInstanceState writes the same fields that
 * onCreate reads back.
 */
package com.ixterex.workit.exercise;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.dao.ExerciseDao;
import com.ixterex.workit.dao.ExerciseInputDao;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.dialogs.NumberInputDialog;
import com.ixterex.workit.dialogs.TextInputDialog;
import com.ixterex.workit.model.Category;
import com.ixterex.workit.model.ExerciseSettings;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.util.AppUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Screen for creating a new exercise or editing an existing one. Exercises where isUserMade() is
 * false can only have their input checkboxes changed; name, type, muscles and description stay
 * fixed.
 */
public class EditExerciseFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Read from the "bundle_exerciseID" argument; a value of zero or less, including a missing key
	 * or missing arguments, selects the new-exercise path in onCreate.
	 */
	private int exerciseId;
	private ExerciseDao exerciseDao;
	/**
	 * The object being edited. Dialog callbacks change it in place, and saveChanges then inserts
	 * it or updates it.
	 */
	private Workout exercise;
	private Category primaryType;
	/**
	 * Holds which measurements (reps, weight, time, distance, calories) the exercise records. For
	 * a new exercise its exercise id is set only during saveChanges.
	 */
	private ExerciseSettings inputs;
	private View view;
	private TextView typeTextView;
	private Spinner typeSpinner;
	/**
	 * Positions in this list match positions in the spinner, because primaryTypeNames is built
	 * from it in the same order. saveChanges and choosePrimaryType turn a spinner position into a
	 * type id through this list.
	 */
	private List<Category> primaryTypes;
	private String[] primaryTypeNames;
	private boolean isNewExercise;
	private ExerciseInputDao inputDao;
	/**
	 * Read from the "primaryTypeId" argument. Any value other than -1 overrides the exercise's own
	 * primary muscle id when the spinner's first selection is chosen.
	 */
	private int initialPrimaryTypeId = -1;

	private DataManager database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("EditExerciseFragment", "onCreate()");
		exerciseDao = new ExerciseDao(getActivity());
		inputDao = new ExerciseInputDao(getActivity());
		database = new DataManager(getActivity());
		Bundle args = getArguments();
		if (args != null) {
			// A missing key gives 0, which is not above zero, so the exercise is treated as new.
			exerciseId = args.getInt("bundle_exerciseID", 0);
			initialPrimaryTypeId = args.getInt("primaryTypeId", -1);
		}
		if (exerciseId > 0) {
			isNewExercise = false;
			exercise = exerciseDao.getById(exerciseId);
			inputs = database.getGoalDao().getByExerciseId(exerciseId);
			// The primary type is looked up by the exercise's primary muscle id, so the exercise
			// must already be loaded.
			primaryType = database.getExerciseDao2().getById(exercise.getPrimaryMuscleId());
		} else {
			isNewExercise = true;
			exercise = new Workout();
			// Marking a new exercise as user-made makes the isUserMade checks later in the file
			// treat it like a custom exercise, so the saved row stays editable.
			exercise.setUserMade(true);
			inputs = new ExerciseSettings();
			primaryType = new Category();
		}

		// Values restored here replace whatever was just loaded from the database, so edits made
		// before a configuration change survive. The keys must match those written in
		// onSaveInstanceState. Each key is paired with a specific setter, for example "inputReps"
		// with setRepsInput, and that pairing must stay the same in both places.
		if (savedInstanceState != null) {
			exercise.setName(savedInstanceState.getString("exerciseName", null));
			// If the key is missing, the primary muscle id falls back to 1.
			exercise.setPrimaryMuscleId(savedInstanceState.getInt("primaryType", 1));
			exercise.setMuscleInfo(savedInstanceState.getString("otherMuscles", null));
			exercise.setDescription(savedInstanceState.getString("description", null));
			inputs.setRepsInput(savedInstanceState.getBoolean("inputReps", false));
			inputs.setWeightInput(savedInstanceState.getBoolean("inputWeight", false));
			inputs.setTimeInput(savedInstanceState.getBoolean("inputTime", false));
			inputs.setDistanceInput(savedInstanceState.getBoolean("inputDistance", false));
			inputs.setCaloriesInput(savedInstanceState.getBoolean("inputCalories", false));
		}
		// Runs for both new and existing exercises. primaryTypeNames stays null when the list is
		// null or empty, and that array backs the spinner adapter.
		primaryTypes = database.getExerciseDao2().getAll();
		if (primaryTypes != null && primaryTypes.size() > 0) {
			primaryTypeNames = new String[primaryTypes.size()];
			for (int i = 0; i < primaryTypes.size(); i++) {
				primaryTypeNames[i] = primaryTypes.get(i).getName();
			}
		}
		if (!isNewExercise) {
			getActivity().setTitle("Edit Exercise");
		} else {
			getActivity().setTitle("New Exercise");
		}
		if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Turning off the drawer indicator lets the up arrow enabled above show instead. The casts
		// require the host activity to be a MainActivity.
		if (((MainActivity) getActivity()).getDrawerToggle() != null) {
			((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
		}
		// Without this call Android never invokes onCreateOptionsMenu or onPrepareOptionsMenu, and
		// the done and delete items would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_edit_exercise, container, false);

		LinearLayout nameRow = (LinearLayout) view.findViewById(R.id.nameRow);
		LinearLayout typeRow = (LinearLayout) view.findViewById(R.id.typeRow);
		LinearLayout secondaryTypeRow = (LinearLayout) view.findViewById(R.id.secondaryTypeRow);
		LinearLayout descriptionRow = (LinearLayout) view.findViewById(R.id.descriptionRow);
		LinearLayout inputRow = (LinearLayout) view.findViewById(R.id.inputRow);

		typeSpinner = (Spinner) view.findViewById(R.id.typeSpinner);
		typeTextView = (TextView) view.findViewById(R.id.type);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView description = (TextView) view.findViewById(R.id.description);
		TextView type = (TextView) view.findViewById(R.id.type);
		TextView secondaryType = (TextView) view.findViewById(R.id.secondaryType);

		final CheckBox inputWeight = (CheckBox) view.findViewById(R.id.weight_checkBox);
		final CheckBox inputReps = (CheckBox) view.findViewById(R.id.reps_checkBox);
		final CheckBox inputDistance = (CheckBox) view.findViewById(R.id.distance_checkBox);
		final CheckBox inputCalories = (CheckBox) view.findViewById(R.id.calories_checkBox);
		final CheckBox inputTime = (CheckBox) view.findViewById(R.id.time_checkBox);
		// The checkboxes start from inputs, which already carries any restored state, and
		// saveChanges reads them back.
		inputWeight.setChecked(inputs.isWeightInput());
		inputReps.setChecked(inputs.isRepsInput());
		inputDistance.setChecked(inputs.isDistanceInput());
		inputCalories.setChecked(inputs.isCaloriesInput());
		inputTime.setChecked(inputs.isTimeInput());

		// For a new exercise the reps and weight boxes are forced on, even if restored state had
		// them off. The other three keep their values from inputs.
		if (isNewExercise) {
			CheckBox inputReps1 = (CheckBox) view.findViewById(R.id.reps_checkBox);
			CheckBox inputWeight1 = (CheckBox) view.findViewById(R.id.weight_checkBox);
			inputReps1.setChecked(true);
			inputWeight1.setChecked(true);
			typeSpinner.setVisibility(View.VISIBLE);
			type.setVisibility(View.GONE);
			if (exercise.getName() != null) {
				name.setText(exercise.getName());
			}
			if (exercise.getDescription() != null) {
				description.setText(exercise.getDescription());
			}
			if (exercise.getMuscleInfo() != null) {
				secondaryType.setText(exercise.getMuscleInfo());
			}
		} else {
			// Custom exercises choose their type from the spinner. Built-in ones show the type
			// name as fixed text, and the spinner stays hidden.
			if (exercise.isUserMade()) {
				type.setVisibility(View.GONE);
				typeSpinner.setVisibility(View.VISIBLE);
			} else {
				type.setVisibility(View.VISIBLE);
				typeSpinner.setVisibility(View.GONE);
			}
			name.setText(exercise.getName());
			description.setText(exercise.getDescription());
			type.setText(primaryType.getName());
			secondaryType.setText(exercise.getMuscleInfo());
		}
		nameRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				editName();
			}
		});

		typeRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				choosePrimaryType();
			}
		});

		secondaryTypeRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				chooseOtherMuscles();
			}
		});

		// Tapping the input row itself does nothing. Each checkbox keeps its own state until
		// saveChanges reads it.
		inputRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});

		descriptionRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				editDescription();
			}
		});

		// The adapter shows primaryTypeNames, so each spinner position maps to the same index in
		// primaryTypes.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_primary_type, primaryTypeNames);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		typeSpinner.setAdapter(adapter);
		// The loops pick the position whose id matches. For example, if initialPrimaryTypeId is 4
		// and the type with id 4 is at index 2, the spinner selects 2. With no match the spinner
		// stays at its default first position.
		if (initialPrimaryTypeId != -1) {
			if (primaryTypes != null && primaryTypes.size() > 0) {
				for (int i = 0; i < primaryTypes.size(); i++) {
					if (exercise != null && primaryTypes.get(i).getId() == initialPrimaryTypeId) {
						typeSpinner.setSelection(i);
					}
				}
			}
		} else {
			if (primaryTypes != null && primaryTypes.size() > 0) {
				for (int i = 0; i < primaryTypes.size(); i++) {
					if (exercise != null && primaryTypes.get(i).getId() == exercise.getPrimaryMuscleId()) {
						typeSpinner.setSelection(i);
					}
				}
			}
		}
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.edit_exercise, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The delete item shows only for an existing exercise that is user-made. New and built-in
		// exercises never offer it.
		MenuItem item = menu.findItem(R.id.menu_delete);
		if (isNewExercise) {
			item.setVisible(false);
		} else {
			item.setVisible(exercise.isUserMade());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		getActivity().getSupportFragmentManager();
		switch (menuItem.getItemId()) {
			case R.id.menu_delete:
				deleteExercise();
				break;
			case R.id.menu_done:
				saveChanges();
				break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * The current muscle info is a ", "-joined string, and each entry that exactly matches a name
	 * in the fixed list is pre-checked. For example, "abs, back" checks indices 0 and 1. Any entry
	 * that is not in the list is dropped when the user presses OK.
	 */
	private void chooseOtherMuscles() {
		if ((isNewExercise) || (exercise.isUserMade())) {
			final String[] muscleNames = {"abs", "back", "biceps", "calves",
					"cardio", "chest", "forearms", "glutes", "legs", "shoulders", "triceps", "other", "aerobic", "deltoids",
					"hamstrings", "lats", "lower back", "obliques", "quads", "rhomboid", "traps", "hips"};
			final boolean[] checkedMuscles = new boolean[muscleNames.length];
			String current = exercise.getMuscleInfo();
			if (current != null && current.trim() != "") {
				List<String> currentMuscles = Arrays.asList(current.split(", "));
				for (int i = 0; i < muscleNames.length; i++) {
					for (int j = 0; j < currentMuscles.size(); j++) {
						if (muscleNames[i].equals(currentMuscles.get(j))) {
							checkedMuscles[i] = true;
						}
					}
				}

			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Select All That Apply");
			// The listener keeps checkedMuscles in step with the dialog, so the OK handler can
			// rebuild the string from that array.
			builder.setMultiChoiceItems(muscleNames, checkedMuscles, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					checkedMuscles[which] = isChecked;
				}
			});

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Joins the checked names in list order. For example, abs and back give "abs,
					// back, ", trimming gives "abs, back," and cutting at the last comma gives
					// "abs, back".
					String newString = "";
					for (int x = 0; x < checkedMuscles.length; x++) {
						if (checkedMuscles[x]) {
							newString += muscleNames[x] + ", ";
						}

					}
					newString = newString.trim();
					if (newString != "") {
						newString = newString.substring(0, newString.lastIndexOf(","));
					}
					exercise.setMuscleInfo(newString);
					// Only the model and the label change here. Nothing is written to the database
					// until saveChanges runs.
					TextView secondaryType = (TextView) getView().findViewById(R.id.secondaryType);
					secondaryType.setText(newString);
				}

			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create();
			builder.show();
		} else {
			AppUtils.showMessageDialog("You can only edit muscle info on custom exercises", getContext());
		}
	}

	/**
	 * Copies the spinner's current position into the exercise when the row is tapped. saveChanges
	 * reads the spinner again, so the position at save time decides the stored type.
	 */
	private void choosePrimaryType() {
		if ((isNewExercise) || (exercise.isUserMade())) {
			exercise.setPrimaryMuscleId(primaryTypes.get(typeSpinner.getSelectedItemPosition()).getId());
		} else {
			AppUtils.showMessageDialog("You can only edit the primary type of custom exercises", getContext());
		}
	}

	/**
	 * Opens the input dialog with the current name under "bundle_current_text". The dialog returns
	 * the entered text through the tag argument of showFragmentWithTag, which stores it and
	 * refreshes the label, and showFragment only dismisses the dialog.
	 */
	private void editName() {
		if ((isNewExercise) || (exercise.isUserMade())) {
			final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			NumberInputDialog inputDialog = new NumberInputDialog();
			Bundle storage = new Bundle();
			inputDialog.putDialogArgs(storage, "Exercise Name", "OK", "Cancel", null);
			storage.putString("bundle_current_text", exercise.getName());
			inputDialog.setListener(new FragmentNavigator() {

				@Override
				public void showFragmentWithTag(DialogFragment fragment, String tag) {
					exercise.setName(tag);
					TextView name = (TextView) getView().findViewById(R.id.name);
					name.setText(exercise.getName());
				}

				@Override
				public void showFragment(DialogFragment fragment) {
					fragment.dismiss();
				}
			});
			inputDialog.show(fragmentManager, "MessageDialog");
		} else {
			AppUtils.showMessageDialog("You can only edit the name of custom exercises", getContext());
		}
	}

	/**
	 * Works like editName. The current description is passed as the last dialog argument, and the
	 * result comes back through showFragmentWithTag's tag.
	 */
	private void editDescription() {
		if ((isNewExercise) || (exercise.isUserMade())) {
			TextInputDialog inputDialog = new TextInputDialog();
			inputDialog.putDialogArgs(null, "Edit Description", "OK", "Cancel", null, exercise.getDescription());
			inputDialog.setListener(new FragmentNavigator() {
				@Override
				public void showFragmentWithTag(DialogFragment fragment, String tag) {
					exercise.setDescription(tag);
					TextView description = (TextView) getView().findViewById(R.id.description);
					description.setText(exercise.getDescription());
				}

				@Override
				public void showFragment(DialogFragment fragment) {
					fragment.dismiss();
				}
			});
			inputDialog.show(getActivity().getSupportFragmentManager(), "EditNoteDialog");
		} else {
			AppUtils.showMessageDialog("You can only edit the description of custom exercises", getContext());
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		return null;
	}

	/**
	 * Acts only on loader id -3 when the cursor has at least one row. It rebuilds exercise and
	 * inputs from the first row through both DAOs, fills primaryType from named columns and
	 * refreshes every label and checkbox, so it needs the view to already exist.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == -3) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				exercise = exerciseDao.fromCursor(cursor);
				inputs = inputDao.fromCursor(cursor);
				primaryType.setName(cursor.getString(cursor.getColumnIndex("muscleName")));
				primaryType.setId(cursor.getInt(cursor.getColumnIndex("PrimaryMuscleID")));
				primaryType.setSortOrder(cursor.getInt(cursor.getColumnIndex("FullName")));
				TextView name = (TextView) getView().findViewById(R.id.name);
				TextView description = (TextView) getView().findViewById(R.id.description);
				TextView type = (TextView) getView().findViewById(R.id.type);
				TextView secondaryType = (TextView) getView().findViewById(R.id.secondaryType);
				name.setText(exercise.getName());
				description.setText(exercise.getDescription());
				type.setText(primaryType.getName());
				secondaryType.setText(exercise.getMuscleInfo());
				final CheckBox inputWeight = (CheckBox) getView().findViewById(R.id.weight_checkBox);
				final CheckBox inputReps = (CheckBox) getView().findViewById(R.id.reps_checkBox);
				final CheckBox inputDistance = (CheckBox) getView().findViewById(R.id.distance_checkBox);
				final CheckBox inputCalories = (CheckBox) getView().findViewById(R.id.calories_checkBox);
				final CheckBox inputTime = (CheckBox) getView().findViewById(R.id.time_checkBox);
				inputWeight.setChecked(inputs.isWeightInput());
				inputReps.setChecked(inputs.isRepsInput());
				inputDistance.setChecked(inputs.isDistanceInput());
				inputCalories.setChecked(inputs.isCaloriesInput());
				inputTime.setChecked(inputs.isTimeInput());
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Asks for confirmation first. Confirming shows a snackbar with the exercise's name, deletes
	 * the exercise and then clears the back stack. Cancelling leaves everything unchanged, because
	 * showFragment is empty.
	 */
	private void deleteExercise() {
		final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		ConfirmDialog deleteDialog = new ConfirmDialog();
		deleteDialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Delete this Exercise?");
		deleteDialog.setListener(new FragmentNavigator() {
			@Override
			public void showFragmentWithTag(DialogFragment fragment, String tag) {
				// The snackbar is shown before the delete call, while the exercise's name is still
				// being read from the object.
				AppUtils.showSnackbar(view, exercise.getName() + " deleted!", getContext());
				exerciseDao.delete(exercise);
				// pops the whole back stack (flag 1)
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

			@Override
			public void showFragment(DialogFragment fragment) {
			}
		});
		deleteDialog.show(fragmentManager, "MessageDialog");
	}

	private void saveChanges() {
		// The checkboxes are read from the current view, so unsaved taps are captured even though
		// no listener recorded them.
		CheckBox inputWeight = (CheckBox) getView().findViewById(R.id.weight_checkBox);
		CheckBox inputReps = (CheckBox) getView().findViewById(R.id.reps_checkBox);
		CheckBox inputDistance = (CheckBox) getView().findViewById(R.id.distance_checkBox);
		CheckBox inputCalories = (CheckBox) getView().findViewById(R.id.calories_checkBox);
		CheckBox inputTime = (CheckBox) getView().findViewById(R.id.time_checkBox);
		// The spinner position is mapped to a type id through primaryTypes. For built-in exercises
		// the spinner is hidden, so it still holds the position chosen in onCreateView.
		exercise.setPrimaryMuscleId(primaryTypes.get(typeSpinner.getSelectedItemPosition()).getId());
		inputs.setWeightInput(inputWeight.isChecked());
		inputs.setRepsInput(inputReps.isChecked());
		inputs.setCaloriesInput(inputCalories.isChecked());
		inputs.setTimeInput(inputTime.isChecked());
		inputs.setDistanceInput(inputDistance.isChecked());
		// For a new exercise, the key returned by insert is stored on inputs through
		// setExerciseId before the inputs row is inserted. Reversing these steps would save the inputs
		// without that key.
		if (isNewExercise) {
			int key = exerciseDao.insert(exercise);
			inputs.setExerciseId(key);
			inputDao.insert(inputs);

		} else {
			// Built-in exercises never have their exercise row rewritten. Only their input
			// settings are updated.
			if (exercise.isUserMade()) {
				exerciseDao.update(exercise);
			}
			inputDao.update(inputs);
		}
		// The snackbar is anchored to the fragment's root view before onBackPressed leaves the
		// screen.
		AppUtils.showSnackbar(view, "Exercise " + exercise.getName() + " Updated", getContext());
		getActivity().setTitle(exercise.getName());
		getActivity().onBackPressed();
	}


	/**
	 * Uses the same keys that onCreate reads. Each group is written only when its object exists,
	 * so a missing group falls back to the defaults given in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (exercise != null) {
			outState.putString("exerciseName", exercise.getName());
			outState.putInt("primaryType", exercise.getPrimaryMuscleId());
			outState.putString("otherMuscles", exercise.getMuscleInfo());
			outState.putString("description", exercise.getDescription());
		}
		if (inputs != null) {
			outState.putBoolean("inputReps", inputs.isRepsInput());
			outState.putBoolean("inputWeight", inputs.isWeightInput());
			outState.putBoolean("inputTime", inputs.isTimeInput());
			outState.putBoolean("inputDistance", inputs.isDistanceInput());
			outState.putBoolean("inputCalories", inputs.isCaloriesInput());
		}
		super.onSaveInstanceState(outState);
	}
}
