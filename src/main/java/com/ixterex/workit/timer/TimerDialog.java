/*
 * Shows the workout timer in a dialog and drives it through the TimerManager singleton: Start,
 * Stop and Reset call into the manager, and the displayed value follows the broadcasts
 * BroadcastService sends on every tick. Tapping the value opens a NumberInputDialog to change the
 * default countdown length, and four check boxes write auto-start, stopwatch, beep and vibrate
 * choices to Preferences. The receiver is built in the constructor, registered in onResume and
 * unregistered in onPause, and the dialog closes itself on pause and when a countdown finishes.
 * onCreateView runs TimerManager.initialize before anything uses the manager, since the manager
 * needs a context to start and stop the service.
 */
package com.ixterex.workit.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.dialogs.NumberInputDialog;
import com.ixterex.workit.util.Preferences;

import java.util.concurrent.TimeUnit;

public class TimerDialog extends DialogFragment {
    private TextView timerValueView;
    /**
     * Created once per dialog so the same object can be registered and unregistered across resume
     * and pause.
     */
    private BroadcastReceiver timerReceiver;
    private Button startButton;
    private Button stopButton;
    private Button resetButton;

    // Preferences
    private Preferences settings;
    private CheckBox autoStartCheckBox;
    private CheckBox stopwatchCheckBox;
    private CheckBox beepCheckBox;
    private CheckBox vibrateCheckBox;


    public TimerDialog(){
        timerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleTimerBroadcast(intent);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_timer, container, false);
        settings = new Preferences(getContext().getApplicationContext());
        // Loads settings into the singleton and gives it the application context; the check box
        // states and default value read below depend on this call.
        TimerManager.getInstance().initialize(getContext());

        Bundle bundle = getArguments();
        boolean autoStart = false;
        if (bundle != null) {
            // BUNDLE_AUTO_START lets the opener start the timer as soon as the view is built;
            // missing arguments mean no auto start.
            autoStart = bundle.getBoolean("BUNDLE_AUTO_START", false);
        }

        timerValueView = (TextView) rootView.findViewById(R.id.timerValue);

