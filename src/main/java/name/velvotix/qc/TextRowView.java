/*
 * Draws one row: a label at the left, an optional grey value after it cut with an ellipsis to fit,
 * and an optional hint aligned right, all on one baseline. Text size comes from
 * ProjectListView.getTextHeight() and colors from StartActivity statics, read once when the row is
 * built. Size is cached in onSizeChanged for drawing, and label must be non-null.
 */
package name.velvotix.qc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class TextRowView extends View {
    static int minHeight = 155;
    int width;
    int height;

    /**
     * Computed once when the class loads, e.g. a text height of 48 gives 16, so later text height
     * changes do not affect it.
     */
    static int padding = ProjectListView.getTextHeight()/3;
    Paint accentPaint = new Paint();

    Paint textPaint;
    Paint disabledPaint;
    public String label;
    public String value;
    public String hint;

public TextRowView(Context context) {
        super(context);
        accentPaint.setColor(Color.BLUE);
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(ProjectListView.getTextHeight());
    textPaint.setColor(StartActivity.textColor_);

        disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledPaint.setTextSize(ProjectListView.getTextHeight());
        disabledPaint.setColor(StartActivity.textDisabledColor_);

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int textLeft = padding;

        // The baseline is the text height plus half the spare height: with height 80 and text
        // height 48 it is 48 + 16 = 64.
        int textTop = ProjectListView.getTextHeight() + (height - ProjectListView.getTextHeight())/2;

        canvas.drawText(label, textLeft, textTop, textPaint);

        float labelWidth = textPaint.measureText(label);
        float hintWidth = hint == null ? 0 : textPaint.measureText(hint);

        if(value != null) {

            String val = value;

            // The value starts at labelWidth + 2*padding, and one padding is kept before the hint
            // and one after it. That leaves width - hintWidth - 4*padding - labelWidth for the
            // value.
            float available = width - hintWidth - padding - (padding*3+labelWidth);

            // breakText counts how many characters fit when measured with the grey paint. If not
            // all fit, one more is dropped to make room for the ellipsis: with 12 of 20 fitting,
            // 11 characters plus '…' are drawn.
            int count = disabledPaint.breakText(value, true, available, null);

            if(count < value.length()){
                count = Math.max(count - 1, 0);
                val = val.substring(0, count)+"\u2026"; } // instead ellipsize

            canvas.drawText(val, labelWidth + padding * 2, textTop, disabledPaint);
        }

        // The threshold skips a null or empty hint, whose width is 0.
        if(hintWidth > 0.5)
            canvas.drawText(hint, width - hintWidth - padding, textTop, textPaint);
            }

    @Override
    protected int getSuggestedMinimumHeight() {
        return minHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // One text height plus padding on both sides.
        return ProjectListView.getTextHeight() + padding*2;
    }

    protected void onMeasure(int parentWidth, int parentHeight) {
        // Width is the width spec's size, at least minHeight. Height is one text line plus padding
        // above and below.
        parentWidth = MeasureSpec.getSize(parentWidth);
        setMeasuredDimension(parentWidth < minHeight ? minHeight : parentWidth, ProjectListView.getTextHeight() + 2*padding);
    };

    protected void onSizeChanged (int newWidth, int newHeight, int oldWidth, int oldHeight)  {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Both stay 0 until the first size change, so onDraw before layout works with a zero-sized
        // row.
        this.width = newWidth;
        this.height = newHeight;
    }
};
