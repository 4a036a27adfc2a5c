/*
 * Builds a home screen page of up to three rows, each with two tile positions, from a list of
 * HomeField objects. Each field supplies its own view and the number of positions it spans.
 * getInstance hands the list in directly, and onSaveInstanceState stores it in the Bundle; when a
 * recreated fragment has no list, onCreateView reads it back and re-initializes each field.
 * onAttach must run before onCreateView because it sets the density and the layout params used for
 * placement. The host activity must implement TileHandler, since it is cast to one for field setup
 * and drag handling.
 */
package de.veldalin.bosch.toolbox2.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.util.HomeDragEvent;
import de.veldalin.bosch.toolbox2.home.util.TileHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuFragment extends Fragment {
	
	/**
	 * Set only through getInstance or from restored state, never through fragment arguments.
	 */
	private List<HomeField> fields;
	
	private Activity attachedActivity;
	private float logicalDensity;
	private LinearLayout.LayoutParams rowParams;
	private LinearLayout.LayoutParams fieldParams;
	
	public static Fragment getInstance(List<HomeField> fields) {
		HomeMenuFragment f = new HomeMenuFragment();
		f.setFields(fields);
		return f;
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		
		attachedActivity = (Activity) activity;
		DisplayMetrics metrics = new DisplayMetrics();
		attachedActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		logicalDensity = metrics.density;
		
		// Rows share the height equally by weight and sit 6dp apart; fields share a row's width
		// equally with 3dp on each side.
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rowParams.weight = 1.0f;
		rowParams.bottomMargin = dpToPx(6);
		
		fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		fieldParams.weight = 1.0f;
		fieldParams.rightMargin = fieldParams.leftMargin = dpToPx(3);
	}
	
	private void setFields(List<HomeField> fields) {
		this.fields = fields;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.home_fragment, null);
		View fieldView;
		
		if(fields == null && savedInstanceState.containsKey("fields")) {
			fields = savedInstanceState.getParcelableArrayList("fields");
			for(HomeField field : fields) {
				field.initializeField(attachedActivity, (TileHandler) attachedActivity);
			}
		}
		
		// count indexes the next field to place and advances only when a field fits, so a field
		// that does not fit becomes the first candidate for the next row.
		int count = 0;
		HomeField field = null;
		
		// 3 rows with up to 2 positions each
		for(int i = 0; i < 3; i++) {
			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.home_field_row, null);
			// Drag-and-drop listeners exist only from API level 11, so older devices get tiles
			// that cannot be dragged.
			if(Build.VERSION.SDK_INT >= 11) {
				row.setOnDragListener(HomeDragEvent.getInstance(attachedActivity, (TileHandler) attachedActivity));
			}
			int rowFill = 0;
			layout.addView(row, rowParams);
			row.removeAllViews();
			// Example with spans [1,2,1]: row 0 takes field 0 (fill 1) and rejects field 1 because
			// 1+2>2. Row 1 takes field 1 and breaks at fill 2. Row 2 takes field 2, then finds
			// index 3 past the end.
			for(int j = 0; j < 2; j++) {
				int fieldLen = 1;
				try {
					field = fields.get(count);
					fieldView = field.getView();
					if(Build.VERSION.SDK_INT >= 11) {
						fieldView.setOnLongClickListener(HomeDragEvent.getInstance(attachedActivity, (TileHandler) attachedActivity));
					}
					fieldLen = field.getPositionsOccupied(); 
				} catch (IndexOutOfBoundsException e) {
					fieldView = new LinearLayout(getActivity());
				}
				if((rowFill + fieldLen) <= 2) {
					row.addView(fieldView, fieldParams);
					rowFill += fieldLen;
					count++;
				}
				if(rowFill >= 2) {
					break;
				}
			}
		}
		
		return layout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("fields", new ArrayList<>(fields));
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Rounds to the nearest pixel: 6dp at density 1.5 gives 9.5, which truncates to 9. Before
	 * onAttach sets the density, any input yields 0.
	 */
	public int dpToPx(int dp) {
	    return (int) (dp * logicalDensity + 0.5);
	}

}
