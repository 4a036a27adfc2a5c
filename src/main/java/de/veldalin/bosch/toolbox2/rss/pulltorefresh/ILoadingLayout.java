/*
 * Declares setters that change the pull, release, refreshing and last-updated labels of a loading
 * layout, as well as its loading drawable and text typeface.
 */
package de.veldalin.bosch.toolbox2.rss.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);
}
