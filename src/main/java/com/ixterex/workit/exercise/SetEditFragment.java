/*
 * Base fragment that inflates a subclass's layout and offers dialogs that change one ExerciseLog
 * set: reps, weight, distance, calories, time, date, the warmup flag, or deleting it. onCreate
 * must run first, since it creates the DataManager every edit saves through and reads the unit
 * setting used for weight and distance. onCreateView then inflates the layout, hands it to
 * setupViews, and keeps the root view as the snackbar anchor. Each edit method fills its dialog
 * with the set's current value. The dialog callback parses the answer, writes it into the same
 * ExerciseLog object, saves it through the exercise log DAO and shows a short snackbar.
 */
package com.ixterex.workit.exercise;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.dialogs.NumberInputDialog;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles the pop ups for editing a Set
 */
public abstract class SetEditFragment extends Fragment {
    private List<String> labels = new ArrayList<>();
    private List<Integer> values = new ArrayList<>();
    /**
     * Read once in onCreate. It decides the unit in which weight and distance are shown in the
     * dialogs and read back, so a changed unit setting takes effect only when the fragment is
     * created again.
     */
    protected boolean metricUnits;
    /**
     * Root of the inflated layout, kept for subclasses and also used as the snackbar anchor.
     */
    protected View contentView;
    /**
     * View that every confirmation snackbar attaches to. It stays null until onCreateView assigns
     * it after setupViews returns.
     */
    private View snackbarAnchor;
    /**
     * Created in onCreate. Every update or delete is called from inside a dialog callback, not
     * when the fragment closes.
     */
    protected DataManager database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new DataManager(getContext());

        metricUnits = AppUtils.isMetric(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutResId(), container, false);
        // setupViews runs on the new view before it is returned, so subclasses can find and wire
        // their child views there. The snackbar anchor is not yet set during this call.
        setupViews(contentView, container, savedInstanceState);

