package de.veldalin.bosch.toolbox2.home.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.adapter.HomeMenuFragmentAdapter;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drag and long-click listener for home tiles. One shared instance is kept, and each getInstance
 * call replaces its context, tile handler and pages.
 */
@TargetApi(11)
public class HomeDragEvent implements View.OnDragListener, View.OnLongClickListener {

	// Context
	private Context context;

	// TMP Home Handler
	private TileHandler editHandler;

	// ATTRIBUTES
	private boolean canSwitchPage;
	private int parentPage;
	private List<List<HomeField>> pages;

	// SINGLETON PATTERN
	private static HomeDragEvent homeDragEvent;
	private static final int ANIM_DURATION = 250;
	private static final int SWITCH_PAGE_TIME = 600;
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int UP = 2;
	private static final int DOWN = 3;
	private static final int SCROLL_OFFSET = 20;
	private static final int SCROLL_BORDER = 100;
	private static final String LOG_TAG = HomeDragEvent.class.getSimpleName();

	private HomeDragEvent() {
		// Initialize attributes
		canSwitchPage = true;
		// Page numbering starts at 1. The page being hovered in onDragLocation also starts at 1,
		// so same-page moves are the ones taken first.
		parentPage = 1;
	}

	/**
	 * Returns the shared instance, updated with the given context and tile handler.
	 * 
	 * @param context
	 *            Activity context
	 * @return the shared HomeDragEvent
	 */
	public static HomeDragEvent getInstance(Context context, TileHandler editHandler) {
		if (homeDragEvent == null) {
			homeDragEvent = new HomeDragEvent();
		}
		// Pages are re-read from the adapter's static field on every call, so the instance holds
		// whatever the adapter held when it was last fetched.
		homeDragEvent.pages = HomeMenuFragmentAdapter.pages;
		homeDragEvent.context = context;
		homeDragEvent.editHandler = editHandler;

		return homeDragEvent;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean startDrag = true;
		// Outside edit mode, a long click only switches edit mode on and returns true, which
		// consumes the click. A drag starts only on a later long click.
		if (editHandler.isEditMode()) {
			if (isViewValid(v)) {
				// Hidden so only the drag shadow shows; onDragEnded shows it again. The view
				// itself is the local state that onDrag reads back.
				v.setVisibility(View.INVISIBLE);
				v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
			} else {
				// A tile with no children cannot be dragged; returning false lets the long click
				// fall through.
				startDrag = false;
			}
		} else {
			editHandler.setTilesEditMode(true);

		}

		return startDrag;
	}

