/*
 * Builds clickable preview rows for image files. Each row shows the file name and a thumbnail
 * bounded by half of the screen's shorter side, and tapping it starts the activity from
 * IntentUtils.openImage for that path. A static factory picks the row layout, the constructor
 * measures the display once, and buildImageFile can then inflate any number of rows.
 * buildImageFileAndShow also appends the row to a LinearLayout and makes that layout visible.
 */
package de.veldalin.bosch.toolbox2.rapport.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.util.ImageUtils;
import de.veldalin.bosch.toolbox2.rapport.util.IntentUtils;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.io.File;

public class ImageFileBuilder{
	
    private final Context        mContext;
    private final LayoutInflater mLayoutInflater;
    private final int            mMaxSide;
    private final int            mImageFileLayoutResId;
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private ImageFileBuilder(final Context context, final LayoutInflater layoutInflater, final int imageFileLayoutResId){
        mLayoutInflater       = layoutInflater;
        mContext              = context;
        mImageFileLayoutResId = imageFileLayoutResId;
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final int width;
        final int height;
        // Uses getSize where ApiHelper reports it is available, and falls back to getWidth and
        // getHeight otherwise.
        if(ApiHelper.HAS_GET_SIZE_METHOD){
            Point size = new Point();
            display.getSize(size);
            width  = size.x;
            height = size.y;
        }else {
            width  = display.getWidth();
            height = display.getHeight();
        }
        
        // Half of the shorter side, so the value is the same in either orientation. For example,
        // 1080x1920 and 1920x1080 both give 1080 / 2 = 540.
        mMaxSide = (width > height) ? height / 2 : width / 2 ;
    }
    
    @Deprecated
    public static ImageFileBuilder newBuilder(final Context context, final LayoutInflater layoutInflater){
        // Uses the rapport_layout_image_preview row layout, while newClassicBuilder uses the
        // classic variant.
        return new ImageFileBuilder(context, layoutInflater,R.layout.rapport_layout_image_preview);
    }
    
    public static ImageFileBuilder newClassicBuilder(final Context context, final LayoutInflater layoutInflater){
        return new ImageFileBuilder(context, layoutInflater,R.layout.rapport_layout_image_preview_classic);
    }
    
    public View buildImageFile(final String imagePath){
        return buildImageFile(imagePath,null);
    }
    
    /**
     * Constructs an {@link android.view.View} representing an image from a specified file path.
     * 
	 * @param imagePath A path of a file to be represented
	 * @param parent A parent view
	 * @return A View to be displayed.
	 */
    public View buildImageFile(final String imagePath, final ViewGroup parent){
        // With attachToRoot false, the parent only supplies layout parameters; the caller must add
        // the view, as buildImageFileAndShow does.
        View imageFileView = mLayoutInflater.inflate(mImageFileLayoutResId,parent,false);
        
		final TextView fileTextView = (TextView) imageFileView.findViewById(R.id.textView);
		// Only the last path segment is shown, for example "a.jpg" for ".../Images/a.jpg".
		fileTextView.setText(new File(imagePath).getName());
        
		final ImageView fileImageView = (ImageView) imageFileView.findViewById(R.id.imageView);
	    // The thumbnail is limited to mMaxSide.
	    ImageUtils.setImageViewBackground(fileImageView, imagePath, mMaxSide, false);
        
        // The path is stored as the tag so that the shared click listener can recover it.
        imageFileView.setTag(imagePath);
        imageFileView.setOnClickListener(mOnClickListener);
        return imageFileView;
    }
    
    public View buildImageFileAndShow(final String imagePath, final LinearLayout targetLayout){
        final View view = buildImageFile(imagePath,targetLayout);
        targetLayout.addView(view);
        targetLayout.setVisibility(View.VISIBLE);
        return view;
    }
    
    /**
     * One listener serves every row. Views whose tag is not a String are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View viewClicked){
            final Object tagData = viewClicked.getTag();
            if(tagData instanceof String){
                final Intent openImage = IntentUtils.openImage((String) tagData);
                mContext.startActivity(openImage);
            }
        }
    };
}
