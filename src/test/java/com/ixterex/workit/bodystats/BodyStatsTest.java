/*
 * Tests the body-stats screens end to end. The cases cover logging bodyweight through the history
 * dialog, the change shown on each entry, the statistics tab, editing and deleting entries, BMI
 * from a stored height, progress photos, and a value that does not parse. setUp gives each test a
 * freshly set-up MainActivity; openBodyStats reaches the screen through the drawer, and rows are
 * inserted or counted directly through MyContentProvider when the UI is not under test. Data
 * arrives from loaders and tasks on other threads, so each step that changes the screen is
 * followed by settle(). Fragments nested inside tabs are reached with the recursive find().
 */
package com.ixterex.workit.bodystats;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BodyStatsTest {

    /**
     * The controller is kept so the photo test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Runs the main looper (and its clock, for layout and animations) until the queries and
     * loaders on other threads have answered and nothing is left to do for a while. Tests whose
     * loads would otherwise still run when the next test starts call it too.
     */
    public static void settle() {
        // Stops after 20 checks in a row that found the looper idle, or after 600 rounds,
        // whichever comes first. Each round moves the shadow clock 20 ms and sleeps 10 ms of real
        // time so other threads can post their results. The cap bounds a call at roughly six
        // seconds of sleep and twelve seconds of clock.
        for (int quiet = 0, i = 0; quiet < 20 && i < 600; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The picture is decoded off the main thread, so on a busy machine it can come after settle() ends. */
    private static Drawable shownPicture(ImageView image) {
        // Tries up to 50 more settle calls, and returns null if the picture still has not arrived.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            settle();
        }
        return image.getDrawable();
    }

    private void openBodyStats(float heightInches) {
        // commit writes synchronously, so the height is stored before the screen opens; the BMI
        // test shows the screen asking for a height when none is stored. The value is in inches:
        // 70 is 5 ft 10 in.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putFloat("height", heightInches).commit();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.bodyStats));
        settle();
    }

    private void addWeight(String date, float pounds) {
        ContentValues values = new ContentValues();
        // Inserts straight through the provider, without the UI. Date is given as "yyyy-MM-dd
        // HH:mm:ss", and Type as the enum constant's name.
        values.put("Date", date);
        values.put("Value", pounds);
        values.put("Type", BodyStatType.BODYWEIGHT.name());
        activity.getContentResolver().insert(MyContentProvider.bodyStatsUri, values);
    }

    private int countRows() {
        // Counts the rows of every stat type, not only bodyweight.
        Cursor cursor = activity.getContentResolver().query(MyContentProvider.bodyStatsUri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Searches depth-first over the manager's fragments and each one's child manager,
        // returning the first instance of the type or null. viewOf then throws a
        // NullPointerException if no such fragment is attached.
        for (Fragment fragment : fm.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private <T extends Fragment> View viewOf(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(View screen, int listId, int position) {
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is unscrolled.
        return ((RecyclerView) screen.findViewById(listId)).getChildAt(position);
    }

    /** Taps the overview's bodyweight row, which opens its history and statistics tabs. */
    private View openBodyweightHistory() {
        row(viewOf(OverviewFragment.class), R.id.body_stats_recycler_view, 0).findViewById(R.id.container).performClick();
        settle();
        // The history fragment sits inside the tabs fragment, so the recursive lookup is needed.
        return viewOf(BodyStatHistoryFragment.class);
    }

    /** Types a value into the add dialog of the history screen and presses its button. */
    private void addThroughDialog(View history, int year, int month, int day, String value) {
        history.findViewById(R.id.fab).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A year of 0 or less keeps the dialog's own date. Otherwise the date button opens a
        // DatePickerDialog, whose months count from 0, so month 1 is February.
        if (year > 0) {
            dialog.findViewById(R.id.dateButton).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(year, month, day);
            picker.getButton(BUTTON_POSITIVE).performClick();
            // Runs the picker button's callback so the chosen date is back in the add dialog
            // before the value is typed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) dialog.findViewById(R.id.editTextValue)).setText(value);
        dialog.findViewById(R.id.log_button).performClick();
        settle();
    }

    @Test
    public void twoWeightsShowAsHistoryWithChangeLatestOnOverviewAndHighestLowestInStatistics() {
        openBodyStats(70);
        View history = openBodyweightHistory();
        // Logs two weights a month apart: 180 on Jan 10 and 175.5 on Feb 10.
        addThroughDialog(history, 2024, 0, 10, "180");
        addThroughDialog(history, 2024, 1, 10, "175.5");
        assertEquals(2, countRows());

        // Newest first, each with its change from the entry before it.
        View newest = row(history, R.id.body_stats_recycler_view, 0);
        assertEquals("Feb 10 2024", text(newest, R.id.typeTextView));
        assertEquals("175.5 lbs", text(newest, R.id.valueTextView));
        // The change is 175.5 − 180 = −4.5; the oldest entry has nothing before it and shows +0.0.
        assertEquals("-4.5", text(newest, R.id.differenceTextView));
        assertEquals("+0.0", text(row(history, R.id.body_stats_recycler_view, 1), R.id.differenceTextView));

        ((TabLayout) viewOf(BodyStatsTabsFragment.class).findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        View statistics = viewOf(BodyStatisticsFragment.class);
        assertEquals("180.00 lbs", text(statistics, R.id.highest_value));
        assertEquals("Jan 10 2024", text(statistics, R.id.maxValueDate));
        assertEquals("175.50 lbs", text(statistics, R.id.lowest_value));
        // The total gain here is −4.50, the same 175.5 − 180, shown with two decimals like the
        // highest and lowest values.
        assertEquals("-4.50 lbs", text(statistics, R.id.total_gain));

        // Opening the screen again through the drawer rebuilds the overview, whose bodyweight row
        // shows the latest value.
        openBodyStats(70);
        View overview = viewOf(OverviewFragment.class);
        assertEquals("175.5 lbs", text(row(overview, R.id.body_stats_recycler_view, 0), R.id.valueTextView));
    }

    @Test
    public void leavingTheStatisticsBeforeTheirTrendArrives() {
        // The paused executor holds queued AsyncTask work until runAll, so the statistics tab's
        // task is still pending when the drawer switches away.
        PausedExecutorService trendTasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(trendTasks);
        addWeight("2024-01-10 08:00:00", 180);
        openBodyStats(70);
        openBodyweightHistory();
        ((TabLayout) viewOf(BodyStatsTabsFragment.class).findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        openBodyStats(70);
        // A positive count from runAll shows that a task was held. It then completes after its
        // screen is gone, and the final settle delivers its result; the test passes as long as
        // nothing throws.
        assertTrue(trendTasks.runAll() > 0);
        settle();
    }

    @Test
    public void editingAndDeletingAnEntry() {
        addWeight("2024-01-10 08:00:00", 180);
        addWeight("2024-02-10 08:00:00", 176);
        openBodyStats(70);
        View history = openBodyweightHistory();

        // Tapping a row opens a list dialog. Item 0 leads to an edit dialog prefilled with that
        // row's value, here the newest entry, 176.
        row(history, R.id.body_stats_recycler_view, 0).findViewById(R.id.container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        settle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView value = edit.findViewById(R.id.editTextValue);
        assertEquals("176.0", value.getText().toString());
        value.setText("174");
        edit.findViewById(R.id.log_button).performClick();
        settle();
        View newest = row(history, R.id.body_stats_recycler_view, 0);
        assertEquals("174.0 lbs", text(newest, R.id.valueTextView));
        // The change from the Jan 10 entry is now 174 − 180 = −6.0.
        assertEquals("-6.0", text(newest, R.id.differenceTextView));

        row(history, R.id.body_stats_recycler_view, 1).findViewById(R.id.container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, countRows());
        RecyclerView list = history.findViewById(R.id.body_stats_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Feb 10 2024", text(list.getChildAt(0), R.id.typeTextView));
    }

    @Test
    public void bmiFromTheLatestWeightAndTheHeightAskedOnTheFirstVisit() {
        // No height is stored, so opening the screen shows the height dialog with feet and inches
        // pickers.
        addWeight("2024-02-10 08:00:00", 175);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.bodyStats));
        settle();
        AlertDialog heightDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) heightDialog.findViewById(R.id.numberPickerFeet)).setValue(5);
        ((NumberPicker) heightDialog.findViewById(R.id.numberPickerInches)).setValue(10);
        heightDialog.getButton(BUTTON_POSITIVE).performClick();
        settle();
        // The height is stored as 5 × 12 + 10 = 70 inches.
        assertEquals(70f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("height", 0), 0f);
        // For 175 lbs at 70 in, 703 × 175 / 70² ≈ 25.11, which shows as 25.1.
        assertEquals("25.1", text(viewOf(OverviewFragment.class), R.id.bmiTextView));

        activity.findViewById(R.id.bmi_card).performClick();
        settle();
        View bmi = viewOf(BmiChartFragment.class);
        assertEquals("25.1", text(bmi, R.id.bmi_textview));
        assertEquals("Height: 5' 10''", text(bmi, R.id.height_textview));
        // Each bound matches a standard BMI cut-off times 70² / 703: 18.5 gives 128.95, 24.9 gives
        // 173.56, 25 gives 174.25, 29.9 gives 208.41 and 30 gives 209.10.
        assertEquals("0 - 128.95 lbs", text(bmi, R.id.underweight_textview));
        assertEquals("128.95 lbs - 173.56 lbs", text(bmi, R.id.normalweight_textview));
        assertEquals("174.25 lbs - 208.41 lbs", text(bmi, R.id.overweight_textview));
        assertEquals("209.10 lbs +", text(bmi, R.id.obeseweight_textview));
        assertNotNull(((ImageView) bmi.findViewById(R.id.bmi_chart)).getDrawable());
    }

    @Test
    public void aPhotoInThePhotoFolderShowsInTheGalleryAndIsGoneAfterDelete() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = AppUtils.createImageFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40×60 JPEG, so the gallery has an image to decode.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // AppUtils keeps the folder of the first test that used it; the provider reads the current one.
        ShadowEnvironment.setExternalStorageDirectory(photo.getParentFile().getParentFile().getParentFile().toPath());
        openBodyStats(70);
        shadowOf(activity).clickMenuItem(R.id.menu_pic);
        settle();
        RecyclerView grid = viewOf(ProgressPicGalleryFragment.class).findViewById(R.id.progressPicRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNotNull(shownPicture(grid.getChildAt(0).findViewById(R.id.imageView)));

        grid.getChildAt(0).performClick();
        // Robolectric records started activities without launching them. The test therefore builds
        // ProgressPicActivity itself from the captured intent, which carries the photo's path as
        // startingPath.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(photo.getPath(), page.getStringExtra("startingPath"));
        ProgressPicActivity pics = Robolectric.buildActivity(ProgressPicActivity.class, page).setup().get();
        settle();
        assertNotNull(shownPicture(pics.findViewById(R.id.fullSizeProgressPic)));
        pics.findViewById(R.id.shareButton).performClick();
        // The share button starts a chooser; the share intent itself sits in the chooser's
        // EXTRA_INTENT, and its stream URI must come from the app's file provider authority.
        Intent share = shadowOf(pics).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixterex.workit.backup.WorkitFileProvider", shared.getAuthority());

        pics.findViewById(R.id.deleteButton).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        settle();
        // After the delete is confirmed, the file is gone and the photo activity is finishing.
        assertFalse(photo.exists());
        assertTrue(pics.isFinishing());
        // After a pause and resume of the main activity, the gallery shows no items.
        controller.pause().resume();
        settle();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void aValueThatDoesNotParseSavesNothing() {
        openBodyStats(70);
        View history = openBodyweightHistory();
        // A year of 0 keeps the default date. A lone "." is not a number, so nothing is inserted
        // and the history keeps its empty text.
        addThroughDialog(history, 0, 0, 0, ".");
        assertEquals(0, countRows());
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_text_view).getVisibility());
    }
}
