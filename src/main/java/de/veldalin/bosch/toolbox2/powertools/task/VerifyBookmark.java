/*
 * Checks off the UI thread whether a bookmark with a given id is already stored, then reports the
 * answer and the stored bookmark to the listener. The listener doubles as the source of a Context:
 * it must be a BookmarkingActivity or a Fragment.
 */
package de.veldalin.bosch.toolbox2.powertools.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.powertools.BookmarkingActivity;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.listener.OnTaskCompleteListener;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;

import java.util.List;

public class VerifyBookmark extends AsyncTask<String, Void, Boolean> {

	private OnTaskCompleteListener listener;
	/**
	 * Set only on a match, so the listener gets null alongside false.
	 */
	private Bookmark savedBookmark = null;

	public VerifyBookmark(OnTaskCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean isBookmarked = false;

		try {
			// An empty or null id skips the lookup and reports false.
			if (!TextUtils.isEmpty(params[0])) {
				Context owner = null;
				if (listener instanceof BookmarkingActivity) {
					owner = (BookmarkingActivity) listener;
				} else {
					// Any other listener type throws here; the catch turns that into a false
					// result.
					owner = ((Fragment) listener).getActivity();
				}
				List<Bookmark> bookmarks = BookmarkStorageHandler.loadBookmarks(owner);
				if (bookmarks != null && bookmarks.size() > 0) {
					for (Bookmark bookmark : bookmarks) {
						// Stops at the first stored bookmark whose id equals params[0].
						if (bookmark.getId().equals(params[0])) {
							isBookmarked = true;
							savedBookmark = bookmark;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isBookmarked;
	}

	@Override
	protected void onPostExecute(Boolean isAlreadyBooksmarked) {
		listener.isAlreadyBookmarked(isAlreadyBooksmarked, savedBookmark);
	}

}
