package name.velvotix.qc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ListDialogFragment extends DialogFragment {
	public static ListDialogFragment newInstance(String list, boolean mode) {
        ListDialogFragment f_ = new ListDialogFragment();
        Bundle b_ = new Bundle();
        b_.putString("list", list);
        b_.putBoolean("mode", mode);
        f_.setArguments(b_);
        return f_;
	}
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlertDialog.Builder builder_ = new AlertDialog.Builder(getActivity());
        final boolean mode = getArguments().getBoolean("mode");
        // entries come as id/label pairs separated by \u0002
        String[] split_ = getArguments().getString("list").split("\u0002");
        final List<Integer> ids = new ArrayList<Integer>();
        List<String> labels_ = new ArrayList<String>();
        for (int i = 0; i < split_.length; i += 2)
        	try {
                ids.add(Integer.parseInt(split_[i]));
                labels_.add(StringTable.resolve(split_[i + 1]));
        	} catch (NumberFormatException e) {}
        builder_.setItems(labels_.toArray(new CharSequence[labels_.size()]), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	StartActivity.activity_.toCpp(8, mode ? 884736 : 884744, ids.get(which), null);
		    }
		});
        return builder_.create();
    }
}
