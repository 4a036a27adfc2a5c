package zalvitia;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches outside the dialog content into an outside touch for the dialog. The rect's offset
 * moves the content bounds into the touched view's coordinates.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View findViewById = view.findViewById(android.R.id.content);
        int i = this.left;
        int left = findViewById.getLeft() + i;
        int width = findViewById.getWidth() + left;
        int i2 = this.top;
        int top = findViewById.getTop() + i2;
        // Touches inside the content are not consumed.
        if (new RectF(left, top, width, findViewById.getHeight() + top).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        // ACTION_UP (1) becomes ACTION_OUTSIDE (4).
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            obtain.setAction(4);
        }
        // Below API 28 the dialog gets an ACTION_DOWN (0) placed past the touch slop at negative
        // coordinates, so its out-of-bounds check sees it as outside.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            obtain.setAction(0);
            int touchSlop = this.touchSlop;
            obtain.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(obtain);
    }
}