	/**
	 * Returning true for every action, including ACTION_DRAG_STARTED, keeps this view receiving
	 * the rest of the drag's events.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Grab View
		View view = (View) event.getLocalState();

		// Handle item selection
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_LOCATION:
			Log.v(LOG_TAG, "ACTION_DRAG_LOCATION");
			onDragLocation(view, (LinearLayout) v, event);
			break;
		case DragEvent.ACTION_DROP:
			Log.v(LOG_TAG, "ACTION_DROP");
			onDragEnded(view, (LinearLayout) v, event);
			break;
		// ACTION_DRAG_ENDED arrives after every drag, even one not dropped here, so the dragged
		// view is shown again in every case.
		case DragEvent.ACTION_DRAG_ENDED:
			onDragEnded(view, (LinearLayout) v, event);
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Assumes rows are LinearLayouts nested three levels under a ScrollView. Any cast or null
	 * failure is caught and printed, and the drag continues.
	 */
	private void onDragLocation(View view, LinearLayout container, DragEvent event) {
		try {
			boolean changedPositions = false;

			Log.v(LOG_TAG, "onDragLocation Y: " + event.getY());

			// Get Parents
			ViewGroup parent = (ViewGroup) view.getParent();

			// Get the row under the drag position
			LinearLayout layoutContainer = container;
			for (int i = 0; i < layoutContainer.getChildCount(); i++) {
				View v = layoutContainer.getChildAt(i);
				// Rows match with a 5 px tolerance above and below. The loop does not break, so
				// where two rows overlap the later row wins.
				if (event.getY() > v.getY() - 5 && event.getY() <= v.getY() + v.getHeight() + 5) {
					container = (LinearLayout) v;
				}
			}

			// No row found, fall back to the first one
			if (container == layoutContainer) {
				Log.v(LOG_TAG, "rowContainer == null");
				container = (LinearLayout) layoutContainer.getChildAt(0);
			}

			// Page currently hovered
			int actualPosition = 1;

			// Hierarchy walked upward: rows layout, then l1, then l2, then the ScrollView that
			// gets scrolled.
			LinearLayout l1 = (LinearLayout) layoutContainer.getParent();
			LinearLayout l2 = (LinearLayout) l1.getParent();
			ScrollView sl = (ScrollView) l2.getParent(); // This scrollview

			// Scroll ScrollView
			// Default case, dont check other options if the scrollview is already scrolled up
			boolean hasScrolledUp = false;

			// The top edge takes priority; the bottom check is skipped once the top has fired.
			if (isOnTopEdge(event, l2)) {
				hasScrolledUp = true;
				Log.v("HomeDragEvent", "isOnTopEdge true - scrollY" + String.valueOf(sl.getScrollY()));
				sl.smoothScrollTo(sl.getScrollX(), sl.getScrollY() - dpToPx(SCROLL_OFFSET));

				// Close to the top the view snaps to 0 instead of stepping. Example: at density 2,
				// SCROLL_BORDER is 200 px, so a scrollY of 150 goes straight to 0.
				if (sl.getScrollY() <= dpToPx(SCROLL_BORDER)) {
					sl.smoothScrollTo(sl.getScrollX(), 0);
				}

			}

			if (isOnBottomEdge(event, l2) && !hasScrolledUp) {
				sl.smoothScrollTo(sl.getScrollX(), sl.getScrollY() + dpToPx(SCROLL_OFFSET));

			}

			// If child of same linear layout
			if (parent.equals(container)) {
				// Get Hover View
				View hView = getHoveredView(container, event);
				// Change places between views
				if (hView != null && !hView.equals(view) && isViewValid(hView) && !isPlayingAnimation(hView)) {

					// Both indexes are taken before moveView removes anything. The direction only
					// chooses which way the hovered tile animates.
					int hViewIndex = container.indexOfChild(hView);
					int viewIndex = container.indexOfChild(view);
					changedPositions = true;

					moveView(view, hView, container, hViewIndex, viewIndex > hViewIndex ? RIGHT : LEFT);
				}

				// Child of another line
			} else {
				HomeField fieldB = this.getFieldByView(view);

				if (fieldB != null) {
					// If tile view has 2x1 size
					if (fieldB.getPositionsOccupied() == 2) {

						// get original view position
						ViewGroup grandpaContainer = (ViewGroup) parent.getParent();
						int hViewIndex = grandpaContainer.indexOfChild(container);

						// The target row must hold only non-empty tiles and must not be animating.
						if (isLayoutValid(container) && !isPlayingAnimation(container)) {
							// Move to another row in the same page, can be any position in the page
							if (parentPage == actualPosition) {
								changedPositions = true;
								moveView(parent, container, grandpaContainer, hViewIndex, grandpaContainer.indexOfChild(parent) > hViewIndex ? DOWN : UP);

							} else {
								// Page page, will try to respect the same positions of the rows
								ViewGroup mainContainer = (ViewGroup) container.getParent();

								// move to another page
								if (actualPosition > parentPage) {
									changedPositions = true;
									// Page forward: the target page's first row goes to the end of
									// the dragged row's page, and the dragged row becomes the
									// target page's first row.
									ViewGroup toChange = (ViewGroup) mainContainer.getChildAt(0);

									mainContainer.removeView(toChange);
									grandpaContainer.removeView(parent);

									mainContainer.addView(parent, 0);
									grandpaContainer.addView(toChange);

									parentPage = actualPosition;
								} else {
									changedPositions = true;
									// Page backward: the target page's last row goes to the front
									// of the dragged row's page, and the dragged row takes that
									// last slot.
									int lastIndex = mainContainer.getChildCount() - 1;
									ViewGroup toChange = (ViewGroup) mainContainer.getChildAt(lastIndex);

									mainContainer.removeView(toChange);
									grandpaContainer.removeView(parent);

									mainContainer.addView(parent, lastIndex);
									grandpaContainer.addView(toChange, 0);

									parentPage = actualPosition;
								}

							}
						}

					} else {
						// Get Hover View
						View hView = getHoveredView(container, event);
						HomeField field = this.getFieldByView(hView);
						// Single tiles never trade places with a hovered 2x1 tile.
						if (hView != null && !hView.equals(view) && field != null && !isPlayingAnimation(hView) && field.getPositionsOccupied() != 2) {
							changedPositions = true;
							// move in the same page
							if (parentPage == actualPosition) {
								moveViewAndSortItemsBetween(view, hView, true);
							} else {
								moveViewBetweenPages(view, hView, parentPage, actualPosition);
							}
						}
					}
				}

			}

			if (changedPositions) {
				// Re-margin all the views
				for (int j = 0; j < layoutContainer.getChildCount(); j++) {
					LinearLayout row = (LinearLayout) layoutContainer.getChildAt(j);

					for (int k = 0; k < row.getChildCount(); k++) {
						View target = row.getChildAt(k);
						if (target != null) {
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
							// Even-indexed tiles get a 1 dp right margin and odd ones get 0. In a
							// row of two, only the first has the gap.
							params.rightMargin = dpToPx(k % 2 == 0 ? 1 : 0);
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs for both ACTION_DROP and ACTION_DRAG_ENDED, so the order is saved on each.
	 */
	private void onDragEnded(View view, LinearLayout container, DragEvent event) {
		// Show the dragged view again
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		// Save new order
		editHandler.saveCurrentOrderOfFields(false);
	}

	private void switchPage(final int direction, final int actualPosition, final DragEvent event, final ViewGroup parent) {
		if (canSwitchPage) {

			// Allows one pending timer at a time. The flag is cleared 600 ms later on the Timer's
			// own thread, not the UI thread.
			canSwitchPage = false;

			new Timer().schedule(new TimerTask() {
				public void run() {

					if (direction < 0 && !isOnLeftEdge(event, parent)) {
					} else if (direction > 0 && !isOnRightEdge(event, parent)) {
					} else {
					}

					canSwitchPage = true;
				}
			}, SWITCH_PAGE_TIME);

		}
	}

	private View getHoveredView(LinearLayout container, DragEvent event) {

		for (int i = 0; i < container.getChildCount(); i++) {
			View v = container.getChildAt(i);

			// Y is made relative to the row by subtracting container.getY(). Comparisons are
			// strict, so a point exactly on a tile's border hits nothing.
			if (event.getX() > (int) (v.getX()) && event.getX() < (int) (v.getX()) + (v.getWidth())
					&& (event.getY() - container.getY()) > (int) (v.getY()) && (event.getY() - container.getY()) < (int) (v.getY()) + (v.getHeight())) {
				return v;
			}
		}
		return null;
	}

	private TranslateAnimation createTranslateAnimation(Point from, Point to) {

		// ABSOLUTE values are pixel offsets from the view's laid-out position.
		TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, from.x, Animation.ABSOLUTE, to.x, Animation.ABSOLUTE, from.y, Animation.ABSOLUTE, to.y);
		translate.setDuration(ANIM_DURATION);
		// Finish Animation on same position
		translate.setFillEnabled(true);
		// Keeps the end state after the animation; the end listener clears it.
		translate.setFillAfter(true);
		translate.setInterpolator(new AccelerateDecelerateInterpolator());
		return translate;
	}

	/**
	 * Linear search over the handler's tiles, skipping tiles with no view. Returns null when
	 * nothing matches, and also when the lookup throws.
	 */
	public HomeField getFieldByView(View view) {
		try {
			for (HomeField field : editHandler.getTiles()) {

				if (field.getView() != null) {
					if (field.getView().equals(view)) {
						return field;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// UTIL METHODS
	private boolean isOnRightEdge(DragEvent event, ViewGroup parent) {
		// Right tenth of the parent. Example: x 0, width 1000 means x must exceed 900.
		return (int) (event.getX()) > ((int) (parent.getX()) + (parent.getWidth() - parent.getWidth() / 10));
	}

	private boolean isOnLeftEdge(DragEvent event, ViewGroup parent) {
		// Left tenth. Example: x 0, width 1000 means x must be below 100.
		return (int) (event.getX()) < ((int) (parent.getX()) + parent.getWidth() / 10);
	}

	private boolean isOnBottomEdge(DragEvent event, ViewGroup parent) {
		int screenHeight;

		// Get the actual screen height
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (ApiHelper.HAS_GET_SIZE_METHOD) {
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
		} else {
			screenHeight = display.getHeight();
		}

		// The header height
		View v = parent.findViewById(R.id.home_visual);

		// Touch position y plus the headerview height minus the current scroll px
		int a = (int) (event.getY() + v.getHeight() - ((ScrollView) parent.getParent()).getScrollY());
		// Bottom threshold is the screen height minus 148 dp. Example: at density 2 on a 1920 px
		// screen, b is 1920 - 200 - 96 = 1624.
		int b = screenHeight - dpToPx(100) - dpToPx(48);

		Log.v(LOG_TAG, "a = " + a + "   b = " + b);

		return a > b;
	}

	private boolean isOnTopEdge(DragEvent event, ViewGroup parent) {
		View v = parent.findViewById(R.id.home_visual);

		int viewHeight = parent.getHeight();
		ScrollView parent2 = (ScrollView) parent.getParent();
		int scrollY = parent2.getScrollY();

		// True while y is within 100 dp below the header plus the current scroll of the enclosing
		// ScrollView.
		return (int) (event.getY()) < (v.getHeight() + scrollY + dpToPx(100));
	}

	/**
	 * The insert index is taken before removal. Example: [A,B,C], dragging A onto B gives index 1;
	 * removing A leaves [B,C], and adding at 1 gives [B,A,C].
	 */
	private void moveView(View view, View hoveredView, ViewGroup container, int hViewIndex, int dir) {
		playAnimOnView(hoveredView, dir);
		container.removeView(view);
		container.addView(view, hViewIndex);
	}

	/**
	 * Puts c at the front of the next row. nC is animated only when the dragged view did not start
	 * at index 0.
	 */
	private void moveViewsToRight(View c, ViewGroup cIt, View nC, ViewGroup nItIt, int idxOg, boolean hasAnim) {
		// Move to next row
		c.clearAnimation();
		cIt.removeView(c);
		nItIt.addView(c, 0);

		if (hasAnim) {
			playAnimOnView(c, RIGHT);

			if (idxOg > 0) {
				playAnimOnView(nC, RIGHT);
			}
		}

	}

	/**
	 * Appends c to the end of the previous row. nC is animated only when the dragged view started
	 * at index 0.
	 */
	private void moveViewsToLeft(View c, ViewGroup cIt, View nC, ViewGroup nItIt, int idxOg, boolean hasAnim) {
		// Move to next row
		if (idxOg < 1) {

			if (hasAnim) {
				playAnimOnView(nC, LEFT);
			}
		}
		c.clearAnimation();
		cIt.removeView(c);
		nItIt.addView(c);

		if (hasAnim)
			playAnimOnView(c, LEFT);

	}

	/**
	 * Shifts one tile across each row between the two rows so that row sizes are kept. The dragged
	 * view then takes the hovered view's old index.
	 */
	private void moveViewAndSortItemsBetween(View view, View hView, boolean hasAnim) {
		// Get the main container of this view (so we can access all the other lines)
		LinearLayout grandpa = (LinearLayout) view.getParent().getParent();

		// Get the views Parent
		ViewGroup it = (ViewGroup) view.getParent();
		// Get the hover view Parent
		ViewGroup itHv = (ViewGroup) hView.getParent();

		int itIdx = grandpa.indexOfChild(it);
		int itHvIdx = grandpa.indexOfChild(itHv);

		int origIdx = it.indexOfChild(view);
		int ogHIdx = itHv.indexOfChild(hView);

		// Get direction
		boolean moveRight = itIdx > itHvIdx ? true : false;

		int minimum = Math.min(itIdx, itHvIdx);
		int maximum = Math.max(itIdx, itHvIdx);

		// Move View to last position / first
		it.removeView(view);

		if (moveRight) {
			// Row that currently gives away its last view; only advances after a move
			int c = minimum;
			for (int i = minimum; i < maximum; i++) {
				int nI = i + 1;

				ViewGroup cIt = (ViewGroup) grandpa.getChildAt(c);
				ViewGroup nItIt = (ViewGroup) grandpa.getChildAt(nI);

				if (cIt.getChildCount() < 2) {
					continue;
				}

				// Selected view index
				View c1 = cIt.getChildAt(cIt.getChildCount() - 1);

				View nC = nItIt.getChildAt(0);

				// Skip if has doubletiles
				if (nItIt.getChildCount() > 0) {
					HomeField fldB = getFieldByView(nItIt.getChildAt(0));
					if (fldB != null) {
						if (fldB.getPositionsOccupied() == 2) {
							continue;
						}
					}
				}

				moveViewsToRight(c1, cIt, nC, nItIt, origIdx, hasAnim);
				c = nI;
			}
		} else {
			// Row that currently gives away its first view; only advances after a move
			int c = maximum;
			for (int i = maximum; i > minimum; i--) {
				int nI = i - 1;

				ViewGroup cIt = (ViewGroup) grandpa.getChildAt(c);
				ViewGroup nItIt = (ViewGroup) grandpa.getChildAt(nI);

				if (cIt.getChildCount() < 2) {
					continue;
				}

				// Selected view index
				View c1 = cIt.getChildAt(0);
				View nC = nItIt.getChildAt(0);

				// Skip if has doubletiles
				if (nItIt.getChildCount() > 0) {
					HomeField fldB = getFieldByView(nItIt.getChildAt(0));
					if (fldB != null) {
						if (fldB.getPositionsOccupied() == 2) {
							continue;
						}
					}
				}

				moveViewsToLeft(c1, cIt, nC, nItIt, origIdx, hasAnim);
				c = nI;
			}
		}

		// Set View on hView position and clear animations
		itHv.addView(view, ogHIdx);
		hView.clearAnimation();

		if (hasAnim) {
			playAnimOnView(hView, moveRight ? RIGHT : LEFT);
		}

	}

	private boolean isViewValid(View v) {
		// Expects a ViewGroup; a tile counts only if it has at least one child.
		if (((ViewGroup) v).getChildCount() > 0) {
			return true;
		} else {
			return false;
		}

	}

	private boolean isLayoutValid(ViewGroup vG) {
		for (int i = 0; i < vG.getChildCount(); i++) {
			if (!isViewValid(vG.getChildAt(i))) {
				return false;
			}
		}
		// Make sure it's containing any
		if (vG.getChildCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void playAnimOnView(final View view, int direction) {
		// Skips views that are already animating. The end listener clears the animation, so
		// isPlayingAnimation turns false when it finishes.
		if (view.getAnimation() == null) {

			// Add Animations
			AnimationSet set = new AnimationSet(true);

			switch (direction) {
			case LEFT:
				// LEFT starts one width to the right and slides back to rest; RIGHT starts one
				// width to the left.
				set.addAnimation(createTranslateAnimation(new Point(view.getScrollX() + view.getWidth(), view.getScrollY()), new Point(view.getScrollX(), view.getScrollY())));
				break;
			case RIGHT:
				set.addAnimation(createTranslateAnimation(new Point(view.getScrollX() - view.getWidth(), view.getScrollY()), new Point(view.getScrollX(), view.getScrollY())));
				break;
			case UP:
				set.addAnimation(createTranslateAnimation(new Point(view.getScrollX(), view.getScrollY() + view.getHeight()), new Point(view.getScrollX(), view.getScrollY())));
				break;
			case DOWN:
				set.addAnimation(createTranslateAnimation(new Point(view.getScrollX(), view.getScrollY() - view.getHeight()), new Point(view.getScrollX(), view.getScrollY())));
				break;
			}

			// Add Animation Listener
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clear Animation
					view.clearAnimation();
					view.postInvalidate();
				}
			});

			// Start Animation
			view.clearAnimation();
			view.startAnimation(set);
		}
	}

	/**
	 * Trades one tile between the two pages so each keeps its count. A 2x1 tile at a page's edge
	 * is passed over by taking the neighbouring row.
	 */
	private void moveViewBetweenPages(View view, View hoveredView, int oldPage, int newPage) {
		// Parent page is at right side
		boolean moveLeft = oldPage > newPage ? true : false;

		// Row of the dragged view
		ViewGroup parentContainer = (ViewGroup) view.getParent();
		// Read before removal; the incoming tile reuses this slot.
		int parentPositionIndex = parentContainer.indexOfChild(view);

		ViewGroup parentPage = (ViewGroup) parentContainer.getParent();

		ViewGroup hoveredParentContainer = (ViewGroup) hoveredView.getParent();
		ViewGroup hoveredParentPage = (ViewGroup) hoveredParentContainer.getParent();

		if (moveLeft) {

			// Place is going behind
			// Move last one at firts pos

			// Get the Last View in the page line
			ViewGroup lastViewLastLineInHoveredPage = (ViewGroup) hoveredParentPage.getChildAt(hoveredParentPage.getChildCount() - 1);
			View lastViewInHoveredPage = lastViewLastLineInHoveredPage.getChildAt(lastViewLastLineInHoveredPage.getChildCount() - 1);

			// Is view doubletile? than it's row can't be the second (when there is filled the second) so we remove the last view from the second row
			if (isViewDoubleTile(lastViewInHoveredPage)) {
				// Needs at least two rows here. getChildAt returns null out of range, which then
				// fails and is caught in onDragLocation.
				lastViewLastLineInHoveredPage = (ViewGroup) hoveredParentPage.getChildAt(hoveredParentPage.getChildCount() - 2);
				lastViewInHoveredPage = lastViewLastLineInHoveredPage.getChildAt(lastViewLastLineInHoveredPage.getChildCount() - 1);
			}

			// Index of the last view in its row
			int indexViewInHoveredPageLine = lastViewLastLineInHoveredPage.indexOfChild(lastViewInHoveredPage);

			// Get first view in Page that we came from
			ViewGroup targetFirstLineFirstViewInParentPage = (ViewGroup) parentPage.getChildAt(0);
			View targetFirstViewInParentPage = targetFirstLineFirstViewInParentPage.getChildAt(0);

			// Is view doubletile?
			if (isViewDoubleTile(targetFirstViewInParentPage)) {
				targetFirstLineFirstViewInParentPage = (ViewGroup) parentPage.getChildAt(1);
				targetFirstViewInParentPage = targetFirstLineFirstViewInParentPage.getChildAt(0);
			}

			// Move view from the hovered page
			lastViewLastLineInHoveredPage.removeView(lastViewInHoveredPage);

			// Move Parent view
			parentContainer.removeView(view);

			// Add on Hovered View
			lastViewLastLineInHoveredPage.addView(view, indexViewInHoveredPageLine);

			// Update Page
			this.parentPage = newPage;

			// Arrange the Hovered View pos
			if (!hoveredView.equals(lastViewInHoveredPage)) {
				moveViewAndSortItemsBetween(view, hoveredView, true);
			}

			// Insert hovered View on parent page
			parentContainer.addView(lastViewInHoveredPage, parentPositionIndex);

			// Arrange the parent view
			if (!view.equals(targetFirstViewInParentPage)) {
				// Re-sorts the page the tile came from, without animation.
				moveViewAndSortItemsBetween(lastViewInHoveredPage, targetFirstViewInParentPage, false);
			}

		} else {
			// Place is going before
			// Move first one to last pos

			// Get the first View in the hovered page
			ViewGroup lastViewFirstLineInhPage = (ViewGroup) hoveredParentPage.getChildAt(0);
			View lastViewInhPage = lastViewFirstLineInhPage.getChildAt(0);

			// Is view doubletile? Then take the first view of the second row
			if (isViewDoubleTile(lastViewInhPage)) {
				lastViewFirstLineInhPage = (ViewGroup) hoveredParentPage.getChildAt(1);
				lastViewInhPage = lastViewFirstLineInhPage.getChildAt(0);
			}

			// Get Last View in Parent page
			ViewGroup targetLastRowInCPage = (ViewGroup) parentPage.getChildAt(parentPage.getChildCount() - 1);
			// Get the last View
			View targetLastViewInCPage = targetLastRowInCPage.getChildAt(targetLastRowInCPage.getChildCount() - 1);

			// Is view doubletile?
			if (isViewDoubleTile(targetLastViewInCPage)) {
				targetLastRowInCPage = (ViewGroup) parentPage.getChildAt(parentPage.getChildCount() - 2);
				targetLastViewInCPage = targetLastRowInCPage.getChildAt(targetLastRowInCPage.getChildCount() - 1);
			}

			// Move view from the hovered page
			lastViewFirstLineInhPage.removeView(lastViewInhPage);
			// Move Parent view
			parentContainer.removeView(view);

			// Add on pageB
			lastViewFirstLineInhPage.addView(view, 0);

			// Update Page
			this.parentPage = newPage;

			if (!hoveredView.equals(lastViewInhPage)) {
				moveViewAndSortItemsBetween(view, hoveredView, true);
			}

			// Insert the hovered page's first view on the parent page
			parentContainer.addView(lastViewInhPage, parentPositionIndex);

			if (!view.equals(targetLastViewInCPage)) {
				moveViewAndSortItemsBetween(lastViewInhPage, targetLastViewInCPage, false);
			}

		}
	}

	private boolean isPlayingAnimation(View v) {
		return v.getAnimation() != null;
	}

	private boolean isViewDoubleTile(View v) {
		HomeField fldB = getFieldByView(v);
		// A view with no field counts as single width.
		int positions = fldB != null ? fldB.getPositionsOccupied() : 0;
		return positions == 2;
	}

	public int dpToPx(int dp) {
		// The context must be an Activity, or the cast throws.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Rounds to the nearest pixel. Example: 20 dp at density 2.625 is 52.5 + 0.5, which gives
		// 53.
		int px = (int) (dp * displayMetrics.density + 0.5);
		return px;
	}
}
