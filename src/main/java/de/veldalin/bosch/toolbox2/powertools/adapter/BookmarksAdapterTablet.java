/*
 * Backs the bookmark list on tablets: rows show category, name and product image, and edit mode
 * swaps these for download and delete buttons. getView stores each row's position as the tag of
 * its buttons and info area, and onClick reads it back to find the bookmark in items. Loading
 * screens, page loading, notifications and tab refreshes go to the fragment returned by
 * PowerToolsAndAccessoriesTablet.getBookmarksFragment, while opening a bookmark asks the activity
 * to create a browser fragment. The shared holder field carries the current row from getView into
 * showBookmark, which must therefore only run right after getView has set it.
 */
package de.veldalin.bosch.toolbox2.powertools.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.cache.ImageDownloader;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.tablet.PowerToolsAndAccessoriesTablet;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;
import de.veldalin.bosch.toolbox2.powertools.util.NetworkUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class BookmarksAdapterTablet extends ArrayAdapter<Bookmark> implements View.OnClickListener {
    /**
     * The list shown, from the constructor or setBookmarks; getCount, showBookmark and onClick
     * index into it, and deletions change it in place.
     */
    private List<Bookmark> items;
    /**
     * Holder of the row bound in the current getView call; showBookmark and redrawItem read it, so
     * it is only meaningful during that call.
     */
    private ViewHolder holder;
    private PowerToolsAndAccessoriesTablet activity;
    /**
     * When true, rows show delete and download buttons in place of the image and click icon.
     */
    private boolean isEditMode = false;
    LayoutInflater inflater;
    private ImageDownloader imageDownloader;

    /**
     * Stores the tablet activity for its bookmarks fragment and browser fragment calls, and passes
     * it to ImageDownloader; any exception is only printed and leaves the remaining fields null.
     */
    public BookmarksAdapterTablet(PowerToolsAndAccessoriesTablet context, int textViewResourceId, List<Bookmark> objects) {
        super(context, textViewResourceId, objects);
        try {
            activity = context;
            items = objects;
            inflater = LayoutInflater.from(activity);
            imageDownloader = new ImageDownloader(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the size of the items field, not the superclass list, so a list swapped in by
     * setBookmarks sets the row count.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Redraws every visible row in the chosen mode.
     */
    public void setEditMode(boolean enableEditMode) {
        isEditMode = enableEditMode;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy; delete actions then remove entries from that
     * list too.
     */
    public void setBookmarks(List<Bookmark> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * A row is inflated only when no recycled view is given; a recycled row brings its ViewHolder
     * in its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.bookmark_list_item, null);

                holder = new ViewHolder();
                holder.imgProduct = (ImageView) rowView.findViewById(R.id.img_product);
                holder.btnDownload = (ImageButton) rowView.findViewById(R.id.btn_download_bookmark);
                holder.btnDelete = (ImageButton) rowView.findViewById(R.id.btn_delete_bookmark);
                holder.category = (TextView) rowView.findViewById(R.id.textView_category);
                holder.productName = (TextView) rowView.findViewById(R.id.textView_product);
                holder.clickBookmark = (RelativeLayout) rowView.findViewById(R.id.icon_click_bookmark);
                holder.layoutInfo = (LinearLayout) rowView.findViewById(R.id.layout_info);
                holder.layoutButtons = (LinearLayout) rowView.findViewById(R.id.layout_buttons);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // Positions are written on every bind because recycled rows move between positions;
            // onClick casts these tags back to Integer.
            holder.btnDownload.setTag(position);
            holder.btnDelete.setTag(position);
            holder.layoutInfo.setTag(position);
            // One listener, the adapter, serves all three views and branches on their ids.
            holder.btnDownload.setOnClickListener(this);
            holder.btnDelete.setOnClickListener(this);
            holder.layoutInfo.setOnClickListener(this);

            // Needs the holder assignment above, as showBookmark works on the holder field.
            showBookmark(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Sets layout params in both modes because a recycled row may still have the other mode's
     * weights.
     */
    private void showBookmark(int position) {
        Bookmark bookmark = items.get(position);
        holder.category.setText(bookmark.getCategory());
        holder.productName.setText(bookmark.getProductName());

        if (isEditMode) {
            redrawItem();
            holder.imgProduct.setVisibility(View.GONE);
            holder.clickBookmark.setVisibility(View.GONE);
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnDownload.setVisibility(View.VISIBLE);
        } else {
            holder.imgProduct.setVisibility(View.VISIBLE);
            holder.clickBookmark.setVisibility(View.VISIBLE);
            holder.btnDelete.setVisibility(View.GONE);
            holder.btnDownload.setVisibility(View.GONE);
            // Weight 0 and wrap-content width undo the 0.7 and 0.3 split that redrawItem applies
            // in edit mode.
            holder.layoutInfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            holder.layoutButtons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }

        // A downloaded bookmark shows the icon for removing its download; otherwise the plain
        // download icon.
        if (bookmark.isDownloaded()) {
            holder.btnDownload.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_delete_download));
        } else {
            holder.btnDownload.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_download));
        }

        // Starts loading the product image into this row's ImageView.
        if (holder.imgProduct != null) {
            imageDownloader.download(bookmark, holder.imgProduct);
        }

    }

    /**
     * Both areas get zero base width and share the free width by weight, 0.7 to the info area and
     * 0.3 to the buttons; 500 px of free width gives 350 px and 150 px.
     */
    private void redrawItem() {
        holder.layoutInfo.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f));
        holder.layoutButtons.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f));
    }

    /**
     * Views reach here with their row position as tag; ids other than the three below are ignored.
     */
    @Override
    public void onClick(View v) {
        int position;
        Bookmark book;

        switch (v.getId()) {
            case R.id.btn_download_bookmark:
                position = (Integer) v.getTag();
                book = items.get(position);
                // Clearing a download works offline: the flag is reset, saved and the rows redrawn
                // to update the icon.
                if (book.isDownloaded()) {
                    book.setDownloaded(false);
                    BookmarkStorageHandler.updateBookmarks(activity, book);
                    notifyDataSetChanged();
                } else {
                    // Downloading needs a connection; the fragment shows its loading screen and
                    // the flag is saved before the fragment loads the page.
                    if (NetworkUtil.getConnectivityStatus(activity) != NetworkUtil.TYPE_NOT_CONNECTED) {
                        activity.getBookmarksFragment().setLoadingScreenVisible(true);
                        book.setDownloaded(true);
                        BookmarkStorageHandler.updateBookmarks(activity, book);
                        activity.getBookmarksFragment().loadBookmarkPage(book);
                    } else {
                        // Without a connection the flag stays unchanged and only a notification
                        // appears.
                        activity.getBookmarksFragment().showNotification(R.string.bookmarks_error_no_internet_connection, "no_internet");
                    }
                }
                break;
            case R.id.btn_delete_bookmark:
                position = (Integer) v.getTag();
                book = items.get(position);

                // Storage is updated first, then items by index; the fragment refreshes its tabs
                // and the activity is told that bookmarks changed.
                BookmarkStorageHandler.deleteBookmark(activity, book);
                items.remove(position);
                activity.getBookmarksFragment().updateTabs();
                activity.onBookmarkUpdate();
                break;
            case R.id.layout_info:
                position = (Integer) v.getTag();
                book = items.get(position);

                // Offline, a downloaded bookmark opens directly and any other gets a notice;
                // online, CheckURL tests the URL first.
                if (NetworkUtil.getConnectivityStatus(activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
                    if (book.isDownloaded()) {
                        openBrowser(book);
                    } else {
                        activity.getBookmarksFragment().showNotification(R.string.bookmarks_error_no_internet_connection, "no_internet");
                    }
                } else {
                    position = (Integer) v.getTag();
                    book = items.get(position);

                    new CheckURL(book).execute();
                }
                break;
        }
    }

    /**
     * Hands the bookmark to the activity, which creates the browser fragment for it.
     */
    private void openBrowser(Bookmark bookmark) {
        activity.createBookmarkBrowserFragment(bookmark);
    }

    /**
     * Cached child views of one row, created once per inflated row and kept in its tag.
     */
    static class ViewHolder {
        ImageView imgProduct;
        ImageButton btnDownload;
        ImageButton btnDelete;
        TextView category;
        TextView productName;
        RelativeLayout clickBookmark;
        LinearLayout layoutInfo;
        LinearLayout layoutButtons;
    }

    // Opens the bookmark if its URL still answers with HTTP 200 and removes it if the page is gone.
    public class CheckURL extends AsyncTask<Void, Void, Boolean> {
        /**
         * Kept so onPostExecute acts on this exact bookmark even if rows moved while the request
         * ran.
         */
        private Bookmark book;

        public CheckURL(Bookmark book) {
            this.book = book;
        }

        /**
         * Only status 200 counts as available, and only 404 or 410 as gone (false). Any other
         * status, such as a redirect or 500, and any exception, such as a failed connection or a
         * timeout, give null.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean b = null;
            HttpURLConnection conn = null;
            try {
                // A malformed URL throws here and so also ends in null through the catch.
                URL url = new URL(book.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                int VALID_URL = 200;
                int responseCode = conn.getResponseCode();
                b = (responseCode == VALID_URL) ? Boolean.TRUE : (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_GONE) ? Boolean.FALSE : null;
            } catch (Exception e) {
                e.printStackTrace();
                b = null;
            } finally {
                // Closes the connection on every path, including after an exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean valid) {
            if (valid == null) {
                activity.getBookmarksFragment().showNotification(R.string.bookmarks_error_no_internet_connection, "no_internet");
            } else if (valid) {
                openBrowser(book);
            } else {
                activity.getBookmarksFragment().showNotification(R.string.bookmark_not_available, "product_not_available");
                BookmarkStorageHandler.deleteBookmark(activity, book);
                items.remove(book);
                notifyDataSetChanged();
            }
        }
    }
}
