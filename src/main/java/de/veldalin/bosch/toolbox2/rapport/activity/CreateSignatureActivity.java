/*
 * Lets the user draw a signature and saves it to a file given by the caller. onCreate builds
 * either a plain pad or one preloaded with the existing image, then adds it to the layout frame.
 * The apply menu item saves to the same file and, only when saving succeeds, returns the path with
 * RESULT_OK. The clear icon empties the pad.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.TitleActivity;
import de.veldalin.bosch.toolbox2.rapport.view.draw.ExistingSignatureView;
import de.veldalin.bosch.toolbox2.rapport.view.draw.SignatureView;

/**
 * Phone signature pad. The signature is drawn over the file named by "extra_signature_path" (shown
 * when it exists) and saved there on apply; the path goes back in the result.
 */
public class CreateSignatureActivity extends TitleActivity {

    /**
     * Used both as the input extra and as the result extra, so the caller reads the path back
     * under the same key.
     */
    public static final String EXTRA_SIGNATURE_PATH = "extra_signature_path";

    /**
     * A plain SignatureView, or an ExistingSignatureView when the file already exists.
     */
    public SignatureView signatureView;
    /**
     * Target file for both loading and saving. It is built from the required intent extra.
     */
    public File signatureFile;

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_activity_create_signature;
    }

    @Override
    protected CharSequence getTitle(Resources resources) {
        return resources.getString(R.string.set_signature_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required. Without it new File receives null and throws.
        signatureFile = new File(getIntent().getStringExtra(EXTRA_SIGNATURE_PATH));
        if (signatureFile.exists()) {
            // The earlier signature is decoded from the file and shown, so new strokes are drawn
            // over it.
            signatureView = new ExistingSignatureView(this, null);
            ((ExistingSignatureView) signatureView).setBitmap(BitmapFactory.decodeFile(signatureFile.getAbsolutePath()));
        } else {
            signatureView = new SignatureView(this, null);
        }
        // White, so the saved signature has a filled background instead of transparency.
        signatureView.setBackgroundColor(getColor(android.R.color.white));
        ((FrameLayout) findViewById(R.id.frame)).addView(signatureView);
        // Clears the pad only. The file changes only when apply saves.
        findViewById(R.id.imageViewClear).setOnClickListener(view -> signatureView.clear());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_apply, menu);
        // True makes the apply menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rapport_action_apply) {
            try {
                // If save returns false, the screen stays open and no result is set.
                if (signatureView.save(signatureFile)) {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_SIGNATURE_PATH, signatureFile.getAbsolutePath()));
                    finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException keeps the screen open and shows the error text to the user.
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            }
            // The apply item counts as handled whether saving succeeded or not.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
