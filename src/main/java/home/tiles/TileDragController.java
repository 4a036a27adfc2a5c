/*
 * Reorders home-screen tiles by drag and drop. A long click either turns on the host's edit mode
 * or, once edit mode is on, hides the tile and starts a system drag that carries the tile view as
 * local state. The row container's onDrag then scrolls the surrounding scroll view when the drag
 * nears an edge. It also swaps tiles within a row, or calls moveTileTo to move a tile into another
 * row while shifting one tile per row between them. Displaced tiles slide into place with 250 ms
 * translate animations, and a tile whose animation is still set is not taken as a target, so a
 * hovered tile is not moved twice while it slides. When the drag ends or drops, the tile is shown
 * again and the host saves the field order.
 */
package home.tiles;

import de.veldalin.bosch.toolbox2.home.util.TileHandler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

/**
 * Handles long-click to start a tile drag and drag events to reorder tiles in rows. Mode 0 expects
 * context and tilesHost to be a HomeTablet inside a HorizontalScrollView layout. Any other mode
 * uses a TileHandler inside a vertical ScrollView.
 */
public final class TileDragController implements View.OnLongClickListener, View.OnDragListener {

    public static TileDragController tabletInstance;
    /**
     * Shared mode 1 controller, created lazily by getActivityInstance and reused, so its context
     * and tilesHost hold whatever the most recent caller passed.
     */
    public static TileDragController activityInstance;

    /**
     * Source of display metrics and the window service; dpToPx casts it to HomeTablet in mode 0
     * and to Activity otherwise, so it must be set to one before any drag event arrives.
     */
    public Context context;
    /**
     * Maps views back to HomeField entries via getTiles, and handles the edit-mode switch and
     * order saving; mode 0 casts it to HomeTablet.
     */
    public TileHandler tilesHost;

    /**
     * Chooses the branch in every mode-dependent method: 0 takes the tablet path, any other value
     * the default path.
     */
    public final int mode;

    /**
     * Only the mode is fixed here; context and tilesHost stay null until the caller assigns them.
     */
    public TileDragController(int mode) {
        this.mode = mode;
    }

    /**
     * Offsets are absolute pixels relative to the view's laid-out position, so from (300, 0) to
     * (0, 0) starts the view 300 px to the right and slides it home. It runs for 250 ms with an
     * ease-in-out curve, and fill-after keeps the end offset applied once the animation finishes.
     */
    public static TranslateAnimation createDragSlideAnimation(Point from, Point to) {

        TranslateAnimation slide = new TranslateAnimation(
                android.view.animation.Animation.ABSOLUTE,
                from.x,
                android.view.animation.Animation.ABSOLUTE,
                to.x,
                android.view.animation.Animation.ABSOLUTE,
                from.y,
                android.view.animation.Animation.ABSOLUTE,
                to.y);

        slide.setDuration(250);
        slide.setFillEnabled(true);
        slide.setFillAfter(true);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());

