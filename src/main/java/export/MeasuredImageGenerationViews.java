/*
 * Groups the scroll view, the drawing layout and the image view that the export renders each
 * picture into before capture. Equality, hashing and toString are value-based over all three
 * views, each compared with its own equals.
 */
package export;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class MeasuredImageGenerationViews {
    /**
     * Holds the pin text rows that PictureGenerationSubscriber adds and removes for each picture.
     */
    public final LinearLayout layoutExportedDrawing;
    public final ScrollView scrollView;
    public final ImageView imageViewDrawing;

    public MeasuredImageGenerationViews(ScrollView scrollView, LinearLayout linearLayout, ImageView imageView) {
        this.scrollView = scrollView;
        this.layoutExportedDrawing = linearLayout;
        this.imageViewDrawing = imageView;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeasuredImageGenerationViews)) {
            return false;
        }
        MeasuredImageGenerationViews measuredImageGenerationViews = (MeasuredImageGenerationViews) obj;
        if (!Intrinsics.areEqual(this.scrollView, measuredImageGenerationViews.scrollView) || !Intrinsics.areEqual(this.layoutExportedDrawing, measuredImageGenerationViews.layoutExportedDrawing) || !Intrinsics.areEqual(this.imageViewDrawing, measuredImageGenerationViews.imageViewDrawing)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the three hashes as (scroll * 31 + layout) * 31 + image; for hashes 1, 2 and 3
        // that is 33 * 31 + 3 = 1026.
        return this.imageViewDrawing.hashCode() + ((this.layoutExportedDrawing.hashCode() + (this.scrollView.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "MeasuredImageGenerationViews(scrollView=" + this.scrollView + ", layoutExportedDrawing=" + this.layoutExportedDrawing + ", imageViewDrawing=" + this.imageViewDrawing + ")";
    }
}
