package de.veldalin.bosch.toolbox2.powertools.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.adapter.BookmarksAdapterTablet;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.tablet.PowerToolsAndAccessoriesTablet;

import java.util.List;

/**
 * Tablet variant of the bookmark list. The host must be PowerToolsAndAccessoriesTablet, and the
 * adapter is BookmarksAdapterTablet. The list is set through setBookmarks, before or after the
 * view is created.
 */
public class BookmarksListFragmentTablet extends Fragment {

    private PowerToolsAndAccessoriesTablet mBookmarksActivity;
    private int index = -1;
    private List<Bookmark> bookmarks;
    private BookmarksAdapterTablet adapter;

    public static BookmarksListFragmentTablet getInstance() {
        BookmarksListFragmentTablet fragment = new BookmarksListFragmentTablet();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always stores the list. Once the adapter exists, the list is also pushed into it so the
     * shown rows follow. If only the view exists, the adapter is built now. Before that,
     * onViewCreated uses the stored list.
     */
    public void setBookmarks(final List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        if (adapter != null) {
            adapter.setBookmarks(bookmarks);
        } else if (bookmarks != null && getView() != null) {
            adapter = new BookmarksAdapterTablet(mBookmarksActivity, R.layout.bookmark_list_item, bookmarks);
            ((ListView) getView().findViewById(R.id.bookmarks_list)).setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Any other host throws ClassCastException at attach, since the adapter needs this
        // activity type.
        if (activity instanceof PowerToolsAndAccessoriesTablet) {
            mBookmarksActivity = (PowerToolsAndAccessoriesTablet) activity;
        } else {
            throw new ClassCastException("Activity should be 'PowerToolsAndAccessoriesTablet' instance");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookmarks_fragment, container, false);
    }

    public BookmarksListFragmentTablet setIndex(final int index) {
        this.index = index;
        return this;
    }


    /**
     * Null until the view exists and a non-null list has been set.
     */
    public BookmarksAdapterTablet getAdapter() {
        return adapter;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView mListView = (ListView) view.findViewById(R.id.bookmarks_list);
        // Without a list, no adapter is made yet; a later setBookmarks call builds it.
        if (bookmarks != null) {
            adapter = new BookmarksAdapterTablet(mBookmarksActivity, R.layout.bookmark_list_item, bookmarks);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Ignored while there is no adapter. The requested mode is not kept for an adapter created
     * later.
     */
    public void setEditMode(final boolean enableEditMode) {
        if (adapter != null) {
            adapter.setEditMode(enableEditMode);
        }

    }
}
