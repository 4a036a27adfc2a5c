/*
 * Tab layout that sets cached typefaces on its tabs' text views. Every added tab gets the regular
 * face through applyTabTypeface, and addTabStyling registers a TabStyleListener for tab selection
 * changes. applyTabTypeface finds a tab's view by position inside the first child, so it only
 * works for tabs already placed in the layout.
 */
package de.veldalin.bosch.toolbox2.view;

import app.common.TypefaceCache;

import tabstyle.TabStyleListener;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;


public class CustomTabLayout extends TabLayout {
    public static final int defaultStyle;

    public CustomTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void addTab(Tab tabItem) {
        super.addTab(tabItem);
        // Runs after super.addTab, which places the tab's view and gives the tab its position;
        // applyTabTypeface looks the view up by that position.
        applyTabTypeface(tabItem, 1);
    }

    public final void addTabStyling() {
        addOnTabSelectedListener(new TabStyleListener(this, 0));
    }

    // type 1 applies the regular typeface, type 2 the bold one
    public final void applyTabTypeface(Tab tabItem, int type) {
        // Relies on the layout's first child holding one tab view per position, in tab order, so
        // the tab's position indexes it directly.
        ViewGroup thisTab =
                (ViewGroup)((ViewGroup) getChildAt(0)).getChildAt(tabItem.getPosition());
        for (int i = 0; i < thisTab.getChildCount(); i++) {
            View tabItemChild = thisTab.getChildAt(i);
            // Only TextView children change; icons and other views are skipped, and a type other
            // than 1 or 2 leaves the text as it is.
            if (tabItemChild instanceof TextView) {
                TextView tv = (TextView) tabItemChild;
                if (type == 1) {
                    tv.setTypeface(TypefaceCache.getRegularTypeface(getContext()), Typeface.NORMAL);
                }
                if (type == 2) {
                    tv.setTypeface(TypefaceCache.getBoldTypeface(getContext()), Typeface.BOLD);
                }
            }
        }
    }

    static {
        defaultStyle = 0;
    }
}
