/*
 * Downloads an image from a URL on a background thread and decodes it into a Bitmap while a
 * blocking progress dialog is shown. onPreExecute builds and shows the dialog, doInBackground
 * fetches and decodes the stream, and then either onPostExecute or onCancelled closes the dialog.
 * Only onPostExecute reports to the optional callback.
 */
package de.veldalin.bosch.toolbox2.rapport.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import de.veldalin.bosch.toolbox2.R;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <code>AsyncTask</code> to load large bitmap from url.
 */
public class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Called on the UI thread after a finished download; success is true exactly when bitmap is
     * non-null.
     */
    public interface DownloadFileCallback {
        void onFinish(final Bitmap bitmap, final boolean success);
    }

    public static final String TAG = "Avatar";
    private final String mUrlString;
    private final String mOutputFilePath;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private final DownloadFileCallback mCallback;

    /**
     * Builds the task without a callback, so the decoded bitmap is not passed to any caller.
     */
    public DownloadImageTask(final Context context, final String urlString, final String outputFilePath) {
        this(context, urlString, outputFilePath, null);
    }

    public DownloadImageTask(final Context context, final String urlString, final String outputFilePath, final DownloadFileCallback callback){
        super();

        // Java assert statements run only when assertions are enabled, so these checks may not
        // execute at run time.
        assert (context != null);
        assert (urlString != null);
        assert (outputFilePath != null);

        this.mContext = context;
        this.mUrlString = urlString;
        this.mOutputFilePath = outputFilePath;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.rapport_title_dlg_downloading));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Dismissing the dialog, for example with the back key, requests cancellation without
        // interrupting the download, so its result then goes to onCancelled instead of
        // onPostExecute.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                cancel(false);
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected Bitmap doInBackground (final Void... params) {
        Bitmap avatarBitmap = null;
        URL urlFile = null;
        try {
            urlFile = new URL(mUrlString);
            final InputStream inputStream = urlFile.openConnection().getInputStream();
            try {
                avatarBitmap =  BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return avatarBitmap;
    }

    @Override
    protected void onPostExecute(final Bitmap downloadedBitmap) {
        super.onPostExecute(downloadedBitmap);
        // The dialog is closed before the callback runs.
        mProgressDialog.dismiss();
        if (mCallback != null) {
            mCallback.onFinish(downloadedBitmap, downloadedBitmap != null);
        }

    }

    @Override
    protected void onCancelled() {
        // A cancelled task closes the dialog but never calls the callback.
        super.onCancelled();
        mProgressDialog.dismiss();
    }


}
