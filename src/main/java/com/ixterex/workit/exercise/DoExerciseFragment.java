/*
 * Shows one exercise for logging: an input form, today's or a given day's completed sets, and a
 * list of earlier sets, with an editable workout comment. onCreate reads the exercise, workout and
 * date from the arguments. setupViews then loads the exercise settings, shows only the enabled
 * input fields, prefills them from the latest logged set and starts two cursor loaders whose
 * results fill the two lists. completeSet reads the visible fields into a new ExerciseLog, stores
 * it, restarts both loaders so the lists include it, and may open an auto-starting timer. Tapping
 * a row in either list opens a menu built by buildOptions, whose positions map to edit, note,
 * delete and warmup actions.
 */
package com.ixterex.workit.exercise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.dialogs.NumberInputDialog;
import com.ixterex.workit.dialogs.TextInputDialog;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.model.ExerciseSettings;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.timer.TimerDialog;
import com.ixterex.workit.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is where all the logging of completed sets happens.
 */
public class DoExerciseFragment extends SetEditFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private final int modeFirst = 1, modeSecond = 2, modeThird = 3;
    /**
     * Loader ids for the fragment's LoaderManager; the two must differ so onCreateLoader,
     * onLoadFinished and onLoaderReset can tell the completed-sets query from the previous-sets
     * query.
     */
    private final int LOAD_EXERCISE_LOGS = 40000;
    private final int LOAD_PREVIOUS_SETS = 50000;
    /**
     * Both stay 0 when no arguments are given; workoutId 0 means no workout, which skips the note
     * and workout queries and hides the comment section.
     */
    private int exerciseId, workoutId;
    /**
     * Loaded in setupViews only when workoutId is above 0, so it stays null otherwise.
     */
    private List<WorkoutDetails> workoutSets;
    private String comment;
    /**
     * Null when no settings row exists for the exercise; most branches below then act as if every
     * input type were enabled.
     */
    private ExerciseSettings exercise;
    private SetsAdapter previousSetsAdapter, exerciseLogAdapter;
    /**
     * Filled by onLoadFinished; tap handlers index these lists with the adapter position, so each
     * list must be the one last handed to its adapter.
     */
    private List<ExerciseLog> previousSets, exerciseLogs;
    private DataManager db;
    /**
     * Null means today; onCreateLoader, the header text and completeSet all fall back to the
     * current date in that case.
     */
    private String logDate;
    private Workout workoutExercise;
    /**
     * Unit flag passed to the weight and distance getters and setters so values are shown and
     * stored in the user's unit.
     */
    private boolean metric;
    private LinearLayout repContainer, weightContainer, timeContainer, caloriesContainer,
    distanceContainer;
    private TextView instructionsView;
    private CardView previousSetsCard;
    private CardView exerciseCard;
    private CardView completedCard;
    /**
     * Root content view kept for snackbars shown from dialog callbacks.
     */
    private View view;
    private CardView historyCard;
    /**
     * Parallel lists: the label at index i is shown in the tap menu and the id at index i picks
     * the action; buildOptions replaces both.
     */
    private List<String> menuOptions = new ArrayList<>();
    private List<Integer> menuOptionIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DoExerciseSection", "onCreate()");
        // Created before the arguments are read so setupViews can query through it.
        db = new DataManager(getContext());
        //exercise, log date and workout are passed in the fragment arguments
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives 0, a missing date gives null.
            exerciseId = args.getInt("bundle_exerciseID", 0);
            logDate = args.getString("bundle_logDate", null);
            workoutId = args.getInt("bundle_workoutID", 0);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exercise_do;
    }

    @Override
    public void setupViews(View contentView, ViewGroup container, Bundle savedInstanceState) {
    	Log.d("DoExerciseSection", "onCreateView()");
        // This record's id, not exerciseId, is what completeSet stores on a new set and what
        // showCommentDialog saves the comment against.
        workoutExercise = db.getProgramDao().getById(exerciseId);
        // Note and workout list are only queried when a workout was given.
        if (workoutId > 0) {
        	comment = db.getProgramDao().getNote(exerciseId, workoutId);
        	workoutSets = db.getProgramDao().getWorkoutExercises(workoutId);
        }
        
        setHasOptionsMenu(true);

        previousSetsCard = (CardView) contentView.findViewById(R.id.previous_sets_card);
        exerciseCard = (CardView) contentView.findViewById(R.id.exercise_card);
        completedCard = (CardView) contentView.findViewById(R.id.card_view);
        view = contentView;
        historyCard = (CardView) contentView.findViewById(R.id.card_view2);

        // Keeps the window from resizing when the soft keyboard opens, so the cards do not jump
        // while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        metric = AppUtils.isMetric(getContext());

        //get exercise information from ExerciseSettings table in database
        exercise = db.getGoalDao().getByExerciseId(exerciseId);
        Log.d("CHECK_FOR_NULL", "" + exercise);

        // Must run after exercise is fetched, because the menu entries depend on its input flags.
        buildOptions();

        //---Setup RecyclerViews For Completed Sets Panel

        exerciseLogAdapter = new SetsAdapter(getActivity());

        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.exercise_recycler_view);
        // Each list sits inside a scrolling layout, so nested scrolling is turned off and the
        // outer view does the scrolling.
        rv.setHasFixedSize(true);
        rv.setAdapter(exerciseLogAdapter);
        rv.setNestedScrollingEnabled(false);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);

        exerciseLogAdapter.setOnItemClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View v, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext());
                builder.setTitle("Select An Option ");
                builder.setItems(menuOptions.toArray(new String[menuOptions
                                .size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int item) {
                                // The set is looked up from exerciseLogs at click time using the
                                // tapped position.
                                final ExerciseLog set = exerciseLogs.get(position);

                                // The dialog reports the index of the chosen label, which is
                                // turned into an action id through menuOptionIds; for example,
                                // with only reps and weight enabled the ids are 7, 0, 1, 5, 6, 8,
                                // so choosing item 2 gives id 1 and runs editWeight.
                                switch(menuOptionIds.toArray(new Integer[menuOptionIds
                                        .size()])[item]) {
                                    case 0:
                                        //editReps
                                        editReps(set);
                                        break;
                                    case 1:
                                        //editWeight
                                        editWeight(set);
                                        break;
                                    case 2:
                                        //editDistance
                                        editDistance(set);
                                        break;
                                    case 3:
                                        //editCalories
                                        editCalories(set);
                                        break;
                                    case 4:
                                        //editTime
                                        editTime(set);
                                        break;
                                    case 5:
                                        //editDate
                                        editDate(set);
                                        break;
                                    case 6:
                                        //deleteSet
                                        deleteSet(set);
                                        break;
                                    case 7:
                                        //showEditNoteDialog
                                        showNoteDialog(set);
                                        break;
                                    case 8:
                                        //toggleWarmup
                                        toggleWarmup(set);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                builder.create().show();
            }
        });

        previousSetsAdapter = new SetsAdapter(getActivity());

        RecyclerView previousSetsRecyclerView = (RecyclerView) contentView.findViewById(R.id.previous_sets_recycler_view);
        previousSetsRecyclerView.setHasFixedSize(true);
        previousSetsRecyclerView.setAdapter(previousSetsAdapter);
        previousSetsRecyclerView.setNestedScrollingEnabled(false);

        final RecyclerView.LayoutManager previousSetsLayoutManager = new LinearLayoutManager(getActivity());
        previousSetsRecyclerView.setLayoutManager(previousSetsLayoutManager);

        // Same menu and action ids as the completed-sets list, but the chosen row is taken from
        // previousSets, so earlier sets can be edited, deleted or annotated as well.
        previousSetsAdapter.setOnItemClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View v, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext());
                builder.setTitle("Select An Option ");
                builder.setItems(menuOptions.toArray(new String[menuOptions
                                .size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int item) {
                                final ExerciseLog set = previousSets.get(position);

                                switch(menuOptionIds.toArray(new Integer[menuOptionIds
                                        .size()])[item]) {
                                    case 0:
                                        //editReps
                                        editReps(set);
                                        break;
                                    case 1:
                                        //editWeight
                                        editWeight(set);
                                        break;
                                    case 2:
                                        //editDistance
                                        editDistance(set);
                                        break;
                                    case 3:
                                        //editCalories
                                        editCalories(set);
                                        break;
                                    case 4:
                                        //editTime
                                        editTime(set);
                                        break;
                                    case 5:
                                        //editDate
                                        editDate(set);
                                        break;
                                    case 6:
                                        //deleteSet
                                        deleteSet(set);
                                        break;
                                    case 7:
                                        //showEditNoteDialog
                                        showNoteDialog(set);
                                        break;
                                    case 8:
                                        //toggleWarmup
                                        toggleWarmup(set);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                builder.create().show();
            }
        });

        //the editable comment is only shown when a workout is given
        LinearLayout instructionsContainer = (LinearLayout) contentView.findViewById(R.id.instructions_container);
        if (workoutId > 0) {
	        instructionsContainer.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                showCommentDialog();
	            }
	        });
	        instructionsContainer.setVisibility(View.VISIBLE);
	        instructionsView = (TextView) contentView.findViewById(R.id.instructions);
	        // With no stored comment the text view keeps its layout text.
	        if (comment != null)
	            instructionsView.setText(comment);
        } else {
        	instructionsContainer.setVisibility(View.GONE);
        }

        //---Show/hide input containers according to the exercise settings

        weightContainer = (LinearLayout) contentView.findViewById(R.id.weightContainer);
        repContainer = (LinearLayout) contentView.findViewById(R.id.repContainer);
        timeContainer = (LinearLayout) contentView.findViewById(R.id.timeContainer);
        caloriesContainer = (LinearLayout) contentView.findViewById(R.id.caloriesContainer);
        distanceContainer = (LinearLayout) contentView.findViewById(R.id.distanceContainer);

        // Without settings the containers keep their layout visibility.
        if (exercise != null) {
            if (exercise.isWeightInput()) {
                weightContainer.setVisibility(View.VISIBLE);
            } else {
                weightContainer.setVisibility(View.GONE);
            }

            if (exercise.isRepsInput()) {
                repContainer.setVisibility(View.VISIBLE);
            } else {
                repContainer.setVisibility(View.GONE);
            }

            if (exercise.isTimeInput()) {
                timeContainer.setVisibility(View.VISIBLE);
            } else {
                timeContainer.setVisibility(View.GONE);
            }

            if (exercise.isCaloriesInput()) {
                caloriesContainer.setVisibility(View.VISIBLE);
            } else {
                caloriesContainer.setVisibility(View.GONE);
            }

            if (exercise.isDistanceInput()) {
                distanceContainer.setVisibility(View.VISIBLE);
            } else {
                distanceContainer.setVisibility(View.GONE);
            }
        }

        Button completeSetButton = (Button) contentView.findViewById(R.id.completeSetButton);
        completeSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Reads the visible fields, stores the set and refreshes both lists.
                    completeSet();
            }
        });

        ImageButton repsPlusBtn = (ImageButton) contentView.findViewById(R.id.plusReps);
        repsPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is looked up on each click from the captured content view.
                EditText et = (EditText) contentView.findViewById(R.id.repsEditText);

                try {
                    // An empty field is treated as 0 before parsing, so the first tap on an empty
                    // field yields the increment itself.
                    if (et.getText().toString().equals("") || et.getText() == null) {
                        et.setText("0");
                    }
                    int reps = Integer.parseInt(et.getText().toString());
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // The increment preference is stored as a string, default 1; a non-numeric
                    // value throws and is only logged, leaving the field as it was.
                    int delta = Integer.parseInt(settings.getString("repsIncrement", "1"));
                    // Example: field 8 with increment 1 becomes 9.
                    et.setText("" + (reps + delta));
                } catch (NumberFormatException ex) {
                    Log.e("DoExerciseSectionFrag", ex.toString());
                }
            }
        });

        ImageButton repsMinusBtn = (ImageButton) contentView.findViewById(R.id.minusReps);
        repsMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText et = (EditText) contentView.findViewById(R.id.repsEditText);

                try {
                    if (et.getText().toString().equals("") || et.getText() == null) {
                        et.setText("0");
                    }
                    int reps = Integer.parseInt(et.getText().toString());
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    int delta = Integer.parseInt(settings.getString("repsIncrement", "1"));
                    // Example: field 1 with increment 2 gives -1, which is clamped to 0 so the
                    // count never goes negative.
                    int result = reps - delta;
                    if (result < 0) {
                        result = 0;
                    }
                    et.setText("" + result);
                } catch (NumberFormatException ex) {
                    Log.e("DoExerciseSectionFrag", ex.toString());
                }
            }
        });

        ImageButton weightPlusBtn = (ImageButton) contentView.findViewById(R.id.plusWeight);
        weightPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText et = (EditText) contentView.findViewById(R.id.weightEditText);

                try {
                    if (et.getText().toString().equals("") || et.getText() == null) {
                        et.setText("0");
                    }
                    // Parsed as float, so the text becomes a decimal; field 20 with the default
                    // increment of 5 becomes 25.0.
                    float weight = Float.parseFloat(et.getText().toString());
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    float delta = Float.parseFloat(settings.getString("weightIncrement", "5"));
                    et.setText("" + (weight + delta));
                } catch (NumberFormatException ex) {
                    Log.e("DoExerciseSectionFrag", ex.toString());
                }
            }
        });

        ImageButton weightMinusBtn = (ImageButton) contentView.findViewById(R.id.minusWeight);
        weightMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText et = (EditText) contentView.findViewById(R.id.weightEditText);

                try {
                    if (et.getText().toString().equals("") || et.getText() == null) {
                        et.setText("0");
                    }
                    // The subtraction is done in BigDecimal and then turned back into a float for
                    // display.
                    BigDecimal weight = new BigDecimal(Double.parseDouble(et.getText().toString()));
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    BigDecimal delta = new BigDecimal(Double.parseDouble(settings.getString("weightIncrement", "5")));

                    // Example: 7.5 minus 5 gives 2.5; 2.5 minus 5 gives -2.5, which the check
                    // below clamps to 0.0.
                    float result = weight.subtract(delta).floatValue();
                    if (result < 0) {
                        result = 0.0f;
                    }
                    et.setText("" + result);
                } catch (NumberFormatException ex) {
                    Log.e("DoExerciseSectionFrag", ex.toString());
                }
            }
        });
        
        TextView completedDate = (TextView) contentView.findViewById(R.id.completedDate);
        // Matches the same null-or-today test used when choosing the timestamp in completeSet.
        if (logDate == null || logDate.equals(AppUtils.formatCurrentDate(false))) {
            completedDate.setText("Today's Logs");
        } else {
            completedDate.setText(" " + AppUtils.reformatDateString(logDate, false) + " Logs");
        }

        // Runs after the containers are set up; it only fills text and does not change visibility.
        populateInputs(contentView);

        completedCard.setVisibility(View.VISIBLE);

        //Exercise History button
        Button historyButton = (Button) contentView.findViewById(R.id.exerciseHistoryButton);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //switch to Exercise History screen
            	Bundle args = getArguments();
            	// The new screen gets the same arguments, so it shows the same exercise and date.
            	ExerciseHistoryFragment historyFragment = new ExerciseHistoryFragment();
            	historyFragment.setArguments(args);
                // Added on top of this fragment with a back-stack entry, so Back returns to this
                // screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, historyFragment)
                	.addToBackStack(null)
                	.commit();
            }
        });
        
        //initialize loaders
        Loader<Cursor> logsLoader = getLoaderManager().getLoader(LOAD_EXERCISE_LOGS);
        // A retained loader is restarted rather than reused, so it queries again with the current
        // exerciseId and date.
        if (logsLoader == null || logsLoader.isReset()) {
            //no usable loader with given ID, so create a new one
            getLoaderManager().initLoader(LOAD_EXERCISE_LOGS, null, this);
        } else {
            //loader already exists with this ID, so restart it
            getLoaderManager().restartLoader(LOAD_EXERCISE_LOGS, null, this);
        }
        
        // Same init-or-restart choice for the previous-sets loader.
        Loader<Cursor> previousSetsLoader = getLoaderManager().getLoader(LOAD_PREVIOUS_SETS);
        if (previousSetsLoader == null || previousSetsLoader.isReset()) {
            //no usable loader with given ID, so create a new one
            getLoaderManager().initLoader(LOAD_PREVIOUS_SETS, null, this);
        } else {
            //loader already exists with this ID, so restart it
            getLoaderManager().restartLoader(LOAD_PREVIOUS_SETS, null, this);
        }
        
    }
    
    /**
     * Prefills every input field, visible or not, from the most recent logged set of this exercise
     * so the user can repeat it; if no set is found the fields keep their layout defaults.
     */
    private void populateInputs(View viewToSearch) {
        ExerciseLog latestSet = db.getExerciseLogDao().getLatestOnOrBefore(exerciseId);
        
        if (latestSet != null) {
            TextInputEditText repsEdit = (TextInputEditText) viewToSearch.findViewById(R.id.repsEditText);
            TextInputEditText weightEdit = (TextInputEditText) viewToSearch.findViewById(R.id.weightEditText);
            TextInputEditText hoursEdit = (TextInputEditText) viewToSearch.findViewById(R.id.editTextHours);
            TextInputEditText minutesEdit = (TextInputEditText) viewToSearch.findViewById(R.id.editTextMinutes);
            TextInputEditText secondsEdit = (TextInputEditText) viewToSearch.findViewById(R.id.editTextSeconds);
            TextInputEditText distanceEdit = (TextInputEditText) viewToSearch.findViewById(R.id.editTextDistance);
            TextInputEditText caloriesEdit = (TextInputEditText) viewToSearch.findViewById(R.id.editTextCalories);
            TextInputLayout weightInputLayout = (TextInputLayout) viewToSearch.findViewById(R.id.input_layout_weight);
            TextInputLayout repsInputLayout = (TextInputLayout) viewToSearch.findViewById(R.id.input_layout_reps);
            TextInputLayout hoursInputLayout = (TextInputLayout) viewToSearch.findViewById(R.id.hoursInputLayout);
            TextInputLayout minutesInputLayout = (TextInputLayout) viewToSearch.findViewById(R.id.minutesInputLayout);
            TextInputLayout secondsInputLayout = (TextInputLayout) viewToSearch.findViewById(R.id.secondsInputLayout);
            TextInputLayout distanceInputLayout = (TextInputLayout) viewToSearch.findViewById(R.id.distanceInputLayout);
            TextInputLayout caloriesInputLayout = (TextInputLayout) viewToSearch.findViewById(R.id.caloriesInputLayout);

            //disable hint animation
            weightInputLayout.setHintAnimationEnabled(false);
            repsInputLayout.setHintAnimationEnabled(false);
            hoursInputLayout.setHintAnimationEnabled(false);
            minutesInputLayout.setHintAnimationEnabled(false);
            secondsInputLayout.setHintAnimationEnabled(false);
            distanceInputLayout.setHintAnimationEnabled(false);
            caloriesInputLayout.setHintAnimationEnabled(false);

            // Concatenation with an empty string turns the numbers into field text; weight and
            // distance are read in the unit chosen by the metric flag.
            repsEdit.setText(latestSet.getReps() + "");
            weightEdit.setText(latestSet.getWeightValue(metric) + "");
            hoursEdit.setText(latestSet.getHours() + "");
            minutesEdit.setText(latestSet.getMinutes() + "");
            secondsEdit.setText(latestSet.getSeconds() + "");
            distanceEdit.setText(latestSet.getDistanceValue(metric) + "");
            // The calories field is filled from the rest-seconds value, the same field
            // completeSet writes calories into.
            caloriesEdit.setText(latestSet.getCalories() + "");

            // re-enable hint animation
			weightInputLayout.setHintAnimationEnabled(true);
            weightInputLayout.setHintAnimationEnabled(true);
            repsInputLayout.setHintAnimationEnabled(true);
            hoursInputLayout.setHintAnimationEnabled(true);
            minutesInputLayout.setHintAnimationEnabled(true);
            secondsInputLayout.setHintAnimationEnabled(true);
            distanceInputLayout.setHintAnimationEnabled(true);
            caloriesInputLayout.setHintAnimationEnabled(true);
        }
        
    }
    
    /**
     * Opens the timer only when the autostart preference is on; otherwise completing a set shows
     * nothing further.
     */
    private void showTimerDialog() {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isAutostartEnabled = settings.getBoolean("TIMER_DIALOG_SHARED_PREF_KEY_AUTOSTART", false);
        if(isAutostartEnabled) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            TimerDialog timerDialog = new TimerDialog();
            Bundle args = new Bundle();
            // Tells the timer dialog to start on its own once shown.
            args.putBoolean("BUNDLE_AUTO_START", true);
            timerDialog.setArguments(args);
            timerDialog.show(fm, "TimerDialog");
        }
    }

    /**
     * Builds the list of options shown when a logged set is tapped
     */
    public void buildOptions() {
        // New lists on each call, so calling this again does not duplicate entries.
        menuOptions = new ArrayList<>();
        menuOptionIds = new ArrayList<>();
                // Add Note, Edit Date, Delete and Mark as Warmup are always offered; the field
                // edits in between depend on the exercise flags.
                menuOptions.add("Add Note");
                menuOptionIds.add(7);
                // Each field option is offered only when the matching input container is shown in
                // setupViews, using the same exercise flag, so the menu and the input form stay
                // consistent; without settings every container shows, so every option is offered.
                if (exercise == null || exercise.isRepsInput()) {
                    menuOptions.add("Edit Reps");
                    menuOptionIds.add(0);
                }
                if (exercise == null || exercise.isWeightInput()) {
                    menuOptions.add("Edit Weight");
                    menuOptionIds.add(1);
                }
                if (exercise == null || exercise.isTimeInput()) {
                    menuOptions.add("Edit Time");
                    menuOptionIds.add(4);

                }
                if (exercise == null || exercise.isDistanceInput()) {
                    menuOptions.add("Edit Distance");
                    menuOptionIds.add(2);
                }
                if (exercise == null || exercise.isCaloriesInput()) {
                    menuOptions.add("Edit Calories");
                    menuOptionIds.add(3);
                }
                menuOptions.add("Edit Date");
                menuOptionIds.add(5);
                menuOptions.add("Delete");
                menuOptionIds.add(6);
                menuOptions.add("Mark as Warmup");
                menuOptionIds.add(8);
    }
    
    //---LoaderCallback implementation
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null date means today, so both queries use the same day the header describes.
        String date = logDate;
        if (date == null) {
            date = AppUtils.formatCurrentDate(false);
        }
        Log.d("QUERY_DATE", "" + date);
        if (id == LOAD_EXERCISE_LOGS) {
            Log.d("DoExerciseSection", "onCreateLoader() LOAD_EXERCISE_LOGS");
            // Sets logged for this exercise on that day, shown in the completed-sets card.
            return db.getExerciseLogDao().getLoaderByExerciseAndDate(exerciseId, date);
        } else if (id == LOAD_PREVIOUS_SETS) {
            Log.d("DoExerciseSection", "onCreateLoader() LOAD_PREVIOUS_SETS");
            // Sets returned by getPreviousLoader for this exercise and date, shown in the
            // previous-sets card.
            return db.getExerciseLogDao().getPreviousLoader(exerciseId, date);
        }
        // Only the two known ids produce a loader.
        return null;
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader id decides which list, adapter and empty view are updated.
        int id = loader.getId();
        if (id == LOAD_EXERCISE_LOGS) {
            Log.d("DoExerciseSection", "onLoadFinished() LOAD_EXERCISE_LOGS");
            // The list replaces the old one and is what tap handlers index into, so it is passed
            // to the adapter in the same step.
            exerciseLogs = db.getExerciseLogDao().listFromCursor(cursor);
            exerciseLogAdapter.setSets(exerciseLogs, exercise);
            // A null or empty result shows the empty-state view instead of rows.
            if (exerciseLogs != null && exerciseLogs.size() > 0) {
                //hide empty view
                getView().findViewById(R.id.completed_sets_empty).setVisibility(View.GONE);
            } else {
                //show empty view
                getView().findViewById(R.id.completed_sets_empty).setVisibility(View.VISIBLE);
            }
        } else if (id == LOAD_PREVIOUS_SETS) {
            Log.d("DoExerciseSection", "onLoadFinished() LOAD_PREVIOUS_SETS");
            previousSets = db.getExerciseLogDao().listFromCursor(cursor);
            previousSetsAdapter.setSets(previousSets, exercise);
            if (previousSets != null && previousSets.size() > 0) {
                //hide empty view
                getView().findViewById(R.id.previous_sets_empty).setVisibility(View.GONE);
            } else {
                //show empty view
                getView().findViewById(R.id.previous_sets_empty).setVisibility(View.VISIBLE);
            }
        }
        
        // Both cards become visible after whichever load finishes first.
        previousSetsCard.setVisibility(View.VISIBLE);
        exerciseCard.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        int id = loader.getId();
        if (id == LOAD_EXERCISE_LOGS) {
            Log.d("onLoaderReset()", "LOAD_EXERCISE_LOGS");
            // Adapters are given null so they drop rows from the cursor being reset; the stored
            // list fields are left as they were.
            exerciseLogAdapter.setSets(null, null);
        } else if (id == LOAD_PREVIOUS_SETS) {
            Log.d("onLoaderReset()", "LOAD_PREVIOUS_SETS");
            previousSetsAdapter.setSets(null, null);
        }
    }
    
    
    /**
     * Edits the note of one logged set through a text dialog; the buttons change meaning once a
     * note exists.
     */
    private void showNoteDialog(final ExerciseLog set) {
        TextInputDialog fragment = new TextInputDialog();
        String positiveButtonLabel = "Ok";
        String negativeButtonLabel = "Cancel";
        // With an existing note the positive button edits it and the negative button deletes it;
        // otherwise they are Ok and Cancel.
        if (set.getNote() != null) {
            //the set already has a note
            positiveButtonLabel = "Edit";
            negativeButtonLabel = "Delete";
        }
        fragment.putDialogArgs(null, "Note", positiveButtonLabel, negativeButtonLabel,
                null, set.getNote());
        // The dialog reports back through FragmentNavigator: showFragmentWithTag carries the
        // entered text, showFragment is the negative button.
        fragment.setListener(new FragmentNavigator() {

            @Override
            public void showFragmentWithTag(DialogFragment fm, String tag) {
                // The returned string replaces the note and the whole set row is updated.
                set.setNote(tag);
                if (db.getExerciseLogDao().update(set)) {
                    AppUtils.showSnackbar(
                            view, "Note saved", getContext());
                    // Hides the keyboard left open by the text dialog, only when some view still
                    // holds focus.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    AppUtils.showSnackbar(
                            view, "Failed to save note", getContext());
                }
            }

            @Override
            public void showFragment(DialogFragment fm) {
                // Cancel on a set without a note changes nothing; Delete clears the note and
                // saves.
                if (set.getNote() != null) {
                    set.setNote(null);

                    if (db.getExerciseLogDao().update(set)) {
                        AppUtils.showSnackbar(
                                view, "Note deleted", getContext());
                    } else {
                        AppUtils.showSnackbar(
                                view, "Failed to delete note", getContext());
                    }
                }
            }
        });
        fragment.show(getActivity().getSupportFragmentManager(), "EditNoteDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Edits the workout comment shown above the form; only reachable when a workout is given,
     * since the click listener is set only in that case.
     */
    private void showCommentDialog() {
        NumberInputDialog fragment = new NumberInputDialog();
        Bundle args = new Bundle();
        // The current comment is passed in so the dialog opens with it filled in.
        args.putString("bundle_current_text", comment);
        fragment.putDialogArgs(args, "Edit Comment", "SAVE", "CANCEL", null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        fragment.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment fm, String tag) {
                AppUtils.showSnackbar(
                        view, "Comment Updated", getContext());
                // Saves under the workout-exercise record's id and the current workout.
                db.getProgramDao().setNote(workoutExercise.getId(), workoutId, tag);
                // Updates the visible text directly rather than reloading it.
                instructionsView.setText(tag);

            }
            @Override
            public void showFragment(DialogFragment fm) {

            }
        });
        fragment.show(getActivity().getSupportFragmentManager(), "SetsAndRepsDialog");
    }
    
    //Delegate method for completing a set
    private void completeSet() {
        Log.d("completeSet()", "" + logDate);
        
        // Fields whose input type is disabled are not set here and keep ExerciseLog's defaults.
        ExerciseLog set = new ExerciseLog();

        // The set is tied to the workout-exercise record through its id, not to the raw
        // exerciseId.
        set.setExerciseId(workoutExercise.getId());

        // Logging for an earlier day stores a timestamp derived from that date; logging today
        // stores the current time.
        if (logDate != null && !logDate.equals(AppUtils.formatCurrentDate(false))) {
            set.setDate(AppUtils.formatTimestamp(AppUtils.parseTimestamp(logDate), true));
        } else {
            set.setDate(AppUtils.formatTimestamp(AppUtils.getCurrentTimeMillis(), true));
        }

        Log.d("SET COMPLETED", "DATETIME: " + set.getDate());
        
        EditText repsEdit = (EditText) getView().findViewById(R.id.repsEditText);
        EditText weightEdit = (EditText) getView().findViewById(R.id.weightEditText);
        EditText hoursEdit = (EditText) getView().findViewById(R.id.editTextHours);
        EditText minutesEdit = (EditText) getView().findViewById(R.id.editTextMinutes);
        EditText secondsEdit = (EditText) getView().findViewById(R.id.editTextSeconds);
        EditText distanceEdit = (EditText) getView().findViewById(R.id.editTextDistance);
        EditText caloriesEdit = (EditText) getView().findViewById(R.id.editTextCalories);

        // Without settings every input is shown, so every value is read.
        //rep count is only read if exercise.isRepsInput()
        if (exercise == null || exercise.isRepsInput()) {
            try {
                // An empty or non-numeric field falls into the catch and is saved as 0.
                int reps = Integer.parseInt(repsEdit.getText().toString());
                set.setReps(reps);
            } catch (NumberFormatException ex) {
                Log.e("DoExerciseSectionFrag", ex.toString());
                // The field is reset so the screen shows the value actually saved.
                repsEdit.setText("0");
                set.setReps(0);
            }
        }
        
        //weight value is only read if exercise.isWeightInput()
        if (exercise == null || exercise.isWeightInput()) {
            try {
                float weight = Float.parseFloat(weightEdit.getText().toString());
                // Passed with the unit flag so the entered number is read in the user's unit.
                set.setWeight(weight, metric);
            } catch (NumberFormatException ex) {
                Log.e("DoExerciseSectionFrag", ex.toString());
                weightEdit.setText("0");
                set.setWeight(0);
            }
        }

        //distance value is only read if exercise.isDistanceInput()
        if (exercise == null || exercise.isDistanceInput()) {
            try {
                float distance = Float.parseFloat(distanceEdit.getText().toString());
                set.setDistance(distance, metric);
            } catch (NumberFormatException ex) {
                Log.e("DoExerciseSectionFrag", ex.toString());
                distanceEdit.setText("0");
                set.setDistance(0);
            }
        }

        //calorie value is only read if exercise.isCaloriesInput()
        if (exercise == null || exercise.isCaloriesInput()) {
            try {
                int calories = Integer.parseInt(caloriesEdit.getText().toString());
                set.setCalories(calories);
            } catch (NumberFormatException ex) {
                Log.e("DoExerciseSectionFrag", ex.toString());
                caloriesEdit.setText("0");
                set.setCalories(0);
            }
        }

        //time value is only read if exercise.isTimeInput()
        if (exercise == null || exercise.isTimeInput()) {
            try {
                int hours = Integer.parseInt(hoursEdit.getText().toString());
                set.setHours(hours);
            } catch (NumberFormatException ex) {
                Log.e("DoExerciseSectionFrag", ex.toString());
                // Hour, minute and second fields are reset to two-digit zero text on bad input.
                hoursEdit.setText("00");
                set.setHours(0);
            }

            try {
                // Minutes are handled before seconds, so the seconds carry below reads the already
                // reduced minutes text.
                int minutes = Integer.parseInt(minutesEdit.getText().toString());
                set.setMinutes(minutes);
                //carry whole hours out of the minutes field
                if (minutes >= 60) {
                    int hoursIncrement = minutes / 60;
                    int remainingMinutes = minutes % 60;
                    // Reads the hours field again, which by now holds either the parsed value or
                    // the reset 00.
                    int hours = Integer.parseInt(hoursEdit.getText().toString());
                    hoursEdit.setText("" + (hours + hoursIncrement));
                    minutesEdit.setText("" + remainingMinutes);

                    set.setHours(hours + hoursIncrement);
                    set.setMinutes(remainingMinutes);
                }

            } catch (NumberFormatException ex) {
                Log.e("DoExerciseSectionFrag", ex.toString());
                minutesEdit.setText("00");
                set.setMinutes(0);
            }

            try {
                int seconds = Integer.parseInt(secondsEdit.getText().toString());
                set.setSeconds(seconds);
                //carry whole minutes out of the seconds field
                if (seconds >= 60) {
                    int minutesIncrement = seconds / 60;
                    int remainingSeconds = seconds % 60;
                    int minutes = Integer.parseInt(minutesEdit.getText().toString());
                    minutesEdit.setText("" + (minutes + minutesIncrement));
                    secondsEdit.setText("" + remainingSeconds);

                    set.setMinutes(minutes + minutesIncrement);
                    set.setSeconds(remainingSeconds);
                    // Adding the carried minutes can push the minute count to 60 or more again,
                    // for example 59 plus 2 gives 61, so the set and both fields are passed on to
                    // carryMinutesToHours.
                    carryMinutesToHours(set, hoursEdit, minutesEdit);
                }

            } catch (NumberFormatException ex) {
                Log.e("DoExerciseSectionFrag", ex.toString());
                secondsEdit.setText("00");
                set.setSeconds(0);
            }
        }

        // Insert happens only after every enabled field has been read and normalised.
        db.getExerciseLogDao().insert(set);

        // Both loaders are restarted so the completed list shows the new set and the previous-sets
        // query runs again with it stored.
        getLoaderManager().restartLoader(LOAD_EXERCISE_LOGS, null, this);
        getLoaderManager().restartLoader(LOAD_PREVIOUS_SETS, null, this);
        
        //Drop focus from the inputs
        repsEdit.setFocusable(false);
        // Turning focusable off drops the current focus; turning focusable-in-touch-mode back on
        // lets the field take focus again when tapped.
        repsEdit.setFocusableInTouchMode(true);
        weightEdit.setFocusable(false);
        weightEdit.setFocusableInTouchMode(true);
        hoursEdit.setFocusable(false);
        hoursEdit.setFocusableInTouchMode(true);
        minutesEdit.setFocusable(false);
        minutesEdit.setFocusableInTouchMode(true);
        secondsEdit.setFocusable(false);
        secondsEdit.setFocusableInTouchMode(true);
        distanceEdit.setFocusable(false);
        distanceEdit.setFocusableInTouchMode(true);
        caloriesEdit.setFocusable(false);
        caloriesEdit.setFocusableInTouchMode(true);

        //Close the soft keyboard
        AppUtils.hideKeyboard(getActivity());
        
        // Runs last, after the set is saved and the keyboard is closed, so the timer opens over
        // the updated screen.
        showTimerDialog();
    
    }
}
