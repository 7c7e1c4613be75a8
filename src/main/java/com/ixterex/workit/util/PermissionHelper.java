package com.ixterex.workit.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions; progress photos, graphs and backups need storage.
 */
public class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasStoragePermission(Context context) {
        // Only write access is checked; on the platform a granted write permission also lets the
        // app read.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // The permissions the app needs to read its photos.
    public static boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    // The answer comes to the activity's onRequestPermissionsResult with requestCode.
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // One permission goes in each request, so the result's arrays hold just this one entry.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