        return slide;
    }

    /**
     * Same parameters as createDragSlideAnimation; startExitAnimation builds with this one,
     * startEntryAnimation with the other.
     */
    public static TranslateAnimation createDropSlideAnimation(Point from, Point to) {

        TranslateAnimation slide = new TranslateAnimation(
                android.view.animation.Animation.ABSOLUTE,
                from.x,
                android.view.animation.Animation.ABSOLUTE,
                to.x,
                android.view.animation.Animation.ABSOLUTE,
                from.y,
                android.view.animation.Animation.ABSOLUTE,
                to.y);

        slide.setDuration(250);
        slide.setFillEnabled(true);
        slide.setFillAfter(true);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());

        return slide;
    }

    /**
     * Returns the first child whose bounds strictly contain the drag point, or null. Drag
     * coordinates are in the space of the view receiving the event, the container of rows, while
     * child positions are relative to their row, so y is shifted by the row's y before comparing.
     * X is compared unshifted. Example: a row at y 300 holding a child at y 0 with height 200
     * matches drag y strictly between 300 and 500; points exactly on an edge match nothing.
     */
    public static View findChildAtDragPosition(DragEvent dragEvent,
                                               LinearLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (dragEvent.getX() > (int) child.getX()
                    && dragEvent.getX() < ((int) child.getX() + child.getWidth())
                    && (dragEvent.getY() - parent.getY()) > (int) child.getY()
                    && (dragEvent.getY() - parent.getY()) < ((int) child.getY() + child.getHeight())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Same hit test as findChildAtDragPosition; the default mode calls this one and mode 0 the
     * other.
     */
    public static View findChildUnderDrag(DragEvent dragEvent, LinearLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (dragEvent.getX() > (int) child.getX() &&
                    dragEvent.getX() < ((int) child.getX() + child.getWidth())
                    && (dragEvent.getY() - parent.getY()) > (int) child.getY()
                    && (dragEvent.getY() - parent.getY()) < ((int) child.getY() + child.getHeight())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Creates the mode 1 controller on the first call and rebinds context and tilesHost on every
     * call, replacing the references from any earlier activity.
     */
    public static TileDragController getActivityInstance(FragmentActivity activity, TileHandler tilesHost) {
        if (activityInstance == null) {
            activityInstance = new TileDragController(1);
        }
        activityInstance.context = activity;
        activityInstance.tilesHost = tilesHost;
        return activityInstance;
    }

    /**
     * Reads the density from the default display and rounds to the nearest pixel by adding 0.5
     * before truncating. Example: 100 dp at density 2.625 gives 262.5 + 0.5, so 263 px. The two
     * branches run the same lookup and differ only in the type context is cast to.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        switch(mode){
            case 0:
                ((HomeTablet) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                break;
            default:
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                break;
        }

        float density = displayMetrics.density;

        return (int) (dp * density + 0.5);
    }

    /**
     * Linear search of the host's tiles for the field whose cellView equals the view. It returns
     * null when nothing matches and when the view is null, because equals(null) is false. Any
     * exception thrown while iterating is printed and also gives null, so callers must handle null
     * in every case.
     */
    public final HomeField findFieldForView(View view) {
        switch (mode){
            case 0:
                try {
                    for (HomeField field : ((HomeTablet) tilesHost).getTiles()) {
                        if (field.cellView != null && field.cellView.equals(view)) {
                            return field;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    for (HomeField field : tilesHost.getTiles()) {
                        if (field.cellView != null && field.cellView.equals(view)) {
                            return field;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return null;

    }

    /**
     * Turns the drag y into an approximate screen y: it adds the height of the home_visual header
     * found beside the scroll view and subtracts the vertical scroll. It is true when the result
     * falls inside the bottom 148 dp (100 plus 48) of the display height. Example at density 2 on
     * a 1920 px display: the threshold is 1920 - 200 - 96 = 1624, so drag y 1500 with a 200 px
     * header and no scroll gives 1700 and counts as near the bottom.
     */
    public boolean isDragNearBottomOfTablet(DragEvent event, HorizontalScrollView tilesList) {

        int y;
        LinearLayout parent = (LinearLayout) tilesList.getParent();

        WindowManager wm = (WindowManager) ((HomeTablet) context).getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        y = size.y;

        View topBar = parent.findViewById(R.id.home_visual);

        if ((int) (event.getY() + topBar.getHeight() - tilesList.getScrollY()) > y - dpToPx(100) - dpToPx(48))
            return true;

        return false;
    }

    /**
     * Same bottom-band test for the default mode. Here home_visual is looked up under the given
     * layout, and the scroll offset comes from the layout's parent when that parent is a
     * ScrollView, otherwise from the layout itself.
     */
    public boolean isDragNearBottomOfLayout(DragEvent event, LinearLayout tilesList) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int y = size.y;

        View topBar = tilesList.findViewById(R.id.home_visual);

        int scrollY = tilesList.getParent() instanceof ScrollView ? ((ScrollView) tilesList.getParent()).getScrollY() : tilesList.getScrollY();
        if ((int) (event.getY() + topBar.getHeight() - scrollY) > y - dpToPx(100) - dpToPx(48))
            return true;

        return false;
    }

    /**
     * Moves tile into targetTile's row at targetTile's index when the two sit in different rows of
     * a common section, the tile's grandparent. Every row between them passes one tile along, so
     * row lengths are kept. Example: dragging from row 2 to row 0 pushes row 0's last tile to the
     * front of row 1 and row 1's last tile to the front of row 2, filling the gap the dragged tile
     * left; the dragged tile then enters row 0.
     */
    public final void moveTileTo(View tile, View targetTile, boolean animated)  {

        switch (mode){
            case 0:
                HomeField movedTile = findFieldForView(tile);

                LinearLayout homeFieldSection = (LinearLayout) tile.getParent().getParent();
                ViewGroup oldParent = (ViewGroup) tile.getParent();
                ViewGroup newParent = (ViewGroup) targetTile.getParent();

                int oldParentCount = oldParent.getChildCount();
                int newParentCount = newParent.getChildCount();

                // Counted before the tile is removed, for the two-tile swap check at the end.
                int totalTiles = oldParentCount + newParentCount;

                int oldParentIndex = homeFieldSection.indexOfChild(oldParent);
                int newParentIndex = homeFieldSection.indexOfChild(newParent);

                int oldTileIndex = oldParent.indexOfChild(tile);
                int newTileIndex = newParent.indexOfChild(targetTile);

                // True when the target row precedes the source row, so the displaced tiles travel
                // toward later rows.
                boolean movingDown = oldParentIndex > newParentIndex;

                int from = Math.min(oldParentIndex, newParentIndex);
                int to = Math.max(oldParentIndex, newParentIndex);

                // equals 2 when the moved tile has tileSize 2 or the last affected row is row 2;
                // in that case the neighbouring tile is moved along
                int pairMarker = movedTile.tileSize;
                if (pairMarker != 2)
                    pairMarker = to;

                // Detached first so the source row already has its gap when the shifting starts;
                // the loops only take tiles from rows that hold at least two.
                oldParent.removeView(tile);

                try {

                    if (movingDown) {
                        // Row that supplies the next tile. It advances only after a move, to the
                        // row just filled, so each row hands on its last tile after receiving one.
                        int sourceRow = from;
                        for (int i = from; i < to; i++) {
                            ViewGroup fromRow = (ViewGroup) homeFieldSection.getChildAt(sourceRow);
                            ViewGroup toRow = (ViewGroup) homeFieldSection.getChildAt(i + 1);

                                if (fromRow.getChildCount() >= 2) {
                                    // The row's last tile moves on. When pairing applies, the tile
                                    // before it goes too, and both land at the front of the next
                                    // row in their old order: the pair at 0 and toMove at 1.
                                    View toMove = fromRow.getChildAt(fromRow.getChildCount() - 1);
                                    View pairedTile = null;
                                    if (pairMarker == 2)
                                        pairedTile = fromRow.getChildAt(fromRow.getChildCount() - 2);

                                    // The next row's current first tile, read before insertion and
                                    // null for an empty row. It gets a slide only when the dragged
                                    // tile was not first in its own row.
                                    View toAnimate = toRow.getChildAt(0);
                                    if (toRow.getChildCount() > 0){
                                        HomeField targetField = findFieldForView(toRow.getChildAt(0));
                                        if (targetField != null) {
                                            // A row led by a tileSize 2 tile is skipped. sourceRow
                                            // is not advanced, so the next pass takes from the
                                            // same row and puts its tile one row further on.
                                            if (targetField.tileSize == 2)
                                                continue;
                                        }
                                    }

                                    toMove.clearAnimation();
                                    fromRow.removeView(toMove);
                                    if (pairedTile != null) {
                                        fromRow.removeView(pairedTile);
                                        toRow.addView(pairedTile,0);
                                        toRow.addView(toMove,1);
                                    }
                                    else
                                        toRow.addView(toMove,0);


                                    // Direction 1 slides the moved tiles in from one width to
                                    // their left, matching their shift toward later positions.
                                    if (animated) {
                                        startEntryAnimation(1, toMove);
                                        if (pairedTile != null)
                                            startEntryAnimation(1, pairedTile);
                                    }
                                    if (oldTileIndex > 0 && animated && toAnimate != null)
                                        startEntryAnimation(1, toAnimate);

                                    // Advances only after a successful move, so a skipped row
                                    // keeps the same supplier.
                                    sourceRow = i + 1;
                                }
                        }
                    } else {

                        for (int i = to; i > from; i--) {
                            // Always the row at index to, which is lowered to i - 1 after each
                            // move, so the supplier follows the chain backward toward from.
                            // Example: rows 0 to 2 with the tile leaving row 0: row 2's first tile
                            // goes to the end of row 1, then row 1's first tile goes to the end of
                            // row 0.
                            ViewGroup fromRow = (ViewGroup) homeFieldSection.getChildAt(to);
                            ViewGroup toRow = (ViewGroup) homeFieldSection.getChildAt(i - 1);

                            int heightFrom = fromRow.getChildCount();

                            if (heightFrom >= 2) {

                                // The first tile, plus the second when pairing applies, is
                                // appended to the end of the previous row.
                                View toMove = fromRow.getChildAt(0);
                                View pairedTile = null;
                                if (pairMarker == 2)
                                    pairedTile = fromRow.getChildAt(1);

                                View toAnimate = toRow.getChildAt(0);

                                if (toRow.getChildCount() > 0) {
                                    HomeField targetField = findFieldForView(toRow.getChildAt(0));
                                    if (targetField != null) {
                                        // As in the forward pass, to is left unchanged on a skip,
                                        // so the next pass takes a tile from the same source row
                                        // into the row one further back.
                                        if (targetField.tileSize == 2) {
                                            continue;
                                        }
                                    }
                                }

                                // Mirror of the forward pass: the previous row's first tile slides
                                // only when the dragged tile was first in its row.
                                if (oldTileIndex < 1 && animated && toAnimate != null)
                                    startEntryAnimation(0, toAnimate);

                                if (toMove != null) {
                                    toMove.clearAnimation();
                                    fromRow.removeView(toMove);
                                    toRow.addView(toMove);
                                    if (animated)
                                        startEntryAnimation(0, toMove);
                                }

                                if (pairedTile != null) {
                                    pairedTile.clearAnimation();
                                    fromRow.removeView(pairedTile);
                                    toRow.addView(pairedTile);
                                    if (animated)
                                        startEntryAnimation(0, pairedTile);
                                }

                                to = i - 1;
                            }
                        }
                    }
                    // addView rejects an index beyond the child count, so after paired tiles have
                    // shifted the index is clamped to append instead.
                    if (pairMarker == 2 && newTileIndex > newParent.getChildCount())
                        newTileIndex = newParent.getChildCount();

                    // When the insert would append after a last child that is blank or has no
                    // field, the tile goes just before it, so a trailing placeholder stays last.
                    // Example: a row of three whose last child is blank turns index 3 into 2.
                    View lastChild = newParent.getChildAt(newParent.getChildCount() - 1);
                    if (lastChild != null) {
                        HomeField field = findFieldForView(lastChild);
                        if ((field != null && field.blank && newTileIndex == newParent.getChildCount()) || (field == null && newTileIndex == newParent.getChildCount()))
                            newTileIndex = newParent.getChildCount() - 1;
                    }

                    newParent.addView(tile, newTileIndex);

                    // With only two tiles across both rows, as with one tile in each, no shifting
                    // happened, so sending targetTile back to the old row turns the move into a
                    // swap.
                    if (totalTiles == 2) {
                        newParent.removeView(targetTile);
                        oldParent.addView(targetTile);
                    }

                    // The entry slide starts only on a view without an animation, so clearing
                    // first lets the target tile slide even if an earlier step in this move
                    // animated it.
                    targetTile.clearAnimation();

                    // The target tile enters from the left when tiles shift toward later rows, and
                    // from the right otherwise.
                    if (animated) {
                        startEntryAnimation(movingDown ? 1 : 0, targetTile);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same row-shifting scheme as mode 0, but without tile pairing, the blank-tail
            // adjustment, the two-tile swap or a try block, and the slides use startExitAnimation.
            default:
                LinearLayout parent = (LinearLayout) tile.getParent().getParent();
                ViewGroup oldParent1 = (ViewGroup) tile.getParent();
                ViewGroup newParent1 = (ViewGroup) targetTile.getParent();

                int oldParentIndex1 = parent.indexOfChild(oldParent1);
                int newParentIndex1 = parent.indexOfChild(newParent1);

                int oldTileIndex1 = oldParent1.indexOfChild(tile);
                int newTileIndex1 = newParent1.indexOfChild(targetTile);

                boolean movingDown1 = oldParentIndex1 > newParentIndex1;

                int from1 = Math.min(oldParentIndex1, newParentIndex1);
                int to1 = Math.max(oldParentIndex1, newParentIndex1);

                {
                    oldParent1.removeView(tile);

                    if (movingDown1) {
                        // Supplier row for the forward pass; it advances only after a move, as in
                        // mode 0.
                        int sourceRow = from1;
                        for (int i = from1; i < to1; i++) {
                            ViewGroup fromRow = (ViewGroup) parent.getChildAt(sourceRow);
                            ViewGroup toRow = (ViewGroup) parent.getChildAt(i + 1);

                            if(fromRow.getChildCount() >= 2) {
                                View toMove = fromRow.getChildAt(fromRow.getChildCount() - 1);
                                View toAnimate = toRow.getChildAt(0);

                                if (toRow.getChildCount() > 0) {
                                    HomeField targetField = findFieldForView(toRow.getChildAt(0));
                                    if (targetField != null) {
                                        if (targetField.tileSize == 2)
                                            continue;
                                    }
                                }

                                toMove.clearAnimation();
                                fromRow.removeView(toMove);
                                toRow.addView(toMove, 0);
                                if (animated)
                                    startExitAnimation(1, toMove);

                                // The next row's former first tile slides only when the dragged
                                // tile was not first in its row.
                                if (oldTileIndex1 > 0 && animated)
                                    startExitAnimation(1, toAnimate);

                                sourceRow = i + 1;
                            }
                        }
                    } else {
                        for (int i = to1; i > from1; i--) {
                            // Source row is the row at index to1, lowered after each move, so the
                            // tiles chain backward toward from1.
                            ViewGroup fromRow = (ViewGroup) parent.getChildAt(to1);
                            ViewGroup toRow = (ViewGroup) parent.getChildAt(i - 1);

                            if(fromRow.getChildCount() >= 2) {

                                View toMove = fromRow.getChildAt(0);
                                View toAnimate = toRow.getChildAt(0);

                                if (toRow.getChildCount() > 0){
                                    HomeField targetField = findFieldForView(toRow.getChildAt(0));
                                    if (targetField != null) {
                                        if (targetField.tileSize == 2) {
                                            continue;
                                        }
                                    }
                                }

                                if (oldTileIndex1 < 1 && animated && toAnimate != null)
                                    startExitAnimation(0, toAnimate);

                                toMove.clearAnimation();
                                fromRow.removeView(toMove);
                                toRow.addView(toMove);
                                if (animated)
                                    startExitAnimation(0, toMove);

                                // A skipped row leaves to1 unchanged, so the same source feeds the
                                // next row back.
                                to1 = i - 1;
                            }
                        }
                    }

                    // Uses targetTile's index as it was before the shifting, so the tile takes
                    // that slot in the target row after the row's changes.
                    newParent1.addView(tile, newTileIndex1);
                    targetTile.clearAnimation();

                    if (animated) {
                        startExitAnimation(movingDown1 ? 1 : 0,targetTile);
                    }
                }
                break;
        }

    }

    /**
     * Slides the view into its place from one view size away: 0 starts one width to the right, 1
     * one width to the left, 2 one height below and 3 one height above. Any other value starts an
     * empty set. The start and end points include the view's own scroll offsets. A view that
     * already has an animation is left alone, so repeated drag-location events do not restart a
     * running slide. Example: a 300 px wide view with no scroll and direction 0 moves from offset
     * 300 to 0 over 250 ms.
     */
    public static void startEntryAnimation(int direction, View to) {

        if (to.getAnimation() == null) {

            AnimationSet set = new AnimationSet(true);
            switch (direction) {
                case 0:// entry from right to left
                    set.addAnimation(createDragSlideAnimation(new Point(to.getScrollX() + to.getWidth(), to.getScrollY()), new Point(to.getScrollX(), to.getScrollY())));
                    break;
                case 1: // entry from left to right
                    set.addAnimation(createDragSlideAnimation(new Point(to.getScrollX() - to.getWidth(), to.getScrollY()), new Point(to.getScrollX(), to.getScrollY())));
                    break;
                case 2:
                    set.addAnimation(createDragSlideAnimation(new Point(to.getScrollX(), to.getScrollY() + to.getHeight()), new Point(to.getScrollX(), to.getScrollY())));
                    break;
                case 3:
                    set.addAnimation(createDragSlideAnimation(new Point(to.getScrollX(), to.getScrollY() - to.getHeight()), new Point(to.getScrollX(), to.getScrollY())));
                    break;

            }

            // The end listener receives code 0 here and code 1 from startExitAnimation, together
            // with the animated view.
            set.setAnimationListener(new AnimationEndListener(0, to));
            to.clearAnimation();
            to.startAnimation(set);
        }
    }

    /**
     * Same offsets, direction codes and already-animating guard as startEntryAnimation, built from
     * createDropSlideAnimation. It also ends with the view at its own position and reports to the
     * end listener with code 1.
     */
    public static void startExitAnimation(int direction, View from) {

        if (from.getAnimation() == null) {

            AnimationSet set = new AnimationSet(true);

            switch (direction) {
                case 0:// slide in from right to left
                    set.addAnimation(createDropSlideAnimation(new Point(from.getScrollX() + from.getWidth(), from.getScrollY()), new Point(from.getScrollX(), from.getScrollY())));
                    break;
                case 1: // slide in from left to right
                    set.addAnimation(createDropSlideAnimation(new Point(from.getScrollX() - from.getWidth(), from.getScrollY()), new Point(from.getScrollX(), from.getScrollY())));
                    break;
                case 2:
                    set.addAnimation(createDropSlideAnimation(new Point(from.getScrollX(), from.getScrollY() + from.getHeight()), new Point(from.getScrollX(), from.getScrollY())));
                    break;
                case 3:
                    set.addAnimation(createDropSlideAnimation(new Point(from.getScrollX(), from.getScrollY() - from.getHeight()), new Point(from.getScrollX(), from.getScrollY())));
                    break;

            }

            set.setAnimationListener(new AnimationEndListener(1, from));
            from.clearAnimation();
            from.startAnimation(set);
        }
    }


    /**
     * Returns true for every event, which keeps this view receiving the rest of the drag,
     * including location updates, the drop and the end event. Both modes read the dragged tile
     * from the local state set in onLongClick.
     */
    @Override
    public final boolean onDrag(View v, DragEvent event) {
        switch(mode){
            case 0:
                View dragView = (View) event.getLocalState();

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        LinearLayout tilesLayout = (LinearLayout) v;
                        try {

                            HomeField draggedField = findFieldForView(dragView);

                            // A dragged blank tile changes nothing and also triggers no
                            // auto-scroll.
                            if (draggedField.blank) {

                                break;

                            }

                            ViewGroup theOldParent = (ViewGroup) dragView.getParent();
                            LinearLayout theNewParent = null;

                            // Takes the row whose vertical span, widened by 5 px on each side,
                            // contains the drag y. Where two widened spans overlap, the later row
                            // wins because the loop keeps the last match. When no row matches, the
                            // first row is used.
                            for (int i = 0; i < tilesLayout.getChildCount(); i++) {
                                if (event.getY() > tilesLayout.getChildAt(i).getY() - 5 && event.getY() <= tilesLayout.getChildAt(i).getY() + tilesLayout.getChildAt(i).getHeight() + 5) {
                                    theNewParent = (LinearLayout) tilesLayout.getChildAt(i);

                                }
                            }

                            if (theNewParent == null) {
                                theNewParent = (LinearLayout) tilesLayout.getChildAt(0);
                            }

                            // The HorizontalScrollView sits two levels above the row container,
                            // and the home_visual header sits in the scroll view's parent.
                            HorizontalScrollView hsvLayout = (HorizontalScrollView) ((LinearLayout) tilesLayout.getParent()).getParent();
                            View top = ((LinearLayout) hsvLayout.getParent()).findViewById(R.id.home_visual);

                            int dragY = (int) event.getY();
                            // Near the top, with drag y plus header height above the scroll
                            // position plus 100 dp, it scrolls up 20 dp per event and goes
                            // straight to the top once within 100 dp of it. Example at density 2:
                            // scroll 600, header 200 and drag y 450 give 650 < 800, so it scrolls
                            // to 560.
                            if (dragY + top.getHeight() < hsvLayout.getScrollY() + dpToPx(100)) {
                                hsvLayout.smoothScrollTo(hsvLayout.getScrollX(), hsvLayout.getScrollY() - dpToPx(20));

                                if (hsvLayout.getScrollY() <= dpToPx(100)) {
                                    hsvLayout.smoothScrollTo(hsvLayout.getScrollX(), 0);
                                }
                            }

                            if (isDragNearBottomOfTablet(event, hsvLayout)) {
                                hsvLayout.smoothScrollTo(hsvLayout.getScrollX(), hsvLayout.getScrollY() + dpToPx(20));
                            }

                            // Horizontal edges: within a tenth of the scroll view's width from its
                            // right or left side, after removing the horizontal scroll, it scrolls
                            // 20 dp that way. Example: a 1000 px view at x 0 scrolls right past
                            // 900 and left below 100.
                            if ((int) event.getX() - hsvLayout.getScrollX() > ((int) hsvLayout.getX() + hsvLayout.getWidth()) - (hsvLayout.getWidth() / 10)) {
                                hsvLayout.smoothScrollTo(hsvLayout.getScrollX() + dpToPx(20), hsvLayout.getScrollY());
                            }

                            if ((int) event.getX() - hsvLayout.getScrollX() < (int) hsvLayout.getX() + (hsvLayout.getWidth() / 10)) {
                                hsvLayout.smoothScrollTo(hsvLayout.getScrollX() - dpToPx(20), hsvLayout.getScrollY());
                            }

                            // Same row: the hovered cell must hold content and have no running
                            // animation. The dragged tile is reinserted at the hovered tile's
                            // index, and the hovered tile slides in from the left when the dragged
                            // tile came from after it.
                            if (theOldParent.equals(theNewParent)) {
                                View hoveredChild = findChildAtDragPosition(event, theNewParent);
                                HomeField field = findFieldForView(hoveredChild);
                                if (hoveredChild != null && !field.blank && !hoveredChild.equals(dragView) && ((ViewGroup) hoveredChild).getChildCount() > 0 && hoveredChild.getAnimation() == null) {

                                    int hoveredIndex = theNewParent.indexOfChild(hoveredChild);
                                    int dragViewIndex = theNewParent.indexOfChild(dragView);

                                    boolean movingDown = dragViewIndex > hoveredIndex;

                                    startEntryAnimation(movingDown ? 1 : 0, hoveredChild);

                                    // Removing before inserting moves the dragged tile past the
                                    // hovered one in either direction. Example: in [A, B, C],
                                    // dragging A over C (index 2) removes A to give [B, C], then
                                    // inserts at 2 to give [B, C, A].
                                    theNewParent.removeView(dragView);
                                    theNewParent.addView(dragView, hoveredIndex);


                                } else {
                                    break;
                                }
                            } else {
                                // Different row: hand over to moveTileTo only for a non-blank
                                // target that is not tileSize 2 and is not animating.
                                View hoveredChild = findChildAtDragPosition(event, theNewParent);
                                HomeField field = findFieldForView(hoveredChild);
                                HomeField droppedField = findFieldForView(dragView);

                                // Moving to another row is refused for blank and tileSize 2 targets
                                // and for tiles still animating.
                                if (hoveredChild != null && !hoveredChild.equals(dragView) && field != null && hoveredChild.getAnimation() == null && !field.blank && field.tileSize != 2) {

                                    moveTileTo(dragView, hoveredChild, true);
                                } else {
                                    break;
                                }
                            }


                            for (int i = 0; i < tilesLayout.getChildCount(); i++) {

                                LinearLayout row = (LinearLayout) tilesLayout.getChildAt(i);

                                for (int j = 0; j < row.getChildCount(); j++) {

                                    View theView = row.getChildAt(j);

                                    if (theView != null) {
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) theView.getLayoutParams();
                                    }
                                }
                            }
                        }catch (Exception e) {

                            e.printStackTrace();
                        }

                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    // A drop on this view is followed by DRAG_ENDED, so within one drag the tile
                    // can be shown again and the order saved twice.
                    case DragEvent.ACTION_DRAG_ENDED:
                    case DragEvent.ACTION_DROP:
                        if (dragView != null)
                            dragView.setVisibility(View.VISIBLE);

                        ((HomeTablet) tilesHost).saveCurrentOrderOfFields(false);

                        break;
                    default:
                        break;
                }

                return true;
            // Default mode follows the same outline with a vertical ScrollView. It has no
            // horizontal auto-scroll and no blank-tile check, and it adds whole-row moves for
            // tileSize 2 tiles.
            default:
                View dragView1 = (View) event.getLocalState();

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        LinearLayout tilesLayout = (LinearLayout) v;
                        try {

                            ViewGroup theOldParent = (ViewGroup) dragView1.getParent();
                            LinearLayout theNewParent = null;

                            for (int i = 0; i < tilesLayout.getChildCount(); i++) {
                                if (event.getY() > tilesLayout.getChildAt(i).getY() - 5 && event.getY() <= tilesLayout.getChildAt(i).getY() + tilesLayout.getChildAt(i).getHeight() + 5) {
                                    theNewParent = (LinearLayout) tilesLayout.getChildAt(i);

                                }
                            }

                            if (theNewParent == null) {
                                theNewParent = (LinearLayout) tilesLayout.getChildAt(0);
                            }

                            // The ScrollView is the parent of homeLayout, which sits two levels
                            // above the row container; home_visual is looked up under homeLayout.
                            LinearLayout homeLayout = (LinearLayout) ((LinearLayout) tilesLayout.getParent()).getParent();
                            ScrollView scrollView = (ScrollView) homeLayout.getParent();
                            View top = (homeLayout).findViewById(R.id.home_visual);

                            int scrollY = ((ScrollView) homeLayout.getParent()).getScrollY();

                            int dragY = (int) event.getY();
                            // Set by the upward scroll so the bottom test cannot scroll down in
                            // the same event.
                            boolean intercepted = false;

                            // Scrolls up when drag y is less than header height plus scroll plus
                            // 100 dp, and goes straight to the top once the scroll is within 100
                            // dp of it.
                            if (dragY < top.getHeight() + scrollY + dpToPx(100)) {
                                scrollView.smoothScrollTo(scrollView.getScrollX(), scrollView.getScrollY() - dpToPx(20));
                                intercepted = true;
                                if (scrollView.getScrollY() <= dpToPx(100)) {
                                    scrollView.smoothScrollTo(scrollView.getScrollX(), 0);
                                }
                            }

                            if (isDragNearBottomOfLayout(event, homeLayout) && !intercepted) {
                                scrollView.smoothScrollTo(scrollView.getScrollX(), scrollView.getScrollY() + dpToPx(20));
                            }

                            if (theOldParent.equals(theNewParent)) {
                                // Same-row swap with the same reinsertion scheme as mode 0, slid
                                // with startExitAnimation instead.
                                View hoveredChild = findChildUnderDrag(event, theNewParent);
                                if (hoveredChild != null && !hoveredChild.equals(dragView1) && ((ViewGroup) hoveredChild).getChildCount() > 0 && hoveredChild.getAnimation() == null) {

                                    int hoveredIndex = theNewParent.indexOfChild(hoveredChild);
                                    int dragViewIndex = theNewParent.indexOfChild(dragView1);

                                    boolean movingDown = dragViewIndex > hoveredIndex;

                                    startExitAnimation(movingDown?1:0,hoveredChild);

                                    theNewParent.removeView(dragView1);
                                    theNewParent.addView(dragView1, hoveredIndex);

                                } else {
                                    break;
                                }
                            } else {
                                View hoveredChild = null;
                                // A dragged view that maps to no field stops the event here.
                                HomeField droppedField = findFieldForView(dragView1);

                                if (droppedField == null)
                                    break;

                                // In this mode a tileSize 2 tile moves its whole row rather than
                                // one tile. The source row is reinserted at the target row's
                                // index.
                                if (droppedField.tileSize == 2) {

                                    // Section holding the rows; dragToIndex is the hovered row's
                                    // index in it.
                                    ViewGroup parentDragFrom = (ViewGroup) theOldParent.getParent();
                                    int dragToIndex = parentDragFrom.indexOfChild(theNewParent);


                                    // The row move is refused, and the event returns at once, when
                                    // any child of the target row is an empty ViewGroup.
                                    for(int i = 0; i <theNewParent.getChildCount();i++){
                                        ViewGroup checkParent = (ViewGroup) theNewParent.getChildAt(i);
                                        if(checkParent.getChildCount() > 0)
                                            continue;
                                        else
                                            return true;
                                    }


                                    // Only a non-empty target row with no running animation moves.
                                    // When the source row sits after the target, the target row
                                    // slides in from above (3), otherwise from below (2). The
                                    // source row is then reinserted at the target's index.
                                    // Example: in [R0, R1, R2], dragging from R2 over R0 gives
                                    // [R2, R0, R1], and dragging from R0 over R2 gives [R1, R2,
                                    // R0].
                                    if(theNewParent.getChildCount() > 0) {
                                        if (theNewParent.getAnimation() == null){
                                            startExitAnimation(parentDragFrom.indexOfChild(theOldParent) > dragToIndex ? 3 : 2, theNewParent);
                                            parentDragFrom.removeView(theOldParent);
                                            parentDragFrom.addView(theOldParent, dragToIndex);
                                        }
                                    }
                                    return true;
                                } else {
                                    // A normal tile crosses rows only onto a hovered tile that
                                    // maps to a field, is not tileSize 2 and is not animating;
                                    // blank targets are allowed in this mode.
                                    hoveredChild = findChildUnderDrag(event, theNewParent);
                                    HomeField field = findFieldForView(hoveredChild);
                                    if (hoveredChild != null && !hoveredChild.equals(dragView1) && field != null && hoveredChild.getAnimation() == null && field.tileSize != 2) {
                                        moveTileTo(dragView1, hoveredChild, true);
                                    } else {
                                        break;
                                    }
                                }


                            }

                            break;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // The same end handling as mode 0; the order save can run for both the drop
                    // and the end event.
                    case DragEvent.ACTION_DRAG_ENDED:
                    case DragEvent.ACTION_DROP:
                        if (dragView1 != null)
                            dragView1.setVisibility(View.VISIBLE);

                        tilesHost.saveCurrentOrderOfFields(false);
                        break;
                    default:
                        break;

                }
                return true;
        }
    }

    /**
     * Outside edit mode, a long click only turns edit mode on and consumes the click. In edit
     * mode, a cell with content is hidden and dragged, using its own view for both the shadow and
     * the local state that onDrag reads back. An empty cell returns false, leaving the click
     * unconsumed. The two branches differ only in casting tilesHost to HomeTablet.
     */
    @Override
    public final boolean onLongClick(View v) {
        switch(mode){
            case 0:
                boolean editMode = ((HomeTablet) tilesHost).isEditMode();
                if (!editMode) {
                    ((HomeTablet) tilesHost).setTilesEditMode(true);
                    return true;
                }

                int children = ((ViewGroup) v).getChildCount();
                if (children > 0) {
                    v.setVisibility(View.INVISIBLE);
                    v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
                    return true;
                } else
                    return false;
            default:
                boolean editMode1 = tilesHost.isEditMode();
                if (!editMode1) {
                    tilesHost.setTilesEditMode(true);
                    return true;
                }

                int children1 = ((ViewGroup) v).getChildCount();
                if (children1 > 0) {
                    v.setVisibility(View.INVISIBLE);
                    v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
                    return true;
                } else
                    return false;
        }
    }
}
