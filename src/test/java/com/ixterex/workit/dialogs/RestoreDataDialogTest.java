/*
 * Checks that the Restore Data dialog replaces the app's database with a backup file, both from
 * the device's backup folder and from a file returned by a picker. Before each test the live
 * database is copied into the backup folder and one note is added to the copy. The count of that
 * note therefore goes from 0 to 1 exactly when a restore takes effect. Each test opens the dialog
 * from the navigation menu, chooses a source, and grants the permission the app requests. It then
 * checks the note count through the content provider.
 */
package com.ixterex.workit.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.backup.BackupHelper;
import com.ixterex.workit.bodystats.BodyStatsTest;
import com.ixterex.workit.databasestuff.MyContentProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RestoreDataDialogTest {

    private MainActivity activity;
    private File backup;

    /** A backup in the app's backup folder: the current database with one note more. */
    @Before
    public void makeBackup() throws Exception {
        // Building the activity creates workit.db, which is the file copied below. The assert
        // shows the note is absent before any restore.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, backupNotes());
        BackupHelper.BACKUP_DIR.mkdirs();
        backup = new File(BackupHelper.BACKUP_DIR, "workit-backup.db");
        // REPLACE_EXISTING lets this copy overwrite a backup file of the same name that is already
        // in the folder.
        Files.copy(activity.getDatabasePath("workit.db").toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The extra note goes only into the copy, written through SQLite directly, so it is the
        // one difference a restore can bring in.
        db.execSQL("INSERT INTO Note (Type, Date, Note) VALUES (?, ?, ?)", new Object[]{"Note", "2024-06-10", "from the backup"});
        db.close();
    }

    /** The restore reloads every list; those loads end here, not in the next test. */
    @After
    public void letTheReloadsEnd() {
        BodyStatsTest.settle();
    }

    /** Opens Restore Data, picks a source and presses Browse; returns the permission asked for. */
    private ShadowActivity.PermissionsRequest browse(int radioId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.restore));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(radioId).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission request that the Browse press leads to is read from the shadow activity.
        return shadowOf(activity).getLastRequestedPermission();
    }

    /**
     * Answers the request as the user allowing it would, with the same request code and one
     * GRANTED result, so the app can carry on.
     */
    private void grant(ShadowActivity.PermissionsRequest request) {
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private int backupNotes() {
        Cursor cursor = activity.getContentResolver().query(MyContentProvider.noteUri, null, "Note = ?",
                new String[]{"from the backup"}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void deviceBackupReplacesTheDataOnceStorageIsAllowed() {
        ShadowActivity.PermissionsRequest request = browse(R.id.rb_sd_card_restore);
        // The device source asks with request code 2, which grant passes back unchanged.
        assertEquals(2, request.requestCode);
        grant(request);
        assertEquals(1, backupNotes());
    }

    @Test
    public void pickedFileReplacesTheData() {
        ShadowActivity.PermissionsRequest request = browse(R.id.rb_google_drive_restore);
        // The picker source asks with code 5. Granting it starts an activity for result with code
        // 3000, and feeding that activity a file Uri of the backup completes the restore.
        assertEquals(5, request.requestCode);
        grant(request);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        assertEquals(1, backupNotes());
    }
}
