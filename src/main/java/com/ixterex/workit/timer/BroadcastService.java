/*
 * Runs the workout timer as a foreground service: each start command builds a CountDownTimer of
 * the requested length that ticks every half second, updates an ongoing notification, mirrors the
 * value into the TimerManager singleton and broadcasts it on the countdown_br action. onCreate
 * fixes the mode from Preferences, sets up the notification builder with a silent channel on
 * Android O and later, and registers a receiver for the notification's Dismiss action. In
 * countdown mode the ticks carry remaining seconds and the finish adds vibration and a beep; in
 * stopwatch mode they carry this run's elapsed seconds plus the total TimerManager saved, so a
 * stopped stopwatch continues from where it was. Finishing or dismissing stops the service, and
 * onDestroy cancels the timer and notification and unregisters the receiver.
 */
package com.ixterex.workit.timer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.ixterex.workit.R;
import com.ixterex.workit.util.Preferences;

public class BroadcastService extends Service {
    /**
     * Set only in onCreate, so a mode change after the service is created does not reach this
     * instance's timer.
     */
    private TimerMode timerMode;
    private Preferences settings;

    // Notifications
    private NotificationManager mNM;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * One ID is shared by the foreground notification and every tick update, so each notify
     * replaces the same entry and one cancel removes it.
     */
    private final int notificationId = 1000;
    /**
     * Labels the Dismiss PendingIntent and also fills the receiver's filter, which is how tapping
     * Dismiss reaches dismissReceiver.
     */
    public final String dismissAction = "ACTION_DISMISS";
    private int totalSeconds;
        /**
         * One Intent object is reused for every broadcast, so extras set by earlier ticks stay on
         * it until overwritten.
         */
        Intent countdownIntent = new Intent("com.ixterex.workit.timer.countdown_br");
    CountDownTimer countDownTimer = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new Preferences(getApplicationContext());

