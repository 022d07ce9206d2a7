/*
 * Builds a feedback prompt with fixed message text, titled with the app name and holding OK and
 * cancel buttons; it takes no arguments, so nothing needs restoring when the fragment is
 * re-created.
 */
package name.velvotix.qc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks for feedback; the positive button opens the feedback forum.
 */
public class FeedbackDialog extends DialogFragment {
	public static FeedbackDialog newInstance() {
		return new FeedbackDialog();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.app_name)
				.setMessage("Do you like the app? Tell us what to improve.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// UrlOpener ignores a failure to start the browser, so on a device with no
						// handler OK just closes the dialog.
						UrlOpener.open(StartActivity.feedbackUrl_);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
