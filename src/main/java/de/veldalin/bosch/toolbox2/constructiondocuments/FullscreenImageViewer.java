/*
 * Shows one image full screen; the bitmap comes from AppLogger.loadBitmap with the file path from
 * the "imagePath" extra and fills the layout's image view.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import app.logging.AppLogger;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;

public class FullscreenImageViewer
extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.construction_documents_full_screen_viewer);
        ((ImageView) this.findViewById(R.id.image)).setImageBitmap(AppLogger.loadBitmap(1, this.getIntent().getStringExtra("imagePath")));
    }
}
