/*
 * Turns touches outside a dialog's content into outside events for that dialog. The content bounds
 * are shifted by the offset rectangle given at construction. A touch inside them is left to normal
 * handling. Any other touch is copied, changed into an outside event and handed to the dialog's
 * onTouchEvent.
 */
package zalvitia;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    /**
     * Only the rectangle's left and top are kept. The content's own size gives the width and
     * height.
     */
    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View content = view.findViewById(android.R.id.content);
        int left = content.getLeft() + this.left;
        int right = content.getWidth() + left;
        int top = content.getTop() + this.top;
        // For example, with content at 0,0 sized 300x200 and an offset of 20,40, touches with x
        // from 20 to 320 and y from 40 to 240 count as inside and are not consumed.
        if (new RectF(left, top, right, content.getHeight() + top).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // The copy is changed, so the original event is left as it was.
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        // ACTION_UP becomes ACTION_OUTSIDE.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Below API 28 the dialog gets an ACTION_DOWN placed past the touch slop at negative
        // coordinates, so its out-of-bounds check sees it as outside.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // This overwrites the action set above, so the ACTION_OUTSIDE change takes effect only
            // on API 28 and above.
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            outsideEvent.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
        }
        view.performClick();
        // The dialog's result decides whether the touch counts as consumed.
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
