/*
 * Walks an Android view hierarchy depth-first to find views by type or by a caller-supplied
 * predicate, and wraps platform view ID generation. Each search checks the given view before its
 * children. It descends only into ViewGroup instances and visits children in index order.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Returns the first view in pre-order whose class is viewClass or a subclass of it, checking
	 * parentView itself first; returns null when nothing in the tree matches.
	 */
	@Nullable
	public static <T> T findViewByClass(View parentView, Class<T> viewClass) {

		final Class<? extends View> parentViewClass = parentView.getClass();
		if (viewClass.isAssignableFrom(parentViewClass)) {
			return viewClass.cast(parentView);
		}

		if (ViewGroup.class.isAssignableFrom(parentViewClass)) {
			final ViewGroup parent = (ViewGroup) parentView;
			for (int i = 0; i < parent.getChildCount(); i++) {
				final T result = findViewByClass(parent.getChildAt(i), viewClass);
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}

	/**
	 * A matching view is added and its subtree is skipped, so matches nested inside a match are
	 * not collected. Example: for a LinearLayout holding a FrameLayout with viewClass ViewGroup,
	 * only the LinearLayout is returned.
	 */
	private static <T> List<T> findViewsByClass(View parentView, Class<T> viewClass) {

		List<T> views = new ArrayList<>();

		final Class<? extends View> parentViewClass = parentView.getClass();
		if (viewClass.isAssignableFrom(parentViewClass)) {
			views.add(viewClass.cast(parentView));
			return views;
		}

		if (ViewGroup.class.isAssignableFrom(parentViewClass)) {
			final ViewGroup parent = (ViewGroup) parentView;
			for (int i = 0; i < parent.getChildCount(); i++) {
				final List<T> result = findViewsByClass(parent.getChildAt(i), viewClass);
				views.addAll(result);
			}
		}

		return views;
	}

	/**
	 * Unlike findViewsByClass, a match does not stop the descent. For the same tree and an "is a
	 * ViewGroup" predicate, both the LinearLayout and the FrameLayout come back. A null predicate
	 * still walks the tree but yields an empty list.
	 */
	public static List<View> findViewsByCriteria(View parent, @Nullable Func1<View, Boolean> viewCriteria) {

		final List<View> views = new ArrayList<>();

		if (viewCriteria != null && viewCriteria.call(parent)) {
			views.add(parent);
		}

		if (parent instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
				final List<View> result = findViewsByCriteria(((ViewGroup) parent).getChildAt(i), viewCriteria);
				views.addAll(result);
			}
		}

		return views;
	}

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     * <p>
     * Please refer to the android documentation.
     *
     * @return a generated ID value
     */
	@SuppressWarnings("unused")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static int generateViewId() {
		return View.generateViewId();
	}
}
