/*
 * Adds tap, long-press, checking and swipe-to-dismiss handling to a RecyclerView. A gesture
 * detector watches each touch through an item touch listener that never consumes it. Taps go to
 * onItemClick, which checks rows according to the choice mode before telling the listener, and
 * long presses go straight to the listener. Checked rows are kept by adapter position, and after
 * every change recountCheckedIds turns them into item ids and gives them to an adapter that is a
 * Selector. Swiping is set up in setOnItemTouchListener; a swipe removes the row through an
 * ItemTouchAdapter and moves later checked positions down by one.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.tools;

import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds clicks, long clicks, checked items (single or multiple choice) and swipe-to-dismiss to a
 * RecyclerView. Checked and expanded item ids are handed to an adapter that is a Selector.
 */
public class RecyclerItemInteractionPlugin {

    /**
     * NONE never checks, SINGLE keeps at most one row checked, and MULTIPLE toggles each tapped
     * row.
     */
    public enum ChoiceMode {
        NONE,
        SINGLE,
        MULTIPLE
    }

    public interface OnItemInteractionListener {
        void onItemClicked(RecyclerView recyclerView, RecyclerView.ViewHolder holder);

        boolean onItemLongClicked(RecyclerView recyclerView, RecyclerView.ViewHolder holder);
    }

    public interface OnItemTouchListener {
        void onItemDismiss(RecyclerView.ViewHolder holder);
    }

    /** Decides whether a clicked item may become checked. */
    public interface OnItemSelectListener {
        /**
         * Returning false leaves the row's checked state alone; onItemClicked is still called.
         */
        boolean onItemSelected(RecyclerView recyclerView, RecyclerView.ViewHolder holder);
    }

    public interface ItemTouchAdapter {
        void dismissItem(int position);

        void moveItem(int fromPosition, int toPosition);
    }

    public interface Selector {
        void setCheckedItemsIds(long[] ids);

        void setExpandedItemId(long expandedItemId);
    }

    private final RecyclerView mRecyclerView;
    /**
     * Keys are adapter positions, and only checked positions are stored, always with true, so the
     * size is the checked count.
     */
    private final SparseBooleanArray mCheckedPositions = new SparseBooleanArray();
    private ChoiceMode mChoiceMode = ChoiceMode.NONE;
    private OnItemSelectListener mOnItemSelectListener;
    private OnItemInteractionListener mOnItemInteractionListener;
    private OnItemTouchListener mOnItemTouchListener;
    private ItemTouchHelper mItemTouchHelper;

