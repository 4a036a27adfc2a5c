/*
 * Forwards clicks on a report's start or end image to the report editor. Kind 0 calls
 * onStartClicked and any other kind calls onEndClicked, each with the image view given at
 * construction.
 */
package app.address;

import android.view.View;
import android.widget.ImageView;

public final class ImageButtonListener implements View.OnClickListener {
    public final int kind;
    public final ReportEditFragment fragment;
    public final ImageView imageView;
    public ImageButtonListener(ReportEditFragment fragment,
                        ImageView imageView,
                        int index
    ) {
        // The constructor's index becomes the kind, which chooses between the start and end
        // handlers.
        this.kind = index;
        this.fragment = fragment;
        this.imageView = imageView;
    }
    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0: {
                fragment.onStartClicked(imageView);
                break;
            }
            default : {
                fragment.onEndClicked(imageView);
            }
        }
    }


}
