// Stand-in for the support library's drawer layout (shrunk name), written for this app: the
// content child fills the layout; a child whose params carry a gravity is a drawer, laid out at
// the left edge while open and off-screen to the left while closed.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class e extends ViewGroup {

    // Told when a drawer opens or closes.
    public interface f {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    // Child params; a is the drawer gravity, NO_GRAVITY for the content child.
    public static class d extends ViewGroup.LayoutParams {
        public int a = Gravity.NO_GRAVITY;
        boolean open;

        public d(int width, int height) {
            super(width, height);
        }
    }

    private f listener;
    private Drawable shadow;
    private int scrimColor = 0x99000000;
    private CharSequence title;

    public e(Context context) {
        super(context);
    }

    // Is the drawer of this gravity open?
    public boolean g(int gravity) {
        View v = drawer(gravity);
        return v != null && ((d) v.getLayoutParams()).open;
    }

    public void openDrawer(int gravity) {
        setOpen(gravity, true);
    }

    public void closeDrawer(int gravity) {
        setOpen(gravity, false);
    }

    // Shadow drawn beside the open drawer's edge.
    public void a(int shadowDrawableRes, int gravity) {
        shadow = getContext().getDrawable(shadowDrawableRes);
        invalidate();
    }

    // Drawer title, given to the drawer as its content description when it opens.
    public void a(int gravity, CharSequence title) {
        this.title = title;
    }

    public void setDrawerListener(f listener) {
        this.listener = listener;
    }

    // Colour painted over the content while a drawer is open.
    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((d) child.getLayoutParams()).a == gravity) return child;
        }
        return null;
    }

    private void setOpen(int gravity, boolean open) {
        View v = drawer(gravity);
        if (v == null || ((d) v.getLayoutParams()).open == open) return;
        ((d) v.getLayoutParams()).open = open;
        if (open) v.setContentDescription(title);
        requestLayout();
        invalidate();
        if (listener != null) {
            if (open) listener.onDrawerOpened(v);
            else listener.onDrawerClosed(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int exactH = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            d lp = (d) child.getLayoutParams();
            // Content gets the whole layout; a drawer its own width and the full height.
            int childW = lp.a == Gravity.NO_GRAVITY ? exactW : getChildMeasureSpec(exactW, 0, lp.width);
            child.measure(childW, exactH);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            d lp = (d) child.getLayoutParams();
            if (lp.a == Gravity.NO_GRAVITY) {
                child.layout(0, 0, r - l, b - t);
            } else {
                int width = child.getMeasuredWidth();
                int left = lp.open ? 0 : -width;
                child.layout(left, 0, left + width, b - t);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((d) child.getLayoutParams()).open) continue;
            int edge = child.getRight();
            canvas.save();
            canvas.clipRect(edge, 0, getWidth(), getHeight());
            canvas.drawColor(scrimColor);
            canvas.restore();
            if (shadow != null) {
                shadow.setBounds(edge, 0, edge + shadow.getIntrinsicWidth(), getHeight());
                shadow.draw(canvas);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new d(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof d ? p : new d(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof d;
    }
}