        // Setup buttons
        startButton = (Button) rootView.findViewById(R.id.startButton);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimer();
            }
        });

        stopButton = (Button) rootView.findViewById(R.id.stopButton);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
            }
        });

        resetButton = (Button) rootView.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTimer();
            }

        });

        // When no timer runs, Stop is disabled and the value shows the default seconds or a zero
        // stopwatch; a running timer leaves the value to the next broadcast.
        if(!TimerManager.getInstance().isRunning()) {
            stopButton.setEnabled(false);

            switch(TimerManager.getInstance().getMode()) {
                case COUNTDOWN:
                    Log.d("DEFAULT", TimerManager.getInstance().getDefaultSeconds() + "");
                    timerValueView.setText(TimerManager.getInstance().getDefaultSeconds() + "");
                    break;

                case STOPWATCH:
                    timerValueView.setText("0:00:00");
                    break;
            }
        }

        timerValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberInputDialog numberInputDialog = new NumberInputDialog();

                Bundle args = new Bundle();
                // The input dialog is prefilled with the current default seconds as text.
                args.putString("bundle_current_text", String.valueOf(TimerManager.getInstance().getDefaultSeconds()));


                numberInputDialog.putDialogArgs(args, "Default Time in Seconds",
                        "OK", "Cancel", null,InputType.TYPE_CLASS_NUMBER);

                // The value handler is showFragmentWithTag; showFragment does nothing here.
                numberInputDialog.setListener(new FragmentNavigator() {
                    @Override
                    public void showFragment(DialogFragment fragment) {

                    }

                    @Override
                    public void showFragmentWithTag(DialogFragment fragment, String value) {
                        try {
                            // Non-numeric text or a number beyond int range raises
                            // NumberFormatException and only shows the failure toast; zero or
                            // negative values are accepted as they are.
                            int seconds = Integer.valueOf(value);
                            // Saved to Preferences for later sessions and to the singleton for
                            // this one; the reset then redraws the value and stops any running
                            // timer.
                            settings.setDefaultSeconds(seconds);
                            TimerManager.getInstance().setDefaultSeconds(seconds);
                            resetTimer();
                            Toast.makeText(getContext(), "Default time updated!", Toast.LENGTH_SHORT).show();
                        } catch (NumberFormatException exception) {
                            Toast.makeText(getContext(), "Couldn't save time!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                numberInputDialog.show(getActivity().getSupportFragmentManager(), "EditTextDialog");
            }
        });

        // Setup checkboxes and their listeners
        // Timer vibrate checkbox.
        vibrateCheckBox = (CheckBox) rootView.findViewById(R.id.cbVibrate);
        // Initial states come from values the singleton loaded in initialize, while clicks write
        // only to Preferences, so the singleton's vibrate flag changes only at the next
        // initialize.
        vibrateCheckBox.setChecked(TimerManager.getInstance().isVibrate());
        vibrateCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setVibrate(vibrateCheckBox.isChecked());
            }
        });

        // Timer beep checkbox.
        beepCheckBox = (CheckBox) rootView.findViewById(R.id.cbBeep);
        // As with vibrate, the click only writes Preferences, which BroadcastService reads when a
        // countdown finishes.
        beepCheckBox.setChecked(TimerManager.getInstance().isBeep());
        beepCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setBeep(beepCheckBox.isChecked());
            }
        });

        // Timer vs Stopwatch checkbox.
        stopwatchCheckBox = (CheckBox) rootView.findViewById(R.id.cbTimerToggle);
        // Reflects the singleton's current mode rather than the stored preference.
        stopwatchCheckBox.setChecked(TimerManager.getInstance().isStopwatch());
        stopwatchCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other boxes this one also switches the singleton's mode and resets,
                // which stops any running service and redraws the value in the new mode's format.
                settings.setStopwatch(stopwatchCheckBox.isChecked());
                if(stopwatchCheckBox.isChecked()) {
                    TimerManager.getInstance().setMode(TimerMode.STOPWATCH);
                }else {
                    TimerManager.getInstance().setMode(TimerMode.COUNTDOWN);
                }
                resetTimer();
            }
        });

        // Timer auto start checkbox.
        autoStartCheckBox = (CheckBox) rootView.findViewById(R.id.cbAutoStart);
        autoStartCheckBox.setChecked(TimerManager.getInstance().isAutoStart());
        autoStartCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setAutoStart(autoStartCheckBox.isChecked());
            }
        });

        // Runs after the buttons are set up, since startTimer enables the Stop button.
        if(autoStart) {
            Log.d("AUTO START", "AUTO START ENABLED");
            startTimer();

        }

        return rootView;
    }

    private String formatTime(int seconds) {
        // Formats whole seconds as h:mm:ss: 3725 gives 1:02:05 and 0 gives 0:00:00.
        return String.format("%01d:%02d:%02d"
                , TimeUnit.MILLISECONDS.toHours(seconds * 1000)
                , TimeUnit.MILLISECONDS.toMinutes(seconds * 1000) % TimeUnit.HOURS.toMinutes(1)
                , TimeUnit.MILLISECONDS.toSeconds(seconds * 1000) % TimeUnit.MINUTES.toSeconds(1));
    }

    // Start the timer
    private void startTimer() {
        // The manager resets a timer that is already running before starting it again, so a second
        // press restarts rather than being ignored.
        TimerManager.getInstance().startTimer();
        stopButton.setEnabled(true);
    }

    // Reset the timer to its default values
    private void resetTimer() {
        Log.d("TimerDialog", "resetTimer()");
        // The manager stops the service and restores remaining or elapsed seconds before the text
        // is redrawn here.
        TimerManager.getInstance().resetTimer();

        switch(TimerManager.getInstance().getMode()) {
            case COUNTDOWN:
                timerValueView.setText(TimerManager.getInstance().getDefaultSeconds() + "");
                break;

            case STOPWATCH:
                timerValueView.setText(formatTime(0));
                break;
        }

        stopButton.setEnabled(false);
        startButton.setEnabled(true);
    }

    // Stop timer function
    private void stopTimer() {
        stopButton.setEnabled(false);
        startButton.setEnabled(true);
        // The shown value is kept; in stopwatch mode the manager saves the reached total so the
        // next Start continues from it.
        TimerManager.getInstance().stopTimer();
    }

    @Override
    public void onResume() {
        Log.d("TimerDialog", "onResume()");

        // The receiver is registered here and unregistered in onPause; onStop unregisters it again, so the
        // exception from a second unregister is ignored there.
        getContext().registerReceiver(timerReceiver, new IntentFilter("com.ixterex.workit.timer.countdown_br"));
        Log.d("TimerDialog", "Registered broacast receiver");

        // When no timer runs, this reset also clears a stopped stopwatch's saved total and
        // restores the countdown default.
        if(!TimerManager.getInstance().isRunning()) {
            resetTimer();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("TimerDialog", "onPause()");
        getContext().unregisterReceiver(timerReceiver);
        Log.d("TimerDialog", "Unregistered broacast receiver");

        if(timerValueView != null) {
            timerValueView.setText("");
        }

        // The dialog closes whenever its host pauses; the timer service keeps running.
        dismiss();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("TimerDialog", "onStop()");
        try {
            getContext().unregisterReceiver(timerReceiver);
        }catch(Exception e) {}
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("TimerDialog", "onDestroy()");

        super.onDestroy();
    }

    private void handleTimerBroadcast(Intent intent) {
        // Broadcasts without extras are ignored; the countdown value is 0 when absent, as it is in
        // stopwatch broadcasts.
        if(intent.getExtras()!= null) {
            int seconds = intent.getIntExtra("countdown", 0);

            // The branch follows the singleton's current mode, not the timerMode label carried in
            // the intent.
            switch(TimerManager.getInstance().getMode()) {
                case COUNTDOWN:
                    if(!intent.getBooleanExtra("timerFinished", false)) {
                        timerValueView.setText(seconds + "");
                    } else {
                        // On timerFinished the dialog shows 0, resets the manager to the default
                        // and closes.
                        timerValueView.setText("0");
                        resetTimer();
                        dismiss();
                    }
                    break;

                case STOPWATCH:
                    int countup = intent.getIntExtra("countup", 0);
                    // Shown as h:mm:ss, so a countup of 75 reads 0:01:15.
                    timerValueView.setText(formatTime(countup));
                    break;
            }
        }
    }
}
