package com.ixterex.workit.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixterex.workit.callbacks.FragmentNavigator;

/**
 * An AlertDialog fragment whose title, button texts and message come from its arguments. The
 * positive button reports through the listener's showFragmentWithTag, the negative through
 * showFragment.
 */
public abstract class BaseAlertDialog extends DialogFragment {

	/**
	 * Set with setListener; both buttons call it.
	 */
	protected FragmentNavigator	listener;

	/**
	 * Puts the texts into the given Bundle (a new one when null) and keeps that same Bundle as the
	 * arguments, so a caller may still add to it afterwards.
	 */
	public void putDialogArgs(Bundle args, String title, String okText, String cancelText, String message) {
		// With a null Bundle, a new one is made and becomes the arguments.
		if (args == null) args = new Bundle();
		args.putString("bundle_title", title);
		args.putString("bundle_ok_text", okText);
		args.putString("bundle_cancel_text", cancelText);
		args.putString("bundle_message", message);
		setArguments(args);
	}

	protected void applyDialogArgs(Bundle args, AlertDialog.Builder builder) {
		// With no arguments, the builder gets no title and no message.
		if (args == null) return;
		builder.setTitle(args.getString("bundle_title"));
		// A message would hide a list set on the same builder, so it is only set when given.
		if (args.getString("bundle_message") != null) builder.setMessage(args.getString("bundle_message"));
	}

	/**
	 * A builder with the arguments' texts and the negative button, which calls showFragment.
	 */
	protected AlertDialog.Builder newBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		applyDialogArgs(getArguments(), builder);
		builder.setNegativeButton(getCancelText(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Reports the negative button by passing the dialog itself, with no tag or text.
				listener.showFragment(BaseAlertDialog.this);
			}
		});
		return builder;
	}

	protected String getOkText() {
		Bundle args = getArguments();
		// With no arguments or no stored text, the button reads "OK", and likewise "Cancel" below.
		if (args == null || args.getString("bundle_ok_text") == null) return "OK";
		return args.getString("bundle_ok_text");
	}

	protected String getCancelText() {
		Bundle args = getArguments();
		if (args == null || args.getString("bundle_cancel_text") == null) return "Cancel";
		return args.getString("bundle_cancel_text");
	}

	public void setListener(FragmentNavigator listener) {
		this.listener = listener;
	}
}