        if(settings.isStopwatch()) {
            timerMode = TimerMode.STOPWATCH;
        }
        else {
            timerMode = TimerMode.COUNTDOWN;
        }

        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Version O implemented notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "WORKOUT_TIMER";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Workout Timer",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // A null sound keeps the channel silent, which matters because the notification is
            // reposted about twice a second.
            channel.setSound(null, null);
            mNM.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        }

        notificationBuilder.setContentTitle("WorkIt Timer");
        notificationBuilder.setSmallIcon(R.drawable.ic_timer_white);
        Intent resultIntent = new Intent(this, NotificationActivity.class);

        // Tapping the notification opens NotificationActivity; FLAG_UPDATE_CURRENT keeps an
        // existing PendingIntent with the same request code and replaces its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 123456,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        Intent dismissIntent = new Intent();
        dismissIntent.setAction(dismissAction);
        // The broadcast carries only an action and no component, so it is delivered to receivers
        // registered for dismissAction, such as the one registered at the end of onCreate.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(this, 12345, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.addAction(R.drawable.ic_dismiss, "Dismiss", dismissPendingIntent);

        //Register BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(dismissAction);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // service instance.
        registerReceiver(dismissReceiver, filter);
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();

        if (mNM != null) {
            // Removes the notification in case the service is stopped before onFinish has cleared
            // it.
            mNM.cancel(notificationId);
        }
        unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or missing extras both fall back to 60 seconds, as does a bundle
        // without a "seconds" key.
        Bundle extras = (intent != null ? intent.getExtras() : null);

        if (extras != null) {
            totalSeconds = extras.getInt("seconds", 60);
        }else{
            totalSeconds = 60;
        }

        // Duration is totalSeconds times 1000 milliseconds with a 500 ms interval, so each second
        // sees about two ticks; 18000 seconds becomes 18,000,000 ms.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 500) {

            public void onTick(long millisUntilFinished) {
                switch(timerMode) {
                    case COUNTDOWN:
                        // Rounds instead of truncating: 4,600 ms left shows 5 and 4,400 ms shows
                        // 4, so the half-second ticks still show whole seconds.
                        int seconds = (int) Math.round(millisUntilFinished / 1000.0);
                        countdownIntent.putExtra("countdown", seconds);
                        countdownIntent.putExtra("timerMode", TimerMode.COUNTDOWN.getLabel());
                        TimerManager.getInstance().setRemainingSeconds(seconds);
                        showCountdownNotification(seconds);
                        break;

                    case STOPWATCH:
                        // This run's elapsed time plus the total saved at the last stop; with
                        // totalSeconds 18000, 7,250 ms gone and 30 saved seconds, (18,000,000 -
                        // 17,992,750) / 1000 is 7 and countup is 37.
                        int countup = (int) (totalSeconds * 1000 - millisUntilFinished) / 1000 + TimerManager.getInstance().getElapsedSeconds();
                        countdownIntent.putExtra("countup", countup);
                        countdownIntent.putExtra("timerMode", TimerMode.STOPWATCH.getLabel());
                        // Stored so TimerManager.stopTimer can keep it as the elapsed total that
                        // the next run adds on.
                        TimerManager.getInstance().setStopwatchBase(countup);
                        showStopwatchNotification(countup);
                        break;
                }

                // Sent on every tick in either mode; TimerDialog listens for this action while it
                // is resumed.
                sendBroadcast(countdownIntent);
            }
            private void showCountdownNotification(int seconds) {
                // Returns without posting if the builder or manager was not set up.
                if (notificationBuilder == null || mNM == null) return;

                if (seconds == 1) {
                    notificationBuilder.setContentTitle("Rest Timer: " + seconds);
                } else {
                    notificationBuilder.setContentTitle("Rest Timer: " + seconds);
                }
                Notification notification = notificationBuilder.build();
                // The flags are set on the built Notification so it stays in the shade and is not
                // removed by clearing all notifications.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                mNM.notify(notificationId, notification);
            }
            private void showStopwatchNotification(int elapsedSeconds) {
                if (notificationBuilder == null || mNM == null) return;

                String timeString;
                // Splits the total into clock parts: 3725 seconds gives hours 1, minutes 62 % 60 =
                // 2 and seconds 5, shown as 1:02:05; hours wrap at 24.
                long minutes = elapsedSeconds / 60;
                long seconds = elapsedSeconds % 60;
                long hours = elapsedSeconds / 3600;
                hours %= 24;
                minutes %= 60;

                // Under a minute shows bare seconds such as 45, and under an hour shows minutes
                // and seconds such as 12:05.
                if(elapsedSeconds < 60) {
                    timeString = String.format("%d", seconds);
                }else if(elapsedSeconds < 3600) {
                    timeString = String.format("%d:%02d", minutes, seconds);
                }else {
                    timeString = String.format("%d:%02d:%02d", hours, minutes, seconds);
                }

                notificationBuilder.setContentTitle("Timer: " + timeString);
                notificationBuilder.setOngoing(true);

                Notification notification = notificationBuilder.build();
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;

                mNM.notify(notificationId, notification);
            }

            public void onFinish() {
                TimerManager.getInstance().setRunning(false);
                // Only countdown mode signals completion; a stopwatch that reaches the end of its
                // preset length ends with no broadcast, vibration or beep.
                switch (timerMode) {
                    case COUNTDOWN:
                        // The timerFinished extra makes TimerDialog show 0, reset the manager and
                        // close itself.
                        countdownIntent.putExtra("timerFinished", true);
                        sendBroadcast(countdownIntent);
                        vibrate();
                        playBeep();
                        settings.setRunning(true);
                        TimerManager.getInstance().setRunning(false);
                        break;
                }

                if (mNM != null) {
                    mNM.cancel(notificationId);
                    // stopForeground(true) also removes the foreground notification before the
                    // service stops itself below.
                    stopForeground(true);
                }

                stopService(new Intent(BroadcastService.this, BroadcastService.class));
            }
        };

        countDownTimer.start();
        // Promotes the service with the same notification ID that the ticks update.
        startForeground(notificationId, notificationBuilder.build());
        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again, then with a null intent.
        return START_STICKY;
    }

    private void playBeep() {
        if (settings.isBeep()) {
            // MAX_VOLUME is relative to the media stream, so the beep still follows the device's
            // media volume.
            final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 5000);
            // The generator is released once the five-second tone has played.
            new Handler().postDelayed(toneGenerator::release, 5000);
        }
    }

    private void vibrate() {
        if (settings.isVibrate()) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            if (vibrator != null) {
                // Vibrate for 2500 milliseconds
                vibrator.vibrate(2500);
            }
        }
    }

    /**
     * Handles the notification's Dismiss button: stops the timer through TimerManager, stops this
     * service and removes the notification.
     */
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(dismissAction)) {
                TimerManager.getInstance().stopTimer();
                stopService(new Intent(getApplicationContext(), BroadcastService.class));
                if (mNM != null) {
                    mNM.cancel(notificationId);
                }
            }
        }
    };
}
