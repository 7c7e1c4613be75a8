package com.ixterex.workit.backup;

import android.support.v4.content.FileProvider;

/**
 * The app's file provider (authority com.ixterex.workit.backup.WorkitFileProvider): it hands out
 * content URIs for the files under the workit folder, e.g. a progress photo for the camera to
 * write or for sharing.
 */
public class ExportFiles extends FileProvider {
}
