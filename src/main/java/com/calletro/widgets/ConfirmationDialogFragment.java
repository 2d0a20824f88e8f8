package com.calletro.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A message with one button that closes it.
 */
public class ConfirmationDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("dialog_message_key"))
                .setPositiveButton(args.getString("dialog_confirmation_key"), null)
                .create();
    }
}
