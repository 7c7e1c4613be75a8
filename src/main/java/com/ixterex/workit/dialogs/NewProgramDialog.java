/*
 * When Create is pressed, the dialog reads both fields and inserts the program through ProgramDao.
 * It then builds a Routine from the returned id, the typed texts and the position taken from the
 * arguments. The target fragment, read in onCreate, is the only receiver of that Routine. Cancel
 * only hides the keyboard.
 */
package com.ixterex.workit.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixterex.workit.R;
import com.ixterex.workit.model.Routine;
import com.ixterex.workit.touch.ProgramDao;

/**
 * Dialog that collects a program name and description, inserts the program and hands it to the
 * target fragment, at the position given in "bundle_program_max_position".
 */
public class NewProgramDialog extends DialogFragment {

	NewProgramDialog.OnProgramCreatedListener		listener;

	public interface OnProgramCreatedListener {
		public void onProgramCreated(Routine program);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Casting null does not throw, so with no target fragment the listener stays null, and
			// the click handler checks for that.
			listener = (NewProgramDialog.OnProgramCreatedListener) getTargetFragment();
		}
		catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement OnProgramCreatedListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Final so the click handler can read it; a missing key gives 0.
		final int maxPosition = getArguments().getInt("bundle_program_max_position");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Create New Program");

		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.new_workout, null);
		builder.setView(dialogView);

		final EditText nameEditText = (EditText) dialogView.findViewById(R.id.editText1);
		final EditText descriptionEditText = (EditText) dialogView.findViewById(R.id.editText2);

		builder.setPositiveButton("Create", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Any view in the dialog's window gives the token that hides the keyboard; it is
				// hidden on both buttons.
				hideKeyboard(descriptionEditText);
				String name = nameEditText.getText().toString();
				String description = descriptionEditText.getText().toString();
				// The insert happens before the listener is told, and the id it returns becomes
				// the Routine's id.
				int programId = ProgramDao.insertProgram(name, description, getActivity());
				if (listener != null) {
					listener.onProgramCreated(new Routine(programId, name, description, maxPosition));
				}
			}
		});

		builder.setNegativeButton("Cancel", new OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				hideKeyboard(descriptionEditText);
			}
		});

		return builder.create();
	}

	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
