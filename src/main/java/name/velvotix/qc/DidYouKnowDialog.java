/*
 * Shows text taken from the fragment arguments in a dialog whose single OK button only closes it.
 */
package name.velvotix.qc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DidYouKnowDialog extends DialogFragment {
	public static DidYouKnowDialog newInstance(String text) {
		DidYouKnowDialog f_ = new DidYouKnowDialog();
		Bundle b_ = new Bundle();
		b_.putString("text", text);
		f_.setArguments(b_);
		return f_;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The null listener makes OK just dismiss the dialog without sending anything to the core.
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString("text"))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
