/*
 * A view whose drawing is done by the native paintSheet, and which turns touch and mouse input
 * into packed integer messages sent through StartActivity.activity_.toCpp. A position is packed as
 * x + y*65536. Message 2 carries a mouse position with action and button bits in the high half.
 * Message 3 carries up to two tracked touch pointers, using 50000 for an absent one. The view also
 * saves per-project PNG thumbnails from its drawing cache under workDir_/thumbnails and exports
 * the sheet as a file shared through a chooser. Pointer ids in ptIds and mouse buttons in
 * prvMouseButtons_ carry over from one event to the next.
 */
package name.velvotix.qc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class SchView extends View {

    /**
     * Set only by the StartActivity constructor; shareCallback reads preferences through it, so
     * that path expects a view built that way.
     */
    private StartActivity activity_;

    /**
     * Called from onDraw with the view's size, and from export with 99999 as the width and the dpi
     * as the height.
     */
    private static native void paintSheet(SchView view, int w, int h, Canvas canvas, Paint textPaint);

    /**
     * Coordinates are made relative to the view by subtracting startX and startY. The method
     * always returns true, so the caller treats every event as consumed.
     */
    @SuppressLint("NewApi")
    public boolean dispatchTouchEventFromStartActivity(MotionEvent motionEvent, int startX, int startY)
    {
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();

        x -= startX;
        y -= startY;

        int index = -1;
        // Packs y into the high 16 bits: x=120, y=40 gives 120 + 40*65536 = 2621560.
        int mult = 65536;
        // Bit 0x8000 is set in every mouse value. ACTION_DOWN sends 5<<16 | 0x8000 = 360448, and
        // any action other than down, up or move sends the action value 0.
        int button = 0x8000;

        // index of the pointer being lifted, it is left out below
        switch (motionEvent.getActionMasked())
        {
            case MotionEvent.ACTION_POINTER_UP:
                index = motionEvent.getActionIndex();
                break;

            case MotionEvent.ACTION_UP:
                index = 0;
                break;
        }

        // For each slot, the index of its pointer within this event, or -1 when that slot's
        // pointer is absent.
        int ptr[] = {-1,-1};
        int x2[] = {50000,50000};
        int y2[] = {50000,50000};

        for(int i=0; i < motionEvent.getPointerCount(); i++)
        {
            if(motionEvent.getToolType(i) == MotionEvent.TOOL_TYPE_MOUSE)
            {
                x = (int) motionEvent.getX(i) - startX;
                y = (int) motionEvent.getY(i) - startY;
                int mouseAction = 0;
                switch (motionEvent.getActionMasked())
                {
                    case MotionEvent.ACTION_DOWN:
                        mouseAction = 5;
                        break;
                    case MotionEvent.ACTION_UP:
                        mouseAction = 4;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mouseAction = 1;
                        break;
                }
                StartActivity.activity_.toCpp(2, (int) x + (int) y * mult, mouseAction << 16 | button,  null);

                // mouse input is sent on its own, touch pointers are not reported then
                return true;
            }
            else
            if(i != index)
            {
                // A known id keeps its slot, and a new id takes the first free slot. A third
                // finger is ignored while both slots are taken.
                int pointId = motionEvent.getPointerId(i);
                if(pointId == ptIds[0])
                    ptr[0] = i;
                else if(pointId == ptIds[1])
                    ptr[1] = i;
                else if(-1 == ptIds[0])
                {
                    ptIds[0] = pointId;
                    ptr[0] = i;
                }
                else if(-1 == ptIds[1])
                {
                    ptIds[1] = pointId;
                    ptr[1] = i;
                }
            }
        }
        // A slot whose pointer is absent, for example one just lifted with ACTION_POINTER_UP, is
        // freed and keeps the 50000 coordinates.
        for(int i=0; i < 2; i++)
        {
            if(ptr[i] == -1)
                ptIds[i] = -1;
            else {
                x2[i] = (int) motionEvent.getX(ptr[i]) - startX;
                y2[i] = (int) motionEvent.getY(ptr[i]) - startY;
            }
        }
        // Sent even when both slots are empty. Then each value is 50000 + 50000*65536, which wraps
        // in int arithmetic to -1018117296.
        StartActivity.activity_.toCpp(3, x2[0] + y2[0] * mult, x2[1] + y2[1] * mult,  null);

        return true;
    }


    /**
     * Project 0 never has a thumbnail, matching updateThumbnail, which skips it.
     */
    public void deleteThumbnail(int projectId)
    {
        if(projectId != 0)
            new File(getThumbnailName(projectId)).delete();
    }

    /**
     * exportType indexes both tables: 0 png, 1 jpeg, 2 svg, 3 pdf, 5 and 6 text, while 4 has no
     * extension or type. Only types 0 and 1 are rendered here. For the others, export.<ext> must
     * already exist in the export folder. Returns false after any exception, and true once the
     * chooser is started.
     */
    public boolean shareCallback(StartActivity act, int exportType, int width, int height) {

            boolean ret = true;
            try {
                String ext[] = {"png", "jpeg", "svg", "pdf", null, "txt", "txt"};
                String mime[] = {"image/png", "image/jpeg", "image/svg+xml", "application/pdf",   null, "text/plain", "text/plain"};

                // The == comparison works because both strings are literals, and Java interns
                // literals, so mime[5] == "text/plain" is true.
                String extra = mime[exportType] == "text/plain" ? Intent.EXTRA_TEXT : Intent.EXTRA_STREAM;

                File out = new File(act.getFilesDir(), "export");
                out.mkdirs();


                if(exportType == 0 || exportType == 1)
                {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity_);
                int dpi = 150;
                try{
                    // The preference is stored as a string. A missing key gives "150", and a
                    // non-numeric value leaves dpi at 150.
                    dpi = Integer.parseInt(p.getString("exportDpi", "150"));
                }catch (NumberFormatException nfe){};

                // size is converted from millimetres to pixels at the export dpi
                {
                    // 210 at 150 dpi gives 210*150*10/254 = 1240 after integer division.
                    width = width * dpi * 10 / 254;
                    height = height * dpi * 10 / 254;

                    Bitmap bitmap = Bitmap.createBitmap(width,
                            height,
                            Bitmap.Config.RGB_565);
                    //Now we need a canvas object to draw on
                    Canvas canvas = new Canvas(bitmap);

                    //And a paint object

                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                    SchView.paintSheet( this, 99999, dpi, canvas, paint);
                    File file = new File(out, "export." + ext[exportType]);
                    OutputStream os = new FileOutputStream(file);
                    // The quality of 85 affects only JPEG, since PNG compression is lossless and
                    // ignores it.
                    if (exportType == 0)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 85, os);
                    else
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                    os.flush();
                    os.close();
                }
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(mime[exportType]);

                File exportFile = new File(out, "export." + ext[exportType]);
                // Text exports are read line by line into EXTRA_TEXT, with each line ending in
                // '\n', so the last line gains one even if the file lacks it. Other types attach a
                // content URI from FileProvider, whose authority string must match a provider
                // declared by the app.
                if(mime[exportType] == "text/plain")
                {
                    StringBuilder text = new StringBuilder();
                    BufferedReader br = new BufferedReader(new FileReader(exportFile));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();
                    intent.putExtra(Intent.EXTRA_TEXT, text.toString());
                }
                else
                {
                    Log.i("p13726", "exported file is ready: "+exportFile.toString());
                    intent.putExtra(extra, FileProvider.getUriForFile(act,
                        "com.example.fileprovider", exportFile));
                }
                act.startActivity(Intent.createChooser(intent, StringTable.resolve("$806")));
            }
            catch(Exception e)
            {
                Toast.makeText(act, act.getString(R.string.export_error_msg),
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
                ret = false;
            }
            return ret;
        }

    /**
     * The drawing cache is copied before caching is turned off, because turning it off releases
     * the cache bitmap. Write errors are only logged, and an existing thumbnail is overwritten.
     */
    public void updateThumbnail(int projectId)
    {
        if(projectId == 0)
            return;
        setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        try {
            FileOutputStream out = new FileOutputStream(getThumbnailName(projectId));
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Primary and secondary button bits from the last mouse up event; scroll messages reuse them.
     */
    private int prvMouseButtons_ = 0;
    /**
     * Pointer ids held by the two touch slots, with -1 marking a free slot.
     */
    private int ptIds[] = {-1,-1};

    /**
     * activity_ is set after delegating, so the three-argument constructor never sees it.
     */
    public SchView(StartActivity a)
    {
        this(a, null, 0);
        activity_ = a;
    }

    public SchView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public SchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMinimumWidth(99);
        setMinimumHeight(99);
    }

    /**
     * Creates the thumbnails folder on every call as a side effect. Project 7 gives
     * <workDir_>/thumbnails/7.png as an absolute path.
     */
    public static String getThumbnailName(int projectId){
        File thumbnails = new File(StartActivity.activity_.workDir_+"/thumbnails");
        thumbnails.mkdirs();
        return new File(thumbnails,""+projectId+".png").getAbsolutePath();
    }

        @Override
        @SuppressLint("DrawAllocation")
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                SchView.paintSheet(this, getWidth(), getHeight(), canvas, paint);
            }
        }

        /**
         * Handles only events whose first pointer is a mouse from a pointer-class source, and
         * passes all others to super. Handled events return true even when the action is neither
         * up nor scroll.
         */
        @Override
        public boolean onGenericMotionEvent(MotionEvent event)
        {
            float x = 0, y = 0;
            if( event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE &&
                    (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)
            {
                x = (int) event.getX();
                y = (int) event.getY();
                int button = 0x8000;
                int mult = 65536;
                int action = event.getAction();
                switch (action)
                {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        // state keeps the primary (1) and secondary (2) bits, and diff marks the
                        // buttons that changed. Releasing a held primary gives state 0 and diff 1,
                        // so arg is 4 and the value sent is 4<<16 | 0x8000 = 294912.
                        int state = event.getButtonState() & (MotionEvent.BUTTON_PRIMARY | MotionEvent.BUTTON_SECONDARY);
                        int diff = state ^ prvMouseButtons_;
                        prvMouseButtons_ = state;
                        int arg = state | (diff << 2);
                        button = arg << 16 | button;

                        StartActivity.activity_.toCpp(2, (int) x + (int) y * mult, button, null); }
                        break;
                    case MotionEvent.ACTION_SCROLL: {
                        // The vertical scroll is truncated to int and offset by 32768, so negative
                        // steps fit in the low half; the last button bits go in the high half.
                        // v=-1 with no buttons gives 32767.
                        int v = (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                        int code = prvMouseButtons_ << 16;
                        code = v + 32768 | code;
                        StartActivity.activity_.toCpp(2, ((int) x) + ((int) y) * mult, code, null);
                    }
                        break;
                }
                return true;
            }
            else
                return super.onGenericMotionEvent(event);
        }

}
