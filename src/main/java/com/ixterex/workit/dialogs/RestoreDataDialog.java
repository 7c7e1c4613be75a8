/*
 * Lets the user choose where to restore saved data from, then starts that restore once storage
 * permission is held. Pressing Browse records the chosen source and the clicked dialog in fields.
 * With permission already granted restoreData runs at once; otherwise a permission request is made
 * instead. For the cloud source restoreData opens a system file chooser, and for device storage it
 * hands off to BackupHelper.
 */
package com.ixterex.workit.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.ixterex.workit.R;
import com.ixterex.workit.backup.BackupHelper;
import com.ixterex.workit.util.PermissionHelper;

/**
 * Dialog used to select a source for restoring.
 * 
 */
public class RestoreDataDialog extends DialogFragment {

	public enum RestoreSource {
		CLOUD, DEVICE_STORAGE
	}

	private DialogInterface dialog;
	private Context context;

	private RadioButton cloudRadio, deviceRadio;

	/**
	 * Set only by the Browse handler; restoreData reads it, so it must not run before a source has
	 * been chosen.
	 */
	private RestoreSource source;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createDialog(savedInstanceState);
	}

	public AlertDialog createDialog(Bundle savedInstanceState) {
		context = getActivity();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Restore Saved Data");

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_restore, null);
		builder.setView(dialogView);

		cloudRadio = (RadioButton) dialogView.findViewById(R.id.rb_google_drive_restore);
		deviceRadio = (RadioButton) dialogView.findViewById(R.id.rb_sd_card_restore);

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("Browse", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Kept so restoreData can dismiss it, including when called after a permission
				// grant.
				RestoreDataDialog.this.dialog = dialog;

				// Any state other than the cloud button being checked, including neither button
				// checked, selects device storage.
				if (cloudRadio.isChecked())
					source = RestoreSource.CLOUD;
				else
					source = RestoreSource.DEVICE_STORAGE;

				if (PermissionHelper.hasStoragePermission(context)) {
					restoreData();

				}
				else {
					// Both sources request the same permission and differ only in the request code
					// passed.
					switch (source) {
						case CLOUD:
							PermissionHelper.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 5);
							break;

						case DEVICE_STORAGE:
							PermissionHelper.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
							break;

					}
				}

			}
		});

		return builder.create();
	}

	private void restoreData() {
		Log.d("restoreData()", source.toString());

		switch (source) {
			case CLOUD:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				Intent chooser = Intent.createChooser(intent, "Choose File");
				getActivity().startActivityForResult(chooser, 3000);

				dialog.dismiss();
				break;

			case DEVICE_STORAGE:
				BackupHelper.getInstance(context).restoreFromDevice();
				break;

			default:
				dialog.dismiss();
				break;
		}
	}
}
