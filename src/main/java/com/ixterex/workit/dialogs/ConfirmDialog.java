package com.ixterex.workit.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to confirm an action; only the positive button calls showFragmentWithTag.
 */
public class ConfirmDialog extends BaseAlertDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = newBuilder();

		builder.setPositiveButton(getOkText(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The dialog's tag is passed, so a caller that shows several confirm dialogs can
				// tell which one was accepted.
				listener.showFragmentWithTag(ConfirmDialog.this, getTag());
			}
		});

		return builder.create();
	}
}
