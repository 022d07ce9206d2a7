package name.velvotix.qc;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingsLayout extends LinearLayout {
	public SettingsLayout (Context ctx) {
		super(ctx);
		updating = false;
		setOrientation(VERTICAL);
		rows = new SparseArray<RowViews>();
		setPadding(3, 10, 3, 10);
		Button bc_ = (Button) StartActivity.activity_.getLayoutInflater().inflate(R.layout.button, null);
		Button ba_ = (Button) StartActivity.activity_.getLayoutInflater().inflate(R.layout.button, null);
		bc_.setText(StringTable.resolve("$625"));
		ba_.setText(StringTable.resolve("$624"));
		bc_.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivity.activity_.toCpp(1, 1107, 0, null);
			}
		});
		ba_.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivity.activity_.toCpp(1, 1108, 0, null);
			}
		});
		LinearLayout buttons_ = new LinearLayout(getContext());
		buttons_.setOrientation(HORIZONTAL);
		buttons_.addView(bc_, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 50));
		buttons_.addView(ba_, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 50));
		addView(buttons_, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private RowViews createRow(int key, String label) {
		TextView text_ = new TextView(getContext());
		text_.setText(label);
		text_.setPadding(7, 7, 0, 1);
		RowViews row = new RowViews();
		row.label = text_;
		row.key = key;
		rows.append(key, row);
		addView(text_, getChildCount() - 1);
		return row;
	}
	
	public void setValue(int key, int value) {
		RowViews row = rows.get(key);
		if (row != null) {
			updating = true;
			if (row.button != null)
				row.edit.setText(StartActivity.colorToStrNative(value));
			else if (row.spinner != null) {
				// the spinner reports the change at its next layout, after updating is reset
				row.spinner.setTag(value + 1);
				row.spinner.setSelection(value + 1);
			}
			else if (row.edit != null)
				row.edit.setText(Integer.toString(value));
			updating = false;
		}
	}
	
	public void addTextRow(final int key, String label) {
		RowViews row = createRow(key, label);
		row.edit = (EditText) StartActivity.activity_.getLayoutInflater().inflate(R.layout.edittext, null);
		int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		// keys 500..999 are multi-line fields
		if (500 <= key && key < 1000) {
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			row.edit.setSingleLine(false);
			row.edit.setMinLines(2);
		}
		row.edit.setInputType(type);
		row.edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!updating)
                	StartActivity.activity_.toCpp(7, key, 0, s.toString());
            }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			}
			@Override
			public void afterTextChanged(Editable s) {			}
		});
		addView(row.edit, getChildCount() - 1);
	}
	
	public boolean hasRow(int key) {
		return rows.get(key) != null;
	}
	
	public void removeRow(int key) {
		RowViews row = rows.get(key);
		if (row != null) {
			removeView(row.label);
			if (row.spinner != null)
				removeView(row.spinner);
			if (row.button != null)
				removeView((LinearLayout) row.edit.getParent());
			else if (row.edit != null)
				removeView(row.edit);
			rows.remove(key);
		}
	}
	
	public void addSpinnerRow(final int key, String options) {
        String[] entries = options.split("\u0002");
        if (entries.length >= 1) {
            for (int i = 0; i < entries.length; i++)
                entries[i] = StringTable.resolve(entries[i]);
            // first entry is the row label; its slot becomes a blank "no selection" item
            String label = entries[0];
            entries[0] = " ";
    		RowViews row = createRow(key, label);
    		Spinner spinner_ = (Spinner) StartActivity.activity_.getLayoutInflater().inflate(R.layout.spinner, null);
    		row.spinner = spinner_;
            spinner_.setPrompt(label);
            ArrayAdapter<String> adapter_ = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, entries);
            adapter_.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner_.setAdapter(adapter_);
            spinner_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        @Override
		        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		            if (position > 0 && !updating && !Integer.valueOf(position).equals(parent.getTag()))
                		StartActivity.activity_.toCpp(8, key, position - 1, null);
		            parent.setTag(position);
		        }
		        @Override
		        public void onNothingSelected(AdapterView<?> parent) { }
			});
			addView(row.spinner, getChildCount() - 1);
        }
	}
	
    public void addColorRow(final int key, String label) {
		RowViews row = createRow(key, label);
		row.edit = (EditText) StartActivity.activity_.getLayoutInflater().inflate(R.layout.edittext, null);
		row.edit.setInputType(InputType.TYPE_CLASS_TEXT);
		row.edit.setGravity(Gravity.CENTER_HORIZONTAL);
		row.edit.setAllCaps(true);
		row.edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int n = StartActivity.strToColorNative(s.toString());
                if (!updating)
                	StartActivity.activity_.toCpp(8, key, n, null);
            }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			}
			@Override
			public void afterTextChanged(Editable s) {			}
		});
		row.button = (Button) StartActivity.activity_.getLayoutInflater().inflate(R.layout.button, null);
		row.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int current_ = StartActivity.strToColorNative(rows.get(key).edit.getText().toString());
				AmbilWarnaDialog ad_ = new AmbilWarnaDialog(StartActivity.activity_, current_, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {						
					}
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						setValue(key, color);
                    	StartActivity.activity_.toCpp(8, key, color, null);
					}
				});
		        ad_.show();
			}
		});
		LinearLayout buttons_ = new LinearLayout(getContext());
		buttons_.setOrientation(HORIZONTAL);
		buttons_.addView(row.edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 75));
		buttons_.addView(row.button, new LinearLayout.LayoutParams(getWidth() / 10, ViewGroup.LayoutParams.WRAP_CONTENT, 25));
		addView(buttons_, getChildCount() - 1);
    }
    
    public void setRowText(int key, String s) {
    	RowViews row= rows.get(key);
		if (row != null && row.edit != null) {
			updating = true;
			row.edit.setText(s);
			updating = false;
		}
    }
	
	protected SparseArray<RowViews> rows;
	protected boolean updating;
}
