package com.ixterex.workit.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ixterex.workit.R;

/**
 * A single-field input dialog, for numbers as well as names and comments: the input type is text
 * unless the caller gives one. It starts with "bundle_current_text" and hands the entered text to
 * showFragmentWithTag on OK.
 */
public class NumberInputDialog extends BaseAlertDialog {

	public void putDialogArgs(Bundle args, String title, String okText, String cancelText, String message, int inputType) {
		putDialogArgs(args, title, okText, cancelText, message);
		// getArguments is the Bundle the call above just stored, so the type goes into the same
		// arguments.
		getArguments().putInt("bundle_input_type", inputType);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();

		AlertDialog.Builder builder = newBuilder();

		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_input, null);
		builder.setView(dialogView);

		final EditText editText = (EditText) dialogView.findViewById(R.id.editText);
		if (args != null) {
			// Without a stored type, as when only the five-argument putDialogArgs was used, the
			// field takes plain text.
			editText.setInputType(args.getInt("bundle_input_type", InputType.TYPE_CLASS_TEXT));
			editText.setText(args.getString("bundle_current_text"));
		}

		builder.setPositiveButton(getOkText(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The entered text is passed in the tag's place; an empty field gives "".
				listener.showFragmentWithTag(NumberInputDialog.this, editText.getText().toString());
			}
		});

		return builder.create();
	}
}
