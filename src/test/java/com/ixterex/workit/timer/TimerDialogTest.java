/*
 * Runs the rest timer dialog over MainActivity together with the BroadcastService it asks to
 * start, moving time forward by advancing the main looper's clock. Robolectric only records a
 * requested service, so start() builds and starts it by hand; without that, the displayed value
 * never changes. The tests cover the countdown reaching zero, the stopwatch resuming, the
 * notification with id 1000 and its actions, the auto-start preference, and bad input for the
 * default seconds.
 */
package com.ixterex.workit.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.util.Preferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The rest timer as ExerciseDetailsFragment opens it, over MainActivity, with its service. */
@RunWith(RobolectricTestRunner.class)
public class TimerDialogTest {
    private MainActivity activity;
    private TimerDialog dialog;

    @Before
    public void showTimer() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = new TimerDialog();
        dialog.show(activity.getSupportFragmentManager(), "TimerDialog");
        idleFor(0);
    }

    @After
    public void clearTimer() {
        // TimerManager is a process-wide singleton that outlives each test's application.
        TimerManager.getInstance().setRunning(false);
    }

    /**
     * Advances the paused main looper's clock by whole seconds and runs everything that falls due;
     * 0 runs only what is already queued.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private TextView value() {
        return (TextView) dialog.getDialog().findViewById(R.id.timerValue);
    }

    private void click(int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling right after the click lets work posted by the click handler finish before
        // anything is asserted.
        idleFor(0);
    }

    /** Clicks Start and runs the service the app asked for, as the system would. */
    private ServiceController<BroadcastService> start() {
        click(R.id.startButton);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BroadcastService.class.getName(), started.getComponent().getClassName());
        ServiceController<BroadcastService> service =
                Robolectric.buildService(BroadcastService.class, started).create().startCommand(0, 1);
        idleFor(0);
        return service;
    }

    @Test
    public void countdownReachesZeroInTheServiceAndEndsTheDialog() {
        assertEquals("60", value().getText().toString());
        start();
        // After 59 of the 60 default seconds, the display shows 1 and the timer is still running.
        idleFor(59);
        assertEquals("1", value().getText().toString());
        assertTrue(TimerManager.getInstance().isRunning());

        // The final second ends the countdown: the dialog is removed, the running flag is cleared
        // and notification 1000 is cancelled.
        idleFor(1);
        assertFalse(dialog.isAdded());
        assertFalse(TimerManager.getInstance().isRunning());
        assertNull(notifications().getNotification(1000));
    }

    @Test
    public void stopwatchCountsUpAndResumesAfterStop() {
        // The toggle switches to stopwatch mode, shown as hours:minutes:seconds counting up from
        // zero.
        click(R.id.cbTimerToggle);
        assertEquals("0:00:00", value().getText().toString());
        ServiceController<BroadcastService> first = start();
        idleFor(65);
        assertEquals("0:01:05", value().getText().toString());

        click(R.id.stopButton);
        // The first service is destroyed before restarting so that only one service is ticking
        // afterwards.
        first.destroy();
        start();
        idleFor(5);
        // 65 seconds plus 5 more shows 0:01:10, so the stopwatch continues from where it stopped
        // rather than from zero.
        assertEquals("0:01:10", value().getText().toString());
    }

    @Test
    public void notificationOpensTheTimerAndItsDismissActionStopsIt() throws Exception {
        start();
        idleFor(10);
        Notification notification = notifications().getNotification(1000);
        // After 10 of the 60 seconds, the title shows the remaining 50.
        assertEquals("Rest Timer: 50", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The content intent opens NotificationActivity, which shows the dialog under the same
        // tag; closing that dialog finishes the activity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        DialogFragment shown = (DialogFragment) opened.getSupportFragmentManager().findFragmentByTag("TimerDialog");
        assertTrue(shown.getDialog().isShowing());
        shown.dismiss();
        idleFor(0);
        assertTrue(opened.isFinishing());

        Notification.Action dismiss = notification.actions[0];
        assertEquals("Dismiss", dismiss.title.toString());
        // PendingIntent.send can throw CanceledException, which is why the test declares throws
        // Exception.
        dismiss.actionIntent.send();
        idleFor(0);
        assertNull(notifications().getNotification(1000));
        assertFalse(TimerManager.getInstance().isRunning());
    }

    /** What a completed set relies on: the key it reads, and the dialog starting on its own. */
    @Test
    public void autoStartIsSavedWhereASetReadsItAndStartsTheTimer() {
        click(R.id.cbAutoStart);
        // The checkbox writes straight to the default shared preferences, under the exact key that
        // a completed set reads.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("TIMER_DIALOG_SHARED_PREF_KEY_AUTOSTART", false));
        dialog.dismiss();

        // With BUNDLE_AUTO_START, the dialog starts the service as soon as it is shown, with the
        // default of 60 seconds, and enables Stop without any Start click.
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_AUTO_START", true);
        TimerDialog auto = new TimerDialog();
        auto.setArguments(args);
        auto.show(activity.getSupportFragmentManager(), "TimerDialog");
        idleFor(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(60, started.getIntExtra("seconds", 0));
        assertTrue(auto.getDialog().findViewById(R.id.stopButton).isEnabled());
    }

    @Test
    public void defaultSecondsThatAreNotANumberAreRefused() {
        // Tapping the value opens an input dialog prefilled with the current default seconds.
        value().performClick();
        idleFor(0);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) input.findViewById(R.id.editText);
        assertEquals("60", field.getText().toString());
        // The number keypad types only digits; an emptied field is the non-number a user can give.
        field.setText("");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);

        // Refused input shows a toast and leaves both the saved default and the display at 60.
        assertEquals("Couldn't save time!", ShadowToast.getTextOfLatestToast());
        assertEquals(60, new Preferences(activity).getDefaultSeconds());
        assertEquals("60", value().getText().toString());
    }

    /**
     * Shadow of the application's NotificationManager, queried for the timer's notification with
     * id 1000.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
