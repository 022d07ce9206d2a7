/*
 * Holds one settings row's label, input widgets and key; widgets a row doesn't use stay null.
 */
package name.velvotix.qc;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

class RowViews {
	public TextView label;
	public Spinner spinner;
	public Button button;
	public EditText edit;
	public int key;
}
