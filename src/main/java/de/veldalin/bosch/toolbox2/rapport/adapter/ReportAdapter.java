package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Although the class is generic, getView casts every item to Report, so T must be Report or a
 * subclass of it.
 */
public class ReportAdapter<T> extends ArrayAdapter<T> {

	public ReportAdapter(Context context, T[] objects) {
		// Copying into an ArrayList lets add and remove on the adapter work. The fixed-size list
		// from Arrays.asList would throw UnsupportedOperationException.
		super(context, R.layout.layout_report_item, new ArrayList<T>(Arrays.asList(objects)));

	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.rapport_list_item, parent, false);
        }

        // Get the data item for this position
        Report report = (Report) super.getItem(position);

        // Lookup view for data population
        TextView tvTime = (TextView) convertView.findViewById(R.id.rapport_tv_report_date);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.rapport_tv_report_title);
        TextView tvClient = (TextView) convertView.findViewById(R.id.rapport_tv_report_client);
      
        // Populate the data into the template view using the data object
        tvTime.setText(report.getDateDisplayString());
        tvTitle.setText(report.getTaskTitle());
        // The client text is hidden in this list.
        tvClient.setVisibility(View.GONE);
        
        return convertView;
    }

	/**
	 * Plain item count, with no extra new-report row.
	 */
	public int getItemsCount() {
		return super.getCount();
	}
}
