/*
 * Callbacks that deliver a parsed Bookmark and report whether a given bookmark is already
 * bookmarked.
 */
package de.veldalin.bosch.toolbox2.powertools.listener;

import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;

public interface OnTaskCompleteListener {
    void onFinishedParsing(final Bookmark result);

    void isAlreadyBookmarked(boolean alreadyBookmarked, Bookmark bookmark);
}
