/*
 * Handles long-press and drag-and-drop reordering of home-screen tiles on tablets. A long click
 * first switches the tile handler into edit mode; in edit mode it hides the pressed tile and
 * starts a drag that carries that tile as local state. Drag events then arrive on a vertical
 * LinearLayout of row containers. Each location event scrolls the surrounding HorizontalScrollView
 * near its edges, finds the row and tile under the pointer, swaps tiles in a row or shifts them
 * across rows with slide animations, and then resets right margins. Drop and drag-end show the
 * tile again and ask the handler to save the order.
 */
package de.veldalin.bosch.toolbox2.home.tablet.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.adapter.HomeMenuFragmentAdapter;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.home.util.TileHandler;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance serves every drag, so fields such as parentPage keep their values from one
 * drag to the next. getInstance must run before the listener is used, because it binds the
 * context, handler and pages that the drag code reads.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeDragEventTablet implements View.OnDragListener, View.OnLongClickListener {

	private static final String LOG_TAG = HomeDragEventTablet.class
			.getSimpleName();

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static HomeDragEventTablet homeDragEvent = null;

	private boolean canSwitchPage = true;
	/**
	 * Page the dragged tile is on. It starts at 1 and is only ever set to a target page index. At
	 * 1, moves across rows stay on the page; any other value routes them through
	 * moveViewBetweenPages toward page 1.
	 */
	private int parentPage = 1;

	/**
	 * Distance in dp to scroll on each location event near an edge. For example, at density 2.0
	 * dpToPx turns it into 40 px.
	 */
	private static final int SCROLL_OFFSET = 20;
	private static final int SCROLL_BORDER = 100;

	/**
	 * Direction codes matched by the numeric cases in playAnimOnView. RIGHT makes a view slide in
	 * from one width to its left, and LEFT from one width to its right.
	 */
	private static final int RIGHT = 1, LEFT = 0, UP = 2, DOWN = 3;
	private static final int ANIM_DURATION = 250;
	private static final int SWITCH_PAGE_TIME = 600;

	private TileHandler editHandler;
	/**
	 * Index within its row of the tile last hit by getHoveredView, or -1 when no tile was hit.
	 */
	private int indexHoveredView = -1;
	private List<List<HomeField>> pages;
	private Context context;

	private HomeDragEventTablet() {
	}

	/**
	 * Overwrites pages, context and editHandler on every call, not only the first, so the latest
	 * caller's values win. The context must be an Activity, because dpToPx casts it to one.
	 */
	public static HomeDragEventTablet getInstance(Context context,
			TileHandler editHandler) {
		if (homeDragEvent == null) {
			homeDragEvent = new HomeDragEventTablet();
		}
		homeDragEvent.pages = HomeMenuFragmentAdapter.pages;
		homeDragEvent.context = context;
		homeDragEvent.editHandler = editHandler;
		return homeDragEvent;
	}

	@Override
	public boolean onLongClick(View v) {
		// The first long press only turns on edit mode and still consumes the click. Dragging is
		// possible only in edit mode and only for views that have children.
		if (editHandler.isEditMode()) {
			if (isViewValid(v)) {
				v.setVisibility(View.INVISIBLE);
				// The tile is hidden so that only its drag shadow shows, and it is passed as local
				// state so that onDrag can retrieve it. onDragEnded makes it visible again.
				v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
			} else {
				return false;
			}
		} else {
			editHandler.setTilesEditMode(true);
		}
		return true;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {

		View view = (View) event.getLocalState();

		// Only drop, location and drag-end do work. The other actions fall through to the shared
		// return of true.
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			break;

		case DragEvent.ACTION_DRAG_ENTERED:
			break;

		case DragEvent.ACTION_DRAG_EXITED:
			break;

		// Drop and the later drag-end both call onDragEnded, so the tile becomes visible again
		// even when the drag ends outside this target.
		case DragEvent.ACTION_DROP:
			Log.v(LOG_TAG, "ACTION_DROP");
			// The cast requires this listener to be attached to the LinearLayout that holds the
			// row containers.
			onDragEnded(view, (LinearLayout) v, event);
			break;

		case DragEvent.ACTION_DRAG_LOCATION:
			Log.v(LOG_TAG, "ACTION_DRAG_LOCATION");
			onDragLocation(view, (LinearLayout) v, event);
			break;

		case DragEvent.ACTION_DRAG_ENDED:
			onDragEnded(view, (LinearLayout) v, event);
			break;

		default:
			break;
		}

		// Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the rest of
		// the drag's events.
		return true;
	}

	/**
	 * The whole handler is wrapped in a try/catch, so a failed cast or lookup during one location
	 * event is printed and the drag continues with the next event.
	 */
	private void onDragLocation(View view, LinearLayout v, DragEvent event) {
		try {
			HomeField field = getFieldByView(view);
			boolean tilesMoved = false;

			// A blank field marks a placeholder tile, and nothing is rearranged or scrolled for
			// it.
			if (field.isBlank()) {
				return;
			}

			Log.v(LOG_TAG, "onDragLocation Y: " + event.getY());

			ViewGroup parent = (ViewGroup) view.getParent();
			View hoveredView;
			LinearLayout containter = v;

			LinearLayout rowContainer = null;

			// detect current row layout container on which draggedView is
			// located
			for (int i = 0; i < containter.getChildCount(); i++) {
				// A row matches when the pointer lies within its bounds widened by 5 px. The loop
				// does not break, so where two rows overlap the later one wins. For example, with
				// rows spanning y 0–200 and 200–400, a pointer at y=198 matches both, and the
				// second row is chosen.
				if (event.getY() > containter.getChildAt(i).getY() - 5
						&& event.getY() <= containter.getChildAt(i)
								.getY()
								+ containter.getChildAt(i).getHeight() + 5) {
					rowContainer = (LinearLayout) containter.getChildAt(i);
				}
			}

			// When the pointer lies outside every widened row, the first row is used.
			if (rowContainer == null) {
				Log.v(LOG_TAG, "rowContainer == null");
				rowContainer = (LinearLayout) containter.getChildAt(0);
			}

			LinearLayout l1;
			HorizontalScrollView scroll1;

			// Assumes that the rows' container sits inside a LinearLayout, which sits inside the
			// HorizontalScrollView. Any other layout throws a ClassCastException, which the
			// surrounding catch handles.
			l1 = (LinearLayout) containter.getParent();
			scroll1 = (HorizontalScrollView) l1.getParent();

			// Scrolls up by SCROLL_OFFSET. When the scroll position is within 100 dp of the top,
			// it snaps to 0 instead of leaving a small gap.
			if (isOnTopEdge(event, scroll1)) {
				scroll1.smoothScrollTo(scroll1.getScrollX(), scroll1
						.getScrollY() - dpToPx(SCROLL_OFFSET));
				if (scroll1.getScrollY() <= dpToPx(100)) {
					scroll1.smoothScrollTo(scroll1.getScrollX(), 0);
				}
			}

			if (isOnBottomEdge(event, scroll1)) {
				scroll1.smoothScrollTo(scroll1.getScrollX(), scroll1
						.getScrollY() + dpToPx(SCROLL_OFFSET));
			}

			// Left and right edge zones are the outer tenth of the scroll view's width, checked in
			// isOnRightEdge and isOnLeftEdge.
			if (isOnRightEdge(event, scroll1)) {
				scroll1.smoothScrollTo(
						scroll1.getScrollX() + dpToPx(SCROLL_OFFSET),
						scroll1.getScrollY());
			}

			if (isOnLeftEdge(event, scroll1)) {
				Log.v(LOG_TAG, "scroll to left from" + scroll1.getScrollX()
						+ " to " + (scroll1.getScrollX() - dpToPx(SCROLL_OFFSET)));
				scroll1.smoothScrollTo(
						scroll1.getScrollX() - dpToPx(SCROLL_OFFSET),
						scroll1.getScrollY());
			}

			// case of moving a view witch is in same row
			if (parent.equals(rowContainer)) {

				// This is the same-row case. The null check on hoveredView runs first, so when no
				// tile is hit the null field is never dereferenced.
				hoveredView = getHoveredView(rowContainer, event);
				HomeField hoveredField = getFieldByView(hoveredView);

				// Skipping a tile that is still animating stops it from being swapped again by the
				// stream of location events before its slide has finished.
				if (hoveredView != null && !hoveredField.isBlank()
						&& !hoveredView.equals(view) && isViewValid(hoveredView)
						&& !isPlayingAnimation(hoveredView)) {

					int viewIndex = rowContainer.indexOfChild(view);
					int hoveredViewIndex = rowContainer.indexOfChild(hoveredView);
					tilesMoved = true;

					// case moving from left to right and moving from right to
					// left
					if (viewIndex > hoveredViewIndex) {
						// moveView reinserts the dragged tile at the hovered tile's old index. For
						// example, dragging C (index 2) over A (index 0) in [A,B,C] gives [C,A,B],
						// and A slides RIGHT.
						moveView(view, hoveredView, rowContainer,
								hoveredViewIndex, RIGHT);
					} else {
						moveView(view, hoveredView, rowContainer,
								hoveredViewIndex, LEFT);
					}
				}

			} else if (field != null) {

				hoveredView = getHoveredView(rowContainer, event);
				HomeField hoveredField = getFieldByView(hoveredView);

				// Double tiles (two positions occupied) are never a target when dragging across
				// rows.
				if (hoveredView != null && !hoveredView.equals(view)
						&& hoveredField != null && !isPlayingAnimation(hoveredView)
						&& !hoveredField.isBlank()
						&& hoveredField.getPositionsOccupied() != 2) {
					tilesMoved = true;

					if (parentPage == 1) {
						moveViewAndSortItemsBetween(view, hoveredView, true);
					} else {
						moveViewBetweenPages(view, hoveredView, parentPage, 1);
					}

				}

			}

			/** Refresh margin */
			if (tilesMoved) {
				// Every tile gets a 6 dp right margin except the last tile in its row, which gets
				// 0. In rows 0 and 1, all tiles keep 6 dp while HomeTablet.blankFirst or
				// HomeTablet.blankSecond is set.
				for (int i = 0; i < containter.getChildCount(); i++) {
					LinearLayout row = (LinearLayout) containter.getChildAt(i);

					for (int j = 0; j < row.getChildCount(); j++) {
						View tile = row.getChildAt(j);

						if (tile != null) {

							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tile
									.getLayoutParams();
							if ((i == 0 && HomeTablet.blankFirst)
									|| (i == 1 && HomeTablet.blankSecond)) {
								params.rightMargin = dpToPx(6);
							} else if (j < row.getChildCount() - 1) {

								params.rightMargin = dpToPx(6);
							} else {
								params.rightMargin = dpToPx(0);
							}
						}

					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Restores the visibility hidden in onLongClick. The view is null-checked because the drag's
	 * local state may be missing.
	 */
	private void onDragEnded(View view, LinearLayout v, DragEvent event) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		editHandler.saveCurrentOrderOfFields(false);
	}

	private void switchPage(final int amount, int time, final DragEvent event,
			final ViewGroup parent) {

		if (!canSwitchPage) {
			return;
		}
		canSwitchPage = false;

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (amount < 0 && isOnLeftEdge(event, parent)) {
					// left
				} else if (amount > 0 && isOnRightEdge(event, parent)) {

				}
				canSwitchPage = true;
			}
		}, SWITCH_PAGE_TIME);
	}

	/**
	 * Hit test in row coordinates. The pointer's X is compared to the tile's X directly, and its Y
	 * is first offset by the row's Y. The bounds are strict, so a pointer exactly on a border hits
	 * nothing. The first match is returned and its index recorded.
	 */
	private View getHoveredView(LinearLayout container, DragEvent event) {
		indexHoveredView = -1;

		for (int i = 0; i < container.getChildCount(); i++) {
			final View childAt = container.getChildAt(i);

			if (event.getX() > (int) childAt.getX()
					&& event.getX() < ((int) childAt.getX() + childAt.getWidth())
					&& event.getY() - container.getY() > (int) childAt.getY()
					&& event.getY() - container.getY() < ((int) childAt.getY() + childAt
							.getHeight())) {

				indexHoveredView = i;
				return childAt;
			}

		}

		return null;
	}

	/**
	 * Offsets are absolute pixels. Fill-after keeps the end offset applied once the animation
	 * stops. Callers pass the view's scroll position as the end point, which leaves the view where
	 * layout placed it.
	 */
	private TranslateAnimation createTranslateAnimation(Point oldOffset,
			Point newOffset) {

		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, oldOffset.x,
				TranslateAnimation.ABSOLUTE, newOffset.x,
				TranslateAnimation.ABSOLUTE, oldOffset.y,
				TranslateAnimation.ABSOLUTE, newOffset.y);

		translateAnimation.setDuration(ANIM_DURATION);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);

		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

		return translateAnimation;
	}

	/**
	 * Linear scan of the handler's tiles, comparing each tile's view with equals. Returns null
	 * when nothing matches, when the view is null, or when the iteration throws.
	 */
	public HomeField getFieldByView(View view) {

		try {
			Iterator iterator = editHandler.getTiles().iterator();

			while (iterator.hasNext()) {
				HomeField field = (HomeField) iterator.next();
				if (field.getView() != null && field.getView().equals(view)) {
					return field;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For example, with the parent at x 0 and width 1000, the right edge is x > 900 and the left
	 * edge is x < 100, using integer division of the width.
	 */
	private boolean isOnRightEdge(DragEvent event, ViewGroup parent) {
		return ((int) event.getX() > ((int) parent.getX()) + parent.getWidth()
				- (parent.getWidth() / 10));
	}

	private boolean isOnLeftEdge(DragEvent event, ViewGroup parent) {
		return ((int) event.getX() < ((int) parent.getX())
				+ (parent.getWidth() / 10));
	}

	/**
	 * a estimates the pointer's on-screen height: its Y, plus the height of the home_visual view
	 * above, minus the vertical scroll. b is the screen height less 148 dp. For example, at
	 * density 2 on a 1600 px screen, b = 1600-200-96 = 1304. With home_visual at 300 px, no scroll
	 * and the pointer at y 1010, a = 1310, so this is the bottom edge.
	 */
	private boolean isOnBottomEdge(DragEvent event, ViewGroup parent) {
		LinearLayout scrollParent = (LinearLayout) parent.getParent();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int screenHeight = -1;
		// Display.getSize is used when available; older platforms fall back to the deprecated
		// getHeight.
		if (ApiHelper.HAS_GET_SIZE_METHOD) {
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
		} else {
			screenHeight = display.getHeight();
		}

		View v = scrollParent.findViewById(R.id.home_visual);
		int a = (int) (event.getY() + v.getHeight() - parent.getScrollY());
		int b = screenHeight - dpToPx(100) - dpToPx(48);
		Log.v(LOG_TAG, "a = " + a + "   b = " + b);
		return a > b;
	}

	/**
	 * For example, at density 2 with home_visual at 300 px and a scroll of 500, the test y+300 <
	 * 700 holds for y < 400. With no scroll it needs y < -100.
	 */
	private boolean isOnTopEdge(DragEvent event, ViewGroup parent) {

		LinearLayout scrollParent = (LinearLayout) parent.getParent();
		View v = (View) scrollParent.findViewById(R.id.home_visual);

		return ((int) event.getY() + v.getHeight()) < parent.getScrollY()
				+ dpToPx(100);
	}

	/**
	 * The hovered tile's animation starts one slot to the side of its final position. After the
	 * reinsert shifts the hovered tile by one slot, it appears to slide into place.
	 */
	private void moveView(View view, View hoveredView, ViewGroup container,
			int hoveredViewIndex, int amount) {
		playAnimOnView(hoveredView, amount);

		container.removeView(view);
		container.addView(view, hoveredViewIndex);
	}

	/**
	 * Moves the last tile of a row, or its last two when child2 is given, to the front of the next
	 * row in the same order: child2 at 0, then child1 at 1. The former first tile of the next row
	 * slides only when viewIndex is above 0.
	 */
	private void moveViewsToRight(View child1, View child2,
			ViewGroup container, View nextChild, ViewGroup nextContainer,
			int viewIndex, boolean playAnim) {
		// Clearing the animation first lets playAnimOnView, which skips views that already have an
		// animation, start a fresh slide after the move.
		child1.clearAnimation();
		container.removeView(child1);

		if (child2 != null) {
			container.removeView(child2);
			nextContainer.addView(child2, 0);
			nextContainer.addView(child1, 1);
		} else {
			nextContainer.addView(child1, 0);
		}

		if (playAnim) {

			if (child1 != null) {
				playAnimOnView(child1, RIGHT);
			}

			if (child2 != null) {
				playAnimOnView(child2, RIGHT);
			}
		}

		if (viewIndex > 0) {
			if (playAnim && nextChild != null) {
				playAnimOnView(nextChild, RIGHT);
			}
		}
	}

	/**
	 * Appends the first tile, or first two tiles, of a row to the end of the previous row, keeping
	 * their order. The previous row's first tile slides only when viewIndex is 0.
	 */
	private void moveViewsToLeft(View child1, View child2, ViewGroup container,
			View nextChild, ViewGroup nextContainer, int viewIndex, boolean playAnim) {
		if (viewIndex < 1) {
			if (playAnim && nextChild != null) {
				playAnimOnView(nextChild, LEFT);
			}
		}

		if (child1 != null) {
			child1.clearAnimation();
			container.removeView(child1);
			nextContainer.addView(child1);

			if (playAnim) {
				playAnimOnView(child1, LEFT);
			}
		}

		if (child2 != null) {
			child2.clearAnimation();
			container.removeView(child2);
			nextContainer.addView(child2);

			if (playAnim) {
				playAnimOnView(child2, LEFT);
			}
		}

	}

	/**
	 * Handles a drag across rows. view1 is taken out of its row, each row between source and
	 * target passes its overflow on to the next so that row sizes hold, and view1 is then inserted
	 * at view2's index in view2's row.
	 */
	private void moveViewAndSortItemsBetween(View view1, View view2,
			boolean playAnim) {
		HomeField field = getFieldByView(view1);
		LinearLayout grandpaContainer = (LinearLayout) view1.getParent()
				.getParent();
		ViewGroup pViewParent = (ViewGroup) view1.getParent();
		ViewGroup viewParent = (ViewGroup) view2.getParent();

		// Counted before view1 is removed. A total of 2 means both rows held one tile each, and
		// the move becomes a plain swap further down.
		int nrTilesTotal = pViewParent.getChildCount()
				+ viewParent.getChildCount();

		int pViewIndex = grandpaContainer.indexOfChild(pViewParent);
		int viewIndex = grandpaContainer.indexOfChild(viewParent);
		int pTileIndex = pViewParent.indexOfChild(view1);
		int tileIndex = viewParent.indexOfChild(view2);

		boolean goRight;
		try {

			// Dragging to an earlier row (source index above target) pushes the tiles in between
			// forward, toward later rows. For example, from row 2 to row 0, rows 0 and 1 each hand
			// their last tile to the following row.
			if (pViewIndex > viewIndex) {
				goRight = true;
			} else {
				goRight = false;
			}

			int minContainerIndex = Math.min(pViewIndex, viewIndex);
			int maxContainerIndex = Math.max(pViewIndex, viewIndex);

			int extraIndex;
			// extraIndex is 2 for a double tile and otherwise the tile's own position count. The
			// checks below treat a value of 2 as "move two tiles per row".
			if (field.getPositionsOccupied() == 2) {
				extraIndex = field.getPositionsOccupied();
			} else {
				extraIndex = field.getPositionsOccupied();
			}
			pViewParent.removeView(view1);
			if (goRight) {
				// j is the row that currently gives tiles. It advances only after a move, so a row
				// blocked by a double tile at the start of the next row tries again with the row
				// after that. For example, if row 1 starts with a double tile, row 0's tail goes
				// straight to row 2.
				for (int i = minContainerIndex, j = minContainerIndex; i < maxContainerIndex; i++) {
					ViewGroup container = (ViewGroup) grandpaContainer
							.getChildAt(j);
					ViewGroup nextContainer = (ViewGroup) grandpaContainer
							.getChildAt(i + 1);

					// A row with fewer than two tiles never gives tiles away.
					if (container.getChildCount() >= 2) {
						View child1 = container.getChildAt(container
								.getChildCount() - 1);
						View child2 = null;

						if (extraIndex == 2) {
							child2 = container.getChildAt(container
									.getChildCount() - 2);
						}

						View nextChild = nextContainer.getChildAt(0);

						boolean swap = true;

						if (nextContainer.getChildCount() > 0
								&& getFieldByView(nextContainer.getChildAt(0)) != null) {

							HomeField double1 = getFieldByView(nextContainer
									.getChildAt(0));
							if (double1.getPositionsOccupied() == 2) {
								swap = false;
							}
						}

						if (swap) {
							moveViewsToRight(child1, child2, container,
									nextChild, nextContainer, pTileIndex,
									playAnim);
							j = i + 1;
						}
					}
				}

			} else {

				// Mirror of the loop above. Walks from the last row down, moving leading tiles
				// into the previous row.
				for (int i = maxContainerIndex, j = maxContainerIndex; i > minContainerIndex; i--) {
					ViewGroup container = (ViewGroup) grandpaContainer
							.getChildAt(j);
					ViewGroup nextContainer = (ViewGroup) grandpaContainer
							.getChildAt(i - 1);

					if (container.getChildCount() >= 2) {
						View child1 = container.getChildAt(0);
						View child2 = null;

						if (extraIndex == 2) {
							child2 = container.getChildAt(1);
						}

						View nextChild = nextContainer.getChildAt(0);

						boolean swap = true;

						if (nextContainer.getChildCount() > 0
								&& getFieldByView(nextContainer.getChildAt(0)) != null) {

							HomeField double1 = getFieldByView(nextContainer
									.getChildAt(0));
							if (double1.getPositionsOccupied() == 2)
								swap = false;
						}

						if (swap) {
							moveViewsToLeft(child1, child2, container,
									nextChild, nextContainer, pTileIndex,
									playAnim);
							j = i - 1;
						}

					}
				}
			}

			// Keeps tileIndex within the child count, since addView throws for an index past the
			// end.
			if (extraIndex == 2) {
				if (tileIndex > viewParent.getChildCount()) {
					tileIndex = viewParent.getChildCount();
				}
			}

			// When the target row ends with a blank or untracked tile and the insert would land
			// after it, view1 goes in before it instead. For example, in [X,Y,blank] an index of 3
			// becomes 2.
			View finalView = viewParent.getChildAt(viewParent.getChildCount() - 1);
			if (finalView != null) {
				HomeField finalField = getFieldByView(finalView);

				if ((finalField != null && finalField.isBlank() && tileIndex == viewParent
						.getChildCount())
						|| (finalField == null && tileIndex == viewParent
								.getChildCount())) {
					tileIndex = viewParent.getChildCount() - 1;
				}
			}

			viewParent.addView(view1, tileIndex);

			if (nrTilesTotal == 2) {
				viewParent.removeView(view2);
				pViewParent.addView(view2);
			}

			view2.clearAnimation();

			if (playAnim) {
				if (goRight) {
					playAnimOnView(view2, RIGHT);
				} else {
					playAnimOnView(view2, LEFT);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Tiles must be ViewGroups, because the cast throws for any other view type. A tile counts as
	 * valid when it has at least one child.
	 */
	private boolean isViewValid(View view) {
		ViewGroup currentContainer = (ViewGroup) view;
		if (currentContainer.getChildCount() > 0) {
			return true;
		}
		return false;
	}

	private boolean isLayoutValid(ViewGroup layout) {

		for (int j = 0; j < layout.getChildCount(); j++) {
			View tempView = layout.getChildAt(j);
			if (!isViewValid(tempView)) {
				return false;
			}
		}

		if (layout.getChildCount() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing while the view already has an animation, so repeated location events never
	 * restart a slide. The end listener clears the animation, so isPlayingAnimation turns false
	 * and the tile can move again. For example, with a width of 120 and no scroll, RIGHT animates
	 * x from -120 to 0. An unknown direction runs an empty set.
	 */
	private void playAnimOnView(final View view, int amount) {

		if (view.getAnimation() != null) {
			return;
		}

		AnimationSet set = new AnimationSet(true);

		switch (amount) {
		case 0:
			set.addAnimation(createTranslateAnimation(new Point(
					(int) (view.getScrollX() + view.getWidth()),
					(int) view.getScrollY()), new Point((int) view.getScrollX(),
					(int) view.getScrollY())));
			break;
		case 1:
			set.addAnimation(createTranslateAnimation(new Point(
					(int) (view.getScrollX() - view.getWidth()),
					(int) view.getScrollY()), new Point((int) view.getScrollX(),
					(int) view.getScrollY())));
			break;
		case 2:
			set.addAnimation(createTranslateAnimation(new Point(
					(int) view.getScrollX(),
					(int) (view.getScrollY() + view.getHeight())), new Point(
					(int) view.getScrollX(), (int) view.getScrollY())));

			break;
		case 3:
			set.addAnimation(createTranslateAnimation(
					new Point((int) view.getScrollX(),
							(int) (view.getScrollY() - view.getHeight())),
					new Point((int) view.getScrollX(), (int) view.getScrollY())));
			break;

		}

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				view.clearAnimation();
				view.postInvalidate();
			}
		});

		view.clearAnimation();
		view.startAnimation(set);

	}

	/**
	 * Forward means the source page index is above the target's. view1 swaps places with the
	 * target page's last tile and is sorted toward view2. The displaced tile takes view1's old
	 * slot and is sorted, without animation, toward the source page's first tile. A double tile at
	 * an end is skipped by using the neighbouring row.
	 */
	private void moveViewBetweenPages(View view1, View view2,
			int sourcePageIndex, int targetPageIndex) {

		boolean forward;
		if (sourcePageIndex > targetPageIndex) {
			forward = true;
		} else {
			forward = false;
		}

		ViewGroup viewParent = (ViewGroup) view1.getParent();
		int tileIndex = viewParent.indexOfChild(view1);
		ViewGroup pPageContainer = (ViewGroup) viewParent.getParent();

		ViewGroup pViewParent = (ViewGroup) view2.getParent();
		ViewGroup pContainer = (ViewGroup) pViewParent.getParent();

		if (forward) {
			ViewGroup lastRow = (ViewGroup) pContainer.getChildAt(pContainer
					.getChildCount() - 1);
			View lastView = lastRow.getChildAt(lastRow.getChildCount() - 1);
			if (isViewDoubleTile(lastView)) {
				lastRow = (ViewGroup) pContainer.getChildAt(pContainer
						.getChildCount() - 2);
				lastView = lastRow.getChildAt(lastRow.getChildCount() - 1);
			}

			int lastTileIndex = lastRow.indexOfChild(lastView);

			View firstView = ((ViewGroup) pPageContainer.getChildAt(0))
					.getChildAt(0);
			if (isViewDoubleTile(firstView)) {
				firstView = ((ViewGroup) pPageContainer.getChildAt(1))
						.getChildAt(0);
			}

			lastRow.removeView(lastView);// remove last tile
			viewParent.removeView(view1);
			lastRow.addView(view1, lastTileIndex);// add view1 on last position

			// Later location events now treat the tile as being on the target page and use in-page
			// sorting.
			parentPage = targetPageIndex;
			if (!view2.equals(lastView)) {
				moveViewAndSortItemsBetween(view1, view2, true);
			}

			viewParent.addView(lastView, tileIndex);
			if (!view1.equals(firstView)) {
				moveViewAndSortItemsBetween(lastView, firstView,
						false);
			}

		} else {// version backward
			// Mirror of the forward branch, using the target page's first tile and the source
			// page's last tile.
			ViewGroup firstRow = (ViewGroup) pContainer.getChildAt(0);
			View firstView = firstRow.getChildAt(0);
			if (isViewDoubleTile(firstView)) {
				firstRow = (ViewGroup) pContainer.getChildAt(1);
				firstView = firstRow.getChildAt(0);
			}

			ViewGroup lastRow = (ViewGroup) pPageContainer
					.getChildAt(pPageContainer.getChildCount() - 1);
			View lastView = lastRow.getChildAt(lastRow.getChildCount() - 1);
			if (isViewDoubleTile(lastView)) {
				ViewGroup lastRow1 = (ViewGroup) pPageContainer
						.getChildAt(pPageContainer.getChildCount() - 2);
				lastView = lastRow1.getChildAt(lastRow1.getChildCount() - 1);
			}

			firstRow.removeView(firstView);
			viewParent.removeView(view1);
			firstRow.addView(view1, 0);

			parentPage = targetPageIndex;
			if (!view2.equals(firstView)) {
				moveViewAndSortItemsBetween(view1, view2, true);
			}

			viewParent.addView(firstView, tileIndex);
			if (!view1.equals(lastView)) {
				moveViewAndSortItemsBetween(firstView, lastView,
						false);
			}

		}
	}

	private boolean isPlayingAnimation(View view) {
		if (view.getAnimation() == null) {
			return false;
		}
		return true;
	}

	/**
	 * Views with no matching field count as 0 positions, so they are never double tiles.
	 */
	private boolean isViewDoubleTile(View view) {
		int posOccupied = 0;
		HomeField field = getFieldByView(view);
		if (field != null) {
			posOccupied = field.getPositionsOccupied();
		}

		if (posOccupied == 2) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Uses the Activity's display density and rounds half up. For example, 20 dp at density 2.625
	 * gives 52.5 + 0.5, which truncates to 53 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		float logicalDensity = displayMetrics.density;
		int px = (int) (dp * logicalDensity + 0.5);
		return px;
	}
}
