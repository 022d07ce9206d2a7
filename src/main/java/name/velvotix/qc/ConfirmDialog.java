/*
 * Builds a yes/no dialog from a message and a control number that are kept in the fragment
 * arguments, so both come back when the fragment is re-created; either button sends the core
 * command 8 with that control and 1 for yes or 0 for no.
 */
package name.velvotix.qc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks the core's yes/no question; the answer goes back to the core's control as 1 or 0.
 */
public class ConfirmDialog extends DialogFragment {
	public static ConfirmDialog newInstance(String msg, int ctrl) {
		ConfirmDialog f_ = new ConfirmDialog();
		Bundle b_ = new Bundle();
		b_.putString("msg", msg);
		b_.putInt("ctrl", ctrl);
		f_.setArguments(b_);
		return f_;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int ctrl = getArguments().getInt("ctrl");
		DialogInterface.OnClickListener answer_ = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons share this listener and only which tells them apart, so the
				// negative button on control 5 sends 8, 5, 0.
				StartActivity.activity_.toCpp(8, ctrl, which == DialogInterface.BUTTON_POSITIVE ? 1 : 0, null);
			}
		};
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString("msg"))
				.setPositiveButton(android.R.string.yes, answer_)
				.setNegativeButton(android.R.string.no, answer_)
				.create();
	}
}
