/*
 * Lists the bookmarks held by the bookmark storage handler as a checkable list with downloaded
 * thumbnails, exports the checked ones to a JSON file on external storage, and parses a JSON
 * settings object to save the bookmarks it lists. onCreateView loads the bookmarks and builds a
 * name list in the same order, so one adapter position indexes both lists. Row checkboxes fill
 * selectedItems with product names, and writeSettingsJSON maps those names back to bookmarks, so
 * it depends on onCreateView having loaded allBookmarks first. Each row starts an
 * ImagePreviewThread that downloads its image off the UI thread and sets it on the row's
 * ImageView.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerToolsFragment extends AbstractionModelFragment {

    /**
     * Product names shown in the list, filled in the same order as allBookmarks, so index i in
     * both refers to the same bookmark.
     */
    private ArrayList<String> bookmarksList = null;
    /**
     * Null until onCreateView runs, and the loader's result may itself be null, which onCreateView
     * checks for.
     */
    private List<Bookmark> allBookmarks;
    private ArrayAdapter<String> listAdapter = null;
    /**
     * Product names of checked rows, in the order they were checked; getBookmarkByName returns the
     * first bookmark with a given name, so bookmarks sharing a name resolve to the earliest one.
     */
    private ArrayList<String> selectedItems = new ArrayList<String>();

    private static PowerToolsFragment myFragment = null;

    /**
     * Lazily creates one instance and returns that same instance on every later call for as long
     * as the class stays loaded.
     */
    public static  PowerToolsFragment newInstance() {
        if(myFragment == null) {
            myFragment = new PowerToolsFragment();
        }
        return myFragment;
    }

    @Override
    public void readSettingsJSON() {
        try {
            // Any text that is not a JSON object makes the constructor below throw JSONException,
            // which the catch logs, so no bookmark is saved.
            String jsonString = "herewillbejsondata";
            //
            // READ THE INPUT JSON HERE
            //
            JSONObject reader = new JSONObject(jsonString);
            // these keys must be present; their values are not used
            reader.getBoolean("savegallery");
            reader.getBoolean("showhelp");
            reader.getBoolean("showtutorial");
            reader.getBoolean("warningmessage");
            // getJSONArray throws JSONException if the key is absent or not an array, which stops
            // the whole parse.
            JSONArray offContactsNameArr = reader.getJSONArray("PowerToolsBookmarks");

            for (int i=0; i<offContactsNameArr.length(); i++) {
                JSONObject pnObj = offContactsNameArr.getJSONObject(i);
                if(pnObj != null) {
                    Date date = new Date();
                    // "date" holds epoch milliseconds, the same form writeSettingsJSON stores with
                    // getTime().
                    date.setTime(pnObj.getLong("date"));
                    Bookmark bookmark = new Bookmark(date);
                    bookmark.setProductImage(pnObj.getString("productimage"));
                    bookmark.setPath(pnObj.getString("path"));
                    bookmark.setUrl(pnObj.getString("url"));
                    bookmark.setCategory(pnObj.getString("category"));
                    bookmark.setId(pnObj.getString("id"));
                    bookmark.setProductName(pnObj.getString("productname"));
                    bookmark.setTool(pnObj.getBoolean("istool"));

                    // Each bookmark is saved as soon as it is parsed, so an exception on a later
                    // element leaves the earlier ones already saved.
                    BookmarkStorageHandler.saveBookmark(getActivity(), bookmark);
                }
            }

        } catch (JSONException e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Linear scan comparing product names exactly and case-sensitively (compareTo equal to 0);
     * returns the first match, or null when no bookmark has that name.
     */
    private Bookmark getBookmarkByName(String str) {
        for (int i=0; i<this.allBookmarks.size(); i++) {
            if(allBookmarks.get(i).getProductName().compareTo(str) == 0) {
                return allBookmarks.get(i);
            }
        }
        return null;
    }

    @Override
    public void writeSettingsJSON() {

        // With nothing checked only a toast is shown and no file is written.
        if(selectedItems.size() == 0) {
            Toast.makeText(getContext(), "No items has been selected", Toast.LENGTH_SHORT).show();
        } else {

            ArrayList<Bookmark> writeBookmarks = new ArrayList<Bookmark>();
            for (int i=0; i<selectedItems.size(); i++) {
                // Converts each checked name back into its bookmark, keeping the order in which
                // items were checked.
                writeBookmarks.add(getBookmarkByName(selectedItems.get(i)));
            }

            JSONObject jsonObj = new JSONObject();
            try {
                // Top-level "Date" is the export time in epoch milliseconds; readSettingsJSON does
                // not read it.
                jsonObj.put("Date", (new Date()).getTime());
                JSONArray jsonArr = new JSONArray();

                for (int i=0; i<writeBookmarks.size(); i++) {
                    JSONObject pnObj = new JSONObject();
                    Bookmark bookmark = writeBookmarks.get(i);
                    // Uses the same keys readSettingsJSON reads, so an exported array can be
                    // parsed back into equal bookmarks.
                    pnObj.put("productimage", bookmark.getProductImage());
                    pnObj.put("path", bookmark.getPath());
                    pnObj.put("url", bookmark.getUrl());
                    pnObj.put("category", bookmark.getCategory());
                    pnObj.put("date", bookmark.getDate().getTime());
                    pnObj.put("id", bookmark.getId());
                    pnObj.put("productname", bookmark.getProductName());
                    pnObj.put("istool", bookmark.isTool());
                    jsonArr.put(pnObj);
                }
                jsonObj.put("PowerToolsBookmarks", jsonArr);

                //
                // HERE WE GOT JSON from jsonObj.toString()
                //
                String json = jsonObj.toString();

                // Fixed file name at the root of external storage; FileWriter truncates it, so
                // each export replaces the previous file.
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PowerToolsBookmarks.json");
                try {
                    FileWriter fos = new FileWriter(f);
                    StringReader sr = new StringReader(json);

                    // Copies the JSON in 4096-character chunks: 10000 characters are written as
                    // 4096, 4096 and 1808, then read returns -1 and the loop ends.
                    char[] buffer = new char[4096];
                    int read;
                    while ((read = sr.read(buffer)) != -1)
                        fos.write(buffer, 0, read);

                    // Closing the writer flushes its buffered characters to the file.
                    fos.close();
                    sr.close();
                } catch (IOException e) {
                    Log.e("ERROR", "JSON Writer error = "+e.toString());
                    Toast.makeText(getContext(), "JSON could not be written", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the success toast and log below from appearing after a
                    // failed write.
                    return;
                }

                Toast.makeText(getContext(), "JSON Created at: "+Environment.getExternalStorageDirectory().getAbsolutePath()+"/PowerToolsBookmarks.json", Toast.LENGTH_SHORT).show();
                Log.e("Measure", "JSON Created at: "+Environment.getExternalStorageDirectory().getAbsolutePath()+"/PowerToolsBookmarks.json");
                Log.e("Measure", "JSON data: "+jsonObj.toString());

            } catch (JSONException e) {
                Log.e("ERROR", "Error : "+e.toString());
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

        // The storage handler is read each time the view is created, so the list reflects
        // bookmarks saved since the last creation.
        allBookmarks = BookmarkStorageHandler.loadBookmarks(this.getContext());
        bookmarksList = new ArrayList<String>();
        if(allBookmarks == null)
            Log.e("TAG", "allBookmarks list is null");
        else if (allBookmarks.size() == 0)
            Log.e("TAG", "allBookmarks list is empty");
        // Names are added in bookmark order, which getView relies on when it indexes allBookmarks
        // with the adapter position.
        if(allBookmarks != null && !allBookmarks.isEmpty()) {
            for (Bookmark bookmark: allBookmarks) {
                bookmarksList.add(bookmark.getProductName());
            }
        }

        listAdapter = new ArrayAdapter<String>(this.getActivity(),R.layout.pridalor_layout_listview, bookmarksList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                //sets up our View
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on every call and convertView is not reused, so each call
                // also starts a new image download.
                View rowView = inflater.inflate(R.layout.abstraction_layer_mainsettings_list_layout, parent, false);

                CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.check);
                // The tag carries the product name, so the shared listener can tell which item
                // changed without knowing the position.
                checkbox.setTag(bookmarksList.get(position));

                // Restores the checked state from selectedItems; this happens before the listener
                // is attached, so it does not add the name a second time.
                if (selectedItems.contains(bookmarksList.get(position)))
                    checkbox.setChecked(true);

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String s =  buttonView.getTag().toString();

                        // Unchecking removes the name; any other change adds it.
                        if (!isChecked && selectedItems.contains(s))
                            selectedItems.remove(s);
                        else
                            selectedItems.add(s);
                    }
                });
                TextView itemDesc = (TextView) rowView.findViewById(R.id.itemDesc);
                itemDesc.setText(bookmarksList.get(position));

                TextView itemInfo = (TextView) rowView.findViewById(R.id.itemInfo);
                itemInfo.setText("");
                // The secondary text line is cleared and hidden, so a row shows only the name and
                // logo.
                itemInfo.setVisibility(View.GONE);

                ImageView logo = (ImageView) rowView.findViewById(R.id.logo);
                Log.e("TTT", "Img location = "+allBookmarks.get(position).getProductImage());
                // Uses allBookmarks at the same position as bookmarksList, because both lists
                // share one order.
                new ImagePreviewThread(allBookmarks.get(position).getProductImage(),logo).execute();

                return rowView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
        };


        final ListView listItems = (ListView) rootView.findViewById(R.id.listItems);
        // The drop-down uses the same row layout, and getDropDownView passes straight to the
        // superclass.
        listAdapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
        listItems.setAdapter(listAdapter);



        return rootView;
    }

    /**
     * Downloads one image in the background and shows it in the given ImageView once done.
     */
    public class ImagePreviewThread extends AsyncTask<Void, Void, Bitmap> {

        private ImageView imageView;
        private String loadImg;

        public ImagePreviewThread(String loadImg, ImageView imageView) {
            this.imageView = imageView;
            this.loadImg = loadImg;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            String url = loadImg;
            AndroidHttpClient client = null;
            HttpGet getRequest = null;

            Bitmap bitmap = null;
            HttpEntity entity = null;
            try {
                // A new client is created per task and closed in the outer finally on every path,
                // including the early return.
                client = AndroidHttpClient.newInstance("Android");
                getRequest = new HttpGet(url);
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 gives a null result, which onPostExecute logs instead
                // of setting an image.
                if (statusCode != HttpStatus.SC_OK) {
                    Log.w("ImageDownloader", "Error " + statusCode +
                            " while retrieving bitmap from " + url);
                    return null;
                }

                entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        // getting contents from the stream
                        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        // Consuming the entity finishes reading the response body after the stream
                        // is closed.
                        entity.consumeContent();
                    }
                }
            } catch (final IOException ioException) {
                if (getRequest != null) {
                    getRequest.abort();
                }
                Log.w("SSSS", "I/O error while retrieving bitmap from " + url, ioException);
            } catch (final IllegalStateException illegalStateException) {
                if (getRequest != null) {
                    getRequest.abort();
                }
                Log.w("SSSS", "Incorrect URL: " + url);
            } finally {
                if (client != null) {
                    client.close();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);

            } else
                Log.e("DOWNLOAD", "No valid Bitmap was retrieved");
        }
    }

    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            // Less than n only when the stream ended first.
            return totalBytesSkipped;
        }
    }
}
