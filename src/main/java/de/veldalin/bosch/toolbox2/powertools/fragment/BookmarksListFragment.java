/*
 * Shows a list of bookmarks in a fragment hosted by BookmarksActivity. The list arrives through
 * setBookmarks, and onViewCreated wraps it in a BookmarksAdapter bound to the ListView. Later
 * setBookmarks and setEditMode calls go to that adapter, and before it exists setEditMode does
 * nothing.
 */
package de.veldalin.bosch.toolbox2.powertools.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.BookmarksActivity;
import de.veldalin.bosch.toolbox2.powertools.adapter.BookmarksAdapter;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;

import java.util.List;

public class BookmarksListFragment extends Fragment {

    private BookmarksActivity mBookmarksActivity;
    private int index = -1;
    private List<Bookmark> bookmarks;
    private BookmarksAdapter adapter;

    public static BookmarksListFragment getInstance() {
        BookmarksListFragment fragment = new BookmarksListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBookmarks(final List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        // Before onViewCreated has built the adapter, the list is only stored here and is picked
        // up there.
        if (adapter != null) {
            adapter.setBookmarks(bookmarks);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host is handed to the adapter as its context, so any other activity is refused at
        // attach time.
        if (activity instanceof BookmarksActivity) {
            mBookmarksActivity = (BookmarksActivity) activity;
        } else {
            throw new ClassCastException("Activity should be 'BookmarksActivity' instance");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookmarks_fragment, container, false);
    }

    public BookmarksListFragment setIndex(final int index) {
        this.index = index;
        return this;
    }

    /**
     * Null until onViewCreated has run with a non-null list.
     */
    public BookmarksAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView mListView = (ListView) view.findViewById(R.id.bookmarks_list);
        // With no list set yet, no adapter is made and the ListView stays without one.
        if (bookmarks != null) {
            adapter = new BookmarksAdapter(mBookmarksActivity, R.layout.bookmark_list_item, bookmarks);
            mListView.setAdapter(adapter);
        }
    }

    public void setEditMode(final boolean enableEditMode) {
        // Edit mode is not kept here, so a call made before the adapter exists is lost.
        if (adapter != null) {
            adapter.setEditMode(enableEditMode);
        }

    }
}
