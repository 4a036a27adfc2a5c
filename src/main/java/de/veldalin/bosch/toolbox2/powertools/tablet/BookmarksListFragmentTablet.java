package de.veldalin.bosch.toolbox2.powertools.tablet;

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

import java.util.List;

/**
 * Lists the given bookmarks
 */
public class BookmarksListFragmentTablet extends Fragment
{
    /**
     * Hosting activity; set in onAttach and passed to the adapter as its context.
     */
    private PowerToolsAndAccessoriesTablet owner;

    private int index = -1;
    private List<Bookmark> bookmarks;

    private BookmarksAdapterTablet adapter;

    /**
     * Empty constructor
     */
    public BookmarksListFragmentTablet()
    {
    }

    /**
     * Get a new instance
     *
     * @return The instance ready to be used
     */
    public static BookmarksListFragmentTablet getInstance()
    {
        BookmarksListFragmentTablet fragment = new BookmarksListFragmentTablet();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public void setBookmarks(List<Bookmark> bookmarks)
    {
        // Bookmarks may arrive before or after the view exists. If the adapter is already built,
        // it is updated in place. If only the view exists, the adapter is built now. Otherwise the
        // list is kept for onViewCreated.
        this.bookmarks = bookmarks;
        if (adapter != null) {
            adapter.setBookmarks(bookmarks);
        } else if (bookmarks != null && getView() != null) {
            adapter = new BookmarksAdapterTablet(this.owner, R.layout.bookmark_list_item, bookmarks);
            ((ListView) getView().findViewById(R.id.bookmarks_list)).setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This fragment can only be attached to PowerToolsAndAccessoriesTablet. Any other activity
        // makes attaching throw ClassCastException.
        if (activity instanceof PowerToolsAndAccessoriesTablet) {
            this.owner = (PowerToolsAndAccessoriesTablet) activity;
        } else {
            throw new ClassCastException("Activity should be 'PowerToolsAndAccessoriesTablet' instance "
                    + activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.bookmarks_fragment, container, false);
    }

    /**
     * Set the index that will be used on this instance
     *
     * @param index The list index
     * @return This instance
     */
    public BookmarksListFragmentTablet setIndex(int index)
    {
        // Returns this so the call can be chained after getInstance().
        this.index = index;

        return this;
    }

    public BookmarksAdapterTablet getAdapter() {
        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ListView mListView = (ListView) view.findViewById(R.id.bookmarks_list);

        // The adapter is built here when bookmarks were set before the view was created. A later
        // setBookmarks call builds it if it does not exist yet.
        if (bookmarks != null) {
            adapter = new BookmarksAdapterTablet(this.owner, R.layout.bookmark_list_item, bookmarks);
            mListView.setAdapter(adapter);
        }
    }

    public void setEditMode(boolean enableEditMode) {
        // Edit mode requests made before the adapter exists are dropped.
        if (this.adapter != null) {
            this.adapter.setEditMode(enableEditMode);
        }
    }
}
