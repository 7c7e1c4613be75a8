package com.ixterex.workit.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Restores the app's database, workit.db, from a backup copy: the newest file in the app's backup
 * folder on the device, or a file the user picked. The content provider then reopens the file, so
 * the app reads the restored data.
 */
public class BackupHelper {

    public static final File BACKUP_DIR = new File(Environment.getExternalStorageDirectory(), "workit/backup");

    private final Context context;

    private BackupHelper(Context context) {
        this.context = context;
    }

    public static BackupHelper getInstance(Context context) {
        // A new helper is made on each call; it holds only the context.
        return new BackupHelper(context);
    }

    public boolean restoreFromDevice() {
        File newest = null;
        // listFiles returns null when the folder is missing or unreadable, and that is treated
        // like an empty folder.
        File[] files = BACKUP_DIR.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files count, and the newest is picked by modification time; with
                // equal times, the first one listed is kept.
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            Toast.makeText(context, "No backup found in " + BACKUP_DIR, Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            return restore(new FileInputStream(newest));
        } catch (IOException e) {
            return failed(e);
        }
    }

    public boolean restoreFromUri(Uri uri) {
        try {
            return restore(context.getContentResolver().openInputStream(uri));
        } catch (IOException e) {
            return failed(e);
        }
    }

    /**
     * Copies the backup beside workit.db, puts it in the database's place and has the provider
     * open it.
     */
    private boolean restore(InputStream in) throws IOException {
        File database = context.getDatabasePath("workit.db");
        // The copy goes in the same folder as the database, so a failed read leaves workit.db
        // untouched and renameTo does not have to cross file systems.
        File copy = new File(database.getPath() + ".restore");
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!copy.renameTo(database)) {
            throw new IOException("Could not replace " + database);
        }
        Uri provider = Uri.parse("content://com.ixterex.workit.provider");
        // The provider reopens the file before notifyChange, so observers requery the restored
        // data and not the old file.
        context.getContentResolver().call(provider, "reopen", null, null);
        context.getContentResolver().notifyChange(provider, null);
        Toast.makeText(context, "Data restored", Toast.LENGTH_LONG).show();
        return true;
    }

    private boolean failed(IOException e) {
        Log.e("BackupHelper", "Restore failed", e);
        Toast.makeText(context, "Restore failed", Toast.LENGTH_LONG).show();
        return false;
    }
}
