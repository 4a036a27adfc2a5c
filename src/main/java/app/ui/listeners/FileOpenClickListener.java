/*
 * Click handler that opens the image file whose path is stored as the clicked view's String tag.
 * It views the file in an external app through a FileProvider content URI. Views with any other
 * tag, or no tag, are ignored.
 */
package app.ui.listeners;

import preview.ImagePreviewFactory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public final class FileOpenClickListener implements View.OnClickListener {
    public final ImagePreviewFactory owner;

    public FileOpenClickListener(ImagePreviewFactory imagePreviewFactory) {
        this.owner = imagePreviewFactory;
    }

    public void onClick(View v) {
        Context context = this.owner.context;
        Object tag = v.getTag();

        if (tag instanceof String) {
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared with that authority, or getUriForFile throws.
            String authority = context.getApplicationContext().getPackageName() + ".provider";

            Uri fileURI = FileProvider.getUriForFile(
                    context,
                    authority,
                    new File((String) tag)
            );

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileURI, "image/*");
            context.startActivity(intent);
        }
    }
}
