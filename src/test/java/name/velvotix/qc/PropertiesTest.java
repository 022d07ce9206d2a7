package name.velvotix.qc;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class PropertiesTest extends AppTest {
    void sent(String... lines) {
        assertEquals(Arrays.asList(lines), core());
        ShadowLog.clear();
    }

    SettingsLayout props() {
        return (SettingsLayout) ((ViewGroup) activity.navDrawer_.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void coreRowsUserEditsAndButtons() {
        start();
        activity.fromCPP1(3, 720896, 1, null);
        idle();
        SettingsLayout props = props();
        activity.fromCPP1(1, 10, 4, "Name");
        activity.fromCPP1(1, 11, 1, "Kind\u0002A\u0002B");
        activity.fromCPP1(1, 12, 3, "Colour");
        activity.fromCPP1(1, 13, 7, "None");
        activity.fromCPP1(1, 10, 5, "Again");
        assertEquals(7, props.getChildCount());
        EditText name = (EditText) props.getChildAt(1);
        Spinner kind = (Spinner) props.getChildAt(3);
        EditText colour = (EditText) ((ViewGroup) props.getChildAt(5)).getChildAt(0);

        ShadowLog.clear();
        activity.fromCPP1(2, 10, 0, "R1");
        activity.fromCPP1(3, 11, 1, null);
        activity.fromCPP1(3, 12, 0xFF0000FF, null);
        sent();
        assertEquals("R1", name.getText().toString());
        assertEquals("B", kind.getSelectedItem());
        assertEquals("0000FF", colour.getText().toString());

        name.setText("R2");
        kind.setSelection(1);
        colour.setText("00ff00");
        sent("7 10 0 R2", "8 11 0 null", "8 12 -16711936 null");

        ((ViewGroup) props.getChildAt(5)).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sent("8 12 -16711936 null");
        assertEquals("00FF00", colour.getText().toString());

        activity.fromCPP1(4, 12, 0, null);
        activity.fromCPP1(4, 11, 0, null);
        assertEquals(3, props.getChildCount());
        ViewGroup buttons = (ViewGroup) props.getChildAt(2);
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(1).performClick();
        sent("1 1107 0 null", "1 1108 0 null");
    }

    @Test
    public void numberValuesMultiLineKeysBadColourAndUnknownRows() {
        start();
        activity.fromCPP1(1, 20, 6, "Value");
        activity.fromCPP1(1, 600, 4, "Notes");
        activity.fromCPP1(1, 21, 3, "Colour");
        EditText value = (EditText) props().getChildAt(1);
        EditText notes = (EditText) props().getChildAt(3);
        activity.fromCPP1(3, 20, 47, null);
        activity.fromCPP1(3, 99, 1, null);
        activity.fromCPP1(2, 99, 0, "x");
        activity.fromCPP1(4, 99, 0, null);
        assertEquals("47", value.getText().toString());
        assertEquals(0, value.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertNotEquals(0, notes.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        ShadowLog.clear();
        ((EditText) ((ViewGroup) props().getChildAt(5)).getChildAt(0)).setText("blue");
        sent("8 21 0 null");
        assertEquals(7, props().getChildCount());
    }
}
