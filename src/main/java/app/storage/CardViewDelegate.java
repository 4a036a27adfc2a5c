/*
 * Implements several callback and factory interfaces in one class. Most of them are no-ops or
 * trivial factories. create builds a ContextHelper from the config's fields, and createList
 * returns a new empty list on every call. updatePadding holds the real logic: it syncs a
 * CardDrawable's corner radius and padding flags with a CardView's settings, then recomputes the
 * card's insets.
 */
package app.storage;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.u_2;

import card.CardDrawable;
import card.CardPadding;

import contexthelper.ContextHelper;


import customfield.CustomFieldSaveListener;

import helper.Helper;
import helper.HelperFactory;

import reports.ExportReportFunction;

import supplier.ObjectSupplier;

import java.util.ArrayList;

public final class CardViewDelegate implements DataCallback, CustomFieldSaveListener, ObjectSupplier, NestedScrollView.OnScrollChangeListener, HelperFactory {
    @Override
    public Helper create(com.google.android.material.internal.a_2 config) {
        // The casts require the config to carry a Context, a String and an ExportReportFunction in
        // those positions; otherwise a ClassCastException is thrown.
        return new ContextHelper((Context) config.c, (String) config.d, (ExportReportFunction) config.e, config.a, config.b);
    }

    @Override
    public void onData(int i, Object object) {
    }

    @Override
    public Object createList() {
        return new ArrayList();
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    public void updatePadding(float newCorner, u_2 delegate) {
        CardDrawable drawable = (CardDrawable) ((Drawable) delegate.d);
        CardView cardView = (CardView) delegate.e;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // The drawable's bounds are rebuilt and a redraw requested only when the radius or either
        // flag differs, so unchanged settings cause no extra redraw.
        if (newCorner != drawable.corner || drawable.useCompatPadding != useCompatPadding || drawable.preventCornerOverlap != preventCornerOverlap) {
            drawable.corner = newCorner;
            drawable.useCompatPadding = useCompatPadding;
            drawable.preventCornerOverlap = preventCornerOverlap;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }
        // Without compat padding, all four insets are zero.
        if (!cardView.getUseCompatPadding()) {
            delegate.x(0, 0, 0, 0);
            return;
        }
        // The values are read back from the drawable after the sync above, so they include the new
        // radius.
        CardDrawable currentDrawable = (CardDrawable) ((Drawable) delegate.d);
        float corner = currentDrawable.corner;
        float padding = currentDrawable.padding;
        // Values are rounded up with ceil, so 3.2 becomes 4 and padding is never smaller than
        // computed. The horizontal value goes to the first and third arguments and the vertical
        // value to the second and fourth.
        int pre = (int) Math.ceil(CardPadding.calculateHorizontal(corner, padding, cardView.getPreventCornerOverlap()));
        int bot = (int) Math.ceil(CardPadding.calculateVertical(corner, padding, cardView.getPreventCornerOverlap()));
        delegate.x(pre, bot, pre, bot);
    }

}
