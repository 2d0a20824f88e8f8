/*
 * Dialog click handler that closes the screen the dialog came from: when the stored context is an
 * Activity it is finished, otherwise the click does nothing.
 */
package com.calletro.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	
	private Context context = null;

	FinishActivityListener(ThumbTribeLoginProvider thumbTribeProvider, Context context) {
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (context != null && context instanceof Activity) {
			((Activity)context).finish();
		}
	}
}
