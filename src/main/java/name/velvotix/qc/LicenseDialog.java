/*
 * Reads the parts text file from the activity's work folder as UTF-8 while the dialog is built and
 * shows it with an OK button.
 */
package name.velvotix.qc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Shows workDir_/parts.txt, which the caller copies there just before.
 */
public class LicenseDialog extends DialogFragment {
	public static LicenseDialog newInstance() {
		return new LicenseDialog();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String text_;
		try {
			// The file is read again each time the dialog is created, so a re-created dialog shows
			// whatever the file holds at that time.
			text_ = new String(Files.readAllBytes(new File(StartActivity.activity_.workDir_, "parts.txt").toPath()), "UTF-8");
		} catch (IOException e) {
			// A missing or unreadable file gives an empty message instead of breaking dialog
			// creation.
			text_ = "";
		}
		return new AlertDialog.Builder(getActivity())
				.setMessage(text_)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
