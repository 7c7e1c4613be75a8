package com.ixterex.workit.dialogs;

import android.os.Bundle;
import android.text.InputType;

/**
 * A multi-line text input dialog that starts with the given text. Callers may use its negative
 * button for something other than cancel, such as deleting a note.
 */
public class TextInputDialog extends NumberInputDialog {

	public void putDialogArgs(Bundle args, String title, String okText, String cancelText, String message, String currentText) {
		putDialogArgs(args, title, okText, cancelText, message, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// Runs after the six-argument version has set the arguments, so this text lands in the
		// same Bundle.
		getArguments().putString("bundle_current_text", currentText);
	}
}