    public RecyclerItemInteractionPlugin(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Null when the touch falls between rows or on no row.
                RecyclerView.ViewHolder holder = holderAt(e);
                // A tap on a button inside the row (its menu, its switch) is the button's alone.
                if (holder != null && !onChildWithClickListener(holder.itemView,
                        e.getX() - holder.itemView.getLeft(), e.getY() - holder.itemView.getTop())) {
                    onItemClick(holder);
                }
                return holder != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null && mOnItemInteractionListener != null) {
                    mOnItemInteractionListener.onItemLongClicked(mRecyclerView, holder);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                // Returning false lets the RecyclerView and its rows still get every event, so
                // scrolling and in-row buttons keep working.
                return false;
            }
        });
    }

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : mRecyclerView.getChildViewHolder(child);
    }

    /** Whether a point of the view, in its own coordinates, lies on a view inside it that has its own click listener. */
    private static boolean onChildWithClickListener(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        // Walks from the last child first, so where children overlap the one drawn on top decides.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // Converts the point into the child's own coordinates: with no scroll, x = 50 and the
            // child's left at 40 gives childX 10. The recursive call below uses these coordinates
            // to search deeper.
            float childX = x + group.getScrollX() - child.getLeft();
            float childY = y + group.getScrollY() - child.getTop();
            if (child.getVisibility() == View.VISIBLE && childX >= 0 && childY >= 0
                    && childX < child.getWidth() && childY < child.getHeight()
                    && (child.hasOnClickListeners() || onChildWithClickListener(child, childX, childY))) {
                return true;
            }
        }
        return false;
    }

    /** What a tap on the row does: check it (in a choice mode), then tell the listener. */
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // NO_POSITION while the row is being removed or the adapter has changes not yet laid out,
        // so the tap is dropped.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mChoiceMode != ChoiceMode.NONE
                && (mOnItemSelectListener == null || mOnItemSelectListener.onItemSelected(mRecyclerView, holder))) {
            // In SINGLE the tapped row is always checked, also when it already was. In MULTIPLE it
            // flips: position 3 checked becomes unchecked.
            setItemChecked(position, mChoiceMode == ChoiceMode.SINGLE || !mCheckedPositions.get(position));
        }
        if (mOnItemInteractionListener != null) {
            mOnItemInteractionListener.onItemClicked(mRecyclerView, holder);
        }
    }

    public void setChoiceMode(ChoiceMode choiceMode) {
        setChoiceMode(choiceMode, null);
    }

    public void setChoiceMode(ChoiceMode choiceMode, OnItemSelectListener onItemSelectListener) {
        mChoiceMode = choiceMode;
        mOnItemSelectListener = onItemSelectListener;
        // Changing the mode or listener clears every check, and the adapter is sent an empty id
        // list.
        mCheckedPositions.clear();
        recountCheckedIds();
    }

    public RecyclerItemInteractionPlugin setOnItemInteractionListener(OnItemInteractionListener listener) {
        mOnItemInteractionListener = listener;
        return this;
    }

    public RecyclerItemInteractionPlugin setOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListener = listener;
        // The helper is built and attached only once; later calls only swap the listener that the
        // callback reads. Rows swipe left or right, and dragging is off because the drag
        // directions are 0.
        if (mItemTouchHelper == null) {
            mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // Read before the listener and the adapter act, since removing the row changes
                    // its position.
                    int position = viewHolder.getAdapterPosition();
                    if (mOnItemTouchListener != null) {
                        mOnItemTouchListener.onItemDismiss(viewHolder);
                    }
                    // Without an ItemTouchAdapter nothing is removed and the checked positions
                    // stay as they were.
                    if (position != RecyclerView.NO_POSITION && mRecyclerView.getAdapter() instanceof ItemTouchAdapter) {
                        ((ItemTouchAdapter) mRecyclerView.getAdapter()).dismissItem(position);
                        shiftCheckedPositions(position);
                    }
                }
            });
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        }
        return this;
    }

    public void setItemChecked(int position, boolean checked) {
        // Negative positions, NO_POSITION among them, are ignored.
        if (position < 0) {
            return;
        }
        // In SINGLE, setItemChecked(p, false) clears every check, not just p.
        if (mChoiceMode == ChoiceMode.SINGLE) {
            mCheckedPositions.clear();
        }
        if (checked) {
            mCheckedPositions.put(position, true);
        } else {
            mCheckedPositions.delete(position);
        }
        recountCheckedIds();
    }

    /**
     * The live array, not a copy; changes made through it are not sent to the adapter until
     * recountCheckedIds runs.
     */
    public SparseBooleanArray getCheckedItemPositions() {
        return mCheckedPositions;
    }

    private void shiftCheckedPositions(int removedPosition) {
        // Keys are renumbered, so a new array is built and copied back. Example: checked {1, 4, 6}
        // with 4 removed becomes {1, 5}.
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < mCheckedPositions.size(); i++) {
            int key = mCheckedPositions.keyAt(i);
            if (key != removedPosition) {
                shifted.put(key > removedPosition ? key - 1 : key, mCheckedPositions.valueAt(i));
            }
        }
        mCheckedPositions.clear();
        for (int i = 0; i < shifted.size(); i++) {
            mCheckedPositions.put(shifted.keyAt(i), shifted.valueAt(i));
        }
        recountCheckedIds();
    }

    public int getCheckedItemCount() {
        return mCheckedPositions.size();
    }

    /** Hands the ids of the checked positions to the adapter, dropping positions that are gone. */
    public void recountCheckedIds() {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Sized before pruning, so it can be longer than the number of ids; count and the copy
        // below trim it.
        long[] ids = new long[mCheckedPositions.size()];
        int count = 0;
        // Positions at or past the adapter's item count are dropped, walking backwards so that
        // removeAt does not skip an entry.
        for (int i = mCheckedPositions.size() - 1; i >= 0; i--) {
            if (mCheckedPositions.keyAt(i) >= adapter.getItemCount()) {
                mCheckedPositions.removeAt(i);
            }
        }
        for (int i = 0; i < mCheckedPositions.size(); i++) {
            ids[count++] = adapter.getItemId(mCheckedPositions.keyAt(i));
        }
        // Pruning happens for any adapter, but only a Selector is told the ids.
        if (adapter instanceof Selector) {
            long[] checkedIds = new long[count];
            System.arraycopy(ids, 0, checkedIds, 0, count);
            ((Selector) adapter).setCheckedItemsIds(checkedIds);
        }
    }

    /** Marks one item as the selected one (the tool shown in the details pane), or none for -1. */
    public void recountSelectedItems(long selectedItemId) {
        // Bypasses mCheckedPositions, so the next recountCheckedIds replaces this id with the
        // checked ones.
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter instanceof Selector) {
            ((Selector) adapter).setCheckedItemsIds(selectedItemId == -1 ? new long[0] : new long[]{selectedItemId});
        }
    }

    /**
     * The id goes to the adapter unchanged.
     */
    public void updateExpandedItems(long expandedItemId) {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter instanceof Selector) {
            ((Selector) adapter).setExpandedItemId(expandedItemId);
        }
    }
}