        snackbarAnchor = contentView;
        return contentView;
    }

    /**
     * Layout resource that onCreateView inflates for this screen.
     */
    public abstract int getLayoutResId();

    /**
     * Called from onCreateView with the inflated root, the parent container and the saved state,
     * so subclasses can fill and wire their views.
     */
    public abstract void setupViews(View contentView, ViewGroup container, Bundle savedInstanceState);

    /**
     * Opens a number dialog prefilled with the current reps. On OK the text is parsed as an int,
     * and anything that fails to parse, such as an empty field or a value beyond the int range,
     * stores 0, so the save always happens. Example: "12" stores 12, while "" stores 0.
     */
    protected void editReps(final ExerciseLog log) {
        Log.d("EDIT REPS", "ID=" + log.getId());

        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final NumberInputDialog editTextDialog = new NumberInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_current_text", "" + log.getReps());
        editTextDialog.putDialogArgs(bundle, "Edit Reps", "OK", "Cancel", null, InputType.TYPE_CLASS_NUMBER);

        // Only showFragmentWithTag matters here. The dialog's answer arrives as the tag and is
        // parsed as the new value, the fragment argument is ignored, and showFragment is left
        // empty. The other number dialogs below use the same pattern.
        editTextDialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment fragment, String tag) {
                try {
                    log.setReps(Integer.parseInt(tag));
                } catch (NumberFormatException e) {
                    log.setReps(0);
                    Log.e("Edit Reps", e.toString());
                }
                // The update works on the ExerciseLog object the caller passed in, so any list
                // holding that object sees the new value as well.
                database.getExerciseLogDao().update(log);
                AppUtils.showSnackbar(snackbarAnchor, "Reps updated", getContext());
            }

            @Override
            public void showFragment(DialogFragment fragment) {

            }
        });

        editTextDialog.show(fm, "EditTextDialog");
    }

    /**
     * Shows the weight in the unit chosen by metricUnits and accepts decimals. The typed number
     * goes to setWeight with the same flag, so it is read in the unit it was shown in. When
     * parsing fails, the one-argument setWeight stores 0.
     */
    protected void editWeight(final ExerciseLog log) {
        final NumberInputDialog editTextDialog = new NumberInputDialog();
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_current_text", "" + log.getWeightValue(metricUnits));
        editTextDialog.putDialogArgs(bundle, "Edit Weight", "OK", "Cancel", null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        editTextDialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment fragment, String tag) {
                try {
                    log.setWeight(Float.parseFloat(tag), metricUnits);
                } catch (NumberFormatException e) {
                    log.setWeight(0.0F);
                    Log.e("Edit Weight", e.toString());
                }

                database.getExerciseLogDao().update(log);

                AppUtils.showSnackbar(snackbarAnchor, "Weight updated", getContext());
            }

            @Override
            public void showFragment(DialogFragment fragment) {

            }
        });

        editTextDialog.show(fm, "EditTextDialog");
    }

    /**
     * Follows the same flow as editWeight, for distance. The value is shown and read back in the
     * unit given by metricUnits, decimal input is allowed, and unparsable text stores 0 through
     * the one-argument setDistance.
     */
    protected void editDistance(final ExerciseLog log) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final NumberInputDialog editTextDialog = new NumberInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_current_text", "" + log.getDistanceValue(metricUnits));
        editTextDialog.putDialogArgs(bundle, "Distance", "OK", "Cancel", null, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        editTextDialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment fragment, String tag) {
                try {
                    log.setDistance(Float.parseFloat(tag), metricUnits);
                } catch (NumberFormatException e) {
                    log.setDistance(0.0F);
                    Log.e("Edit Distance", e.toString());
                }
                database.getExerciseLogDao().update(log);

                AppUtils.showSnackbar(snackbarAnchor, "Distance updated", getContext());
            }

            @Override
            public void showFragment(DialogFragment fragment) {

            }
        });

        editTextDialog.show(fm, "EditTextDialog");
    }

    /**
     * Works like editReps for whole-number calories. The current value is the default, and empty
     * or unparsable input saves 0.
     */
    protected void editCalories(final ExerciseLog log) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final NumberInputDialog editTextDialog = new NumberInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_current_text", "" + log.getCalories());
        editTextDialog.putDialogArgs(bundle, "Calories Burned", "OK", "Cancel", null, InputType.TYPE_CLASS_NUMBER);

        editTextDialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment fragment, String tag) {
                try {
                    log.setCalories(Integer.parseInt(tag));
                } catch (NumberFormatException e) {
                    log.setCalories(0);
                    Log.e("Edit Calories", e.toString());
                }
                database.getExerciseLogDao().update(log);

                AppUtils.showSnackbar(snackbarAnchor, "Calories updated", getContext());
            }

            @Override
            public void showFragment(DialogFragment fragment) {

            }
        });

        editTextDialog.show(fm, "EditTextDialog");
    }

    /**
     * Builds a three-field hours, minutes and seconds dialog inline. On OK the fields are parsed
     * in that order. A bad field is reset to "00" in the dialog and to 0 in the log, and values of
     * 60 or more are carried upward. Cancel changes nothing.
     */
    protected void editTime(final ExerciseLog log) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Edit Time");

        LayoutInflater factory = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog hosts it through setView.
        final View view = factory.inflate(R.layout.dialog_edittime, null);
        final EditText hoursView = (EditText) view.findViewById(R.id.editTextHours);
        final EditText minutesView = (EditText) view.findViewById(R.id.editTextMinutes);
        final EditText secondsView = (EditText) view.findViewById(R.id.editTextSeconds);

        hoursView.setText("" + log.getHours());
        minutesView.setText("" + log.getMinutes());
        secondsView.setText("" + log.getSeconds());

        builder.setView(view);

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Hours are parsed first, so a bad hours field is already reset to "00" before the
                // minute carry below parses it again.
                try {
                    log.setHours(Integer.parseInt(hoursView.getText().toString()));
                } catch (NumberFormatException e) {
                    Log.e("DoExerciseSectionFrag", e.toString());
                    hoursView.setText("00");
                    log.setHours(0);
                }

                try {
                    int minutes = Integer.parseInt(minutesView.getText().toString());
                    log.setMinutes(minutes);
                    // Carry whole hours out of the minutes field
                    if (minutes >= 60) {
                        // Example: hours 1 and minutes 135 give 135 / 60 = 2 extra hours and 135 %
                        // 60 = 15 minutes, so the log becomes 3 h 15 min. Values below 60,
                        // negative ones included, are stored unchanged.
                        int hours = minutes / 60;
                        minutes = minutes % 60;
                        hours = hours + Integer.parseInt(hoursView.getText().toString());
                        hoursView.setText("" + hours);
                        minutesView.setText("" + minutes);
                        log.setHours(hours);
                        log.setMinutes(minutes);
                    }
                } catch (NumberFormatException e) {
                    Log.e("DoExerciseSectionFrag", e.toString());
                    minutesView.setText("00");
                    log.setMinutes(0);
                }

                try {
                    int seconds = Integer.parseInt(secondsView.getText().toString());
                    log.setSeconds(seconds);
                    // Carry whole minutes out of the seconds field
                    if (seconds >= 60) {
                        // Seconds are normalised after minutes, so the minutes text read here is
                        // already below 60. A carry can push it back to 60 or more, and that carry
                        // is passed on to hours. Example: 59 minutes plus 75 seconds gives one hour
                        // more, 0 minutes and 15 seconds.
                        int minutes = seconds / 60;
                        seconds = seconds % 60;
                        minutes = minutes + Integer.parseInt(minutesView.getText().toString());
                        minutesView.setText("" + minutes);
                        secondsView.setText("" + seconds);
                        log.setMinutes(minutes);
                        log.setSeconds(seconds);
                        // Works from the values just written to the log and rewrites both text
                        // fields, so the dialog keeps matching the log.
                        carryMinutesToHours(log, hoursView, minutesView);
                    }
                } catch (NumberFormatException e) {
                    Log.e("DoExerciseSectionFrag", e.toString());
                    secondsView.setText("00");
                    log.setSeconds(0);
                }

                // One save follows all three fields. A failure in one field still stores the
                // fields that did parse, with 0 for the failed one.
                database.getExerciseLogDao().update(log);

                AppUtils.showSnackbar(snackbarAnchor, "Time updated", getContext());

                dialog.dismiss();
            }
        };
        builder.setPositiveButton("OK", positiveListener);
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The picker opens on today's date, not on the set's stored date. Choosing a day replaces the
     * log's date and saves it, while cancelling the picker leaves the log unchanged.
     */
    protected void editDate(final ExerciseLog log) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The month is the picker's value, which is
                // zero-based, passed through unchanged. Time components are 0.
                String date = AppUtils.formatDateTime(day, month, year, 0, 0, 0);
                log.setDate(date);
                database.getExerciseLogDao().update(log);
                AppUtils.showSnackbar(snackbarAnchor, "Date updated", getContext());

            }
        };

        DatePickerDialog pickerDialog = new DatePickerDialog(getContext(), dateSetListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    /**
     * Asks for confirmation through ConfirmDialog, and only its confirm callback deletes. The
     * snackbar is shown before the delete call, and the ExerciseLog object itself is left as it
     * was, so lists still holding it keep showing it until they reload.
     */
    protected void deleteSet(final ExerciseLog log) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Do you want to delete this set?");

        confirmDialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment fragment, String tag) {
                AppUtils.showSnackbar(snackbarAnchor, "Set deleted", getContext());
                database.getExerciseLogDao().delete(log);
            }

            @Override
            public void showFragment(DialogFragment fragment) {
            }
        });

        confirmDialog.show(fm, "MessageDialog");
    }

    /**
     * Yes sets the warmup flag and No clears it. Both save and show a snackbar even when the flag
     * already had that value. Closing the dialog without pressing a button leaves the set
     * unchanged.
     */
    protected void toggleWarmup(final ExerciseLog log) {
        new AlertDialog.Builder(getContext())
            .setTitle("Is this a Warmup Set?")
            .setMessage("Warmup sets will not count for graphs and statistics.")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The set is flagged as a warmup. SetsAdapter shows "W" for
                    // such sets and leaves them out of set numbering.
                    log.setWarmup(true);
                    database.getExerciseLogDao().update(log);
                    AppUtils.showSnackbar(snackbarAnchor, "Marked as warmup set", getContext());
                }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    log.setWarmup(false);
                    database.getExerciseLogDao().update(log);
                    AppUtils.showSnackbar(snackbarAnchor, "Set updated", getContext());

                    dialog.dismiss();
                }
            })
            .show();
    }

    /** Passes whole hours out of the log's minutes on to its hours, and shows both. */
    protected static void carryMinutesToHours(ExerciseLog log, EditText hoursView, EditText minutesView) {
        // Example: 2 h 61 min becomes 3 h 1 min, and 150 minutes add 2 hours and leave 30. Below
        // 60 minutes neither the log nor the fields change.
        if (log.getMinutes() >= 60) {
            log.setHours(log.getHours() + log.getMinutes() / 60);
            log.setMinutes(log.getMinutes() % 60);
            hoursView.setText("" + log.getHours());
            minutesView.setText("" + log.getMinutes());
        }
    }
}
