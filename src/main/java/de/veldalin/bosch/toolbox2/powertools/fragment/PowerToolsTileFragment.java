/*
 * Builds one pager page of power-tools tiles from the fields handed over by getInstance.
 * onCreateView lays them out in the rows and columns given by PowerToolsTilesAdapter's constants.
 * Layout params and the screen density are prepared in onAttach, which runs before onCreateView.
 * The field list is saved into the state bundle so that a recreated fragment can rebuild it.
 */
package de.veldalin.bosch.toolbox2.powertools.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.listener.HomeItemClickListener;
import de.veldalin.bosch.toolbox2.powertools.adapter.PowerToolsTilesAdapter;
import de.veldalin.bosch.toolbox2.powertools.data.PowerToolsField;

import java.util.ArrayList;
import java.util.List;

public class PowerToolsTileFragment extends Fragment{
	private List<PowerToolsField> fields;
	/**Screen density, used to convert independent pixels to real pixels*/
	private float logicalDensity; 
	private LinearLayout.LayoutParams rowParams;
	private LinearLayout.LayoutParams fieldParams;
	private Activity attachedActivity;
	
	/**
	 * Fields are stored on the instance rather than in arguments, so after recreation they are
	 * null until restored from saved state in onCreateView.
	 */
	public static Fragment getInstance(List<PowerToolsField> fields)
	{
		PowerToolsTileFragment f = new PowerToolsTileFragment();
		f.setFields(fields);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attachedActivity = activity;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The density must be read before dpToPx is used for the row margin below.
		logicalDensity = displaymetrics.density;
		
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rowParams.weight = 1;
		rowParams.bottomMargin = dpToPx(6);
		
		fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		fieldParams.weight = 1;
	}
	
	private void setFields(List<PowerToolsField> fields){
		this.fields = fields;
	}
	
	/**
	 * Creates the view out of the added fields.
	 * The fields are placed row by row; positions without a field
	 * are filled with empty views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.power_tools_tile_fragment, null);
		if(this.fields == null){
			// Restored fields are re-initialized with the attached activity, which must implement
			// HomeItemClickListener for the cast to succeed.
			if(savedInstanceState.containsKey("fields")){
				this.fields = savedInstanceState.getParcelableArrayList("fields");
				for(PowerToolsField field: fields){
					field.initializeField(attachedActivity, (HomeItemClickListener)attachedActivity);
				}
			}
		}
		LinearLayout row;
		View fieldView;
		int fieldIndex = 0;
		PowerToolsField currentField;
		int rowFill = 0;
		int fieldLen = 1;
		for(int i = 0; i < PowerToolsTilesAdapter.ROWS_PER_SCREEN; i++){
			row = (LinearLayout) inflater.inflate(R.layout.powertools_field_row, null);
			layout.addView(row, rowParams);
			//fill row as much as possible
			row.removeAllViews();
			rowFill = 0;
			for(int j = 0; j < PowerToolsTilesAdapter.COLUMNS_PER_SCREEN; j++){
				fieldLen = 1;
				try{
					currentField = this.fields.get(fieldIndex);
					fieldView = currentField.getView();
					fieldLen = currentField.getPositionsOccupied();
					
				}catch(IndexOutOfBoundsException e){
					// Past the end of the list, an empty layout of width 1 fills the slot; with
					// two columns and a single field of size 1, the row gets the field and one
					// empty view.
					fieldView = new LinearLayout(this.getActivity());
				}
				//add the field only if it still fits into the row
				if(rowFill + fieldLen <= PowerToolsTilesAdapter.COLUMNS_PER_SCREEN){
					row.addView(fieldView, fieldParams);
					rowFill += fieldLen;
					fieldIndex++;
					if(rowFill >= PowerToolsTilesAdapter.COLUMNS_PER_SCREEN){
							break;
					}
				}
			}
		}
		return layout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("fields", new ArrayList<PowerToolsField>(this.fields));
		super.onSaveInstanceState(outState);
	}

	public int dpToPx(int dp) {
		// Adds 0.5 before truncating to round to the nearest pixel: 6 dp at density 1.33 gives
		// 7.98 + 0.5 = 8.48, so 8.
		return (int) (dp * logicalDensity + 0.5);
	}


}
